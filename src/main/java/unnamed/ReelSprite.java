/*
 * Draws one cell, chosen by a 1-based frame number, of a strip split into 21 equal-width cells.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ReelSprite {

	private int imageWidth;
	private int imageHeight;
	Sprite sprite;
	private int frame;
	private int x;
	private int y;

	public ReelSprite(Image image, int xx, int yy, int iframe) {
		imageHeight = image.getHeight();
		imageWidth = image.getWidth();

		frame = iframe;
		x = xx;
		y = yy;
		try {
			// A 210-pixel-wide image gives 10-pixel cells, each as tall as the image.
			sprite = new Sprite(image, imageWidth / 21, imageHeight);
		} catch (Exception e) {
			System.out.println("unable to make sprite");
		}
	}

	public final void paint(Graphics g) {
		// Frame 1 maps to Sprite index 0, the leftmost cell.
		sprite.setFrame(frame - 1);
		sprite.setRefPixelPosition(x, y);
		sprite.paint(g);
	}
}
