package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holds the level's grid and the mode it is shown in. When the grid changes, it asks its callback
 * to refresh. The world itself is drawn from AdventureCanvas's sprite pools.
 */
public final class MapRenderer {

	public static final int defaultMode = 0;

	private GameCallback callback;
	private int mode;
	private int[][] grid;

	public MapRenderer(int screenWidth, int screenHeight, int cols, int rows, int layers,
			GameCallback callback, Image tileImage, int tileCount) {
		this.callback = callback;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void clear() {
		// Unlike setGrid(), this does not call back.
		grid = null;
	}

	public final void setGrid(int[][] grid) {
		this.grid = grid;
		callback.refresh();
	}
}
