package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Plays one sound resource. Where the platform can't make a player for it, it says why, and play
 * and stop do nothing, so the game goes on without sound.
 */
public final class SoundPlayer {

	private Player player;

	public SoundPlayer(MIDlet midlet) {
	}

	/**
	 * Loads the resource at path, set to play count times. The content type follows the file's
	 * extension, so .amr is audio/amr.
	 */
	public final void load(String path, int count) {
		// The type is the text after the last dot, so "/music/theme.mid" gives "audio/mid".
		String type = "audio/" + path.substring(path.lastIndexOf('.') + 1);
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
			if (player == null) {
				System.out.println("no player for " + type + ", " + path + " stays silent");
			} else {
				// A player must be realized before it is prefetched. Preparing it here keeps the
				// start in play() quick.
				player.realize();
				player.prefetch();
				player.setLoopCount(count);
			}
		} catch (Exception e) {
			// A failed load leaves no player, so play() and stop() do nothing.
			player = null;
			System.out.println("unable to load sound " + path + ": " + e);
		}
	}

	/**
	 * Plays from the start count times; -1 loops until stop().
	 */
	public final void play(int count) {
		if (player != null) {
			try {
				// setLoopCount() is refused on a started player, so the player is stopped and
				// rewound first. A count of 0 is refused too, and that error is only printed.
				player.stop();
				player.setMediaTime(0);
				player.setLoopCount(count);
				player.start();
			} catch (Exception e) {
				System.out.println("unable to play sound: " + e);
			}
		}
	}

	public final void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				System.out.println("unable to stop sound: " + e);
			}
		}
	}
}
