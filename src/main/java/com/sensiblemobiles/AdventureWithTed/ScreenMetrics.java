package com.sensiblemobiles.AdventureWithTed;

/**
 * Records the screen width.
 */
public final class ScreenMetrics {

	public static int screenWidth;

	public ScreenMetrics(int width) {
		// Each new instance overwrites the one shared width.
		screenWidth = width;
	}
}
