package com.sensiblemobiles.AdventureWithTed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import unnamed.AdventureCanvas;
import unnamed.ImageCropper;

/**
 * The main menu: Play and Exit, chosen with up, down and fire, or by touch.
 */
public final class MainMenu extends Canvas implements AdListener {

	/**
	 * The screen background, also drawn behind the game's intro hint box.
	 */
	public static Image backgroundImage;
	/**
	 * True on a touch screen: the game then draws and hit-tests its on-screen arrows.
	 */
	public static boolean touchControls;
	/**
	 * The menu itself. The game canvas hands it an ad close while the menu shows, and the level
	 * select's Back returns to it.
	 */
	public static MainMenu listener;
	private String[] items = { "Play", "Exit" };
	private int selected = 0;

	public MainMenu() {
		// Set before getWidth() and getHeight() are read, so the background is scaled to the full
		// screen.
		setFullScreenMode(true);
		// startApp() checks this field, so after a pause the menu is not made again.
		listener = this;
		touchControls = hasPointerEvents();
		try {
			// A failed load is only printed.
			backgroundImage = ImageCropper.scale(Image.createImage("/res/game/background1.png"), getWidth(),
					getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected final void paint(Graphics g) {
		// An ad closed while the menu shows is handed to changeState() here, not to the game.
		AdventureWithTed.midlet.flag = 1;
		AdventureWithTed.midlet.fulladSkipAction = 1;
		g.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		for (int i = 0; i < items.length; i++) {
			// The chosen item is yellow, the other white.
			g.setColor(i == selected ? 0xFFFF00 : 0xFFFFFF);
			g.drawString(items[i], getWidth() / 2, itemTop(i), Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Each item is a row two font heights high, the first at the middle of the screen.
	 */
	private int itemTop(int i) {
		// For example, with a 320 px screen and a 16 px font, Play's row spans 160 to 192 and
		// Exit's spans 192 to 224.
		return getHeight() / 2 + i * 2 * Font.getDefaultFont().getHeight();
	}

	protected final void keyPressed(int keyCode) {
		if (keyCode == -1 && selected > 0) {
			selected -= 1;
		} else if (keyCode == -2 && selected < items.length - 1) {
			selected += 1;
		} else if (keyCode == -5) {
			select();
		}
		repaint();
	}

	protected final void pointerPressed(int x, int y) {
		for (int i = 0; i < items.length; i++) {
			// The row of item i ends where row i + 1 would start. A touch outside both rows only
			// repaints.
			if (y >= itemTop(i) && y < itemTop(i + 1)) {
				selected = i;
				select();
			}
		}
		repaint();
	}

	/**
	 * Play shows the game canvas on its intro screen, made on the first Play. Exit ends the
	 * MIDlet.
	 */
	private void select() {
		if (selected == 0) {
			// Made once, so every later Play shows the same canvas, with whatever state it holds.
			if (AdventureCanvas.instance == null) {
				new AdventureCanvas(AdventureWithTed.midlet);
			}
			// Screen 0 is the intro and level select, so Play always opens there, whatever screen
			// was left.
			AdventureCanvas.currentScreen = 0;
			Display.getDisplay(AdventureWithTed.midlet).setCurrent(AdventureCanvas.instance);
		} else {
			// Under MIDP, notifyDestroyed() ends the MIDlet without the platform calling
			// destroyApp().
			AdventureWithTed.midlet.notifyDestroyed();
		}
	}

	/**
	 * An ad over the menu closed: the menu is drawn again.
	 */
	public final void changeState(int state) {
		// The state passed in is not used.
		repaint();
	}
}
