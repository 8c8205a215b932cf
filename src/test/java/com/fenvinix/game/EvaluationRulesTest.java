/*
 * Builds Evaluation screens for each gameType on a real KeyCodePerformer and a fresh MainGame. It
 * reaches the private evaluations(), mixTestScore and newRecordsEffect by reflection. The static
 * state the screens read (gameType, index, playerInfo, isInterlude) is set before each test and
 * put back after it, since other tests share it.
 */
package com.fenvinix.game;

import static org.junit.Assert.assertEquals;

import com.fenvinix.title.KeyCodePerformer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.J2meTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The results screen's rules: rating bands, brain years and what counts as a new record. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluationRulesTest {
	private KeyCodePerformer kcp;

	@Before
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		kcp = new KeyCodePerformer(RuntimeEnvironment.getApplication());
		KeyCodePerformer.isInterlude = false;
		// The tests use MainGame.playerInfo, which stop clears, so this construction is expected
		// to provide it.
		new MainGame();
	}

	@After
	public void stop() {
		KeyCodePerformer.stopMusic();
		KeyCodePerformer.isInterlude = true;
		KeyCodePerformer.gameType = 0;
		MainGame.playerInfo = null;
		MainGame.index = 0;
	}

	private Evaluation results(int gameType) {
		// Set before the constructor so the screen is built for that mode.
		KeyCodePerformer.gameType = gameType;
		return new Evaluation(kcp, kcp.getGraphics());
	}

	private static int rating(Evaluation e) throws Exception {
		Method m = Evaluation.class.getDeclaredMethod("evaluations");
		m.setAccessible(true);
		// The band comes back boxed as an Integer.
		return (Integer) m.invoke(e);
	}

	@Test
	public void ratingBandsOfScoresTimesAndBrainYears() throws Exception {
		Evaluation e = results(0);
		// Points map to bands 0-24 → 0, 25-49 → 1, 50-64 → 2, 65-79 → 3, 80-89 → 4, 90-99 → 5, and
		// 100 or more → 6.
		int[][] scores = { { 0, 0 }, { 24, 0 }, { 25, 1 }, { 49, 1 }, { 50, 2 }, { 64, 2 }, { 65, 3 },
				{ 79, 3 }, { 80, 4 }, { 89, 4 }, { 90, 5 }, { 99, 5 }, { 100, 6 }, { 600, 6 } };
		for (int[] s : scores) {
			MainGame.playerInfo.setScore(s[0]);
			assertEquals("score " + s[0], s[1], rating(e));
		}
		KeyCodePerformer.gameType = 1;
		// Fewer seconds is better: under 15 → 5, 15-17 → 4, 18-21 → 3, 22-26 → 2, 27-34 → 1, and
		// 35 or more → 0. Games 0 to 3 all share these bands.
		int[][] seconds = { { 1, 5 }, { 14, 5 }, { 15, 4 }, { 17, 4 }, { 18, 3 }, { 21, 3 }, { 22, 2 },
				{ 26, 2 }, { 27, 1 }, { 34, 1 }, { 35, 0 }, { 90, 0 } };
		for (MainGame.index = 0; MainGame.index < 4; MainGame.index++) {
			for (int[] s : seconds) {
				MainGame.playerInfo.setScore(s[0]);
				assertEquals("game " + MainGame.index + ", " + s[0] + " s", s[1], rating(e));
			}
		}
		KeyCodePerformer.gameType = 2;
		Field mixed = Evaluation.class.getDeclaredField("mixTestScore");
		mixed.setAccessible(true);
		// Mixed-test score -> brain years -> band.
		int[][] years = { { 300, 20, 0 }, { 100, 20, 0 }, { 91, 29, 1 }, { 90, 30, 2 }, { 81, 39, 2 },
				{ 80, 40, 3 }, { 70, 50, 4 }, { 60, 60, 5 }, { 51, 69, 5 }, { 50, 70, 6 }, { 36, 84, 6 },
				{ 35, 85, 7 }, { 21, 99, 7 }, { 20, 100, 8 }, { 0, 120, 8 } };
		// Brain years are 120 minus the score, never below 20. For example, 91 gives 29 years and
		// band 1, 300 gives 20, and 0 gives 120.
		for (int[] y : years) {
			mixed.setInt(e, y[0]);
			assertEquals("score " + y[0], y[1], e.getBrainYears(y[0]));
			assertEquals("score " + y[0], y[2], rating(e));
		}
	}

	@Test
	public void mixedTestScoreIsTheSumOfTheKindsEachTimeItIsRead() {
		// The array is shared with Test, so the finally below zeroes it for later tests.
		int[] kinds = com.fenvinix.game.Test.mixTestScore;
		System.arraycopy(new int[] { 5, 10, 0, 15 }, 0, kinds, 0, 4);
		try {
			// The sum 5+10+0+15 must come back the same on repeated reads.
			assertEquals(30, MainGame.playerInfo.getMixTestScore());
			assertEquals(30, MainGame.playerInfo.getMixTestScore());
			// The results screen reads it once as it opens, and again here.
			assertEquals(30, results(2).getMixTestScore());
		} finally {
			Arrays.fill(kinds, 0);
		}
	}

	@Test
	public void onlyABetterResultThanTheStoredOneIsANewRecord() throws Exception {
		// This field is non-null only when the screen decided the result is a new record.
		Field effect = Evaluation.class.getDeclaredField("newRecordsEffect");
		effect.setAccessible(true);
		MainGame.index = 2;
		// Game 2 has a stored 40 points in timed mode and 20 s in counting mode. Beating these
		// means 41 or more points and 19 s or less; equal results are not records.
		MainGame.playerInfo.mode1_score[2] = 40;
		MainGame.playerInfo.mode2_score[2] = 20;
		// { gameType, score (points or seconds), new record? }
		int[][] cases = { { 0, 40, 0 }, { 0, 41, 1 }, { 1, 20, 0 }, { 1, 19, 1 } };
		for (int[] c : cases) {
			MainGame.playerInfo.setScore(c[1]);
			assertEquals("type " + c[0] + ", " + c[1], c[2] == 1, effect.get(results(c[0])) != null);
		}
	}
}
