/*
 * Plays one timed round through Session on the emulated Phone and checks what the round leaves in
 * the record stores, then starts the app afresh to see the game menu read those records back.
 * start() fixes the answer shuffle so slot 1 holds the right answer, and stop() restores plain
 * randomness; both are needed because CommonFunction.random is static and outlives the test. The
 * record() helper decodes record 1 of a store as big-endian ints.
 */
package com.fenvinix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.J2meTestRunner;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import syvovio.surhoe.thimble.micrord.Phone;

/** A whole timed round to the results, whose records outlive the app. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultsTest {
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

	/**
	 * Reads ints from record 1 only. A record shorter than ints * 4 bytes makes readInt throw
	 * EOFException, which reaches the test as an IOException. Closing the store first is fine
	 * because getRecord has already returned the bytes.
	 */
	private static int[] record(String store, int ints) throws IOException {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		int[] out = new int[ints];
		for (int i = 0; i < ints; i++) {
			out[i] = in.readInt();
		}
		return out;
	}

	@Test
	public void timedRoundResultsAreSavedAndShownAgainInTheGameMenu() throws IOException {
		assertTrue(play.toModeSelect());
		play.startGame(0, 0);
		// Slot 1 is tapped for the first five questions and slot 0 for the sixth: five right
		// answers and one wrong, which the asserts below expect to total 15.
		for (int k = 0; k < 6; k++) {
			assertTrue(play.answer(k == 5 ? 0 : 1));
		}
		// Then no more answers until the 60 seconds are over and the end animation plays.
		assertTrue(phone.waitUntil(70000, () -> KeyCodePerformer.mp == null));
		assertEquals(4, MainControl.flow);
		assertEquals(15, MainGame.playerInfo.getScore());
		play.results();
		// The best score is not written while the results show; only leaving them creates score1.
		assertFalse(CommonFunction.isExist("score1"));
		play.leaveResults();
		// score1 holds eight ints, with the new best first and -1 in every unused place;
		// playgameTimes holds twelve counts, with 1 in the first place.
		assertArrayEquals(new int[] { 15, -1, -1, -1, -1, -1, -1, -1 }, record("score1", 8));
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, record("playgameTimes", 12));
		assertFalse(CommonFunction.isExist("score2") || CommonFunction.isExist("score3"));
		assertEquals(0, MainGame.playerInfo.getScore());
		play.atModeSelect();

		// The app again from the start: with a record the title skips the instructions, and the
		// game menu reads the best score and the play count back.
		phone.stop();
		phone = new Phone().start();
		play = new Session(phone);
		// A fresh Phone starts with -1 in mode1_score[0]; the stored 15 appears only once the game
		// menu has been entered and constructed.
		assertEquals(-1, MainGame.playerInfo.mode1_score[0]);
		assertFalse(play.toModeSelect());
		play.mode(0);
		assertTrue(phone.waitUntil(10000, () -> play.in("MainGame.run") && !play.in("MainGame.<init>")));
		assertEquals(15, MainGame.playerInfo.mode1_score[0]);
		assertEquals(1, MainGame.playerInfo.playGameTimes[0]);
	}
}
