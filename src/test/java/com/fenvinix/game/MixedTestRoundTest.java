/*
 * Plays the mixed test in mode 2. mix_test must hold 240 questions, 30 per kind in kind order,
 * each taken from that kind's file. The test then answers slot 1 until the round ends, after more
 * than 55 s, checking that each answer moves at most one of the four scores. On the results screen
 * the sum is saved as mode3_score in score3, and Test.mixTestScore is zeroed.
 */
package com.fenvinix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import java.util.Arrays;
import java.util.List;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import syvovio.surhoe.thimble.micrord.Phone;

/** The mixed test, 60 s of shuffled questions of all kinds, scored per kind. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixedTestRoundTest {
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

	@org.junit.Test
	public void sixtySecondsOfAllKindsScoredPerKindThenSavedForBrainYears() {
		play.toModeSelect();
		play.mode(2);
		assertTrue(phone.waitUntil(20000, () -> play.in("Test.run")));
		assertEquals(240, KeyCodePerformer.mix_test.length);
		for (int kind = 0; kind < 8; kind++) {
			// 30 questions of each kind, drawn from that kind's file (colour values from 51 on).
			new ReadXls(kind).read();
			List<String> file = Arrays.asList(KeyCodePerformer.stageQA);
			for (int i = kind * 30; i < kind * 30 + 30; i++) {
				// lastIndexOf accepts a question whose text appears anywhere at or after record 51
				// of file 5.
				assertTrue(i + "", file.lastIndexOf(KeyCodePerformer.mix_test[i]) >= (kind == 5 ? 51 : 0));
			}
		}
		phone.waitFor(1000);
		// The information screen, then the count down; the music starts with the questions.
		assertTrue(play.hold(240, 400, 8000, () -> KeyCodePerformer.mp != null));
		long start = System.currentTimeMillis();
		int answers = 0;
		int[] score = new int[4];
		do {
			score = Test.mixTestScore.clone();
			answers++;
		} while (play.answer(1) && checkOneKind(score, Test.mixTestScore));
		assertTrue(System.currentTimeMillis() - start > 55000);
		assertTrue(answers > 20);
		score = Test.mixTestScore.clone();
		// Every one of the four scores must have gained at least once.
		for (int s : score) {
			assertTrue(Arrays.toString(score), s > 0);
		}
		assertEquals(6, MainControl.flow);
		play.results();
		play.leaveResults();
		int sum = score[0] + score[1] + score[2] + score[3];
		assertEquals(sum, MainGame.playerInfo.mode3_score);
		assertTrue(CommonFunction.isExist("score3"));
		assertArrayEquals(new int[4], Test.mixTestScore);
	}

	/** Exactly one kind's score moved: 5 up for a right answer, 3 down (not below 0) for a wrong one. */
	private static boolean checkOneKind(int[] before, int[] after) {
		int moved = 0;
		for (int i = 0; i < 4; i++) {
			if (after[i] != before[i]) {
				moved++;
				assertTrue(before[i] + " -> " + after[i], after[i] == before[i] + 5
						|| after[i] == Math.max(0, before[i] - 3));
			}
		}
		assertTrue(Arrays.toString(before) + " -> " + Arrays.toString(after), moved <= 1);
		return true;
	}
}
