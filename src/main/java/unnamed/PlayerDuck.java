/*
 * Draws the duck image at the camera position and steers the shared game state from held keys on
 * each paint. Up and down change the game's speed, and left and right turn the heading by 10 and
 * rebuild the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerDuck {

	public Image image;
	private AdventureCanvas game;
	private Sprite sprite;
	public int savedSpeed;

	public PlayerDuck(int xx, int yy, AdventureCanvas game) {
		super();
		this.game = game;

		savedSpeed = 1;
		try {
			image = Image.createImage("/res/game/duck.png");
		} catch (Exception e) {
			System.out.println("unable to load player image");
		}
		sprite = new Sprite(image);
	}

	public final void paint(Graphics g) {

		// Down lowers speed and up raises it, one step per paint. Both are remembered in
		// savedSpeed.
		if (AdventureCanvas.downHeld == true) {
			// Down is checked before up, so holding both leaves speed unchanged: 3 goes to 2, then
			// back to 3.
			game.speed -= 1;
			savedSpeed = game.speed;
		}
		if (AdventureCanvas.leftHeld == true) {
			game.heading -= 10;
			game.speed = savedSpeed;
			// A heading of 180 passes 0 to rotate, and the result is set as a single frame the
			// size of the original image.
			sprite.setImage(ImageCropper.rotate(image, game.heading - 180), image
					.getWidth(), image.getHeight());
		}
		if (AdventureCanvas.rightHeld == true) {
			game.heading += 10;
			game.speed = savedSpeed;
			sprite.setImage(ImageCropper.rotate(image, game.heading - 180), image
					.getWidth(), image.getHeight());
		}
		if (AdventureCanvas.upHeld == true) {
			game.speed += 1;
			savedSpeed = game.speed;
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
	 * Rebuilds the rotated image from the current heading without reading any keys.
	 */
	public final void updateSprite() {
		sprite.setImage(ImageCropper.rotate(image, game.heading - 180), image
				.getWidth(), image.getHeight());
	}

}
