/*
 * Runs ColorMotionV2 through PApplet.runSketch in a fresh temporary sketch folder and feeds it AWT
 * mouse and key events. After each event it waits for the event queue to drain and for the
 * animation thread to draw two frames. Uncaught exceptions from any thread are collected in
 * crashes, and close fails the test if any arrived. Controller starts a Python process acting as
 * the LED controller that logs each command as a JSON line; commands parses that log and await
 * polls it. start gives an unconnected sketch, while connected also clicks the controller's port
 * button and waits for the connection.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import processing.core.PApplet;

/**
 * Test helper: starts the real sketch as main() does, in a window of its own, and drives it
 * with AWT mouse and key events, waiting until the animation thread has handled each one.
 */
class Sketch implements AutoCloseable {
	/**
	 * Static and cleared in each constructor, so tests must run one after another for the check in
	 * close to belong to a single test.
	 */
	static final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
	static {
		// The default handler catches failures on the animation and event threads, which would
		// otherwise only print.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			crashes.add(e);
			e.printStackTrace();
		});
	}

	final ColorMotionV2 app = new ColorMotionV2();
	/**
	 * Temporary sketch folder; saves and other files written by the sketch land here.
	 */
	final Path dir;
	final Controller controller;

	private Sketch(Controller controller) throws Exception {
		this.controller = controller;
		crashes.clear();
		dir = Files.createTempDirectory("sketch");
		// --sketch-path makes the sketch's relative file use resolve inside dir, so each test
		// starts with an empty folder.
		PApplet.runSketch(new String[] {"--sketch-path=" + dir, "ColorMotionV2"}, app);
		// The sketch counts as ready once more than three frames are drawn and help 5 is shown.
		waitUntil(() -> app.frameCount > 3 && app.LastHelpNum == 5);
	}

	static Sketch start() throws Exception {
		return new Sketch(null);
	}

	/** Starts the controller stand-in, then the sketch, which lists the stand-in's port. */
	static Sketch start(Controller controller) throws Exception {
		// The Controller constructor has already waited for the port to appear, so the sketch
		// lists it at start.
		return new Sketch(controller);
	}

	/** Starts the controller stand-in before the sketch, then clicks the stand-in's port button. */
	static Sketch connected(int hardwareId, int firmware) throws Exception {
		Sketch s = start(new Controller(hardwareId, firmware));
		try {
			s.click(s.portButton());
			s.waitUntil(() -> s.app.DeviceConnected && s.app.LastHelpNum == 19);
			return s;
		} catch (Throwable e) {
			s.close();
			throw e;
		}
	}

	static Sketch connected() throws Exception {
		// Defaults to hardware id 160 with DEMO_FIRMWARE.
		return connected(160, Controller.DEMO_FIRMWARE);
	}

	ColorMotionV2.Button portButton() {
		for (ColorMotionV2.Button b : app.COMButtons)
			if (b.Label.equals(Controller.LINK))
				return b;
		throw new AssertionError("the stand-in's port is not listed");
	}

	void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Every wait gives up after 15 seconds, checked between 20 ms polls, and fails with "timed
		// out".
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(20);
		}
	}

	void frames(int n) throws InterruptedException {
		int start = app.frameCount;
		waitUntil(() -> app.frameCount >= start + n);
	}

	void post(AWTEvent e) throws Exception {
		// invokeAndWait on an empty task returns only after the event posted ahead of it has been
		// dispatched; the two frames then let the sketch's draw loop act on that event.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
		EventQueue.invokeAndWait(() -> { });
		frames(2);
	}

	void mouse(int id, int x, int y, int button) throws Exception {
		// The right button uses the button-3 mask and sets the popup-trigger flag; a release
		// carries no mask because no button is still down.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		post(new MouseEvent(app, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : mask,
				x, y, 1, button == MouseEvent.BUTTON3, button));
	}

	void press(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
	}

	/** Releases at (x, y), dragging there first when the mouse is elsewhere. */
	void release(int x, int y) throws Exception {
		// A release elsewhere is preceded by a drag to that point, as with a real mouse, so the
		// sketch sees the move before the release.
		if (x != app.mouseX || y != app.mouseY)
			mouse(MouseEvent.MOUSE_DRAGGED, x, y, MouseEvent.BUTTON1);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
	}

	void click(int x, int y) throws Exception {
		press(x, y);
		release(x, y);
	}

	void rightClick(int x, int y) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON3);
	}

	/** Presses at (x1, y1), drags to (x2, y2) and releases there. */
	void drag(int x1, int y1, int x2, int y2) throws Exception {
		press(x1, y1);
		release(x2, y2);
	}

	void click(ColorMotionV2.Button b) throws Exception {
		// Clicks the centre: a button at 100,50 sized 80 by 20 is clicked at 140,60.
		click(b.xpos + b.bWidth / 2, b.ypos + b.bHeight / 2);
	}

	void click(ColorMotionV2.SideBar b) throws Exception {
		click(b.xpos + b.bWidth / 2, b.ypos + b.bHeight / 2);
	}

	/** Drags a slider's handle to the given fraction of its width. */
	void slide(ColorMotionV2.SliderBar s, float fraction) throws Exception {
		// The drag starts one pixel in from the left edge and ends at the fraction of the width: a
		// 200-wide slider at 0.5 ends at xpos + 100.
		drag(s.xpos + 1, s.ypos + s.Slheight / 2, s.xpos + Math.round(s.Slwidth * fraction), s.ypos + s.Slheight / 2);
	}

	void key(int keyCode, char keyChar, int modifiers) throws Exception {
		// Press and release are posted separately, and each waits for two frames.
		post(new KeyEvent(app, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
		post(new KeyEvent(app, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
	}

	void key(char c) throws Exception {
		key(KeyEvent.getExtendedKeyCodeForChar(c), c, 0);
	}

	void arrow(int keyCode) throws Exception {
		key(keyCode, KeyEvent.CHAR_UNDEFINED, 0);
	}

	void ctrl(char c) throws Exception {
		// The character is the control code, 'c' - 'a' + 1 = 3 and 'v' gives 22, sent with the
		// Ctrl mask.
		key(KeyEvent.getExtendedKeyCodeForChar(c), (char) (c - 'a' + 1), InputEvent.CTRL_DOWN_MASK);
	}

	/** Picks a file in the open file dialog and confirms it, as a user would. */
	void choose(Path file) throws Exception {
		JFileChooser[] chooser = new JFileChooser[1];
		// The dialog opens after the click on another thread, so the chooser is polled; the
		// one-element array lets the lambda hand it out.
		waitUntil(() -> (chooser[0] = openChooser()) != null);
		// The chooser is changed on the event thread.
		EventQueue.invokeAndWait(() -> {
			chooser[0].setSelectedFile(file.toFile());
			chooser[0].approveSelection();
		});
		frames(2);
	}

	private static JFileChooser openChooser() {
		// Only a showing JDialog whose content pane directly holds a JFileChooser counts.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog)
				for (Component c : ((JDialog) w).getContentPane().getComponents())
					if (c instanceof JFileChooser)
						return (JFileChooser) c;
		return null;
	}

	/** The colour of the sketch's pixel at (x, y). */
	int pixel(int x, int y) {
		// Returns the packed ARGB colour from the sketch's pixels.
		return app.get(x, y);
	}

	@Override
	public void close() throws Exception {
		// The sketch and its window are disposed and the process stopped before the crash check,
		// so cleanup happens even when that check fails.
		app.dispose();
		app.frame.dispose();
		if (controller != null)
			controller.close();
		assertTrue(crashes.isEmpty(), "exception in a sketch thread: " + crashes);
	}

	/** The controller stand-in, stubs/led_controller.py, with the firmware version the test gives it. */
	static class Controller implements AutoCloseable {
		static final String LINK = "/dev/ttyUSB0";
		static final int DEMO_FIRMWARE = 101;
		final Process process;
		final Path log;

		Controller(int hardwareId, int firmware) throws Exception {
			log = Files.createTempFile("controller", ".log");
			// The Python process creates the LINK path, and its appearance signals readiness;
			// deleting it first keeps an old one from counting.
			Files.deleteIfExists(Paths.get(LINK));
			// The Python code prepends stubs to its path, overrides FIRMWARE_VERSION and passes
			// the hardware id and log path as arguments before main. 'stubs' resolves against the
			// working directory, so tests must run from the project root.
			String code = "import sys; sys.path.insert(0, 'stubs'); import led_controller as c; "
					+ "c.FIRMWARE_VERSION = " + firmware + "; sys.argv = ['led_controller', '--hardware-id', '"
					+ hardwareId + "', '--log', '" + log + "']; c.main()";
			// The process's output is discarded; only the log file is read.
			process = new ProcessBuilder("python3", "-c", code).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			// After 10 seconds the constructor continues even if the port never appeared;
			// portButton then fails.
			long end = System.currentTimeMillis() + 10000;
			while (!Files.exists(Paths.get(LINK)) && System.currentTimeMillis() < end)
				Thread.sleep(20);
		}

		record Command(int cmd, int data1, int data2, List<Integer> bytes) { }

		/**
		 * One JSON object per line, with fields in a fixed order and no spaces, for example
		 * {"cmd":82,"data1":1,"data2":0,"bytes":[]}; \w+ also admits null.
		 */
		static final Pattern LINE = Pattern.compile(
				"\\{\"cmd\":(\\w+),\"data1\":(\\w+),\"data2\":(\\w+),\"bytes\":\\[([0-9,]*)\\]\\}");

		List<Command> commands() {
			List<Command> list = new ArrayList<>();
			List<String> lines;
			try {
				// The log is re-read on each call, so the result reflects the file as it is now.
				lines = Files.readAllLines(log);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			for (String line : lines) {
				Matcher m = LINE.matcher(line);
				// Non-matching lines and lines whose cmd is null are skipped, so they count
				// towards neither await nor sent.
				if (!m.matches() || m.group(1).equals("null"))
					continue;
				List<Integer> bytes = new ArrayList<>();
				// An empty byte list splits into one empty string, which the isEmpty check drops.
				for (String b : m.group(4).split(","))
					if (!b.isEmpty())
						bytes.add(Integer.parseInt(b));
				list.add(new Command(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
						Integer.parseInt(m.group(3)), bytes));
			}
			return list;
		}

		/** Waits for the n-th logged line (counting from 1) and returns the lines logged so far. */
		List<Command> await(int n) throws Exception {
			// Polls every 50 ms for up to 15 s; on a timeout the message shows what was logged.
			long end = System.currentTimeMillis() + 15000;
			while (commands().size() < n) {
				assertTrue(System.currentTimeMillis() < end, "the stand-in logged " + commands());
				Thread.sleep(50);
			}
			// A fresh read is returned, which may hold more than n lines.
			return commands();
		}

		@Override
		public void close() throws Exception {
			// waitFor makes sure the process has exited before the next test creates its port.
			process.destroy();
			process.waitFor();
		}
	}
}
