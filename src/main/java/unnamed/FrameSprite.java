/*
 * Draws one cell of a 21-cell horizontal image strip, with the cell's top-left corner at a point
 * fixed at construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FrameSprite
{
	Sprite sprite;
	private int frame;
	private int x;
	private int y;
	private int imageWidth;
	private int imageHeight;

	public FrameSprite(Image image, int xx, int yy, int iframe)
	{
		frame = iframe;
		x = xx;
		y = yy;
		imageHeight = image.getHeight();
		imageWidth = image.getWidth();
		try
		{
			// Each cell is a twenty-first of the image width, so a 420-pixel strip gives 20-pixel
			// cells.
			sprite = new Sprite(image, imageWidth / 21, imageHeight);
		}
		catch(Exception e)
		{
			System.out.println("unable to make sprite");
		}
	}

	public final void paint(Graphics g)
	{
		// frame is 1-based, so frame 1 shows the leftmost cell.
		sprite.setFrame(frame - 1);
		sprite.setRefPixelPosition(x, y);
		sprite.paint(g); 
	}
}
