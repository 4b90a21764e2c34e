/*
 * On each timer tick, checks collisions while the timer runs and counts time down once a level
 * starts, then updates the bonus item and repaints.
 */
package unnamed;

import java.util.TimerTask;

final class GameTickTask extends TimerTask {

	private AdventureCanvas game;

	public GameTickTask(AdventureCanvas c) {
		game = c;
	}

	public final void run() {
		if (AdventureCanvas.timerRunning) {
			game.checkCollisions();
		}
		if (AdventureCanvas.levelStarted == true) {
			game.decrementTime();


		}
		game.updateBonusItem();
		game.repaint();
	}

}
