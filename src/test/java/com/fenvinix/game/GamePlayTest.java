/*
 * Plays the games through Session with the right answer forced into slot 1 (rightAnswerUp, undone
 * by randomAgain). In timed mode, a right answer adds PLUS[game] and a wrong one takes off
 * MINUS[game], never going below 0. In counting mode the score stays 0 until the tenth right
 * answer ends the game, and then the score is the time.
 */
package com.fenvinix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import syvovio.surhoe.thimble.micrord.Phone;

/** The eight games in timed mode and games 0-3 in counting mode, played by touch. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePlayTest {
	/** Points for a right answer and off for a wrong one, per game. */
	static final int[] PLUS = { 3, 3, 3, 5, 5, 5, 7, 7 }, MINUS = { 4, 4, 4, 6, 6, 6, 5, 6 };
	private Phone phone;
	private Session play;

	@Before
	public void start() {
		phone = new Phone().start();
		play = new Session(phone);
		Session.rightAnswerUp();
	}

	@After
	public void stop() {
		phone.stop();
		Session.randomAgain();
	}

	private static int score() {
		return MainGame.playerInfo.getScore();
	}

	/** The slot of the first question (record 0) of a game whose choices keep their order. */
	private static int firstRightOfFixedGame() {
		// Games 1 and 4 keep their choices in order, so the right slot of record 0 is the value
		// after its title.
		return Integer.parseInt(KeyCodePerformer.stageQA[0].split(" ")[1]);
	}

	@Test
	public void eachTimedGameScoresRightAndWrongAnswersByItsRules() {
		play.toModeSelect();
		for (int game = 0; game < 8; game++) {
			play.startGame(0, game);
			String at = "game " + game;
			boolean fixed = game == 1 || game == 4;
			// In the other games, slot 1 is right and slot 0 is wrong. For game 3 the score runs
			// 5, 10, then 10 - 6 = 4.
			assertTrue(at, play.answer(fixed ? firstRightOfFixedGame() : 1));
			assertEquals(at, PLUS[game], score());
			if (fixed) {
				// Later questions are drawn at random: slots in turn until one is wrong (before a
				// fifth right answer, which would raise the level).
				for (int k = 0; k < 3; k++) {
					int before = score();
					assertTrue(at, play.answer(k));
					if (score() != before + PLUS[game]) {
						// A wrong answer is floored at 0, so for game 4 a score of 5 drops to 0
						// rather than -1.
						assertEquals(at, Math.max(0, before - MINUS[game]), score());
						break;
					}
				}
			} else {
				assertTrue(at, play.answer(1));
				assertEquals(at, 2 * PLUS[game], score());
				assertTrue(at, play.answer(0));
				assertEquals(at, 2 * PLUS[game] - MINUS[game], score());
			}
			if (game == 0) {
				// Five right answers raise the level; three wrong ones lower it, and right after a
				// rise a wrong answer costs nothing.
				int[] slots = { 1, 1, 1, 0, 0 };
				int[] scores = { 5, 8, 11, 11, 11 }, levels = { 0, 0, 1, 1, 0 };
				for (int k = 0; k < slots.length; k++) {
					assertTrue(play.answer(slots[k]));
					assertEquals("answer " + k, scores[k], score());
					assertEquals("answer " + k, levels[k], MainGame.playerInfo.getNowLevel());
				}
			}
			// Leaving a game resets its score to 0.
			play.leave();
			assertEquals(0, score());
			play.toModeSelect();
		}
	}

	@Test
	public void eachCountingGameEndsAfterTenRightAnswers() {
		play.toModeSelect();
		for (int game = 0; game < 4; game++) {
			play.startGame(1, game);
			String at = "game " + game;
			if (game == 1) {
				// Fixed order until level 2: the first question is known, then slots in turn.
				int k = 0;
				// After the known first answer, slots cycle 0, 1, 2 while the level is under 2,
				// then slot 1 is used. The loop ends when answer reports the game over, and it may
				// not run past 60 answers.
				while (play.answer(k == 0 ? firstRightOfFixedGame()
						: MainGame.playerInfo.getNowLevel() < 2 ? k % 3 : 1)) {
					assertTrue(at, ++k < 60);
				}
			} else {
				// The first answer here is a right one and the loop adds nine more; the score is
				// still 0 throughout, and answer reports false once the game is over.
				for (int k = 1; k < 10; k++) {
					assertTrue(at + " answer " + k, play.answer(1));
				}
				assertEquals(at, 0, score());
				assertFalse(at, play.answer(1));
			}
			assertEquals(at, 4, MainControl.flow);
			assertTrue(at, score() > 0);
			// flow is still 4, and the score now equals the stored counting-mode time.
			assertEquals(at, MainGame.playerInfo.getMode2_Time_bp(), score());
			play.results();
			play.leaveResults();
			play.atModeSelect();
		}
	}
}
