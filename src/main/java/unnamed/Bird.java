package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The school, where the student is dropped off (tile 15): one frame, numbered from 1, of the
 * 21-frame strip. The canvas places, draws and hit-tests the sprite from these fields.
 */
public class Bird {

	Sprite sprite;
	int frame;
	int x;
	int y;

	public Bird(Image image, int xx, int yy, int iframe) {
		frame = iframe;
		x = xx;
		y = yy;
		try {
			// The strip must be an exact multiple of the frame width, or Sprite rejects it and
			// sprite stays null.
			sprite = new Sprite(image, image.getWidth() / 21, image.getHeight());
		} catch (Exception e) {
			System.out.println("unable to make sprite");
		}
	}
}
