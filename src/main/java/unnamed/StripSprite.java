/*
 * Draws one cell of a 21-cell strip image at a fixed position, chosen by a 1-based frame number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StripSprite {

	private Sprite sprite;
	private int frame;
	private int x;
	private int y;
	private int imageWidth;
	private int imageHeight;

	public StripSprite(Image image, int xx, int yy, int iframe)
	{
		imageHeight = image.getHeight();
		imageWidth = image.getWidth();
		frame = iframe;
		x = xx;
		y = yy;
		try {
			// Cell width is the image width divided by 21, so an 84-pixel image gives 4-pixel
			// cells.
			sprite = new Sprite(image, imageWidth / 21, imageHeight);
		} catch (Exception e) {
			System.out.println("unable to make sprite");
		}
	}

	public final void paint(Graphics g) {
		// The 1-based frame becomes a 0-based index, so frame 21 shows the last cell.
		sprite.setFrame(frame - 1);
		sprite.setRefPixelPosition(x, y);
		sprite.paint(g);
	}

}
