// MIDP player listener: receives events from a Player.
package javax.microedition.media;

public interface PlayerListener {
	/** Event sent when the player meets an error. */
	String ERROR = "error";

	/**
	 * Takes the player, an event name such as ERROR, and that event's data.
	 */
	void playerUpdate(Player player, String event, Object eventData);
}
