/*
 * Drives the whole app through Phone. Setup taps from the title, seeds records so game 0 has a
 * best score, waits out the Interlude, and opens the second title and then the game menu. The
 * tests use taps, key codes and pixel crops of the screen. Waits poll a condition with a timeout,
 * and fixed waits let slides and fades finish before pixels are read or touches sent.
 */
package com.fenvinix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import syvovio.surhoe.thimble.micrord.Phone;

/**
 * The game menu, the pause menu, leaving the app mid-game and digit keys, in timed mode (a record
 * exists: no instructions).
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMenuTest {
	/**
	 * Class names that phone.running and waitForScreen match against the active screen.
	 */
	private static final String MATH = "com.fenvinix.game.MainGame$MathGame";
	private static final String PICTURES = "com.fenvinix.game.MainGame$PicGame_CtoH";
	private static final String PAUSE = "com.fenvinix.game.InGameMenu";
	private Phone phone;

	/**
	 * Writes the ints big-endian into record 1 of the store. The first test confirms they are read
	 * back as mode1_score[0] = 12 and playGameTimes[0] = 5.
	 */
	private static void record(String store, int... values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int value : values) {
			out.writeInt(value);
		}
		CommonFunction.saveRecord(store, bytes.toByteArray(), 1);
	}

	@Before
	public void start() throws IOException {
		phone = new Phone().start();
		// Taps the centre until the title screen runs. The records are written only after that,
		// and the menu that reads them opens later.
		press(240, 400, () -> phone.running("com.fenvinix.title.Title"));
		record("score1", 12, -1, -1, -1, -1, -1, -1, -1);
		record("playgameTimes", 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		phone.waitFor(500);
		assertTrue(phone.waitUntil(8000, () -> !phone.running("com.fenvinix.game.Interlude")));
		press(240, 738, () -> MainControl.flow == 3);
		assertTrue(phone.waitForScreen("com.fenvinix.title.SecondTitle", 8000));
		phone.waitFor(500);
		press(240, 120, () -> MainControl.flow == 4);
		assertTrue(phone.waitForScreen("com.fenvinix.game.MainGame", 5000));
		// Gives the menu time to settle before tests crop its pixels.
		phone.waitFor(2500);
	}

	@After
	public void stop() {
		phone.stop();
	}

	private void press(int x, int y, BooleanSupplier until) {
		assertTrue(phone.press(x, y, until));
	}

	private void roll(int code, int index) {
		// Sends the key, waits until the menu's selected index is the expected one, then lets the
		// slide finish.
		phone.key(code);
		assertTrue(phone.waitUntil(3000, () -> MainGame.index == index));
		phone.waitFor(800);
	}

	/** The best record (x 110 to 268) and the rank (268 to 380) under the game's name. */
	private int[] crop(int x, int w) {
		// Returns the w x 35 block at (x,325) row by row, so two crops can be compared with
		// Arrays.equals.
		int[] pixels = new int[w * 35];
		phone.screen().getPixels(pixels, 0, w, x, 325, w, 35);
		return pixels;
	}

	@Test
	public void gameMenuRollsThroughTheGamesEachWithItsRecordAndRankAndStartsOne() {
		assertEquals(12, MainGame.playerInfo.mode1_score[0]);
		assertEquals(5, MainGame.playerInfo.playGameTimes[0]);
		// Game 0's crops are the reference. They must change when index 1 is selected and match
		// again once index 0 is back, so the record and rank follow the selection.
		int[] record = crop(110, 158), rank = crop(268, 112);
		press(240, 400, () -> MainGame.index == 1);
		phone.waitFor(800);
		assertFalse(Arrays.equals(record, crop(110, 158)));
		assertFalse(Arrays.equals(rank, crop(268, 112)));
		// Walks the index 1 → 2 → 3 → 2 → 1, then a tap above the centre goes back to 0.
		roll(20, 2);
		roll(15, 3);
		roll(19, 2);
		roll(9, 1);
		press(240, 198, () -> MainGame.index == 0);
		phone.waitFor(800);
		assertArrayEquals(record, crop(110, 158));
		assertArrayEquals(rank, crop(268, 112));
		// From index 0 the same key wraps to 7, so the menu is circular. Tapping the centre entry
		// starts that game.
		roll(19, 7);
		press(240, 300, () -> phone.running(PICTURES));
	}

	@Test
	public void pauseMenuInTheMemoryGameContinuesShowsInstructionsTogglesSoundAndLeaves() {
		// Index 6 also runs in PicGame_CtoH.
		roll(19, 7);
		roll(19, 6);
		phone.key(23);
		assertTrue(phone.waitForScreen(PICTURES, 10000));
		phone.waitFor(1500);
		phone.key(23);
		phone.waitFor(8500);
		phone.key(82);
		assertTrue(phone.waitForScreen(PAUSE, 3000));
		// In the pause menu, the tap at y 450 sets vol to 3.0 and the one at y 250 closes the menu
		// back into the game.
		press(240, 450, () -> KeyCodePerformer.vol == 3.0f);
		press(240, 250, () -> !phone.running(PAUSE));
		phone.waitFor(500);
		assertTrue(phone.running(PICTURES));
		// The bottom-left corner opens the pause menu from inside the game.
		press(50, 770, () -> phone.running(PAUSE));
		phone.key(20);
		phone.waitFor(300);
		phone.key(23);
		assertTrue(phone.waitForScreen("com.fenvinix.game.GameIntroduce", 8000));
		// Five key presses page through the instructions. After that, both the instructions and
		// the pause menu must have closed, leaving the game running.
		for (int page = 0; page < 5; page++) {
			phone.waitFor(500);
			phone.key(23);
		}
		assertTrue(phone.waitUntil(5000, () -> !phone.running("com.fenvinix.game.GameIntroduce")
				&& !phone.running(PAUSE) && phone.running(PICTURES)));
		phone.key(82);
		assertTrue(phone.waitForScreen(PAUSE, 3000));
		phone.key(15);
		phone.waitFor(300);
		phone.key(20);
		phone.waitFor(300);
		phone.key(23);
		// Choosing this entry turns the sound off, vol 0.
		assertTrue(phone.waitUntil(3000, () -> KeyCodePerformer.vol == 0));
		for (int up = 0; up < 3; up++) {
			phone.key(19);
			phone.waitFor(300);
		}
		phone.key(23);
		// Leaving the game sets flow to 7 and returns to the title.
		assertTrue(phone.waitForFlow(7, 5000));
		assertTrue(phone.waitForScreen("com.fenvinix.title.Title", 8000));
	}

	@Test
	public void leavingTheAppMidGameShowsTouchToContinueUntilATap() {
		phone.key(23);
		assertTrue(phone.waitForScreen(MATH, 10000));
		phone.waitFor(2500);
		assertNotEquals(Color.BLACK, phone.screen().getPixel(240, 150));
		// Pausing must clear isGaming. The upper area then goes black while the middle still shows
		// something, and the game screen keeps running underneath.
		phone.controller.pause();
		assertFalse(KeyCodePerformer.isGaming);
		assertTrue(phone.waitUntil(3000, () -> phone.screen().getPixel(240, 150) == Color.BLACK));
		assertNotEquals(Color.BLACK, phone.screen().getPixel(240, 400));
		assertTrue(phone.running(MATH));
		// Resuming does not restart play: isGaming stays false until a tap sets it and the game
		// area is drawn again.
		phone.controller.resume();
		phone.waitFor(1000);
		assertFalse(KeyCodePerformer.isGaming);
		press(240, 400, () -> KeyCodePerformer.isGaming);
		assertTrue(phone.waitUntil(6000, () -> phone.screen().getPixel(240, 150) != Color.BLACK));
		assertTrue(phone.running(MATH));
	}

	@Test
	public void digitKeysStartAGameAndAnswerInIt() {
		// A key code alone starts the math game straight from the menu.
		phone.key(12);
		assertTrue(phone.waitForScreen(MATH, 10000));
		phone.waitFor(1500);
		phone.key(23);
		phone.waitFor(4500);
		// After each answer, the pixel at (257,430) changes and then comes back, showing that the
		// key was taken as an answer.
		for (int code : new int[] { 11, 9, 13, 15 }) {
			int board = phone.screen().getPixel(257, 430);
			phone.key(code);
			assertTrue(phone.waitUntil(3000, () -> phone.screen().getPixel(257, 430) != board));
			assertTrue(phone.waitUntil(3000, () -> phone.screen().getPixel(257, 430) == board));
		}
	}
}
