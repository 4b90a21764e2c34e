/*
 * Drives the running game through Phone to check the clock running out, a trap, the time bonus and
 * pausing. The game starts once for the class. Each test calls startLevel first and waits on
 * conditions rather than fixed delays, so it does not depend on test order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

	/**
	 * Set once in play() and shared by every test, so its speed and heading carry over until
	 * startLevel resets the level.
	 */
	private static AdventureCanvas canvas;

	@BeforeClass
	public static void play() {
		canvas = Phone.play();
	}

	private static int timeLeft() {
		return (Integer) Phone.get(null, "timeLeft");
	}

	@Test
	public void theClockRunsOutAndBackReloadsTheLevel() {
		Phone.startLevel(1);
		Phone.press(-5);
		Phone.set("timeLeft", 20);
		// Setting timeLeft to 20 lets the clock reach zero within a few ticks instead of a whole
		// level.
		Phone.waitFor("time up", () -> AdventureCanvas.currentScreen == 9);
		Phone.press(-7);
		Phone.paintUntil("the intro screen", () -> AdventureCanvas.currentScreen == 0);
		assertEquals(3600, timeLeft());
		assertFalse(AdventureCanvas.levelStarted);
		assertTrue((Boolean) Phone.get(null, "introVisible"));
	}

	@Test
	public void aTrapCostsFiveSecondsAndPutsTheCarBack() {
		Phone.startLevel(1);
		Phone.press(-5);
		int before = timeLeft();
		Phone.hold(-1, () -> canvas.speed >= 8);
		Phone.waitFor("the trap", () -> canvas.speed == 0);
		int lost = before - timeLeft();
		// A five-second penalty is 300 units here, which puts 60 units in a second. The upper
		// bound allows up to 99 units that pass while the car speeds up and before the trap stops
		// it.
		assertTrue("lost " + lost, lost >= 300 && lost < 400);
		assertEquals(440, AdventureCanvas.cameraX);
		assertEquals(800, AdventureCanvas.cameraY);
		assertEquals(180, canvas.heading);
		assertEquals("Time-5", Phone.texts());
		Phone.paintUntil("Time-5 to go", () -> Phone.texts().isEmpty());
	}

	@Test
	public void aTimeBonusShowsOnLevelSevenButNotOnLevelOne() {
		Phone.startLevel(1);
		int tick = (Integer) Phone.get(null, "bonusTick");
		// Waits past the next multiple of 200. For example, tick 350 gives (1 + 1) * 200 = 400, so
		// the wait ends once bonusTick exceeds 400. Level one must still have no bonus at that
		// point.
		Phone.waitFor("200 ticks", () -> (Integer) Phone.get(null, "bonusTick") > (tick / 200 + 1) * 200);
		assertNull(Phone.get(null, "bonusItem"));

		Phone.startLevel(7);
		Phone.press(-5);
		Phone.hold(-3, () -> canvas.heading <= 90);
		Phone.waitFor("the bonus", () -> Phone.get(null, "bonusItem") != null);
		int before = timeLeft();
		Phone.hold(-1, () -> canvas.speed >= 8);
		Phone.waitFor("the bonus to be taken", () -> Phone.get(null, "bonusItem") == null);
		int gained = timeLeft() - before;
		assertTrue("gained " + gained, gained > 500 && gained <= 600);
		assertEquals("Time+10", Phone.texts());
	}

	@Test
	public void backPausesAndNextResumes() {
		Phone.startLevel(1);
		Phone.press(-5);
		// The pause image in the lower right corner is Back.
		Phone.touch(230, 310);
		Phone.paintUntil("the pause screen", () -> AdventureCanvas.currentScreen == 6);
		Phone.press(-6);
		// The other key leaves the pause screen and goes back to the running screen, 1.
		assertEquals(1, AdventureCanvas.currentScreen);
		Phone.press(-7);
		Phone.paintUntil("the pause screen", () -> AdventureCanvas.currentScreen == 6);
		Phone.press(-7);
		assertEquals(0, AdventureCanvas.currentScreen);
		assertFalse(AdventureCanvas.levelStarted);
		assertTrue((Boolean) Phone.get(null, "introVisible"));
	}
}
