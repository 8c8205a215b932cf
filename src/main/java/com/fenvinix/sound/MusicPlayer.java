/*
 * Wraps one MediaPlayer built from a raw resource. initPlayer must run before setRepeat, setVolume
 * or getPlayer is used, since player stays null until then.
 */
package com.fenvinix.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One sound of res/raw played through android.media.MediaPlayer. The volume is kept as given, so
 * callers can test it against 0; the player itself takes at most 1.
 */
public class MusicPlayer {
	private Context context;
	private MediaPlayer player;
	private float volume;

	public MusicPlayer(Context context) {
		this.context = context;
	}

	public void initPlayer(int rawId) {
		player = MediaPlayer.create(context, rawId);
	}

	public void setRepeat(boolean repeat) {
		player.setLooping(repeat);
	}

	public void setVolume(float volume) {
		this.volume = volume;
		// Example: a volume of 3 is stored as 3, but both channels get 1.0.
		float level = Math.min(volume, 1.0f);
		player.setVolume(level, level);
	}

	public float getVolume() {
		return volume;
	}

	public MediaPlayer getPlayer() {
		return player;
	}
}
