/*
 * The community's hub and the canvas scene. update() switches screens when navigator.targetScreen
 * changes (each screen is built by its thread behind the loading indicator), runs the confirm
 * popup held in dialogs[1], and otherwise updates the current screen. The data calls are one HTTP
 * request each to the app property Server-URL (protocol in README.md); a refused or failed request
 * sets errorText and shows it in the popup.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import engine.base.GameCanvas;
import engine.base.Navigator;
import engine.base.Scene;

/**
 * 社区主逻辑
 */
public final class GameMain implements Scene, Runnable, CommandListener {
	/**
	 * Set by init; every request reads app properties through it, and goBack uses it for the
	 * Display and notifyDestroyed.
	 */
	public static MIDlet midlet;
	/**
	 * Set false by init and true by initData.
	 */
	public static boolean loaded;
	/**
	 * True from init until update installs the first main page.
	 */
	public static boolean firstRun;
	/**
	 * Screens request a switch by writing targetScreen, and update compares it with screenId each
	 * frame.
	 */
	public static Navigator navigator = new Navigator();
	/**
	 * Filled by loadUser from the second reply line; open(1) reads its name and writeBack changes
	 * it.
	 */
	public static UserProfile currentUser;
	/** 游戏图标 */
	public static String headImagePath = "/res/icon.png";
	/** 游戏名称 */
	public static String title;
	/**
	 * Last error text set by fetch or request; run shows it again when building a screen throws.
	 */
	public static String errorText;
	/** 上一次列表请求的总页数 */
	public static int pageCount;
	/** 上一次列表请求实际返回的页码 */
	public static int currentPage;
	/** dialogs[1]为当前的确认弹窗 */
	public static Command[] dialogs = new Command[2];
	/** 主页六个按钮是否可用 */
	public static boolean[] tabHighlights = { true, true, true, true, true, true };
	public static boolean messageFlag;

	/**
	 * The most recently constructed GameMain, used by the static setScreen and getTextInput.
	 */
	private static GameMain instance;
	/**
	 * While true, update does nothing after installing a ready main page, and paint draws the
	 * loading box.
	 */
	private static boolean loading;
	/**
	 * Built on the first update and reused for every popup; update treats the popup as answered
	 * once dialogFrame.update() leaves dialogs[1] null.
	 */
	private static WindowFrame dialogFrame;
	/** 游戏打开社区前显示的界面，社区单独运行时为null */
	private static Displayable gameDisplay;

	/**
	 * Written by the main-page thread; update moves it into currentScreen on the next frame, so
	 * the hand-off happens on the frame thread.
	 */
	public MainPage mainPage;
	public BaseScreen currentScreen;
	/**
	 * Starts at -1 so the first update opens screen 0; setting it back to -1 makes update rebuild
	 * the current target.
	 */
	private int screenId = -1;
	/**
	 * Selects the field that writeBack updates when the text box is confirmed.
	 */
	private byte editMode;
	private TextBox textBox;
	/**
	 * The displayable that was showing before the text box; it is restored after either command.
	 */
	private Displayable editorReturn;

	public GameMain() {
		// Registers the instance, aims at the main page (0) and drops any popup left from an
		// earlier session.
		instance = this;
		navigator.targetScreen = 0;
		dialogs = new Command[2];
	}

	public static void init(MIDlet m) {
		midlet = m;
		loaded = false;
		firstRun = true;
		// Resets the flags and installs a fresh GameMain as the canvas scene; call this before
		// start.
		GameCanvas.setScene(new GameMain());
	}

	/**
	 * 游戏打开社区：建立画布并开始刷新线程
	 */
	public static void start(MIDlet m) {
		Display display = Display.getDisplay(m);
		gameDisplay = display.getCurrent();
		GameCanvas canvas = new GameCanvas();
		// Cleared before the canvas thread starts, because dispose sets it.
		GameCanvas.stopped = false;
		new Thread(canvas).start();
		display.setCurrent(canvas);
	}

	public static void dispose() {
		GameCanvas.stopped = true;
		GameCanvas.setScene(null);
	}

	/**
	 * 离开社区：回到游戏，单独运行时结束MIDlet
	 */
	public static void goBack() {
		// Stops the canvas loop and clears the scene before switching displays.
		dispose();
		if (gameDisplay == null) {
			midlet.notifyDestroyed();
		} else {
			Display.getDisplay(midlet).setCurrent(gameDisplay);
		}
	}

	public static boolean isKeyHeld(int keyCode) {
		// True only when the key code equals the canvas's current repeat action.
		return GameCanvas.repeatAction == keyCode;
	}

	public static void showMessage(String title, int type, String message, String userName, String comment) {
		// Joins the title and each non-empty userName, message and comment on separate lines; for
		// example, title "A", a null userName and message "B" give "A\nB".
		StringBuffer sb = new StringBuffer(title);
		String[] parts = { userName, message, comment };
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != null && parts[i].length() > 0) {
				sb.append('\n').append(parts[i]);
			}
		}
		showError(sb.toString());
	}

	/**
	 * 提交分数
	 */
	public static void setValue(int type, int value) {
		// The cached rankings are cleared only when the server accepted the score.
		if (request("score", "&type=" + type + "&value=" + value) != null) {
			RankingScreen.topRanks = null;
			RankingScreen.friendRanks = null;
		}
	}

	public static void showLoading() {
		loading = true;
	}

	public static void hideLoading() {
		loading = false;
	}

	/**
	 * 只有"确定"的弹窗
	 */
	public static void showError(String text) {
		// execute does nothing, because this popup only informs.
		Command popup = new Command() {
			public void execute() {
			}
		};
		// A null right label hides the second soft key in paintSoftKeys.
		popup.secondaryLabel = null;
		popup.setMessage(text == null ? "" : text);
		// Replaces any popup that is already pending.
		dialogs[1] = popup;
	}

	public static void setScreen(BaseScreen screen) {
		instance.currentScreen = screen;
	}

	public static GameMain getTextInput() {
		// Returns the shared instance, whose open method starts text editing.
		return instance;
	}

	/**
	 * 用TextBox编辑文字，确定后写回
	 * 
	 * @param mode
	 *            1自己的昵称，2好友查找，3搜索手机号，6搜索昵称，11/13/14回复输入框
	 */
	public void open(byte mode) {
		// The mode chooses the starting text here and, in writeBack, the field that receives the
		// result.
		editMode = mode;
		String text;
		switch (mode) {
		case 1:
			text = currentUser.name;
			break;
		case 2:
			// Precondition: the current screen must be of the type that the mode expects, or the
			// cast throws.
			text = ((FriendListScreen2) currentScreen).searchField.text;
			break;
		case 3:
			text = ((SearchScreen) currentScreen).phoneField.text;
			break;
		case 6:
			text = ((SearchScreen) currentScreen).nicknameField.text;
			break;
		default:
			// Other modes, such as the reply inputs, start from the text saved in Prefs.
			text = Prefs.savedText;
		}
		// The text is limited to 200 characters, and mode 3 uses the phone-number constraint; the
		// box title is the game name.
		textBox = new TextBox(title, text == null ? "" : text, 200, mode == 3 ? TextField.PHONENUMBER : TextField.ANY);
		textBox.addCommand(new javax.microedition.lcdui.Command("确定", javax.microedition.lcdui.Command.OK, 1));
		textBox.addCommand(new javax.microedition.lcdui.Command("取消", javax.microedition.lcdui.Command.CANCEL, 1));
		textBox.setCommandListener(this);
		Display display = Display.getDisplay(midlet);
		// The current displayable is saved so that commandAction can restore it.
		editorReturn = display.getCurrent();
		display.setCurrent(textBox);
	}

	public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
		if (c.getCommandType() == javax.microedition.lcdui.Command.OK) {
			// Only OK writes back; cancel just returns to the previous displayable.
			writeBack(textBox.getString());
		}
		Display.getDisplay(midlet).setCurrent(editorReturn);
	}

	private void writeBack(String text) {
		switch (editMode) {
		case 1:
			// The new nickname is stored locally only after the server accepts it.
			if (request("nick", "&name=" + GraphicsUtil.encode(text)) != null) {
				currentUser.name = text;
				// 重新打开当前界面以显示新昵称
				screenId = -1;
			}
			break;
		case 2:
			((FriendListScreen2) currentScreen).searchField.text = text;
			break;
		case 3:
			((SearchScreen) currentScreen).phoneField.text = text;
			break;
		case 6:
			((SearchScreen) currentScreen).nicknameField.text = text;
			break;
		// Any other mode writes into the reply screen's input field.
		default:
			((ReplyScreen) currentScreen).inputField.setText(text);
		}
	}

	public void update() {
		if (dialogFrame == null) {
			// Created on the first frame and kept for every later popup.
			dialogFrame = new WindowFrame();
		}
		// A screen built by the main-page thread is installed here, on the frame thread, and the
		// loading state is cleared.
		if (mainPage != null) {
			currentScreen = mainPage;
			mainPage = null;
			firstRun = false;
			hideLoading();
		}
		// While a screen thread is building, no input is handled.
		if (loading) {
			return;
		}
		// A popup takes priority: while one is shown, the current screen does not update.
		Command dialog = dialogs[1];
		if (dialog != null) {
			dialogFrame.update();
			if (dialogs[1] == null) {
				// Once the popup is closed, execute runs a single time, with choice 0 when the
				// game action was 98 and 1 otherwise.
				dialog.choice = GameCanvas.gameAction == 98 ? 0 : 1;
				dialog.execute();
			}
			return;
		}
		// A changed target opens the new screen; otherwise the current screen updates, and when
		// there is no screen, game action 99 leaves the community.
		if (screenId != navigator.targetScreen) {
			openScreen(navigator.targetScreen);
		} else if (currentScreen != null) {
			currentScreen.update();
		} else if (GameCanvas.gameAction == 99) {
			goBack();
		}
	}

	private void openScreen(int id) {
		// screenId is set before any thread starts, so the next update does not open the same
		// screen again; the loading flag blocks input meanwhile.
		screenId = id;
		showLoading();
		switch (id) {
		case 0:
			new InitMainPageThread(this).start();
			break;
		case 1:
			new OpenRankingScreenThread(this).start();
			break;
		case 2:
			new OpenFriendScreenThread(this).start();
			break;
		case 3:
			new OpenChallengeScreenThread(this).start();
			break;
		case 4:
			new OpenCommentPageThread(this).start();
			break;
		case 5:
			new OpenFriendListScreen2Thread(this).start();
			break;
		case 6:
			new OpenMessageListScreenThread(this).start();
			break;
		case 10:
			new OpenChatTargetThread(this).start();
			break;
		case 51:
			new OpenFriendRequestScreenThread(this).start();
			break;
		default:
			// Ids without a dedicated thread are built by run on a new thread.
			new Thread(this).start();
		}
	}

	/**
	 * 建立没有专用线程的界面
	 */
	public void run() {
		try {
			// Defaults to the current screen, so an id not listed below leaves the screen
			// unchanged.
			BaseScreen screen = currentScreen;
			switch (screenId) {
			case 7:
				screen = new SearchScreen();
				break;
			case 8:
				screen = new SearchResultScreen();
				break;
			case 9:
			case 17:
			case 42:
				// ReplyScreen reads its mode from this static field, so it must be set before the
				// constructor runs.
				ReplyScreen.mode = screenId;
				screen = new ReplyScreen();
				break;
			case 16:
				screen = new MessageDetailScreen();
				break;
			case 32:
				screen = new StartChallengeScreen();
				break;
			case 43:
				screen = new SpeakerDialog();
				break;
			case 54:
				screen = new PlayerNewsScreen();
				break;
			}
			setScreen(screen);
		} catch (Exception e) {
			// Any failure while building shows the last errorText, and the loading flag is cleared
			// either way.
			showError(errorText);
			e.printStackTrace();
		}
		hideLoading();
	}

	public void paint(Graphics g) {
		int w = GameCanvas.screenWidth;
		int h = GameCanvas.screenHeight;
		g.setClip(0, 0, w, h);
		g.setColor(0xffffff);
		// White background under every screen.
		g.fillRect(0, 0, w, h);
		if (currentScreen != null) {
			currentScreen.paint(g);
		}
		// The clip is reset because a screen may leave a narrower one behind.
		g.setClip(0, 0, w, h);
		Command dialog = dialogs[1];
		// The popup is drawn over the screen: the header band comes from dialogFrame, and the
		// message is wrapped to the frame's content width minus 8, one line per font height.
		if (dialog != null && dialogFrame != null) {
			dialogFrame.paintHeader(g);
			String[] lines = GraphicsUtil.wrapText(dialog.message, UiTheme.smallPlainFont, dialogFrame.contentWidth - 8);
			g.setColor(0);
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], dialogFrame.contentX + 4, dialogFrame.contentY + 4 + i * UiTheme.smallPlainFont.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, w, h);
			// The popup's own soft keys are drawn over the screen's.
			BaseScreen.paintSoftKeys(g, dialog.primaryLabel, dialog.secondaryLabel);
		}
		// The loading box is drawn last, so it covers popups too; it is the text width plus 20
		// wide and the font height plus 12 high, centred on the screen.
		if (loading) {
			g.setFont(UiTheme.smallPlainFont);
			int bw = UiTheme.smallPlainFont.stringWidth("加载中...") + 20;
			int bh = UiTheme.smallPlainFont.getHeight() + 12;
			g.setColor(0x262425);
			g.fillRect((w - bw) >> 1, (h - bh) >> 1, bw, bh);
			g.setColor(0xffffff);
			GraphicsUtil.drawCenteredText(g, "加载中...", w >> 1, h >> 1);
		}
	}

	/**
	 * 读取用户ID为User-ID的用户
	 */
	public static void loadUser() {
		// The first reply line is the status; the second holds id|name.
		String[] lines = request("user", "");
		if (lines != null && lines.length > 1) {
			currentUser = profile(split(lines[1], '|'));
		}
	}

	/**
	 * 主页需要的游戏名称
	 */
	public static void initData() {
		// The name comes from the MIDlet-Name app property, without a request.
		title = midlet.getAppProperty("MIDlet-Name");
		loaded = true;
	}

	public static String[] getStats() {
		String[] lines = request("stats", "");
		// A failed request yields three "0" strings.
		if (lines == null || lines.length < 2) {
			return new String[] { "0", "0", "0" };
		}
		return split(lines[1], '|');
	}

	public static Vector loadChallenges(int page, int size) {
		return challenges(list("challenges", "", page, size));
	}

	public static Vector loadHistory(int page, int size) {
		return challenges(list("history", "", page, size));
	}

	private static Vector challenges(Vector rows) {
		// Replaces each field array in place with a ChallengeRecord read from the fields
		// id|title|challengerId.
		for (int i = 0; i < rows.size(); i++) {
			String[] f = (String[]) rows.elementAt(i);
			ChallengeRecord r = new ChallengeRecord();
			r.id = f[0];
			r.title = f[1];
			r.challengerId = f[2];
			rows.setElementAt(r, i);
		}
		return rows;
	}

	public static boolean deleteChallenge(String id) {
		return request("delchallenge", "&id=" + GraphicsUtil.encode(id)) != null;
	}

	/**
	 * @return 服务器的结果码与说明，连接失败时为null
	 */
	public static ChallengeRecord startChallenge(int level, String hours, String target) {
		// Uses fetch rather than request, so a refusal is returned as a code and message instead
		// of opening a popup.
		String[] lines = fetch("challenge",
				"&level=" + level + "&hours=" + GraphicsUtil.encode(hours) + "&target=" + GraphicsUtil.encode(target));
		if (lines == null) {
			return null;
		}
		// For example, "3|text" gives code "3" and message "text", and a status without a bar
		// gives an empty message.
		String[] status = split(lines[0], '|');
		ChallengeRecord r = new ChallengeRecord();
		r.code = status[0];
		r.message = status.length > 1 ? status[1] : "";
		return r;
	}

	/**
	 * @return 玩家的成就(Friend)
	 */
	public static Vector getAchievements(String userId) {
		Vector result = new Vector();
		String[] lines = request("achievements", "&player=" + GraphicsUtil.encode(userId));
		// Starts at the second line to skip the status, and stops at once if the request failed;
		// each row is title|points|description|unlockTime|unlocked, where points must parse as an
		// int and "1" means unlocked.
		for (int i = 1; lines != null && i < lines.length; i++) {
			String[] f = split(lines[i], '|');
			Friend a = new Friend();
			a.title = f[0];
			a.points = Integer.parseInt(f[1]);
			a.description = f[2];
			a.unlockTime = f[3];
			a.unlocked = "1".equals(f[4]);
			result.addElement(a);
		}
		return result;
	}

	/**
	 * @return 全部好友，gameFeint为成就点数
	 */
	public static Vector loadAllFriends() {
		// A single request for page 1 with up to 100 rows.
		return fetchFriends(1, 100);
	}

	public static Vector loadPage(int page, int size) {
		return news(list("news", "", page, size));
	}

	public static Vector getPlayerNews(String userId, int page, int size) {
		return news(list("news", "&player=" + GraphicsUtil.encode(userId), page, size));
	}

	private static Vector news(Vector rows) {
		// Keeps only the first field of each row, wrapped in a StringHolder.
		for (int i = 0; i < rows.size(); i++) {
			StringHolder line = new StringHolder();
			line.text = ((String[]) rows.elementAt(i))[0];
			rows.setElementAt(line, i);
		}
		return rows;
	}

	public static Vector loadComments(int page, int size) {
		return comments(list("comments", "", page, size));
	}

	public static Vector loadMyComments(int page, int size) {
		return comments(list("mycomments", "", page, size));
	}

	private static Vector comments(Vector rows) {
		// Row layout: id|userId|nickname|time|text.
		for (int i = 0; i < rows.size(); i++) {
			String[] f = (String[]) rows.elementAt(i);
			LabelData c = new LabelData();
			c.id = f[0];
			c.userId = f[1];
			c.nickname = f[2];
			c.time = f[3];
			c.text = f[4];
			rows.setElementAt(c, i);
		}
		return rows;
	}

	public static boolean deleteComment(String id) {
		return request("delcomment", "&id=" + GraphicsUtil.encode(id)) != null;
	}

	/**
	 * @param text
	 *            已URL编码的评论
	 */
	public static boolean sendPost(String text) {
		// The text is appended as given, without encoding here.
		return request("post", "&text=" + text) != null;
	}

	public static Vector fetchFriends(int page, int size) {
		return profiles(list("friends", "", page, size));
	}

	public static boolean deleteFriend(String userId) {
		return request("delfriend", "&friend=" + GraphicsUtil.encode(userId)) != null;
	}

	public static Vector fetchFriendRequests(int page, int size) {
		return profiles(list("requests", "", page, size));
	}

	public static boolean acceptFriendRequest(String userId) {
		return request("accept", "&from=" + GraphicsUtil.encode(userId)) != null;
	}

	public static boolean ignoreFriendRequest(String userId) {
		return request("ignore", "&from=" + GraphicsUtil.encode(userId)) != null;
	}

	public static Vector searchUsers(String nickname, String phone, int page, int size) {
		// Both search terms are sent encoded; a null term is sent as empty, because encode catches
		// the failure.
		return profiles(list("search", "&name=" + GraphicsUtil.encode(nickname) + "&phone=" + GraphicsUtil.encode(phone), page, size));
	}

	/**
	 * 发出好友请求
	 */
	public static boolean addFriend(String userId) {
		return request("addfriend", "&friend=" + GraphicsUtil.encode(userId)) != null;
	}

	/**
	 * @return 消息(LoginInfo)，unread为1表示未读
	 */
	public static Vector fetchMessages(int page, int size) {
		Vector rows = list("messages", "", page, size);
		// Row layout: id|userId|nickName|text|time|unread, with unread parsed as an int.
		for (int i = 0; i < rows.size(); i++) {
			String[] f = (String[]) rows.elementAt(i);
			LoginInfo m = new LoginInfo();
			m.id = f[0];
			m.userId = f[1];
			m.nickName = f[2];
			m.text = f[3];
			m.time = f[4];
			m.unread = Integer.parseInt(f[5]);
			rows.setElementAt(m, i);
		}
		return rows;
	}

	public static boolean deleteRemote(String id) {
		return request("delmessage", "&id=" + GraphicsUtil.encode(id)) != null;
	}

	/**
	 * @param text
	 *            已URL编码的消息
	 */
	public static boolean sendMessage(String userId, String text) {
		// The recipient is encoded here, but the text is not.
		return request("send", "&to=" + GraphicsUtil.encode(userId) + "&text=" + text) != null;
	}

	/**
	 * @return 第一项为自己，其后为一页排名
	 */
	public static Vector loadTopRanks(int page, int size) {
		return profiles(list("rank", "", page, size));
	}

	public static Vector loadFriendRanks(int page, int size) {
		return profiles(list("friendrank", "", page, size));
	}

	private static Vector profiles(Vector rows) {
		// Rows with four or more fields carry score and rank in fields 2 and 3; rows with exactly
		// three keep field 2 as gameFeint text; rows with two give only id and name.
		for (int i = 0; i < rows.size(); i++) {
			String[] f = (String[]) rows.elementAt(i);
			UserProfile u = profile(f);
			if (f.length > 3) {
				u.score = Integer.parseInt(f[2]);
				u.rank = Integer.parseInt(f[3]);
			} else if (f.length > 2) {
				u.gameFeint = f[2];
			}
			rows.setElementAt(u, i);
		}
		return rows;
	}

	private static UserProfile profile(String[] f) {
		UserProfile u = new UserProfile();
		u.userId = f[0];
		u.name = f[1];
		return u;
	}

	/**
	 * 列表请求：设置pageCount与currentPage
	 * 
	 * @return 每行的字段(String[])
	 */
	private static Vector list(String call, String params, int page, int size) {
		Vector rows = new Vector();
		// These defaults remain when the request fails, so a failed list reads as an empty first
		// page with pageCount 0.
		pageCount = 0;
		currentPage = 1;
		// Reply layout: the status, then pageCount|currentPage, then one '|'-separated row per
		// line.
		String[] lines = request(call, params + "&page=" + page + "&size=" + size);
		if (lines != null && lines.length > 1) {
			String[] p = split(lines[1], '|');
			pageCount = Integer.parseInt(p[0]);
			currentPage = Integer.parseInt(p[1]);
			for (int i = 2; i < lines.length; i++) {
				rows.addElement(split(lines[i], '|'));
			}
		}
		return rows;
	}

	/**
	 * @return 回复的各行；服务器拒绝或连接失败时设置errorText并弹出，返回null
	 */
	private static String[] request(String call, String params) {
		String[] lines = fetch(call, params);
		// A status that does not start with "0|" counts as a refusal, so even a bare "0" does.
		if (lines != null && !lines[0].startsWith("0|")) {
			String[] status = split(lines[0], '|');
			// The message is the text after the first bar, or the whole status line when there is
			// no bar; for example, "2|Full" gives "Full".
			errorText = status.length > 1 ? status[1] : lines[0];
			showError(errorText);
			return null;
		}
		return lines;
	}

	private static String[] fetch(String call, String params) {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			// The URL is the base, "/", the call name, "?uid=", the encoded User-ID and then
			// params, which begin with "&"; for example, call "stats" gives base/stats?uid=....
			String url = midlet.getAppProperty("Server-URL") + "/" + call + "?uid="
					+ GraphicsUtil.encode(midlet.getAppProperty("User-ID")) + params;
			connection = (HttpConnection) Connector.open(url);
			// Any response other than 200 goes to the catch as a connection failure.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads until read returns no bytes; the whole body is buffered, then decoded as UTF-8
			// and split into non-empty lines.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return split(new String(out.toByteArray(), "UTF-8"), '\n');
		} catch (Exception e) {
			errorText = "网络连接失败";
			showError(errorText);
			return null;
		} finally {
			// Errors while closing are ignored, so they cannot replace the result.
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 按分隔符拆分，略去空行
	 */
	private static String[] split(String s, char separator) {
		Vector parts = new Vector();
		int start = 0;
		// Each separator ends a part, so "a||b" gives "a", "" and "b", and a trailing separator
		// gives a trailing empty part.
		for (int end; (end = s.indexOf(separator, start)) >= 0; start = end + 1) {
			parts.addElement(s.substring(start, end));
		}
		parts.addElement(s.substring(start));
		// Empty parts are removed only when splitting on newlines, so field splits keep empty
		// fields and their positions stay fixed.
		if (separator == '\n') {
			for (int i = parts.size() - 1; i >= 0; i--) {
				if (((String) parts.elementAt(i)).length() == 0) {
					parts.removeElementAt(i);
				}
			}
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
