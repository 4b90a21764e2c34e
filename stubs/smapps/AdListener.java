// Stand-in for the ad SDK's listener interface: only what the game calls. No ad service is reached.
package smapps;

/**
 * Told by the ad manager when an ad changes state, for example when a full-screen ad closes.
 */
public interface AdListener {

	void changeState(int state);
}
