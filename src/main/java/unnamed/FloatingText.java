package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short message such as "Time-5", drawn centred on x. After about a second of paints it moves x
 * left, which tells the canvas to drop it.
 */
public final class FloatingText {

	public int x;
	private int y;
	private String text;
	private int color;
	private int paints;

	public FloatingText(int xx, int yy, String text, int color) {
		x = xx;
		y = yy;
		this.text = text;
		this.color = color;
	}

	public final void paint(Graphics g) {
		g.setColor(color);
		// y is the text's baseline.
		g.drawString(text, x, y, Graphics.HCENTER | Graphics.BASELINE);
		// Ten paints at the 100 ms tick are about a second.
		paints += 1;
		if (paints >= 10) {
			// From the tenth paint on, x drops by one pixel on every paint.
			x -= 1;
		}
	}
}
