package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image helpers for sizing art to the screen and turning the car. Both keep the alpha channel.
 */
public final class ImageCropper {

	/**
	 * Returns a new image of the given size, each pixel taken from the nearest source pixel.
	 */
	public static Image scale(Image image, int width, int height) {
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		int[] source = new int[imageWidth * imageHeight];
		image.getRGB(source, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		int[] result = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Integer division floors, so indexes stay inside the source. Scaling 480 to 240
				// wide, x 10 reads source x 20. Scaling 120 to 240, x 239 reads source x 119.
				result[y * width + x] = source[(y * imageHeight / height) * imageWidth + x * imageWidth / width];
			}
		}
		// true keeps the alpha channel of the copied pixels.
		return Image.createRGBImage(result, width, height, true);
	}

	/**
	 * Returns the image turned by degrees about its centre. The size stays the same, so the
	 * corners that turn in from outside the original are transparent.
	 */
	public static Image rotate(Image image, int degrees) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] source = new int[width * height];
		image.getRGB(source, 0, width, 0, 0, width, height);
		int[] result = new int[width * height];
		double cos = Math.cos(Math.toRadians(degrees));
		double sin = Math.sin(Math.toRadians(degrees));
		// The centre sits between pixels for even sizes. A 5-pixel-wide image turns about pixel 2,
		// a 4-pixel one about 1.5.
		double centreX = (width - 1) / 2.0;
		double centreY = (height - 1) / 2.0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Each result pixel is read from the source point that the turn carries onto it.
				double dx = x - centreX;
				double dy = y - centreY;
				// floor(v + 0.5) rounds to the nearest pixel, for negative v too, where a plain
				// cast would round toward zero.
				int sourceX = (int) Math.floor(centreX + dx * cos + dy * sin + 0.5);
				int sourceY = (int) Math.floor(centreY - dx * sin + dy * cos + 0.5);
				// Result pixels with no source point stay 0, which is fully transparent.
				if (sourceX >= 0 && sourceX < width && sourceY >= 0 && sourceY < height) {
					result[y * width + x] = source[sourceY * width + sourceX];
				}
			}
		}
		return Image.createRGBImage(result, width, height, true);
	}

	/**
	 * Returns pct percent of value. For example, 96% of 240 is 230.
	 */
	public static int percent(int value, int pct) {
		// Multiplying first keeps the precision, and the result is rounded down.
		return value * pct / 100;
	}
}
