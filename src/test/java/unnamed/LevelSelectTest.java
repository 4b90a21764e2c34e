/*
 * Plays the level select on the headless phone: a key leaves the intro text, a level is chosen by
 * arrows and by touch, its grid must come from its own file, and Back leads out to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sensiblemobiles.AdventureWithTed.GameTexts;
import com.sensiblemobiles.AdventureWithTed.MainMenu;

import org.junit.Test;

public class LevelSelectTest {

	/**
	 * Pauses the level and goes back from the pause screen to the level select.
	 */
	private static void leaveLevel() {
		// Back pauses the level (screen 6), and a second Back returns to screen 0, where the level
		// select is drawn.
		Phone.press(-7);
		Phone.paintUntil("the pause screen", () -> AdventureCanvas.currentScreen == 6);
		Phone.press(-7);
		assertEquals(0, AdventureCanvas.currentScreen);
	}

	@Test
	public void aKeyLeavesTheIntroAndEachLevelStartsFromItsOwnFile() {
		Phone.start();
		Phone.press(-5);
		AdventureCanvas canvas = AdventureCanvas.instance;
		Phone.press(-2);
		assertFalse((Boolean) Phone.get(null, "showIntro"));
		assertEquals(0, AdventureCanvas.currentScreen);

		// Level 3 by keys: right twice from level 1, then fire.
		Phone.press(-4);
		Phone.press(-4);
		Phone.press(-5);
		assertEquals(1, AdventureCanvas.currentScreen);
		assertEquals(3, canvas.currentLevel);
		assertTrue((Boolean) Phone.get(null, "introVisible"));
		int[][] grid = (int[][]) Phone.get(null, "levelGrid");
		// Level 3's grid has tile 17, the mall, at row 20, column 14.
		assertEquals(17, grid[20][14]);
		assertEquals(12, grid[20][16]);
		Phone.paintUntil("the level's text", () -> GameTexts.levelTexts[2].equals(
				Phone.get(Phone.get(null, "hintBoxSecond"), "text")));

		// Level 12 by touch, on the third column of the fourth row.
		leaveLevel();
		// On 240x320 the cells are 80 wide and 48 high from y 32, so x 200 is the third column and
		// y 200 the fourth row, which is level 12.
		Phone.touch(200, 200);
		assertEquals(1, AdventureCanvas.currentScreen);
		assertEquals(12, canvas.currentLevel);
		grid = (int[][]) Phone.get(null, "levelGrid");
		assertEquals(16, grid[20][14]);
		assertEquals(15, grid[20][15]);
		assertEquals(19, grid[20][17]);

		leaveLevel();
		Phone.press(-7);
		Phone.waitFor("the main menu", () -> Phone.display().getCurrent() == MainMenu.listener);
	}
}
