/*
 * Reads each of the eight QA files through ReadXls into stageQA and splits every record the way
 * the games do. It checks each record by that file's rules, which tie the right answer v[0] to the
 * title and the picture number. Each picture's sprite is loaded once, and its size is checked. A
 * second test fills the 240-slot mixed-test set and checks its draws.
 */
package com.fenvinix.game;

import static org.junit.Assert.*;

import com.fenvinix.title.KeyCodePerformer;
import java.util.HashSet;
import java.util.Set;
import kiwi.database.newsprite.NewSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.J2meTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** /QA_n.data read as the games read them; every record right by the meaning of its fields. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadXlsTest {
	/**
	 * FIELDS is the number of space-separated fields per file, and TITLES is the upper bound,
	 * exclusive, on each file's title.
	 */
	static final int[] FIELDS = {9, 6, 7, 6, 6, 6, 6, 6};
	static final int[] TITLES = {1, 2, 1, 1, 1, 6, 4, 2};
	/**
	 * The codes file 2 may hold in field 5. Positions 4 and 5 (15 and 16) both count as answer 4.
	 */
	static final java.util.List<String> CODES = java.util.Arrays.asList("10", "11", "12", "13", "15", "16");
	final Set<String> loaded = new HashSet<>();

	/** MainGame.getQusTitle: title to the first space, then slots to the next; a last slot takes the rest. */
	static String[] split(String rec, int slots) {
		// For example, "1 2 3" split with 2 slots gives "1", "2" and then "3": the last slot takes
		// the rest when no space follows.
		String[] out = new String[slots + 1];
		int prev = rec.indexOf(' ');
		out[0] = rec.substring(0, prev);
		for (int i = 0; i < slots; i++) {
			int sp = rec.indexOf(' ', prev + 1);
			out[i + 1] = sp < 0 && i > 0 ? rec.substring(prev + 1) : rec.substring(prev + 1, sp);
			prev = sp;
		}
		return out;
	}

	@Test
	public void eachFileGivesItsRecordsRightByTheRules() {
		for (int t = 0; t < 8; t++) {
			new ReadXls(t).read();
			String[] qa = KeyCodePerformer.stageQA;
			// File 5 has 60 records and the other files have 30.
			assertEquals("QA_" + t, t == 5 ? 60 : 30, qa.length);
			for (int r = 0; r < qa.length; r++) {
				String[] f = split(qa[r], FIELDS[t] - 1);
				String at = "QA_" + t + " record " + r + ": " + qa[r];
				// The -1 limit keeps empty trailing fields, so a doubled or trailing space changes
				// the count and fails.
				assertEquals(at, FIELDS[t], qa[r].split(" ", -1).length);
				for (String s : f) {
					assertTrue(at, !s.isEmpty() && !s.contains(" "));
				}
				check(t, r, f, at);
			}
		}
	}

	private void check(int t, int r, String[] f, String at) {
		int title = Integer.parseInt(f[0]);
		assertTrue(at, title < TITLES[t]);
		int[] v = new int[4];
		for (int i = 0; i < 4; i++) {
			v[i] = Integer.parseInt(f[i + 1]);
		}
		String nsTok = f[FIELDS[t] - 1];
		// File 0 has no picture number, so its last field is not parsed as one.
		int ns = t == 0 ? 0 : Integer.parseInt(nsTok);
		if (t != 0) {
			loadPicture(nsTok, t == 7, at);
		}
		// Frame values must be 0 to 4. The fixed games' values must be slots: 0 to 2 for game 1
		// and 0 to 3 for game 4.
		boolean frames = t == 2 || t == 7 || (t == 5 && r >= 50);
		boolean fixed = t == 1 || t == 4;
		int k = t == 1 ? 3 : 4;
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < k; i++) {
			assertTrue(at, seen.add(v[i]));
			if (frames || fixed) {
				assertTrue(at, v[i] >= 0 && v[i] < (t == 1 ? 3 : t == 4 ? 4 : 5));
			}
		}
		int right;
		switch (t) {
		case 0:
			// Fields 5, 7 and 8 are the two operands and the result, and exactly one of them is
			// "Q", standing for v[0]. Field 6 picks add (A), subtract (B), multiply (C) or exact
			// division, where a remainder gives -1. For example, 3 A Q 7 with v[0] = 4 holds,
			// since 3+4 = 7.
			String[] e = {f[5], f[7], f[8]};
			assertEquals(at, 1, String.join(" ", e).split("Q", -1).length - 1);
			long[] n = new long[3];
			for (int i = 0; i < 3; i++) {
				n[i] = e[i].equals("Q") ? v[0] : Long.parseLong(e[i]);
			}
			long want = f[6].equals("A") ? n[0] + n[1] : f[6].equals("B") ? n[0] - n[1]
					: f[6].equals("C") ? n[0] * n[1] : (n[1] != 0 && n[0] % n[1] == 0 ? n[0] / n[1] : -1);
			assertEquals(at, want, n[2]);
			return;
		// For example, picture 703 with title 0 gives (2+1) % 3 = 0, and with title 1 it gives
		// (2+2) % 3 = 1.
		case 1: right = title == 0 ? (ns - 701 + 1) % 3 : (ns - 701 + 2) % 3; break;
		case 2:
			assertTrue(at, ns >= 711 && ns <= 715);
			right = Math.min(4, CODES.indexOf(f[5]));
			assertTrue(at, right >= 0);
			break;
		case 3: right = ns - 900; break;
		case 4: right = (ns - 720) % 4; break;
		case 5:
			assertEquals(at, r >= 50, title == 5);
			// From record 50 on, the title must be 5 and the answer is the picture's offset from
			// 740 divided by 5. Before that, the title picks an offset added to the picture's
			// distance from 800.
			right = r >= 50 ? (ns - 740) / 5 : new int[] {0, 1, -1, ns - 800, 10}[title] + ns - 800;
			break;
		case 6: right = new int[] {99999, 0, 1, -1}[title] + ns - 800; break;
		// Every file 7 record uses picture 700, and v[0] only has to be a frame value.
		default: assertEquals(at, 700, ns); return;
		}
		assertEquals(at, right, v[0]);
	}

	private void loadPicture(String id, boolean esp, String at) {
		// The set makes sure each picture is loaded and measured only once across all the files.
		if (loaded.add(id)) {
			NewSprite s = NewSprite.getNewSprite(id, "/newsprite/");
			assertTrue(at, s.getWidth() > 15 && s.getHeight() > 25 && s.getWidth() <= 360 && s.getHeight() <= 260);
			if (esp) {
				s.setFrame(1);
			}
		}
	}

	@Test
	public void mixedTestQuestionSetFillsAll240() {
		// Fills the mixed-test set the way a round does. Each kind writes 30 slots of mix_test,
		// and stageQANum keeps the record each slot came from.
		ReadXls rx = new ReadXls();
		rx.getQuLength();
		rx.getQuNums();
		KeyCodePerformer.mix_test = new String[240];
		rx.getQuString_0();
		rx.getQuString_1();
		rx.getQuString_2();
		rx.getQuString_3();
		rx.getQuString_4();
		rx.getQuString_5();
		rx.getQuString_6();
		rx.getQuString_7();
		Set<Integer> drawn = new HashSet<>();
		for (int i = 0; i < 240; i++) {
			String s = KeyCodePerformer.mix_test[i];
			int t = i / 30, q = KeyCodePerformer.stageQANum[i];
			assertNotNull("slot " + i, s);
			assertEquals(s, FIELDS[t], s.split(" ").length);
			// Kind 5 draws only from records 51 to 59, all of which have title 5.
			assertTrue("slot " + i, t == 5 ? q >= 51 && q < 60 && s.startsWith("5 ") : q >= 0 && q < 30);
			// Each kind draws every record of its range once before any comes again.
			if (i % 30 == 0 || (t == 5 && i % 30 % 9 == 0)) {
				drawn.clear();
			}
			assertTrue("slot " + i + " repeats " + q, drawn.add(q));
		}
	}
}
