/*
 * Checks four pieces of game code under J2meTestRunner with native graphics. DrawPolygon fills or
 * outlines a triangle in a bitmap. Interlude's fade-in ends when there is no screen below it. Rms
 * keeps exactly one record per store. testTouch draws a white square at the touch point over its
 * background. Screen loops run on daemon threads that are joined with a timeout and then stopped,
 * so a loop that never ends fails its test instead of hanging the run.
 */
package com.fenvinix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinix.database.Rms;
import com.fenvinix.game.Interlude;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.testTouch;

import javax.microedition.J2meTestRunner;
import javax.microedition.lcdui.DrawPolygon;
import javax.microedition.lcdui.DrawPolygon.Point;
import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The calls the game code offers to other code. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfferedCallsTest {
	/**
	 * Gives each test a fresh directory, so stores written by one run are never seen by the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void drawPolygonFillsOrOutlinesTheClosedShape() {
		Point[] triangle = { new Point(10, 10), new Point(90, 10), new Point(50, 90) };
		Bitmap filled = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		DrawPolygon polygon = new DrawPolygon();
		polygon.drawPolygon(new Canvas(filled));
		// A DrawPolygon with no points set draws nothing, so (50,40) keeps the bitmap's
		// transparent 0.
		assertEquals(0, filled.getPixel(50, 40));
		polygon.setPolygon(triangle, true, Color.RED);
		polygon.drawPolygon(new Canvas(filled));
		// At y = 40 the triangle spans x 25 to 75: the left edge is x = 10 + (y-10)/2 and the
		// right edge is x = 90 - (y-10)/2. So (50,40) is inside and (5,95) is outside the fill.
		assertEquals(Color.RED, filled.getPixel(50, 40));
		assertEquals(0, filled.getPixel(5, 95));
		Bitmap outline = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		polygon.setPolygon(triangle, false, Color.BLUE);
		polygon.setStrokeWidth(4);
		polygon.drawPolygon(new Canvas(outline));
		// The interior stays empty in outline mode. (50,10) lies on the top edge and (30,50) lies
		// on the left edge (10 + 40/2 = 30). The 4 px stroke keeps both points covered despite
		// rounding.
		assertEquals(0, outline.getPixel(50, 40));
		assertEquals(Color.BLUE, outline.getPixel(50, 10));
		assertEquals(Color.BLUE, outline.getPixel(30, 50));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void interludeWithNoScreenBelowEndsItsFadeIn() throws Exception {
		// Gives every media source a 1000 ms duration and no prepare delay, so screens that play
		// sound can start under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		KeyCodePerformer kcp = new KeyCodePerformer(RuntimeEnvironment.getApplication());
		Thread fade = new Thread(() -> new Interlude(kcp, kcp.getGraphics(), null).fadeIn());
		fade.setDaemon(true);
		fade.start();
		fade.join(10000);
		// The result is read before stopping, and the loop keeps stopping until the thread is gone
		// so it cannot draw during later tests.
		boolean ended = !fade.isAlive();
		while (fade.isAlive()) {
			fade.stop();
			fade.join(100);
		}
		assertTrue(ended);
	}

	@Test
	public void rmsKeepsRecordOneOfAStore() throws Exception {
		// Points record stores at the temporary folder before Rms opens any of them.
		RecordStore.setDirectory(folder.getRoot());
		Rms rms = new Rms();
		// Before any write, the store has nothing to return.
		assertNull(rms.getRmsData("best"));
		rms.setRmsData("best", new byte[] { 1, 2, 3 });
		// The second write replaces the first rather than adding a record, as the count of 1 below
		// confirms.
		rms.setRmsData("best", new byte[] { 9 });
		assertArrayEquals(new byte[] { 9 }, rms.getRmsData("best"));
		RecordStore store = RecordStore.openRecordStore("best", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
	}

	@Test
	@SuppressWarnings("deprecation")
	public void testTouchShowsItsBackgroundAndAWhiteSquareAtTheTouch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		KeyCodePerformer kcp = new KeyCodePerformer(RuntimeEnvironment.getApplication());
		View view = kcp.getView();
		// Laying out the view at 480x800 lets view.draw cover the whole bitmap.
		view.layout(0, 0, 480, 800);
		Thread screen = new Thread(() -> new testTouch(kcp, kcp.getGraphics()).run());
		screen.setDaemon(true);
		screen.start();
		long now = SystemClock.uptimeMillis();
		// The touch goes down at (100,200) and is held while the screen draws.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		Bitmap back = BitmapFactory.decodeStream(
				getClass().getResourceAsStream("/publicpic/test_sys_back2.png"));
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		long end = System.currentTimeMillis() + 5000;
		// Draws every 50 ms for up to 5 s until (120,220), inside the expected square, turns
		// white.
		do {
			Thread.sleep(50);
			view.draw(new Canvas(shot));
		} while (shot.getPixel(120, 220) != Color.WHITE && System.currentTimeMillis() < end);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
		while (screen.isAlive()) {
			screen.stop();
			screen.join(100);
		}
		// (100,200) and (149,249) are opposite corners of a 50 px square whose top-left is the
		// touch point.
		for (int[] p : new int[][] { { 100, 200 }, { 149, 249 } }) {
			assertEquals(Color.WHITE, shot.getPixel(p[0], p[1]));
		}
		// Points one pixel outside each side of the square, plus a far point, must match the
		// background image.
		for (int[] p : new int[][] { { 99, 220 }, { 150, 220 }, { 120, 199 }, { 120, 250 }, { 240, 50 } }) {
			assertEquals(back.getPixel(p[0], p[1]), shot.getPixel(p[0], p[1]));
		}
		// Makes sure the background is not already white at the point the poll watched.
		assertTrue(back.getPixel(120, 220) != Color.WHITE);
	}
}
