// Stand-in for MIDP 2.0's Sprite, ahead of the emulator's own on the class path: MicroEmulator
// 2.0.4 finds a frame's pixels for pixel-level collision by the strip's row count where it needs
// the column count, so any frame past the first of a one-row strip throws. Only what the game
// calls: frames of a strip, the reference pixel at the top-left corner, and no transform.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

	private Image image;
	private int frame;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		setImage(image, frameWidth, frameHeight);
	}

	public void setImage(Image image, int frameWidth, int frameHeight) {
		if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0
				|| image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("frame size does not divide the image");
		}
		this.image = image;
		setSize(frameWidth, frameHeight);
	}

	public void setFrame(int frame) {
		if (frame < 0 || frame >= image.getWidth() / getWidth() * (image.getHeight() / getHeight())) {
			throw new IndexOutOfBoundsException("frame " + frame);
		}
		this.frame = frame;
	}

	/**
	 * The reference pixel is the top-left corner, so this places the sprite's corner at x, y.
	 */
	public void setRefPixelPosition(int x, int y) {
		setPosition(x, y);
	}

	public final void paint(Graphics g) {
		// This draws even a hidden sprite, unlike MIDP's Sprite, which paints only when visible.
		g.drawRegion(image, frameLeft(), frameTop(), getWidth(), getHeight(), 0, getX(), getY(),
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Frames are numbered along each row of the image, then down the rows.
	 */
	private int frameLeft() {
		return frame % (image.getWidth() / getWidth()) * getWidth();
	}

	private int frameTop() {
		return frame / (image.getWidth() / getWidth()) * getHeight();
	}

	/**
	 * True when the two frames overlap; at pixel level, only where both have a pixel that is not
	 * fully transparent.
	 */
	public final boolean collidesWith(Sprite s, boolean pixelLevel) {
		// Visibility is not checked here, while MIDP reports no collision when either sprite is
		// hidden.
		int left = Math.max(getX(), s.getX());
		int top = Math.max(getY(), s.getY());
		int width = Math.min(getX() + getWidth(), s.getX() + s.getWidth()) - left;
		int height = Math.min(getY() + getHeight(), s.getY() + s.getHeight()) - top;
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = pixels(left, top, width, height);
		int[] theirs = s.pixels(left, top, width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The current frame's pixels in a rectangle given in screen coordinates.
	 */
	private int[] pixels(int left, int top, int width, int height) {
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, frameLeft() + left - getX(), frameTop() + top - getY(), width, height);
		return rgb;
	}
}
