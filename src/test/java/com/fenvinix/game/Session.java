/*
 * Drives the game through the emulated Phone by touches and key codes, then waits on what can be
 * observed: the game thread's current method through in(), and the statics MainControl.flow,
 * MainGame.index, KeyCodePerformer.mp and isPressKey. Calls must follow the order of the screens:
 * toModeSelect() from launch, then mode() or startGame(), then answer() for each question, then
 * results() and leaveResults(), or leave() during a game. Every step asserts its wait, so a screen
 * that never comes fails the test at that step instead of hanging it.
 */
package com.fenvinix.game;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import java.util.Random;
import java.util.function.BooleanSupplier;

import syvovio.surhoe.thimble.micrord.Phone;

/** Plays the game through the Phone as its user does: screens, rows, games and answer slots. */
class Session {
	/** Answer slots as the game numbers them: 0 left, 1 up, 2 right, 3 down. */
	static final int[][] SLOT = { { 98, 670 }, { 240, 585 }, { 382, 670 }, { 240, 730 } };
	final Phone phone;

	Session(Phone phone) {
		this.phone = phone;
	}

	/**
	 * The answer shuffle (randSelect) draws 0 every time, so a shuffled question puts its right
	 * answer in the up slot and a wrong one in the left; every other draw stays random.
	 */
	static void rightAnswerUp() {
		// Only the no-argument nextInt() is replaced, and it returns 0 only when randSelect is
		// somewhere on the calling thread's stack; draws made through other Random methods keep
		// their ordinary values.
		CommonFunction.random = new Random() {
			@Override
			public int nextInt() {
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getMethodName().equals("randSelect")) {
						return 0;
					}
				}
				return super.nextInt();
			}
		};
	}

	static void randomAgain() {
		CommonFunction.random = new Random();
	}

	/** True while the game thread is inside that method ("Class.method", class without package). */
	boolean in(String method) {
		// Both packages are tried because the screens live in both com.fenvinix.game and
		// com.fenvinix.title.
		return phone.running("com.fenvinix.game." + method) || phone.running("com.fenvinix.title." + method);
	}

	/** True while a game of the game menu runs its loop (info, countdown, questions, end). */
	boolean inGame() {
		// Interlude.fadeIn is excluded so that a game still fading in does not count as ready for
		// input.
		return (in("MainGame$MathGame.mgRun") || in("MainGame$PaperScissorsStone.PCrun")
				|| in("MainGame$PicGame_CtoH.PCrun")) && !in("Interlude.fadeIn");
	}

	/** A finger held at (x, y) until the game reacts (or ms pass); true when it did. */
	boolean hold(int x, int y, long ms, BooleanSupplier reacted) {
		// The finger is lifted even when the wait timed out, so a failed step leaves no touch
		// held; the 100 ms pause keeps this touch apart from the next.
		phone.touch(MotionEvent.ACTION_DOWN, x, y);
		boolean ok = phone.waitUntil(ms, reacted);
		phone.touch(MotionEvent.ACTION_UP, x, y);
		phone.waitFor(100);
		return ok;
	}

	/**
	 * From the warning screen or the title to mode select, paging through the instructions if
	 * they come (true then).
	 */
	boolean toModeSelect() {
		assertTrue(phone.waitUntil(8000, () -> in("MainControl.warning") || in("Title.run")));
		if (in("MainControl.warning")) {
			phone.tap(240, 400);
		}
		assertTrue(phone.waitUntil(5000, () -> in("Title.run")));
		phone.waitFor(1000);
		assertTrue(hold(240, 738, 5000, () -> in("Title.firekeyAct") || MainControl.flow == 3));
		assertTrue(phone.waitUntil(8000, () -> MainControl.flow == 3 || in("GameIntroduce.run")));
		boolean introduced = in("GameIntroduce.run");
		// Pages through the instructions with key 23 at most eight times, and stops as soon as
		// GameIntroduce.run is left.
		for (int i = 0; i < 8 && in("GameIntroduce.run"); i++) {
			phone.key(23);
			phone.waitFor(500);
		}
		atModeSelect();
		return introduced;
	}

	void atModeSelect() {
		assertTrue(phone.waitUntil(8000, () -> in("SecondTitle.run") && !in("Interlude.fadeIn")));
		phone.waitFor(1000);
	}

	/** Mode select row 0 timed, 1 counting, 2 mixed test. */
	void mode(int row) {
		// Rows sit 125 px apart from y 120, so rows 0, 1 and 2 are held at y 120, 245 and 370;
		// flow leaving 3 shows that the row was taken.
		assertTrue(hold(240, 120 + 125 * row, 5000, () -> MainControl.flow != 3));
	}

	/** From mode select: the game menu of that mode, rolled to the game, and the game started. */
	void startGame(int mode, int game) {
		mode(mode);
		assertTrue(phone.waitUntil(10000, () -> in("MainGame.run") && !in("MainGame.<init>")));
		phone.waitFor(500);
		// Rolls the shorter way round the menu of 8 games (mode 0) or 4 games. For mode 0 and game
		// 6, steps is 6 - 8 = -2, so key 19 is sent twice and index is awaited at 7, then 6. For
		// game 3, steps is 3, and key 20 moves index through 1, 2 and 3.
		int games = mode == 0 ? 8 : 4, steps = game <= games / 2 ? game : game - games;
		for (int k = 1; k <= Math.abs(steps); k++) {
			int index = (games + Integer.signum(steps) * k) % games;
			phone.key(steps > 0 ? 20 : 19);
			assertTrue(phone.waitUntil(3000, () -> MainGame.index == index));
			phone.waitFor(500);
		}
		assertTrue(hold(240, 300, 5000, () -> in("MainGame.enableClass") || in("Interlude.fadeOut")
				|| in("Interlude.fadeIn") || inGame()));
		assertTrue(phone.waitUntil(15000, this::inGame));
		phone.waitFor(300);
		// The centre hold must clear KeyCodePerformer.mp, and a new player must appear before the
		// first question may be answered.
		assertTrue(hold(240, 400, 5000, () -> KeyCodePerformer.mp == null));
		assertTrue(phone.waitUntil(8000, () -> KeyCodePerformer.mp != null));
	}

	/**
	 * Taps the slot until the game takes the answer and waits for the next question; false when
	 * the round ended instead (the end stops the music).
	 */
	boolean answer(int slot) {
		// isPressKey going false means the game took the touch; a null mp means the round ended
		// instead.
		assertTrue(hold(SLOT[slot][0], SLOT[slot][1], 8000,
				() -> !KeyCodePerformer.isPressKey || KeyCodePerformer.mp == null));
		assertTrue(phone.waitUntil(8000, () -> KeyCodePerformer.isPressKey));
		return KeyCodePerformer.mp != null;
	}

	/** The end of a round: a tap on the end screen, then results until a tap. */
	void results() {
		// After the tap, flow 5 is awaited, then Evaluation.run past its fade-in, then two more
		// seconds before leaveResults() may tap.
		assertTrue(hold(240, 400, 8000, () -> MainControl.flow == 5));
		assertTrue(phone.waitUntil(8000, () -> in("Evaluation.run") && !in("Interlude.fadeIn")));
		phone.waitFor(2000);
	}

	void leaveResults() {
		assertTrue(hold(240, 400, 5000, () -> MainControl.flow == 3));
	}

	/** In a game: the menu soft key, then the pause menu's last row, back to the title. */
	void leave() {
		// The soft key sits at bottom left; the pause menu's last row, at y 550, leads to flow 7.
		assertTrue(hold(50, 770, 6000, () -> in("InGameMenu.run")));
		phone.waitFor(300);
		assertTrue(hold(240, 550, 5000, () -> MainControl.flow == 7));
	}
}
