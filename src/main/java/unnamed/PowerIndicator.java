/*
 * Loads the power image once and draws it whole, with its top-left corner at the fixed point (440,
 * 720).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PowerIndicator
{
	private Image powerImage;
	private int positionX;
	private int positionY;
	private Sprite sprite;

	public PowerIndicator(int x, int y)
	{
		positionX = 440;
		positionY = 720;
		try
		{
			powerImage = Image.createImage("/res/game/power.png");
		}
		catch(java.lang.Exception e)
		{
			e.printStackTrace();
		}
		sprite = new Sprite(powerImage);
	}

	public final void paint(Graphics g)
	{
		// The sprite is built from the whole image, so frame 0 is its only frame.
		sprite.setFrame(0);
		sprite.setRefPixelPosition(positionX, positionY);
		sprite.paint(g);
	}
	
	public final Sprite getSprite(){
		return sprite;
	}
}
