// Tests of Graphics, Image and Sprite, and of the game's DrawTool and RollMenu using them.
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fenvinix.game.DrawTool;
import com.fenvinix.game.RollMenu;

import javax.microedition.J2meTestRunner;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	// sheet.png: 8x8, frames 4x4 in 2 columns and 2 rows, frame k in colour C[k] with a white
	// pixel at its top left
	private static final int WHITE = 0xFFFFFFFF;
	/**
	 * Frame colours by frame index: frame 0 is red, 1 green, 2 blue and 3 yellow, all opaque.
	 */
	private static final int[] C = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00 };

	private Bitmap bitmap;
	private Graphics g;
	private Sprite sprite;

	@Before
	public void setUp() throws Exception {
		// A fresh ARGB_8888 bitmap is fully transparent, so a pixel of 0 in the asserts means
		// nothing was drawn there.
		bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		g = new Graphics(new Canvas(bitmap));
		// Cutting the 8x8 sheet into 4x4 frames gives four frames.
		sprite = new Sprite(Image.createImage("/javax/microedition/lcdui/sheet.png"), 4, 4);
	}

	@Test
	public void drawNumberPlacesDigitsByAnchor() {
		// HCENTER|TOP: 3 digits of 4 px with gaps of 1 span 14 px centred on x 20
		assertEquals(13, DrawTool.drawNumber(g, sprite, 302, 20, 2, 1, 17, true));
		assertEquals(0, bitmap.getPixel(12, 4));
		assertEquals(C[3], bitmap.getPixel(15, 4));
		assertEquals(C[0], bitmap.getPixel(20, 4));
		assertEquals(C[2], bitmap.getPixel(25, 4));
		assertEquals(0, bitmap.getPixel(27, 4));
		// LEFT|TOP: first digit at x, y
		assertEquals(1, DrawTool.drawNumber(g, sprite, 21, 1, 10, 1, 20, true));
		assertEquals(WHITE, bitmap.getPixel(1, 10));
		assertEquals(C[2], bitmap.getPixel(3, 12));
		assertEquals(WHITE, bitmap.getPixel(6, 10));
		assertEquals(C[1], bitmap.getPixel(8, 12));
		assertEquals(0, bitmap.getPixel(0, 12));
	}

	@Test
	public void spriteFramesComeFromCellsRowByRow() {
		assertEquals(4, sprite.getRawFrameCount());
		sprite.setPosition(1, 1);
		// Frame k sits at column k % 2 and row k / 2 of the sheet; painted at (1, 1), it covers 1
		// to 4 in both directions.
		for (int k = 0; k < 4; k++) {
			sprite.setFrame(k);
			sprite.paint(g);
			assertEquals(WHITE, bitmap.getPixel(1, 1));
			assertEquals(C[k], bitmap.getPixel(3, 3));
			assertEquals(C[k], bitmap.getPixel(4, 4));
		}
		// nextFrame() after the last frame wraps round to 0.
		sprite.nextFrame();
		assertEquals(0, sprite.getFrame());
	}

	@Test
	public void badFrameOrFrameSizeThrows() throws Exception {
		try {
			// Frames run from 0 to 3, so 4 and -1 are both rejected.
			sprite.setFrame(4);
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
		try {
			sprite.setFrame(-1);
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
		try {
			// A frame width of 3 does not divide the sheet's width of 8.
			new Sprite(Image.createImage("/javax/microedition/lcdui/sheet.png"), 3, 4);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void missingImageThrowsIOException() {
		try {
			Image.createImage("/no/such.png");
			fail();
		} catch (java.io.IOException e) {
		}
	}

	@Test
	public void rot180DrawsFrameTurnedInPlace() {
		sprite.setFrame(1);
		sprite.setPosition(5, 5);
		sprite.setTransform(Sprite.TRANS_ROT180);
		sprite.paint(g);
		// Turning in place keeps the frame on 5 to 8 and moves its white top-left pixel to the
		// bottom right at (8, 8); the pixels just outside stay empty.
		assertEquals(WHITE, bitmap.getPixel(8, 8));
		assertEquals(C[1], bitmap.getPixel(5, 5));
		assertEquals(0, bitmap.getPixel(4, 4));
		assertEquals(0, bitmap.getPixel(9, 9));
	}

	@Test
	public void invisibleSpriteDrawsNothing() {
		sprite.setVisible(false);
		sprite.paint(g);
		int[] pixels = new int[40 * 20];
		bitmap.getPixels(pixels, 0, 40, 0, 0, 40, 20);
		for (int p : pixels) {
			assertEquals(0, p);
		}
	}

	@Test
	public void setClipReplacesTheClip() {
		// The second setClip does not intersect with the first: nothing lands in the first
		// rectangle, and the fill covers only x and y 10 to 14.
		g.setClip(0, 0, 5, 5);
		g.setClip(10, 10, 5, 5);
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 40, 20);
		assertEquals(0, bitmap.getPixel(2, 2));
		assertEquals(0xFFFF0000, bitmap.getPixel(12, 12));
		assertEquals(0, bitmap.getPixel(15, 12));
		assertEquals(10, g.getClipX());
		assertEquals(5, g.getClipWidth());
	}

	@Test
	public void rollMenuLeavesCallersClip() {
		RollMenu menu = new RollMenu();
		menu.initial_haveImages(0, 0, sprite);
		menu.setMenu(new byte[] { 1, 2 });
		menu.setMenuClip(0, 0, 4, 4);
		g.setClip(0, 0, 16, 16);
		// The menu draws its first entry, frame 1, inside its own 4x4 clip and nothing below it.
		// It then leaves the caller's 16x16 clip in place, which the fill afterwards confirms.
		menu.paintMenu(g);
		assertEquals(C[1], bitmap.getPixel(2, 2));
		assertEquals(0, bitmap.getPixel(2, 7));
		assertEquals(0, g.getClipX());
		assertEquals(0, g.getClipY());
		assertEquals(16, g.getClipWidth());
		assertEquals(16, g.getClipHeight());
		g.setColor(0, 0, 255);
		g.fillRect(0, 0, 40, 20);
		assertEquals(0xFF0000FF, bitmap.getPixel(10, 10));
		assertEquals(0, bitmap.getPixel(17, 17));
	}

	@Test
	public void rollMenuWithMoreEntriesThanFramesDrawsTheFirstEntriesAgain() {
		RollMenu menu = new RollMenu();
		menu.setMenuHori(true);
		menu.initial_haveImages(0, 0, sprite);
		// Five entries on a four-frame sprite, in a clip 40 wide; the checks at x 17 and 22 expect
		// frames 0 and 3.
		menu.setMenu(new byte[] { 3, 2, 1, 0, 1 });
		menu.setMenuClip(0, 0, 40, 4);
		menu.paintMenu(g);
		assertEquals(C[0], bitmap.getPixel(17, 2));
		assertEquals(C[3], bitmap.getPixel(22, 2));
	}

	@Test
	public void drawRgbBlendsOnlyWithProcessAlpha() {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 40, 20);
		int[] rgb = { 0x80000000, 0x80000000, 0x80FF0000, 0x80FF0000 };
		// Column 0 gets the two half-transparent black pixels with alpha processed, column 1 gets
		// the two half-transparent red ones without, and column 2 is left white.
		g.drawRGB(rgb, 0, 1, 0, 0, 1, 2, true);
		g.drawRGB(rgb, 2, 1, 1, 0, 1, 2, false);
		int grey = bitmap.getPixel(0, 1);
		assertEquals(0xFF, grey >>> 24);
		// Half-transparent black over white gives an opaque grey near 0x7F; one step either way
		// allows for rounding.
		assertTrue(Math.abs((grey & 0xFF) - 0x7F) <= 1);
		// Without processAlpha the alpha byte is ignored, and the red is drawn opaque.
		assertEquals(0xFFFF0000, bitmap.getPixel(1, 1));
		assertEquals(WHITE, bitmap.getPixel(2, 1));
	}
}
