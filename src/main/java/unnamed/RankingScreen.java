/*
 * Ranking screen with two lists, the total ranking and the friend ranking, below a header that
 * shows the title and, when known, the player's own score and overall rank. The rankings are
 * cached in static Vectors, so they outlive any one screen instance; a list is fetched only when
 * its cache is null, and the total ranking is also fetched while the player's own entry is
 * unknown. Paging changes the static page number, and then a worker thread clears the cache,
 * fetches again and rebuilds the panel. The constructor fetches the total ranking on the spot, but
 * the friend ranking waits for FriendLoadThread the first time its tab is chosen. update moves
 * focus among the tab bar and the two lists, and onAction turns selections into tab switches, page
 * changes or a challenge against the chosen player.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class RankingScreen extends BaseScreen {
	
	/** The page number of the friend ranking. */
	private static int friendPage = 1;
	
	/** The page size of the friend ranking. */
	private static int friendPageSize = 10;
	
	/** The page count reported by the server for the friend ranking. */
	private static int friendPageCount;
	
	/** The page reported by the server for the friend ranking. */
	private static int friendShownPage;
	
	/** The page number of the total ranking. */
	private static int topPage = 1;
	
	/** The page size of the total ranking. */
	private static int topPageSize = 10;
	
	/** The page count reported by the server for the total ranking. */
	private static int topPageCount;
	
	/** The page reported by the server for the total ranking. */
	private static int topShownPage;
	
	/** Friend ranking loaded from the server */
	public static Vector friendRanks;
	
	/** Total ranking loaded from the server */
	public static Vector topRanks;
	
	/** The panel displaying the total ranking. */
	public ListMenu topPanel;
	
	/** The panel displaying the friend ranking. */
	public ListMenu friendPanel;
	
	/** The tab bar for the "total ranking" and the "friend ranking". */
	private ListMenu tabBar;
	
	/** The panel containing the header. */
	private Panel headerPanel;
	
	/** The current player's own entry in the total ranking */
	public static UserProfile myRank;
	
	/**
	 * Running y coordinate for stacking components: it starts at contentY, grows by the header
	 * height and then a fixed 25 for the tab bar, and ends as the top edge of both ranking panels.
	 */
	private int panelY = 0;
	
	/**
	 * The total ranking is fetched on the constructing thread before anything is built, because
	 * the header text (through myRank) and buildTopPanel both read the result.
	 */
	public RankingScreen() {
		loadTopRanking();
		this.font = UiTheme.smallPlainFont;
		this.panelY = this.contentY;
		this.headerPanel = new RankingHeader(this.panelY, this.contentWidth);
		this.addComponent(this.headerPanel);
		this.headerPanel.setImage(GraphicsUtil.loadImage(GameMain.headImagePath));
		
		WrappedTextList info = new WrappedTextList();
		info.font = UiTheme.smallPlainFont;
		info.paddingTop = 2;
		info.appendTextWithValue(GameMain.title, 4158986);

		// myRank is set only when the current user heads a fetched page, or kept from an earlier
		// fetch; while it is null, the score and overall-rank lines are left out.
		if (myRank != null) {
			info.appendTextWithValue("\u5206\u6570:" + myRank.score, 0);
			info.appendTextWithValue("\u603b\u6392\u884c:" + myRank.rank, 0);
		}
		this.headerPanel.attachText(info);
		// Advances below the header; the tab bar sits here and takes a fixed 25 pixels further
		// down.
		this.panelY += this.headerPanel.height;
		this.tabBar = this.createTabs("\u603b\u6392\u540d", "\u597d\u53cb\u6392\u540d", this.panelY);
		this.tabBar.listener = this;
		// Focus starts in the total-ranking list rather than on the tabs; update hands focus to
		// the tab bar when UP is pressed on the list's first row.
		this.tabBar.active = false;
		this.panelY += 25;
		this.buildTopPanel();
		this.addComponent(this.topPanel);
		this.topPanel.listener = this;
		this.topPanel.active = true;
		this.topPanel.selectFirst();
	}

	/**
	 * Creates the panel listing the friend ranking.
	 */
	private void buildFriendPanel() {
		// A fresh panel replaces any earlier one, so callers must remove the old friendPanel from
		// components first, as onAction and FriendReloadThread do.
		friendPanel = new CursorController();
		friendPanel.setWidth(screenWidth);
		friendPanel.leaveAtTop = true;
		friendPanel.active = false;
		friendPanel.listener = this;
		// Fills the space left below the tabs, e.g. contentY 20, panelY 80 and contentHeight 280
		// give a height of 280 - (80 - 20) = 220.
		friendPanel.setBounds(0, panelY, contentWidth, contentHeight - (panelY - contentY));
		// friendRanks must already be loaded here; loadFriendRanking has to run before this
		// builder.
		int n = friendRanks.size();
		
		for (int i = 0; i < n; i++) {
			UserProfile user = (UserProfile) friendRanks.elementAt(i);
			Panel panel = new Panel();
			panel.highlighted = true;
			panel.width = friendPanel.width;
			panel.setImage(ProfileItem.headSmall);
			WrappedTextList content = new WrappedTextList();
			content.paddingRight = (byte) (screenWidth / 12);
			content.paddingRight = 2;
			content.paddingTop = 2;
			content.font = UiTheme.smallPlainFont;
			content.clipEnabled = false;
			panel.attachText(content);
			content.appendTextWithValue(user.name, 0);
			content.appendTextOnSameLine("\u6392\u540d:" + user.rank, 0);
			content.appendTextWithValue("\u6700\u9ad8\u5206:" + user.score, 0);
			content.appendTextWithValue("\u53d1\u8d77\u6311\u6218", 4158986);
			// Only the last label appended is registered as selectable, so the row's inner cursor
			// can land on that entry alone.
			content.selectableItems.addElement(content.items.lastElement());
			panel.attachText(content);
			friendPanel.appendItem(panel);
			panel.attachText(content);
		}
		
		// An empty page gets a single placeholder item and no pager; otherwise the pager is
		// appended after all player rows, so it is the last item, which onAction relies on.
		if (n == 0) {
			friendPanel.appendItem(GraphicsUtil.createEmptyItem(friendPanel.width, (byte) (screenWidth / 40)));
		} else {
			GraphicsUtil.addPager(friendPanel, screenWidth, friendPageCount, friendShownPage);
		}
	}

	/**
	 * Creates the panel listing the total ranking.
	 */
	private void buildTopPanel() {
		// Same layout as the friend panel; the only difference in the loop is that blank names get
		// a generated one.
		topPanel = new CursorController();
		topPanel.setWidth(screenWidth);
		topPanel.leaveAtTop = true;
		topPanel.active = false;
		topPanel.listener = this;
		topPanel.setBounds(0, panelY, contentWidth, contentHeight - (panelY - contentY));
		int n = topRanks.size();
		
		for (int i = 0; i < n; i++) {
			UserProfile user = (UserProfile) topRanks.elementAt(i);
			Panel panel = new Panel();
			panel.highlighted = true;
			panel.width = topPanel.width;
			panel.setImage(ProfileItem.headSmall);
			WrappedTextList content = new WrappedTextList();
			content.paddingRight = (byte) (screenWidth / 12);
			content.paddingRight = 2;
			content.paddingTop = 2;
			content.font = UiTheme.smallPlainFont;
			content.clipEnabled = false;
			panel.attachText(content);
			
			// A null or empty name becomes a fixed label followed by the row index, e.g. index 3
			// gives the label plus "3"; the name is written back into the cached UserProfile.
			if (user.name == null || user.name.length() == 0) {
				user.name = "\u6e38\u5ba2" + i;
			}
			content.appendTextWithValue(user.name, 0);
			content.appendTextOnSameLine("\u6392\u540d:" + user.rank, 0);
			content.appendTextWithValue("\u6700\u9ad8\u5206:" + user.score, 0);
			content.appendTextWithValue("\u53d1\u8d77\u6311\u6218", 4158986);
			content.selectableItems.addElement(content.items.lastElement());
			panel.attachText(content);
			topPanel.appendItem(panel);
			panel.attachText(content);
		}
		if (n == 0) {
			topPanel.appendItem(GraphicsUtil.createEmptyItem(topPanel.width, (byte) (screenWidth / 40)));
		} else {
			GraphicsUtil.addPager(topPanel, screenWidth, topPageCount, topShownPage);
		}
	}
	
	/**
	 * Loads the total ranking unless it and the player's own entry are already loaded.
	 */
	private static void loadTopRanking() {
		// The myRank check means a new screen fetches again even when topRanks is cached, for as
		// long as the player's own entry has not been seen at the top of a page.
		if (topRanks == null || myRank == null) {
			// The page count and current page come from shared GameMain fields set by this fetch,
			// so they must be read right after it and before any other ranking fetch, which writes
			// the same fields.
			topRanks = GameMain.loadTopRanks(topPage, topPageSize);
			topPageCount = GameMain.pageCount;
			// topPage takes the page the server actually returned, so a requested page that
			// differs from it (for example 0 after paging back from 1) is replaced before the next
			// page change.
			topPage = topShownPage = GameMain.currentPage;
			
			if (topRanks.size() > 0) {
				UserProfile user = (UserProfile) topRanks.elementAt(0);
				
				// When the current player heads the page, that entry becomes myRank and leaves the
				// list, so the row indexes built from topRanks never include it.
				if (user.userId.equals(GameMain.currentUser.userId)) {
					myRank = user;
					topRanks.removeElementAt(0);
				}
			}
		}
	}

	/**
	 * Dispatches on whichever component raised the action: the tab bar, the friend list or the
	 * total list.
	 */
	public final void onAction(Object source, int command) {
		super.onAction(source, command);
		
		if (source == tabBar) {
			System.out.println("tab...");
			
			// Removing and then re-adding topPanel keeps it from being listed twice and puts it at
			// the end of components; selectIndex(-1) leaves no row selected.
			if (tabBar.selectedIndex == 0) { // 0:"\u603b\u6392\u540d" tab
				if (friendPanel != null) {
					components.removeElement(friendPanel);
				}
				components.removeElement(topPanel);
				components.addElement(topPanel);
				if (friendPanel != null) {
					friendPanel.active = false;
				}
				topPanel.active = true;
				topPanel.selectIndex(-1);
			} else { // 1:"\u597d\u53cb\u6392\u540d" tab
				// The first visit to the friend tab fetches on FriendLoadThread behind the loading
				// indicator; later visits rebuild the panel from the cached list on this thread.
				if (friendRanks == null) {
					GameMain.showLoading();
					new FriendLoadThread(this).start();
				} else {
					components.removeElement(friendPanel);
					buildFriendPanel();
					components.removeElement(topPanel);
					components.addElement(friendPanel);
					friendPanel.active = true;
					topPanel.active = false;
					friendPanel.selectIndex(-1);
				}
			}
		} else if (source == friendPanel) {
			ListItem item = friendPanel.getSelected();
			
			// The last row holds the paging controls; the text of its selected inner entry decides
			// the direction.
			if (friendPanel.selectedIndex == friendPanel.items.size() - 1) { // the last entry is the paging row
				RankItem rankItem = (RankItem) item;
				ListItem sub = (ListItem) rankItem.content.selectableItems.elementAt(rankItem.content.selectedIndex);
				
				// A match with the previous-page label decrements the page and anything else
				// increments it; the new number only takes effect when the reload thread fetches
				// again.
				if (sub.text.equals("\u4e0a\u4e00\u9875")) { // "\u4e0a\u4e00\u9875" selected
					System.out.println("...prePage friends");
					friendPage--;
					reloadFriendRanking();
				} else {
					System.out.println("...nextPage friends");
					friendPage++;
					reloadFriendRanking();
				}
			} else if (item instanceof Panel) { // challenge the selected player
				// The row index maps straight onto friendRanks because rows were appended in list
				// order after the player's own entry had been removed; target 32 leaves the actual
				// screen change to the navigator.
				StartChallengeScreen.targetUserId = ((UserProfile) friendRanks.elementAt(friendPanel.selectedIndex)).userId;
				GameMain.navigator.targetScreen = 32;
			}
		} else if (source == topPanel) {
			ListItem item = topPanel.getSelected();
			
			if (topPanel.selectedIndex == topPanel.items.size() - 1) { // the last entry is the paging row
				RankItem rankItem = (RankItem) item;	
				ListItem sub = (ListItem) rankItem.content.selectableItems.elementAt(rankItem.content.selectedIndex);
				
				if (sub.text.equals("\u4e0a\u4e00\u9875")) { // "\u4e0a\u4e00\u9875" selected
					System.out.println("...prePage top10");
					topPage--;
					reloadTopRanking();
				} else {
					System.out.println("...nextPage top10");
					topPage++;
					reloadTopRanking();
				}
			} else if (item instanceof Panel) { // if selects any other panel, challenge that player.
				StartChallengeScreen.targetUserId = ((UserProfile) topRanks.elementAt(topPanel.selectedIndex)).userId;
				GameMain.navigator.targetScreen = 32;
			}
		}
	}
	
	/**
	 * Paging runs on a worker thread; the loading indicator stays up until TopLoadThread hides it.
	 */
	private void reloadTopRanking() {
		GameMain.showLoading();
		new TopLoadThread(this).start();
	}
	
	private void reloadFriendRanking() {
		GameMain.showLoading();
		new FriendReloadThread(this).start();
	}
	
	/**
	 * Moves the focus between the tab bar and the lists and handles the keys.
	 */
	public final void update() {
		// The base update runs first; key handling then depends on which of the tab bar, total
		// list or friend list has focus.
		super.update();
		
		if (tabBar.active) {
			// LEFT and RIGHT switch tabs; DOWN moves focus into the list for the selected tab and
			// selects its first row.
			switch (engine.base.GameCanvas.keyCode) {
			case Canvas.LEFT:
			case Canvas.RIGHT:
				tabBar.update();
				break;
			case Canvas.DOWN:
				if (tabBar.selectedIndex == 0) {
					tabBar.active = false;
					topPanel.active = true;
					topPanel.selectFirst();
				} else if (tabBar.selectedIndex == 1) {
					tabBar.active = false;
					friendPanel.active = true;
					friendPanel.selectFirst();
				}
			default:
				break;
			}
		} else if (topPanel.active) {
			// UP on the first row sends focus back to the tab bar, after clearing the inner
			// selection of that row's text so no entry stays highlighted.
			if (engine.base.GameCanvas.keyCode == Canvas.UP && topPanel.selectedIndex == 0) { // focus goes back to the tab bar
				if (topPanel.getSelected() instanceof Panel) {
					Panel panel = (Panel) topPanel.getSelected();
					panel.text.active = false;
					panel.text.selectIndex(-1);
				}
				tabBar.active = true;
				topPanel.active = false;
				topPanel.selectIndex(-1);
			} else {
				topPanel.update();
			}

		} else if (friendPanel.active) {
			if (engine.base.GameCanvas.keyCode == Canvas.UP && friendPanel.selectedIndex == 0) {
				System.out.println("..............friendList.hasFocus");
				
				if (friendPanel.getSelected() instanceof Panel) {
					Panel panel = (Panel) friendPanel.getSelected();
					panel.text.active = false;
					panel.text.selectIndex(-1);
				}
				tabBar.active = true;
				friendPanel.active = false;
				friendPanel.selectIndex(-1);
			} else {
				friendPanel.update();
			}
		}
		
		// Checked after the focus handling, whatever has focus: key code 98 sets navigator target
		// 0, and key code 99 goes back.
		if (engine.base.GameCanvas.keyCode == 98) {
			GameMain.navigator.targetScreen = 0;
			return;
		} else if (engine.base.GameCanvas.keyCode == 99) {
			GameMain.goBack();
		}
	}
	
	/**
	 * Same caching rule as the total ranking but keyed only on friendRanks; the player's own
	 * entry, when it comes first, is dropped without being stored.
	 */
	static void loadFriendRanking() {
		if (friendRanks == null) {
			friendRanks = GameMain.loadFriendRanks(friendPage, friendPageSize);
			// Reads the shared GameMain paging fields that the fetch just set, so no other fetch
			// may run in between.
			friendPageCount = GameMain.pageCount;
			friendPage = friendShownPage = GameMain.currentPage;
			
			if (friendRanks.size() > 0) {
				UserProfile user = (UserProfile) friendRanks.elementAt(0);
				
				if (user.userId.equals(GameMain.currentUser.userId)) {
					friendRanks.removeElementAt(0);
				}
			}
		}
	}
	
	/**
	 * Static bridge that lets worker threads call the private panel builder.
	 */
	static void rebuildFriendPanel(RankingScreen screen) {
		screen.buildFriendPanel();
	}
	
	/**
	 * Static bridge to the private loader for TopLoadThread, which clears topRanks first so the
	 * fetch always runs.
	 */
	static void prepareTopRanking() {
		loadTopRanking();
	}
	
	static void rebuildTopPanel(RankingScreen screen) {
		screen.buildTopPanel();
	}
}
