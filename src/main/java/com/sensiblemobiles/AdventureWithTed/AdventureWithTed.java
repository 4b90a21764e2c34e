package com.sensiblemobiles.AdventureWithTed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it starts on the main menu. The device variant flags come from the application
 * properties is_501 and isRFWP, where "true" switches one on, so each variant runs without a
 * rebuild.
 */
public final class AdventureWithTed extends MIDlet {

	/**
	 * The running MIDlet, set by startApp().
	 */
	public static AdventureWithTed midlet;
	/**
	 * The variant whose Back is a soft BACK command instead of the on-screen back or pause image.
	 */
	public static boolean is_501;
	/**
	 * Handed to the ad SDK.
	 */
	public static boolean isRFWP;
	/**
	 * Set by each screen while it shows: 1 the main menu, 2 the game canvas.
	 */
	public int flag;
	/**
	 * 1 while the main menu shows, so an ad close goes to its listener; 2 while the game canvas
	 * shows and handles its own.
	 */
	public int fulladSkipAction;

	protected final void startApp() {
		// Set first, because the menu's paint() and select() read the running MIDlet from this
		// field.
		midlet = this;
		// Anything but the exact string "true" leaves the flag off, and so does a missing
		// property, which gives null.
		is_501 = "true".equals(getAppProperty("is_501"));
		isRFWP = "true".equals(getAppProperty("isRFWP"));
		// After a pause, the screen that was showing stays.
		if (MainMenu.listener == null) {
			Display.getDisplay(this).setCurrent(new MainMenu());
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
