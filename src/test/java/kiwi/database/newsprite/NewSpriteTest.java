/*
 * Checks the sprite loader against the sheets under the newsprite test resources: sprites are
 * loaded by number or name and given a sequence, then their frame index, painted pixels, timed
 * stepping, position and size are checked.
 */
package kiwi.database.newsprite;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import javax.microedition.lcdui.Graphics;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.J2meTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewSpriteTest {
	static final String F = "/newsprite/";

	@Test
	public void gameSpritesHaveTheSequencesTheScreensSet() {
		// Pairs of sprite number and sequence count; each sprite starts on sequence 0 and must
		// accept the last index, count minus one.
		int[][] need = {{599, 3}, {600, 2}, {601, 1}, {603, 4}, {604, 3}, {605, 1}, {606, 1}, {607, 1},
				{608, 2}, {609, 1}, {610, 1}, {611, 1}, {613, 3}};
		for (int[] n : need) {
			NewSprite s = NewSprite.getNewSprite(n[0], F);
			assertEquals(0, s.getFrameSequenceData());
			s.setFrameSequenceData(n[1] - 1);
			assertEquals(n[1] - 1, s.getFrameSequenceData());
			assertEquals(0, s.getFrame());
			assertTrue(s.getFrameCount() >= 1);
		}
		NewSprite record = NewSprite.getNewSprite("601", F);
		assertTrue(record.getFrameCount() >= 4);
		record.setFrame(3);
		assertEquals(3, record.getFrame());
	}

	@Test
	public void stepsThroughTheFramesOfTheChosenSequence() {
		NewSprite s = NewSprite.getNewSprite(599, F);
		assertEquals(2, s.getFrameCount());
		s.setFrameSequenceData(2);
		s.setPosition(10, 20);
		// Cells are 200 pixels, two to a row, so cell 5 is sampled at 300, 420, the same point
		// painted at 110, 40 with the sprite at 10, 20.
		Bitmap sheet = BitmapFactory.decodeStream(NewSpriteTest.class.getResourceAsStream(F + "599.png"));
		int[] raw = {4, 5, 4};
		int[] seen = new int[3];
		for (int k = 0; k < raw.length; k++) {
			// There are two frames per sequence, so the third step wraps back to frame 0 and cell
			// 4.
			assertEquals(k % 2, s.getFrame());
			Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			s.paint(new Graphics(new Canvas(b)));
			seen[k] = b.getPixel(10 + 100, 20 + 20);
			assertEquals(sheet.getPixel(raw[k] % 2 * 200 + 100, raw[k] / 2 * 200 + 20), seen[k]);
			s.nextFrame();
		}
		assertNotEquals(seen[0], seen[1]);
		assertThrows(IndexOutOfBoundsException.class, () -> s.setFrame(2));
		assertThrows(IndexOutOfBoundsException.class, () -> s.setFrameSequenceData(3));
	}

	@Test
	public void nextFrameMsWaitsMsBeforeItSteps() throws Exception {
		NewSprite s = NewSprite.getNewSprite(604, F);
		s.setFrameSequenceData(1);
		// Within 400 ms of the first call or of the last step the frame stays; the 450 ms sleeps
		// pass that gap.
		s.nextFrame(400);
		assertEquals(0, s.getFrame());
		Thread.sleep(450);
		s.nextFrame(400);
		assertEquals(1, s.getFrame());
		s.nextFrame(400);
		assertEquals(1, s.getFrame());
		Thread.sleep(450);
		s.nextFrame(400);
		assertEquals(0, s.getFrame());
	}

	@Test
	public void movesAndReportsItsBounds() {
		NewSprite s = NewSprite.getNewSprite("613", F);
		s.setPosition(0, 320);
		s.move(0, -15);
		assertEquals(0, s.getX());
		// move adds to the position: 320 - 15 = 305; 602 is not accepted as a sprite number.
		assertEquals(305, s.getY());
		assertEquals(480, s.getWidth());
		assertEquals(80, s.getHeight());
		assertThrows(IllegalArgumentException.class, () -> NewSprite.getNewSprite(602, F));
	}
}
