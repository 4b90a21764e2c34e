package com.sensiblemobiles.AdventureWithTed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a level file: one line a row, each of comma-separated tile codes, one a column.
 */
public final class LevelLoader {

	/**
	 * Returns the level at path as [row][col]. Cells the file does not fill stay 0.
	 */
	public final int[][] load(String path, int cols, int rows) {
		int[][] grid = new int[rows][cols];
		try {
			InputStream in = getClass().getResourceAsStream(path);
			int row = 0;
			int col = 0;
			int value = 0;
			int c;
			while ((c = in.read()) != -1) {
				if (c >= '0' && c <= '9') {
					// Digits build up a code, so "1" then "7" gives 17.
					value = value * 10 + c - '0';
				} else if (c == ',' || c == '\n') {
					// Codes past the grid's columns or rows are read but dropped.
					if (row < rows && col < cols) {
						grid[row][col] = value;
					}
					value = 0;
					if (c == ',') {
						col += 1;
					} else {
						row += 1;
						col = 0;
					}
				}
			}
			// The last code, when the file does not end with a line break.
			if (row < rows && col < cols) {
				// After a closing line break this writes 0 to a fresh cell, so it changes nothing.
				grid[row][col] = value;
			}
			in.close();
		} catch (IOException e) {
			System.out.println("unable to load level " + path);
			e.printStackTrace();
		}
		return grid;
	}
}
