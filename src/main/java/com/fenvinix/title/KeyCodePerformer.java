/*
 * The game thread draws into picture through g and calls flushGraphics, which copies picture into
 * screen. The view's onDraw scales screen onto the view on the UI thread, and both sides lock
 * screen, so a frame is never shown half copied. Touches and keys arrive on the UI thread: touches
 * land in the static pointPX and pointPY, and keys pass through gameCode into heldKey and
 * pressedKey for getKeyStates. The static fields are shared state for the game's screens, and the
 * sound helpers work on mp, wavPlayer and vol.
 */
package com.fenvinix.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinix.sound.MusicPlayer;

import javax.microedition.lcdui.Graphics;

import syvovio.surhoe.thimble.micrord.R;

/**
 * The game canvas: a 480x800 picture that the screens draw on through one Graphics, shown scaled
 * by an Android view that also turns touches and keys into the game's input.
 */
public class KeyCodePerformer {
	public static final int DEFAULT_WIDTH = 480;
	public static final int DEFAULT_HEIGHT = 800;

	public static String[] stageQA;
	public static int[] stageQANum;
	public static String[] mix_test;
	public static int QAtype;
	public static byte[] skillExp, skillLevel;
	public static int gameType;
	/**
	 * isPressKey gates keyDown: while it is false, presses are dropped, though releases still
	 * clear a held key.
	 */
	public static boolean isInterlude = true, isGaming = true, isPressKey = true;
	/**
	 * mp may be null; stopMusic releases it and sets it to null, and setVolume then skips it.
	 */
	public static MusicPlayer mp, wavPlayer;
	public static float vol;
	public static String events = "";
	public static Object ObjEventData;
	public static int errorTimes;
	/** Touch point in game coordinates while a finger is down, 0 when it is lifted. */
	public static int pointPX, pointPY;

	public Context context;
	private Bitmap picture = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
	/**
	 * screen holds the last flushed frame, so onDraw never reads picture while the game is drawing
	 * into it.
	 */
	private Bitmap screen = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
	private Graphics g = new Graphics(new Canvas(picture));
	private View view;
	private int heldKey, pressedKey;

	public KeyCodePerformer(Context context) {
		this.context = context;
		view = new GameView(context);
		wavPlayer = new MusicPlayer(context);
		wavPlayer.initPlayer(R.raw.click);
		wavPlayer.setVolume(vol);
	}

	public View getView() {
		return view;
	}

	public Graphics getGraphics() {
		return g;
	}

	public int getWidth() {
		return DEFAULT_WIDTH;
	}

	public int getHeight() {
		return DEFAULT_HEIGHT;
	}

	/** Puts the picture drawn so far on the screen. */
	public void flushGraphics() {
		synchronized (screen) {
			new Canvas(screen).drawBitmap(picture, 0, 0, null);
		}
		view.postInvalidate();
	}

	/**
	 * The code of the key held down, or once the code of a key pressed and released since the
	 * last call, else 0.
	 */
	public synchronized int getKeyStates() {
		// Example: if back is tapped between two polls, heldKey is 0 and pressedKey is -7, so this
		// returns -7 once and then 0; a held key is returned on every call.
		int key = heldKey != 0 ? heldKey : pressedKey;
		pressedKey = 0;
		return key;
	}

	private synchronized void keyDown(int code) {
		if (isPressKey) {
			heldKey = code;
			pressedKey = code;
		}
	}

	private synchronized void keyUp(int code) {
		// Only a release of the held key clears it; with A held, B pressed and then A released, B
		// stays held.
		if (heldKey == code) {
			heldKey = 0;
		}
	}

	/** D-pad, soft keys and back get the game's codes; any other key keeps its Android code. */
	private static int gameCode(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_BACK:
			return -7;
		default:
			return keyCode;
		}
	}

	public static void playwav() {
		wavPlayer.setVolume(vol);
		wavPlayer.getPlayer().start();
	}

	public static void stopMusic() {
		if (mp != null) {
			mp.getPlayer().stop();
			// A released player can't be used again, so mp is set to null and the null checks here
			// and in setVolume skip it.
			mp.getPlayer().release();
			mp = null;
		}
	}

	public static void setVolume(int level) {
		// The level is kept unclamped; e.g. 5 is stored as 5.0, and MusicPlayer hands its players
		// 1.0.
		vol = level;
		if (mp != null) {
			mp.setVolume(vol);
		}
		if (wavPlayer != null) {
			wavPlayer.setVolume(vol);
		}
	}

	private class GameView extends View {
		private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private Rect area = new Rect();

		GameView(Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The 480x800 frame is stretched over the whole view, so its aspect ratio follows the
			// view's.
			area.set(0, 0, getWidth(), getHeight());
			synchronized (screen) {
				canvas.drawBitmap(screen, null, area, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				pointPX = 0;
				pointPY = 0;
			} else {
				// Scales view pixels to game pixels; e.g. in a 1080-wide view, x 540 becomes 540 *
				// 480 / 1080 = 240.
				pointPX = (int) (event.getX() * DEFAULT_WIDTH / getWidth());
				pointPY = (int) (event.getY() * DEFAULT_HEIGHT / getHeight());
			}
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			keyDown(gameCode(keyCode));
			// Every key, back included, is reported as handled, so none reaches the default
			// handling.
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			keyUp(gameCode(keyCode));
			return true;
		}
	}
}
