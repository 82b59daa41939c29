package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import engine.base.GameCanvas;

/**
 * Runs one MIDlet of the suite on MicroEmulator's headless device, against the community server
 * stand-in (stubs/CommunityServer.java) started on a free local port. Keys go to the canvas the
 * way the device sends them.
 */
public abstract class EmulatorTestBase {
	protected static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	private static Process server;
	protected static int port;

	/** Starts the server stand-in, then the MIDlet with Server-URL pointing at it. */
	protected static void start(String midletClass) throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		server = new ProcessBuilder(java, "stubs/CommunityServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		for (String line; (line = out.readLine()) != null && !line.contains("listening");) {
		}
		File jad = File.createTempFile("suite", ".jad");
		jad.deleteOnExit();
		try (FileWriter w = new FileWriter(jad)) {
			for (String line : Files.readAllLines(Paths.get("game1943.jad"))) {
				w.write(line.startsWith("Server-URL:") ? "Server-URL: http://localhost:" + port : line);
				w.write('\n');
			}
		}
		Headless.main(new String[] { "--propertiesjad", jad.getPath(), "--appclassloader", "system", midletClass });
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.destroy();
		}
	}

	protected static GameMain main() {
		return GameMain.getTextInput();
	}

	protected static BaseScreen screen() {
		return main().currentScreen;
	}

	protected static Displayable current() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	protected static boolean loading() throws Exception {
		Field f = GameMain.class.getDeclaredField("loading");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	/** Waits until the frame loop has run twice with nothing loading. */
	protected static void waitIdle() throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			int frame = GameCanvas.frameCount;
			while (GameCanvas.frameCount < frame + 2 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			if (!loading() && !GameCanvas.stopped) {
				return;
			}
		}
		throw new AssertionError("still loading");
	}

	/** One key press on the community canvas, handled by the next frame. */
	protected static void press(int... keys) throws Exception {
		for (int key : keys) {
			GameCanvas canvas = (GameCanvas) current();
			canvas.keyPressed(key);
			int frame = GameCanvas.frameCount;
			while (GameCanvas.frameCount < frame + 2) {
				Thread.sleep(10);
			}
			waitIdle();
		}
	}

	/** Asks for a screen as the screens themselves do, and waits until a new one is shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends BaseScreen> T open(int id, Class<T> type) throws Exception {
		BaseScreen before = screen();
		if (GameMain.navigator.targetScreen == id && before != null) {
			// no screen has id -1: GameMain keeps the shown one, and then builds screen id anew
			GameMain.navigator.targetScreen = -1;
			waitIdle();
		}
		GameMain.navigator.targetScreen = id;
		long end = System.currentTimeMillis() + 15000;
		while (!(type.isInstance(screen()) && screen() != before) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		waitIdle();
		return (T) screen();
	}

	/** Types text into the editor the screen opened and confirms it. */
	protected static void edit(String text) throws Exception {
		TextBox box = (TextBox) current();
		box.setString(text);
		main().commandAction(new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1), box);
		waitIdle();
	}

	/** The texts of a list's items, one string. */
	protected static String texts(ListMenu list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.items.size(); i++) {
			ListItem item = (ListItem) list.items.elementAt(i);
			if (item instanceof Panel) {
				sb.append(texts(((Panel) item).text));
			} else if (item instanceof RankItem) {
				sb.append(texts(((RankItem) item).content));
			} else {
				sb.append(item.text);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	/** The server stand-in's reply to the logged-in user 1001, for checking what a job stored. */
	protected static String serverReply(String call, String params) throws Exception {
		return ask("1001", call, params);
	}

	/** The server stand-in's reply to a call as another user. */
	protected static String ask(String uid, String call, String params) throws Exception {
		java.net.URL url = new java.net.URL("http://localhost:" + port + "/" + call + "?uid=" + uid + params);
		try (java.io.InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static String enc(String s) {
		return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A time as the screens show it, in this JVM's time zone. */
	protected static String time(String millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(millis)));
	}

	/** The current screen's component of the given type. */
	protected static <T> T component(Class<T> type) {
		for (Object c : screen().components) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on " + screen());
	}

	/** Waits until the program itself has switched to a screen of the given type. */
	protected static void awaitScreen(Class<? extends BaseScreen> type) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!type.isInstance(screen()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		waitIdle();
		if (!type.isInstance(screen())) {
			throw new AssertionError(String.valueOf(screen()));
		}
	}
}
