package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MissionsTest {

	/**
	 * One MIDlet serves every test in this class, so each test starts its own level, and speed and
	 * heading carry over.
	 */
	private static AdventureCanvas canvas;

	@BeforeClass
	public static void play() {
		canvas = Phone.play();
	}

	private static boolean flag(String name) {
		return (Boolean) Phone.get(null, name);
	}

	@Test
	public void aRiderIsTakenToTheDropOff() {
		Phone.startLevel(2);
		Phone.press(-5);
		// Right of the start: the hospital, then the old man.
		Phone.driveTo(7);
		// A dialog stops the car and the timer.
		assertEquals(0, canvas.speed);
		assertFalse(AdventureCanvas.timerRunning);
		Phone.press(-6);
		// Screen 7 is the dialog, and Next (-6) is ignored until its last frame.
		assertEquals("Next waits for the dialog's last frame", 7, AdventureCanvas.currentScreen);
		Phone.paintUntil("the dialog's last frame", () -> flag("dialogFinished"));
		Phone.press(-6);
		assertEquals(1, AdventureCanvas.currentScreen);
		assertTrue(AdventureCanvas.timerRunning);
		assertEquals(440, AdventureCanvas.cameraX);
		assertTrue(flag("oldManMissionActive"));

		Phone.ride();
		assertEquals(1, AdventureCanvas.currentScreen);
		assertTrue(flag("oldManDone"));
		assertFalse(flag("oldManMissionActive"));
	}

	@Test
	public void aRiderAlreadyInTheCarIsPassedOver() {
		// Take the old man on level 2, then drive round the hospital and back over his corner.
		Phone.startLevel(2);
		Phone.press(-5);
		Phone.ride();
		// Heading 90 drives up, 180 right and 270 down.
		Phone.hold(-3, () -> canvas.heading <= 90);
		Phone.hold(-1, () -> canvas.speed >= 8);
		Phone.waitFor("the row above", () -> AdventureCanvas.cameraY <= 720);
		Phone.hold(-4, () -> canvas.heading >= 180);
		Phone.waitFor("the hospital's right side", () -> AdventureCanvas.cameraX >= 600);
		Phone.hold(-4, () -> canvas.heading >= 270);
		// A screen change also ends the wait, so a dialog fails the next check at once instead of
		// timing out.
		Phone.waitFor("the row below", () -> AdventureCanvas.cameraY >= 860 || AdventureCanvas.currentScreen != 1);
		assertEquals(1, AdventureCanvas.currentScreen);
		// Passing over the old man's corner again starts no dialog.
		assertTrue(flag("oldManMissionActive"));
		assertFalse(flag("oldManDone"));
		// A level keeps the car's speed and heading: stop and face the start's way again.
		Phone.hold(-2, () -> canvas.speed <= 0);
		Phone.hold(-3, () -> canvas.heading <= 180);
	}

	@Test
	public void theGirlfriendEndsTheLevelOnceItsMissionsAreDone() {
		// Below the start. On level 2, without the old man taken, she sends the player back.
		Phone.startLevel(2);
		Phone.press(-5);
		// 270 faces down, toward the girlfriend.
		Phone.hold(-4, () -> canvas.heading >= 270);
		Phone.ride();
		// Still on screen 1 and on the same level: she sent the player back.
		assertEquals(1, AdventureCanvas.currentScreen);
		assertEquals(2, canvas.currentLevel);

		// Level 1 has none: level-up, then Next loads level 2.
		Phone.startLevel(1);
		Phone.press(-5);
		Phone.hold(-4, () -> canvas.heading >= 270);
		Phone.ride();
		// Screen 4 is the level-up screen.
		assertEquals(4, AdventureCanvas.currentScreen);
		Phone.press(-6);
		Phone.paintUntil("level 2", () -> AdventureCanvas.currentScreen == 1 && canvas.currentLevel == 2);
		assertEquals(13, ((int[][]) Phone.get(null, "levelGrid"))[20][16]);

		// Level 15 needs all three: each pickup and then its drop-off lies right of the start.
		Phone.startLevel(15);
		Phone.press(-5);
		// Three pickups and three drop-offs.
		for (int i = 0; i < 6; i++) {
			Phone.ride();
		}
		Phone.hold(-4, () -> canvas.heading >= 270);
		Phone.ride();
		// The last level ends on screen 5, not 4, and its Back returns to the intro with the level
		// unchanged.
		assertEquals(5, AdventureCanvas.currentScreen);
		Phone.press(-7);
		Phone.paintUntil("the intro screen", () -> AdventureCanvas.currentScreen == 0);
		assertEquals(15, canvas.currentLevel);
	}
}
