package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The mall, where the housewife is dropped off (tile 17). It is placed, drawn and hit-tested like
 * a Bird.
 */
public final class Creature extends Bird {

	public Creature(Image image, int xx, int yy, int iframe) {
		// The same 21-frame strip rule as Bird applies.
		super(image, xx, yy, iframe);
	}
}
