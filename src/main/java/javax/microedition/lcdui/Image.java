// MIDP image: an immutable picture loaded from the class path into an android Bitmap.
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image {
	private final Bitmap bitmap;

	/**
	 * Private, so createImage is the only way to get an Image, and every Image holds a decoded
	 * bitmap.
	 */
	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Loads a PNG (or any format BitmapFactory decodes) from the class path, with a name such as
	 * "/publicpic/back.png". A missing resource or undecodable data throws IOException.
	 */
	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("image not found: " + name);
		}
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		// decodeStream returns null for data it can't read; that becomes an IOException here
		// rather than an Image with no bitmap.
		if (bitmap == null) {
			throw new IOException("image not decodable: " + name);
		}
		return new Image(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** The pixels, for drawing through android.graphics. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
