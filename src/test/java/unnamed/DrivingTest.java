package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DrivingTest {

	/**
	 * The colour of the car's top-left corner, which the camera shows at 108,148.
	 */
	private static int carCorner(AdventureCanvas canvas) {
		// The image matches the 240x320 phone.
		Image screen = Image.createImage(240, 320);
		canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, 108, 148, 1, 1);
		return pixel[0];
	}

	@Test
	public void fireStartsTheLevelAndTheKeysAndArrowsDrive() {
		AdventureCanvas canvas = Phone.play();
		Phone.startLevel(1);
		// The level waits on its intro hint until fire.
		assertFalse(AdventureCanvas.levelStarted);
		Phone.press(-5);
		assertTrue(AdventureCanvas.levelStarted);
		assertTrue(AdventureCanvas.timerRunning);
		assertFalse((Boolean) Phone.get(null, "introVisible"));

		// Right turns 10 a paint and the car image with it; turned by 180 it looks as before.
		int car = carCorner(canvas);
		// Heading moves 10 a paint, so the hold stops at exactly 190.
		Phone.hold(-4, () -> canvas.heading >= 190);
		assertEquals(190, canvas.heading);
		assertNotEquals(car, carCorner(canvas));
		Phone.hold(-3, () -> canvas.heading <= 0);
		assertEquals(0, canvas.heading);
		// Back at heading 0, the corner pixel matches the first one.
		assertEquals(car, carCorner(canvas));

		// Up speeds up and down slows down; at heading 0 the car drives straight left to the map's
		// edge, and stays there.
		Phone.hold(-1, () -> canvas.speed >= 5);
		Phone.hold(-2, () -> canvas.speed <= 3);
		// Down stops exactly at 3.
		assertEquals(3, canvas.speed);
		int y = AdventureCanvas.cameraY;
		Phone.paintUntil("the left edge", () -> AdventureCanvas.cameraX < 2);
		int[] paints = { 0 };
		Phone.paintUntil("20 more paints", () -> ++paints[0] > 20);
		// 2 - 3: the car reached -1 at the edge, and 20 paints left it there.
		assertEquals(2 - 3, AdventureCanvas.cameraX);
		assertEquals(y, AdventureCanvas.cameraY);

		// The left arrow turns as -3 does, and the lower right arrow speeds up as -1 does.
		Phone.touchHold(10, 160, () -> canvas.heading < 0);
		assertEquals(-10, canvas.heading);
		Phone.touchHold(230, 240, () -> canvas.speed > 3);
		assertEquals(4, canvas.speed);
		// Lifting the touch clears the held up state.
		assertFalse(AdventureCanvas.upHeld);
	}
}
