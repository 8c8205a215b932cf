/*
 * Plain JUnit tests of the menu helpers. Press is built with null arguments and reads only the
 * static touch point, which every test resets to (0,0). RollMenu's array rotations and smoothMove
 * steps are checked with worked numbers.
 */
package com.fenvinix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.KeyCodePerformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The rules the menus rest on: Press's hit boxes and delay, RollMenu's rotation and slide. */
public class PressRollMenuTest {
	private final Press press = new Press(null, null);
	/**
	 * Read as {x, y, width, height}: the box spans x 100 to 150 and y 200 to 240.
	 */
	private final int[] box = { 100, 200, 50, 40 };

	private void touch(int x, int y) {
		KeyCodePerformer.pointPX = x;
		KeyCodePerformer.pointPY = y;
	}

	@After
	public void lift() {
		touch(0, 0);
	}

	@Test
	public void hitBoxesLeaveOutTheirEdges() {
		// Only points strictly inside count. x 100 and 150, and y 200 and 240, all miss.
		int[][] hits = { { 101, 201 }, { 149, 239 }, { 125, 220 } };
		int[][] misses = { { 100, 220 }, { 150, 220 }, { 125, 200 }, { 125, 240 }, { 0, 0 } };
		for (int[] p : hits) {
			touch(p[0], p[1]);
			assertEquals(1, press.PressJD_one_nodelay(box));
		}
		for (int[] p : misses) {
			touch(p[0], p[1]);
			assertEquals(-1, press.PressJD_one_nodelay(box));
		}
	}

	@Test
	public void delayedChecksFireOnEveryThirdHitWithOneCounterForAll() {
		// A delayed check reports a hit only on every third call. The counter is shared by
		// PressJD_one, pressAnyWhere, PressJD_forLoop_Y and PressJD_DIS_Y, so a call of one kind
		// moves the next one's turn, even while the touch is off the box.
		touch(125, 220);
		assertEquals(-1, press.PressJD_one(box));
		assertEquals(-1, press.PressJD_one(box));
		assertEquals(1, press.PressJD_one(box));
		assertEquals(-1, press.PressJD_one(box));
		touch(0, 0);
		assertEquals(-1, press.PressJD_one(box));
		assertFalse(press.pressAnyWhere());
		touch(125, 220);
		assertEquals(-1, press.PressJD_one(box));
		assertTrue(press.pressAnyWhere());
		touch(125, 295);
		assertEquals(-1, press.PressJD_forLoop_Y((byte) 4, box));
		assertEquals(-1, press.PressJD_DIS_Y(3, box, 60));
		assertEquals(2, press.PressJD_forLoop_Y((byte) 4, box));
	}

	@Test
	public void rotationsTurnTheMenuByOneEntryEachWay() {
		RollMenu menu = new RollMenu();
		byte[] games = { 0, 1, 2, 3, 4, 5, 6, 7 };
		// Rotating left moves the first entry to the end, and rotating right moves the last to the
		// front. Byte values such as -128 move unchanged.
		menu.rotateLeftArray(games);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 0 }, games);
		menu.rotateRightArray(games);
		menu.rotateRightArray(games);
		assertArrayEquals(new byte[] { 7, 0, 1, 2, 3, 4, 5, 6 }, games);
		byte[] wide = { 100, 120, -128 };
		menu.rotateLeftArray(wide);
		assertArrayEquals(new byte[] { 120, -128, 100 }, wide);
		menu.rotateRightArray(wide);
		assertArrayEquals(new byte[] { 100, 120, -128 }, wide);
	}

	private static List<Integer> slide(int tag) {
		RollMenu menu = new RollMenu();
		List<Integer> steps = new ArrayList<>();
		// Adds smoothMove's step to the offset until it reaches tag, stopping after 20 steps if it
		// never gets there.
		for (int offset = 0; offset != tag && steps.size() < 20; offset += steps.get(steps.size() - 1)) {
			steps.add((int) menu.smoothMove(offset, tag));
		}
		return steps;
	}

	@Test
	public void smoothMoveHalvesTheWayAndEndsInUnitSteps() {
		// Each step is half the remaining way rounded down, and at least 1 in size. So -61 goes
		// -31, -15, -8, -4, -2, -1, while 61 goes 30, 15, 8, 4, 2, 1, 1, because 1/2 rounds to 0
		// and is raised to 1.
		assertEquals(Arrays.asList(-31, -15, -8, -4, -2, -1), slide(-61));
		assertEquals(Arrays.asList(30, 15, 8, 4, 2, 1, 1), slide(61));
		assertEquals(Arrays.asList(-1, -1), slide(-2));
		assertEquals(0, new RollMenu().smoothMove(5, 5));
	}
}
