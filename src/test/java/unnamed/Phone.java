package unnamed;

import static org.junit.Assert.fail;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet on the emulator's headless 240x320 touch phone in this JVM, and plays it as a
 * person would: keys and touches go through the phone's display to the screen that shows.
 */
public class Phone {

	/**
	 * Starts the MIDlet; extra emulator arguments go before its class name.
	 */
	public static void start(String... extra) {
		// --usesystemclassloader makes the MIDlet's classes the same ones whose fields the tests
		// read.
		String[] args = { "--usesystemclassloader", "--resizableDevice", "240", "320" };
		// One more slot for the MIDlet's class name, which goes last.
		String[] all = new String[args.length + extra.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		System.arraycopy(extra, 0, all, args.length, extra.length);
		all[all.length - 1] = AdventureWithTed.class.getName();
		Headless.main(all);
		// Both are needed: the MIDlet has started, and a screen has been set.
		waitFor("the MIDlet to start", () -> AdventureWithTed.midlet != null && display().getCurrent() != null);
	}

	/**
	 * Starts the MIDlet, chooses Play and leaves the intro text for the level select.
	 */
	public static AdventureCanvas play(String... extra) {
		start(extra);
		// The first fire chooses Play, and the second leaves the intro text.
		press(-5);
		waitFor("the game canvas", () -> display().getCurrent() == AdventureCanvas.instance);
		press(-5);
		return AdventureCanvas.instance;
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * Runs the task on the phone's event thread, after the keys and touches sent before and
	 * between its paints, and waits for it.
	 */
	public static void onPhone(Runnable task) {
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events already queued, so once it is done the earlier keys
		// have been handled.
		Display.getDisplay(AdventureWithTed.midlet).callSerially(() -> {
			try {
				task.run();
			} catch (Throwable t) {
				// Caught on the event thread and rethrown on the test's thread, so a failed
				// assertion fails the test.
				failure[0] = t;
			}
			done.countDown();
		});
		try {
			if (!done.await(60, TimeUnit.SECONDS)) {
				fail("the phone did not come to the task");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Errors, such as assertion failures, pass through unchanged, and anything else is
		// wrapped.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw new RuntimeException(failure[0]);
		}
	}

	public static void settle() {
		onPhone(() -> {
		});
	}

	public static void press(int key) {
		// Settling after each press lets the next step see its effect.
		display().keyPressed(key);
		settle();
	}

	public static void touch(int x, int y) {
		display().pointerPressed(x, y);
		settle();
	}

	/**
	 * Waits, while the game's own 100 ms tick runs, until the condition holds.
	 */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// Polls once a millisecond, for up to 30 seconds in all.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Paints the screen, one paint after another on the event thread, until the condition holds:
	 * as a phone with a fast screen would.
	 */
	public static void paintUntil(String what, BooleanSupplier condition) {
		onPhone(() -> paint(what, condition));
	}

	private static void paint(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out painting until " + what);
			}
			// This runs on the event thread, so no key or touch is taken between these paints.
			AdventureCanvas.instance.serviceRepaints();
		}
	}

	/**
	 * Touches a level's cell on the level select and waits for its game screen.
	 */
	public static AdventureCanvas startLevel(int level) {
		AdventureCanvas canvas = AdventureCanvas.instance;
		// Forced to screen 0 so the touch lands on the level select, whatever was showing.
		AdventureCanvas.currentScreen = 0;
		// The centre of the level's 80 by 48 cell below the 32 px title. Level 12 gives (200,
		// 200).
		touch((level - 1) % 3 * 80 + 40, 32 + (level - 1) / 3 * 48 + 24);
		waitFor("level " + level, () -> AdventureCanvas.currentScreen == 1 && canvas.currentLevel == level);
		return canvas;
	}

	/**
	 * Holds a key while the screen is painted until the condition holds, and lets it go before
	 * another paint.
	 */
	public static void hold(int key, BooleanSupplier until) {
		AdventureCanvas canvas = AdventureCanvas.instance;
		onPhone(() -> {
			// Called directly on the event thread, so the key is released before any other paint.
			canvas.keyPressed(key);
			paint("key " + key, until);
			canvas.keyReleased(key);
		});
	}

	/**
	 * Touches the game screen and holds the touch while the screen is painted until the
	 * condition holds.
	 */
	public static void touchHold(int x, int y, BooleanSupplier until) {
		AdventureCanvas canvas = AdventureCanvas.instance;
		onPhone(() -> {
			canvas.pointerPressed(x, y);
			paint("a touch at " + x + "," + y, until);
			canvas.pointerReleased(x, y);
		});
	}

	/**
	 * Speeds the car up to 8 px a paint and waits, while it drives, for the screen.
	 */
	public static void driveTo(int screen) {
		AdventureCanvas canvas = AdventureCanvas.instance;
		// Speed 8 is then kept while the car drives.
		hold(-1, () -> canvas.speed >= 8);
		waitFor("screen " + screen, () -> AdventureCanvas.currentScreen == screen);
	}

	/**
	 * Drives to the next dialog, plays it to its last frame and takes Next.
	 */
	public static void ride() {
		driveTo(7);
		paintUntil("the dialog's last frame", () -> (Boolean) get(null, "dialogFinished"));
		press(-6);
	}

	/**
	 * A field that the game keeps to itself, of the canvas where owner is null.
	 */
	public static Object get(Object owner, String name) {
		try {
			// getDeclaredField() finds only fields declared on that exact class, not on its
			// superclasses.
			Field field = (owner == null ? AdventureCanvas.class : owner.getClass()).getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner == null ? AdventureCanvas.instance : owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static void set(String name, Object value) {
		try {
			Field field = AdventureCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(AdventureCanvas.instance, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The texts that float over the game screen.
	 */
	public static String texts() {
		StringBuilder shown = new StringBuilder();
		for (Object text : (Object[]) get(null, "floatingTexts")) {
			// Empty slots in the array are skipped.
			if (text != null) {
				shown.append(get(text, "text"));
			}
		}
		return shown.toString();
	}
}
