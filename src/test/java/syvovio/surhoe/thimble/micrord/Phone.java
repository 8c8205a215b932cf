/*
 * Drives the game's Activity under Robolectric from a test thread: start builds and sets up the
 * Activity and keeps its content view, then touches and key events go to that view or Activity
 * while the wait methods keep the main looper running in real time. The game loop itself runs on a
 * separate thread named MainControl; running and waitForScreen inspect its stack, and stop ends it
 * before resetting the game's static fields. So start must come first, and stop should end each
 * run.
 */
package syvovio.surhoe.thimble.micrord;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host side of the game under Robolectric, for the start command and the tests: starts the
 * Activity as a phone does, touches, presses keys, waits and takes shots of the screen.
 */
public class Phone {
	public ActivityController<GameActivity> controller;
	public View view;

	public Phone start() {
		// Every sound source reports a 1000 ms duration, since Robolectric's media player shadow
		// rejects data sources it has no media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		// The first child of the content frame is the game's view; touches and screenshots use it.
		view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		return this;
	}

	/** A touch held about 200 ms. */
	public void tap(int x, int y) {
		tap(x, y, 200);
	}

	/** A touch held hold ms. */
	public void tap(int x, int y, long hold) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFor(hold);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Holds a touch until the game shows the change, so it fires once however slow frames are. */
	public boolean press(int x, int y, BooleanSupplier until) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		boolean done = waitUntil(10000, until);
		touch(MotionEvent.ACTION_UP, x, y);
		return done;
	}

	/** Quick taps, at most three, until the change shows: for screens that act again while held. */
	public boolean tapUntil(int x, int y, BooleanSupplier until) {
		// The condition is checked before each tap, so nothing is tapped when it already holds;
		// there are at most three 50 ms taps, each followed by up to 1500 ms of waiting.
		for (int i = 0; i < 3 && !until.getAsBoolean(); i++) {
			tap(x, y, 50);
			waitUntil(1500, until);
		}
		return until.getAsBoolean();
	}

	/** An Android key code, down and up. */
	public void key(int code) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	public void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Real time passes while the main looper is idled about every 10 ms, so posted UI work
		// runs as the game thread goes on; an interrupt ends the wait early.
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Waits up to ms for the condition; true when it held. */
	public boolean waitUntil(long ms, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		// The deadline is checked only between 20 ms waits, so a false result may come a little
		// after ms.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			waitFor(20);
		}
		return true;
	}

	public boolean waitForFlow(int flow, long ms) {
		return waitUntil(ms, () -> MainControl.flow == flow);
	}

	/**
	 * True while the game thread is inside a method of the named class, or inside the named
	 * method when the name ends with one ("com.fenvinix.title.Title.run").
	 */
	public boolean running(String name) {
		Thread game = gameThread();
		if (game != null) {
			// Every frame of the stack snapshot is matched, not just the top, so being anywhere
			// inside the class or method counts.
			for (StackTraceElement frame : game.getStackTrace()) {
				if (frame.getClassName().equals(name)
						|| (frame.getClassName() + "." + frame.getMethodName()).equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean waitForScreen(String className, long ms) {
		return waitUntil(ms, () -> running(className));
	}

	private Thread gameThread() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("MainControl")) {
				return thread;
			}
		}
		return null;
	}

	public Bitmap screen() {
		// The view must already be laid out with a non-zero size, or createBitmap throws.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	public void shot(String file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the game thread and puts the game's statics back as a new process has them. */
	@SuppressWarnings("deprecation")
	public void stop() {
		Thread game = gameThread();
		// Native drawing can swallow a ThreadDeath ("Uncaught exception returned from Java call!"
		// in HWUI) and the thread goes on: stop it until it has ended.
		for (int i = 0; game != null && game.isAlive() && i < 50; i++) {
			game.stop();
			try {
				game.join(100);
			} catch (InterruptedException e) {
			}
		}
		MainControl.flow = 0;
		KeyCodePerformer.stopMusic();
		KeyCodePerformer.vol = 0;
		KeyCodePerformer.pointPX = 0;
		KeyCodePerformer.pointPY = 0;
		KeyCodePerformer.gameType = 0;
		KeyCodePerformer.isGaming = true;
		KeyCodePerformer.isPressKey = true;
		MainGame.playerInfo = null;
		MainGame.index = 0;
	}
}
