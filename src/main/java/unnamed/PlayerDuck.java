package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws the player at the camera point and turns key presses into changes of speed and heading.
 */
public final class PlayerDuck {

	public Image image;
	private AdventureCanvas player;
	private Sprite sprite;
	public int savedCounter;

	public PlayerDuck(int xx, int yy, AdventureCanvas j) {
		super();
		player = j;

		// Kept so turning restores the last speed set by the throttle keys.
		savedCounter = 1;
		try {
			image = Image.createImage("/res/game/duck.png");
		} catch (Exception e) {
			System.out.println("unable to load player image");
		}
		sprite = new Sprite(image);
	}

	public final void paint(Graphics g) {

		// Down lowers speed and up raises it, one step per paint. Both are remembered in
		// savedCounter.
		if (AdventureCanvas.downHeld == true) {
			player.speed -= 1;
			savedCounter = player.speed;
		}
		// Each turn is 10 degrees per paint. The image is rotated again from the unrotated
		// original, so turning does not pile up rotation loss.
		if (AdventureCanvas.leftHeld == true) {
			player.heading -= 10;
			player.speed = savedCounter;
			sprite.setImage(ImageCropper.rotate(image, player.heading - 180), image
					.getWidth(), image.getHeight());
		}
		if (AdventureCanvas.rightHeld == true) {
			player.heading += 10;
			player.speed = savedCounter;
			sprite.setImage(ImageCropper.rotate(image, player.heading - 180), image
					.getWidth(), image.getHeight());
		}
		if (AdventureCanvas.upHeld == true) {
			player.speed += 1;
			savedCounter = player.speed;
		}

		sprite.setFrame(0);
		sprite.setRefPixelPosition(AdventureCanvas.cameraX,
				AdventureCanvas.cameraY);
		sprite.paint(g);

	}

	public final Sprite getSprite() {
		return sprite;
	}

	/**
	 * Rebuilds the rotated image after heading changes anywhere other than paint.
	 */
	public final void updateSprite() {
		sprite.setImage(ImageCropper.rotate(image, player.heading - 180), image
				.getWidth(), image.getHeight());
	}

}
