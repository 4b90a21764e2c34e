package com.sensiblemobiles.AdventureWithTed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.AdventureCanvas;
import unnamed.Phone;

public class MenuTest {

	@Test
	public void playShowsTheGameOnItsIntroAndExitEndsTheMidlet() {
		Phone.start();
		// startApp() made the menu the current screen.
		assertSame(MainMenu.listener, Phone.display().getCurrent());

		// Play is chosen first.
		Phone.press(-5);
		AdventureCanvas canvas = AdventureCanvas.instance;
		// The display switches on its own thread, so the test waits for it.
		Phone.waitFor("the game canvas", () -> Phone.display().getCurrent() == canvas);
		assertEquals(0, AdventureCanvas.currentScreen);
		// A fresh Play shows the intro text before the level select.
		assertTrue((Boolean) Phone.get(null, "showIntro"));

		// Back from the level select returns to the menu, where a touch on Play shows the same
		// canvas at its intro screen again.
		Phone.press(-5);
		Phone.press(-7);
		Phone.waitFor("the main menu", () -> Phone.display().getCurrent() == MainMenu.listener);
		// y 165 lies in Play's row, which starts at the middle of the 320 px screen.
		Phone.touch(120, 165);
		Phone.waitFor("the game canvas", () -> Phone.display().getCurrent() == canvas);
		assertEquals(0, AdventureCanvas.currentScreen);

		Phone.press(-7);
		Phone.press(-2);
		// Sent straight to the display, and the test then waits only for the MIDlet to end.
		Phone.display().keyPressed(-5);
		Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != AdventureWithTed.midlet);
	}
}
