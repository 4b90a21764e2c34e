// Stand-in for the ad SDK's manager: only what the game calls. It serves no ads: the banners are 0 px
// high and draw nothing, and a full-screen ad never shows, so its screen closes at once.
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager {

	/** The state handed to AdListener.changeState() when a full-screen ad closes. */
	public static final int closeAction = 1;

	private AdManager() {
	}

	public static AdManager createInstance(MIDlet midlet, int width, int height, Canvas canvas,
			AdListener listener, boolean isRFWP) {
		return new AdManager();
	}

	public int getTopHeight() {
		return 0;
	}

	public int getBottomHeight() {
		return 0;
	}

	public void drawBanners(Graphics g, int x, int y) {
	}

	public void setBannerActive(boolean active) {
	}

	public void setFullScreenActive(boolean active) {
	}

	public void setBackgroundColor(int color) {
	}

	public void selectBanner(boolean top, boolean bottom) {
	}

	public void keyPressed(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	/**
	 * Answers whether a full-screen ad was drawn: never, as none is served.
	 */
	public boolean drawFullScreen(Graphics g) {
		return false;
	}
}
