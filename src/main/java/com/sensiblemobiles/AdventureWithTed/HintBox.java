package com.sensiblemobiles.AdventureWithTed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A dark box with white text, wrapped at spaces to the box's width; a \n also breaks the line.
 * Painting clips to the box and leaves the clip set.
 */
public final class HintBox {

	private int x;
	private int y;
	private int width;
	private int height;
	private String text = "";
	private int margin = 4;

	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(x, y, width, height);
		g.setColor(0xFFFFFF);
		// drawRect covers one pixel more than its size, so width - 1 keeps the border on the
		// filled area.
		g.drawRect(x, y, width - 1, height - 1);
		g.setClip(x, y, width, height);
		Font font = g.getFont();
		int lineTop = y + margin;
		String line = "";
		int start = 0;
		// <= gives the last word its pass, and an empty text one pass. The loop ends when start
		// passes the length.
		while (start <= text.length()) {
			// A word ends at the next space or line break, or at the end of the text.
			int end = text.length();
			int space = text.indexOf(' ', start);
			int lineBreak = text.indexOf('\n', start);
			if (space >= 0) {
				end = space;
			}
			if (lineBreak >= 0 && lineBreak < end) {
				end = lineBreak;
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// A word is never split: a first word wider than the box stays alone on its line, and
			// the clip cuts it.
			if (line.length() > 0 && font.stringWidth(joined) > width - 2 * margin) {
				g.drawString(line, x + margin, lineTop, Graphics.TOP | Graphics.LEFT);
				lineTop += font.getHeight();
				line = word;
			} else {
				line = joined;
			}
			// Two \n in a row draw an empty line.
			if (end == text.length() || end == lineBreak) {
				g.drawString(line, x + margin, lineTop, Graphics.TOP | Graphics.LEFT);
				lineTop += font.getHeight();
				line = "";
			}
			start = end + 1;
		}
	}
}
