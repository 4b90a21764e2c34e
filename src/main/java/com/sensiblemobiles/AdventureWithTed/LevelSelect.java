package com.sensiblemobiles.AdventureWithTed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.AdventureCanvas;

/**
 * The level-select screen, drawn by the game canvas on its intro screen: the levels in a grid of
 * three columns. The arrows move the choice, fire or a touch on a level starts it, and Back
 * returns to the main menu.
 */
public final class LevelSelect {

	/**
	 * paint() reads names up to levelCount, so initLevels() must have run first with at least that
	 * count.
	 */
	private static String[] levelNames;
	private int screenWidth;
	private int screenHeight;
	private int mapRows;
	private int mapCols;
	private int levelCount;
	private int selected = 0;
	private int columns = 3;
	private LevelLoader levelLoader = new LevelLoader();

	public LevelSelect(int screenWidth, int screenHeight, int mapRows, int mapCols, int levelCount) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.mapRows = mapRows;
		this.mapCols = mapCols;
		this.levelCount = levelCount;
	}

	public final void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}

	/**
	 * Names the levels "Level 1" up to the count.
	 */
	public static void initLevels(int levelCount) {
		levelNames = new String[levelCount];
		for (int i = 0; i < levelCount; i++) {
			levelNames[i] = "Level " + (i + 1);
		}
	}

	/**
	 * The grid starts a tenth of the height down, and its cells are a third of the width by 15%
	 * of the height, so 15 levels leave the bottom corner free for the back image.
	 */
	private int cellTop(int i) {
		// On 240x320 the grid starts at y 32, with 80 by 48 cells. Level 12 (i = 11) is row 3,
		// column 2: left 160, top 176. Fifteen levels end at y 272.
		return screenHeight / 10 + i / columns * cellHeight();
	}

	private int cellLeft(int i) {
		return i % columns * cellWidth();
	}

	private int cellWidth() {
		return screenWidth / columns;
	}

	private int cellHeight() {
		return screenHeight * 15 / 100;
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.drawString("Select level", screenWidth / 2, 2, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < levelCount; i++) {
			// The chosen level is yellow, the others white.
			g.setColor(i == selected ? 0xFFFF00 : 0xFFFFFF);
			// The frame is inset 2 px inside the cell, so neighbouring frames don't touch.
			g.drawRect(cellLeft(i) + 2, cellTop(i) + 2, cellWidth() - 5, cellHeight() - 5);
			g.drawString(levelNames[i], cellLeft(i) + cellWidth() / 2, cellTop(i) + cellHeight() / 3,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final void keyPressed(int keyCode) {
		// Up and down move a whole row, and they do nothing when that row has no level. Left and
		// right run through the list, so they wrap onto the row above or below.
		if (keyCode == -1 && selected - columns >= 0) {
			selected -= columns;
		} else if (keyCode == -2 && selected + columns < levelCount) {
			selected += columns;
		} else if (keyCode == -3 && selected > 0) {
			selected -= 1;
		} else if (keyCode == -4 && selected < levelCount - 1) {
			selected += 1;
		} else if (keyCode == -5) {
			startLevel(selected);
		} else if (keyCode == -7) {
			Display.getDisplay(AdventureWithTed.midlet).setCurrent(MainMenu.listener);
		}
	}

	public final void pointerPressed(int x, int y) {
		for (int i = 0; i < levelCount; i++) {
			// A touch outside every cell, the title strip included, does nothing.
			if (x >= cellLeft(i) && x < cellLeft(i) + cellWidth() && y >= cellTop(i)
					&& y < cellTop(i) + cellHeight()) {
				selected = i;
				startLevel(i);
				return;
			}
		}
	}

	/**
	 * Loads the file that the canvas names for the level and opens the game screen on it.
	 */
	private void startLevel(int i) {
		AdventureCanvas canvas = AdventureCanvas.instance;
		// Level numbers count from 1, the file list from 0.
		canvas.currentLevel = i + 1;
		// load() takes the column count before the row count.
		canvas.loadLevel(levelLoader.load(canvas.levelFiles[i], mapCols, mapRows));
		// Screen 1 is the level in play.
		AdventureCanvas.currentScreen = 1;
	}
}
