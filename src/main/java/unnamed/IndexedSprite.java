/*
 * Draws one cell of a 21-cell image strip at a fixed point; the frame number is 1-based.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class IndexedSprite {

	Sprite sprite;
	/**
	 * Package-visible, so other classes may change which cell the next paint shows.
	 */
	int frame;

	private int x;
	private int y;
	private int imageWidth;
	private int imageHeight;


	public IndexedSprite(Image image, int xx, int yy,
			int iframe)
	{
		
		imageHeight = image.getHeight();
		imageWidth = image.getWidth();
		
		frame = iframe;
		x = xx;
		y = yy;
		try
		{
	        // Cells are the image width divided by 21, with integer division, and full image
	        // height.
	        sprite = new Sprite(image, imageWidth / 21, imageHeight);
		}
		catch(Exception e)
		{
			System.out.println("unable to make sprite");
		}
	}

	public final void paint(Graphics g)
	{
		// Subtracting 1 maps the 1-based frame to the Sprite index.
		sprite.setFrame(frame - 1);
		sprite.setRefPixelPosition(x, y);
		sprite.paint(g);
	}

}
