/*
 * Loads a 480x800 map image and checks that paint() draws it unscaled, with its top-left corner at
 * the map's position plus the x and y passed in.
 */
package kiwi.database.map;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import javax.microedition.lcdui.Graphics;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.J2meTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
	@Test
	public void paintsAtItsPositionMovedByXAndY() {
		Map m = new Map("/map/title.png");
		assertEquals(480, m.getWidth());
		assertEquals(800, m.getHeight());
		m.setPosition(5, 7);
		assertEquals(7, m.getY());
		Bitmap b = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.MAGENTA);
		// Position (5, 7) plus offset (10, 20) puts source pixel (0, 0) at (15, 27) and (479, 799)
		// at (494, 826); the magenta around the image stays untouched.
		m.paint(new Graphics(new Canvas(b)), 10, 20, 30L);
		Bitmap src = BitmapFactory.decodeStream(MapTest.class.getResourceAsStream("/map/title.png"));
		assertEquals(Color.MAGENTA, b.getPixel(14, 26));
		assertEquals(src.getPixel(0, 0), b.getPixel(15, 27));
		assertEquals(src.getPixel(240, 200), b.getPixel(255, 227));
		assertEquals(src.getPixel(479, 799), b.getPixel(494, 826));
		assertEquals(Color.MAGENTA, b.getPixel(495, 827));
		// The two sampled source pixels differ, so matching them proves the offset rather than a
		// flat colour.
		assertNotEquals(src.getPixel(0, 0), src.getPixel(240, 200));
	}
}
