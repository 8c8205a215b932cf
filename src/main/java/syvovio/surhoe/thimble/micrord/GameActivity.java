/*
 * Starts the app by pointing record stores at the app's files directory and putting the
 * KeyCodePerformer's view on screen with focus. It then builds a MainGame and runs MainControl's
 * screen loop on a daemon thread. Leaving the app clears KeyCodePerformer.isGaming.
 */
package syvovio.surhoe.thimble.micrord;

import android.app.Activity;
import android.os.Bundle;

import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import javax.microedition.rms.RecordStore;

/**
 * The launcher: shows the game canvas full screen and runs the screens on their own thread.
 */
public class GameActivity extends Activity {
	private KeyCodePerformer kcp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before any screen can open a RecordStore, so every store is created under the
		// app's own files.
		RecordStore.setDirectory(getFilesDir());
		kcp = new KeyCodePerformer(this);
		setContentView(kcp.getView());
		kcp.getView().requestFocus();
		new MainGame();
		Thread game = new Thread(new MainControl(kcp), "MainControl");
		game.setDaemon(true);
		game.start();
	}

	/** Games and results show "touch to continue" until the next touch. */
	@Override
	protected void onPause() {
		super.onPause();
		KeyCodePerformer.isGaming = false;
	}
}
