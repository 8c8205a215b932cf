/*
 * Each test starts a fresh Phone and checks the launch path and the input layer. It covers the way
 * from the warning screen to the title, the title's muted music and its sound entry, the Info
 * screen and the way back from it, and how KeyCodePerformer turns touches and keys into game
 * values. Title entries are told apart by comparing screen pixels, since no entry index is read;
 * nextEntry() taps until the 240x70 crop under the arrows changes.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import syvovio.surhoe.thimble.micrord.Phone;

/** The start: the Activity, the canvas's input, MainControl's first screens, Title and Info. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private Phone phone;

	@Before
	public void start() {
		phone = new Phone().start();
	}

	@After
	public void stop() {
		phone.stop();
	}

	private void toTitle() {
		// The first press leaves the warning screen; the title counts as ready only when Title.run
		// runs with no Interlude fading.
		assertTrue(phone.press(240, 400, () -> phone.running("com.fenvinix.title.Title")));
		assertTrue(phone.waitUntil(8000, () -> phone.running("com.fenvinix.title.Title.run")
				&& !phone.running("com.fenvinix.game.Interlude")));
	}

	/** The title's entry word between the arrows, as the screen shows it. */
	private int[] entry() {
		int[] pixels = new int[240 * 70];
		// Copies the region from (120, 700), 240 wide and 70 high, into a row-major array with a
		// stride of 240.
		phone.screen().getPixels(pixels, 0, 240, 120, 700, 240, 70);
		return pixels;
	}

	/** One step by the left arrow: the entry number goes up by one. */
	private void nextEntry() {
		int[] before = entry();
		// From the start entry, one step left reaches the sound entry and two steps reach Info;
		// the tests below rely on this.
		assertTrue(phone.tapUntil(90, 738, () -> !Arrays.equals(before, entry())));
		phone.waitFor(300);
	}

	@Test
	public void warningScreenThenTitleWithMutedMusic() {
		toTitle();
		assertEquals(1, MainControl.flow);
		assertNotNull(KeyCodePerformer.mp);
		// On the title the music plays at volume 0 rather than being stopped.
		assertEquals(0f, KeyCodePerformer.mp.getVolume(), 0f);
		assertTrue(KeyCodePerformer.mp.getPlayer().isPlaying());
	}

	@Test
	public void soundEntryTurnsBothPlayersOnAndOff() {
		toTitle();
		nextEntry();
		// Each tap on the sound entry switches vol between 0 and 3.0 and sets both the music
		// player and the wav player to it.
		assertTrue(phone.tapUntil(240, 738, () -> KeyCodePerformer.vol == 3.0f));
		assertEquals(3.0f, KeyCodePerformer.mp.getVolume(), 0f);
		assertEquals(3.0f, KeyCodePerformer.wavPlayer.getVolume(), 0f);
		phone.waitFor(300);
		assertTrue(phone.tapUntil(240, 738, () -> KeyCodePerformer.vol == 0f));
		assertEquals(0f, KeyCodePerformer.mp.getVolume(), 0f);
		assertEquals(0f, KeyCodePerformer.wavPlayer.getVolume(), 0f);
	}

	@Test
	public void infoOpensAndBackReturnsToTitle() {
		toTitle();
		nextEntry();
		nextEntry();
		assertTrue(phone.tapUntil(240, 738, () -> phone.running("com.fenvinix.title.Info")));
		// The soft key at bottom right closes Info and returns to the title, with flow still 1.
		assertTrue(phone.press(430, 770, () -> !phone.running("com.fenvinix.title.Info")));
		assertTrue(phone.running("com.fenvinix.title.Title"));
		assertEquals(1, MainControl.flow);
	}

	@Test
	public void touchIsScaledToGameCoordinatesAndClearedWhenLifted() {
		View view = phone.view;
		// A 240x400 view doubles both coordinates: the touch at 60,100 is read as 120,200, and the
		// move to 120,300 as 240,600.
		view.layout(0, 0, 240, 400);
		phone.touch(MotionEvent.ACTION_DOWN, 60, 100);
		assertEquals(120, KeyCodePerformer.pointPX);
		assertEquals(200, KeyCodePerformer.pointPY);
		phone.touch(MotionEvent.ACTION_MOVE, 120, 300);
		assertEquals(240, KeyCodePerformer.pointPX);
		assertEquals(600, KeyCodePerformer.pointPY);
		// Lifting the finger resets both coordinates to 0.
		phone.touch(MotionEvent.ACTION_UP, 120, 300);
		assertEquals(0, KeyCodePerformer.pointPX);
		assertEquals(0, KeyCodePerformer.pointPY);
	}

	@Test
	public void keysMapToGameCodesAndAQuickPressIsReadOnce() {
		KeyCodePerformer kcp = new KeyCodePerformer(phone.controller.get());
		int[][] codes = { { KeyEvent.KEYCODE_DPAD_UP, -1 }, { KeyEvent.KEYCODE_DPAD_DOWN, -2 },
				{ KeyEvent.KEYCODE_DPAD_LEFT, -3 }, { KeyEvent.KEYCODE_DPAD_RIGHT, -4 },
				{ KeyEvent.KEYCODE_DPAD_CENTER, -5 }, { KeyEvent.KEYCODE_ENTER, -5 },
				{ KeyEvent.KEYCODE_MENU, -6 }, { KeyEvent.KEYCODE_BACK, -7 }, { KeyEvent.KEYCODE_5, 12 } };
		View view = kcp.getView();
		// Each key pressed and released is read once and then reads 0; ENTER and DPAD_CENTER both
		// give -5.
		for (int[] code : codes) {
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code[0]));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code[0]));
			assertEquals(code[1], kcp.getKeyStates());
			assertEquals(0, kcp.getKeyStates());
		}
		// A key still held keeps returning its code, 9 for KEYCODE_2, until it is released.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
		assertEquals(9, kcp.getKeyStates());
		assertEquals(9, kcp.getKeyStates());
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_2));
		assertEquals(0, kcp.getKeyStates());
		// With isPressKey cleared, a key press is not reported at all.
		KeyCodePerformer.isPressKey = false;
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(0, kcp.getKeyStates());
	}
}
