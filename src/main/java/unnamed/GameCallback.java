package unnamed;

/**
 * Told by MapRenderer when the level it holds changes, so the screen can be drawn again.
 */
public interface GameCallback {

	/**
	 * Called by MapRenderer.setGrid() on every set, even when the same grid is passed again.
	 */
	public void refresh();
}
