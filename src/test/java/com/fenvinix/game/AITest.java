/*
 * Checks AI.randLevel with stageQA sized to 30 and then 60 records. Each level must draw only from
 * its own fifth of the records, with no repeats over one pass of stage draws. A second pass must
 * again give every record. Levels are visited out of order and revisited.
 */
package com.fenvinix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.KeyCodePerformer;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/** The question draw: level L of a file of R records is records L*R/5 .. (L+1)*R/5-1. */
public class AITest {
	@After
	public void stop() {
		// stageQA is static, so it is cleared for other tests.
		KeyCodePerformer.stageQA = null;
	}

	@Test
	public void eachLevelDrawsItsOwnRecordsWithoutRepeatsUntilAllWereDrawn() {
		for (int records : new int[] { 30, 60 }) {
			KeyCodePerformer.stageQA = new String[records];
			AI ai = new AI();
			// For example, 60 records give stage 12, so level 3 must draw only from 36 to 47.
			int stage = records / 5;
			for (int level : new int[] { 0, 3, 4, 1, 2, 0 }) {
				for (int round = 0; round < 2; round++) {
					Set<Integer> drawn = new HashSet<>();
					for (int k = 0; k < stage; k++) {
						int q = ai.randLevel(level);
						assertTrue(records + " records, level " + level + ": " + q,
								q >= level * stage && q < (level + 1) * stage);
						assertTrue(records + " records, level " + level + ": " + q + " again", drawn.add(q));
					}
					assertEquals(stage, drawn.size());
				}
			}
		}
	}
}
