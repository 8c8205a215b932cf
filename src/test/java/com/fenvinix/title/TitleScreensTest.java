/*
 * Each test starts a fresh Phone, passes the warning screen in start() and waits for the title to
 * be idle, then drives the title, the instructions and mode select by touches and key codes.
 * Screens are compared by cropping pixels: entry() gives the word under the title arrows and
 * page() gives the instruction page. The helpers tap or press until such a crop, or a static such
 * as MainControl.flow, changes. tapTitle() is used on the title and press() on the other screens.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fenvinix.game.CommonFunction;
import com.fenvinix.game.MainGame;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import syvovio.surhoe.thimble.micrord.Phone;

/** The title's entries, the instructions at the first start, mode select. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleScreensTest {
	private Phone phone;

	@Before
	public void start() {
		phone = new Phone().start();
		press(240, 400, () -> phone.running("com.fenvinix.title.Title"));
		assertTrue(phone.waitUntil(8000, () -> phone.running("com.fenvinix.title.Title.run")
				&& !phone.running("com.fenvinix.game.Interlude")));
		phone.waitFor(300);
	}

	@After
	public void stop() {
		phone.stop();
	}

	private void press(int x, int y, BooleanSupplier until) {
		assertTrue(phone.press(x, y, until));
	}

	/** The title acts four frames after it sees a touch and again while it is held: quick taps. */
	private void tapTitle(int x, int y, BooleanSupplier until) {
		assertTrue(phone.tapUntil(x, y, until));
	}

	private int[] crop(int x, int y, int w, int h) {
		int[] pixels = new int[w * h];
		phone.screen().getPixels(pixels, 0, w, x, y, w, h);
		return pixels;
	}

	/** The title's entry word with the sound icons, between the two arrows. */
	private int[] entry() {
		return crop(120, 700, 240, 70);
	}

	private int[] pressRight(int[] before) {
		// Each right-arrow tap waits for the entry crop to change and then 300 ms more, so the
		// screen has settled before the next comparison.
		tapTitle(385, 738, () -> !Arrays.equals(before, entry()));
		phone.waitFor(300);
		return entry();
	}

	@Test
	public void arrowsCycleTheFourEntriesAndTheSoundIconsFollow() {
		int[] start = entry();
		int[] exit = pressRight(start);
		int[] info = pressRight(exit);
		int[] soundOff = pressRight(info);
		// Going right, the order is start, exit, info, sound; start and info differ, and so do
		// exit and sound.
		assertFalse(Arrays.equals(start, info) || Arrays.equals(exit, soundOff));
		tapTitle(240, 738, () -> KeyCodePerformer.vol == 3.0f);
		phone.waitFor(300);
		int[] soundOn = entry();
		assertFalse(Arrays.equals(soundOff, soundOn));
		// Four steps right return to start, and one step left from start returns to the sound
		// entry, which now shows sound on.
		assertArrayEquals(start, pressRight(soundOn));
		tapTitle(90, 738, () -> !Arrays.equals(start, entry()));
		phone.waitFor(300);
		assertArrayEquals(soundOn, entry());
	}

	/** The instruction page, without the arrows and the robot. */
	private int[] page() {
		// The crop at (60, 100), 360 by 440, leaves out the arrows and the robot, so only the page
		// content decides whether a page changed.
		return crop(60, 100, 360, 440);
	}

	private int[] key(int code, int[] before) {
		phone.key(code);
		// Fails unless the page changes within 3 s, so every key in the test below must turn a
		// page.
		assertTrue(phone.waitUntil(3000, () -> !Arrays.equals(before, page())));
		phone.waitFor(200);
		return page();
	}

	@Test
	public void firstStartShowsInstructionsPagedByArrowsAndKeysThenConfirmLeaves() {
		tapTitle(240, 738, () -> phone.running("com.fenvinix.game.Interlude"));
		assertTrue(phone.waitForScreen("com.fenvinix.game.GameIntroduce", 8000));
		phone.waitFor(500);
		int[] first = page();
		// The lower touch at (410, 615) and keys 20, 23, 15 and 12 each go one page on; key 19 and
		// the upper touch at (410, 40) go one page back.
		press(410, 615, () -> !Arrays.equals(first, page()));
		phone.waitFor(200);
		int[] second = page();
		int[] third = key(20, second);
		assertArrayEquals(second, key(19, third));
		assertArrayEquals(first, key(19, second));
		key(23, first);
		key(15, second);
		int[] fourth = key(12, third);
		// Five pages are seen in all: first, second, third, fourth and last; key 20 from the
		// fourth page gives the last one again.
		int[] last = key(23, fourth);
		press(410, 40, () -> !Arrays.equals(last, page()));
		phone.waitFor(200);
		assertArrayEquals(fourth, page());
		assertArrayEquals(last, key(20, fourth));
		// A touch at bottom centre leaves the instructions for SecondTitle, which runs with flow
		// 3.
		press(240, 770, () -> !phone.running("com.fenvinix.game.GameIntroduce"));
		assertTrue(phone.waitForScreen("com.fenvinix.title.SecondTitle", 8000));
		assertEquals(3, MainControl.flow);
	}

	@Test
	public void modeSelectSetsTimedCountingMixedAndGoesBack() {
		// A score1 record: start goes straight to mode select.
		CommonFunction.saveRecord("score1", new byte[32], 1);
		tapTitle(240, 738, () -> phone.running("com.fenvinix.game.Interlude"));
		assertTrue(phone.waitForScreen("com.fenvinix.title.SecondTitle", 8000));
		phone.waitFor(500);
		// Rows at y 120, 245 and 370 choose gameType 0, 1 and 2; the first two lead to flow 4 and
		// MainGame, the third to flow 6 and the Test screen.
		press(240, 120, () -> MainControl.flow == 4);
		assertEquals(0, KeyCodePerformer.gameType);
		assertTrue(phone.waitForScreen("com.fenvinix.game.MainGame", 5000));
		phone.waitFor(2000);
		phone.key(4);
		assertTrue(phone.waitForScreen("com.fenvinix.title.SecondTitle", 8000));
		phone.waitFor(500);
		press(240, 245, () -> MainControl.flow == 4);
		assertEquals(1, KeyCodePerformer.gameType);
		phone.waitFor(2000);
		phone.key(19);
		// One step up from the first game wraps to index 3 in the four-game menu of gameType 1.
		assertTrue(phone.waitUntil(3000, () -> MainGame.index == 3));
		phone.waitFor(800);
		press(430, 770, () -> MainControl.flow == 3);
		assertTrue(phone.waitForScreen("com.fenvinix.title.SecondTitle", 8000));
		phone.waitFor(500);
		// The soft key at bottom right on mode select sets flow 7 and brings the title back.
		press(430, 770, () -> MainControl.flow == 7);
		assertTrue(phone.waitForScreen("com.fenvinix.title.Title", 8000));
		phone.waitFor(500);
		assertTrue(phone.waitUntil(8000, () -> !phone.running("com.fenvinix.game.Interlude")));
		tapTitle(240, 738, () -> phone.running("com.fenvinix.game.Interlude"));
		assertTrue(phone.waitForScreen("com.fenvinix.title.SecondTitle", 8000));
		phone.waitFor(500);
		press(240, 370, () -> MainControl.flow == 6);
		assertEquals(2, KeyCodePerformer.gameType);
		assertTrue(phone.waitForScreen("com.fenvinix.game.Test", 8000));
	}
}
