// MIDP media player type; the game only names it as a parameter of PlayerListener.playerUpdate.
package javax.microedition.media;

/**
 * Has no members; the code here uses it only as a type.
 */
public interface Player {
}
