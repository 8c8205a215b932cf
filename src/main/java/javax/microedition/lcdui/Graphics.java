// MIDP Graphics drawing on an android.graphics.Canvas.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	// transforms of drawRegion, numbered as Sprite's TRANS_ constants
	private static final int TRANS_NONE = 0;
	private static final int TRANS_ROT180 = 3;

	/**
	 * Text is always drawn at 24 pixels; no method here changes the size.
	 */
	private static final float TEXT_SIZE = 24f;

	private final Canvas canvas;
	private final Paint paint = new Paint();
	private final Paint textPaint = new Paint();
	private final Paint bitmapPaint = new Paint();
	private final Path path = new Path();
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	/** save() count that restores the canvas to its state before any clip of ours. */
	private int baseSave;
	/**
	 * Kept so the getters can answer without asking the canvas; they start as the full canvas.
	 */
	private int clipX, clipY, clipWidth, clipHeight;

	/** Draws on canvas; the clip starts as the whole canvas and the colour as black. */
	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		paint.setAntiAlias(false);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(TEXT_SIZE);
		textPaint.setColor(0xFF000000);
		bitmapPaint.setFilterBitmap(false);
		clipWidth = canvas.getWidth();
		clipHeight = canvas.getHeight();
		// Saving here gives setClip a state with no clip of ours to go back to.
		baseSave = canvas.save();
	}

	public void setColor(int red, int green, int blue) {
		// Each channel is cut to 8 bits; e.g. (300, 0, 0) keeps 300 & 0xFF = 44, giving 0x2C0000.
		setColor(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
	}

	/** rgb is 0xRRGGBB; any high byte is ignored. */
	public void setColor(int rgb) {
		// Alpha is forced to 0xFF, so every colour set here is opaque.
		int color = 0xFF000000 | (rgb & 0xFFFFFF);
		paint.setColor(color);
		textPaint.setColor(color);
	}

	/** Replaces the clip with the given rectangle, as in MIDP. */
	public void setClip(int x, int y, int width, int height) {
		// Android's clipRect intersects with the current clip, so the old clip is undone first;
		// otherwise setClip(0, 0, 100, 100) followed by setClip(200, 200, 50, 50) would clip
		// everything away.
		canvas.restoreToCount(baseSave);
		baseSave = canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Outline covering width + 1 by height + 1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int width, int height) {
		// Width 0 still draws: drawRect(10, 10, 5, 3) fills x 10..15 on rows 10 and 13 and y
		// 10..13 on columns 10 and 15, while a width of 0 gives a one-pixel-wide line.
		if (width < 0 || height < 0) {
			return;
		}
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height + 1);
		fillRect(x + width, y, 1, height + 1);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		// One Path is reused, so it is cleared before the new points go in.
		path.reset();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Draws str with its box placed by anchor: LEFT, HCENTER or RIGHT across, TOP, BASELINE or
	 * BOTTOM down (VCENTER centres the box); 0 means LEFT|TOP.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		if (anchor == 0) {
			anchor = LEFT | TOP;
		}
		float width = textPaint.measureText(str);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float left = x;
		// HCENTER wins over RIGHT, and TOP wins over BOTTOM, which wins over VCENTER; BASELINE or
		// no vertical bit leaves the baseline at y.
		if ((anchor & HCENTER) != 0) {
			left = x - width / 2;
		} else if ((anchor & RIGHT) != 0) {
			left = x - width;
		}
		float baseline = y;
		if ((anchor & TOP) != 0) {
			// Android's ascent is negative, so with ascent -22 and descent 6, a y of 100 gives
			// baseline 122 for TOP, 94 for BOTTOM and 108 for VCENTER.
			baseline = y - fm.ascent;
		} else if ((anchor & BOTTOM) != 0) {
			baseline = y - fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - (fm.ascent + fm.descent) / 2;
		}
		canvas.drawText(str, left, baseline, textPaint);
	}

	/**
	 * Draws width x height pixels of 0xAARRGGBB values from rgbData, row r starting at
	 * offset + r * scanlength. With processAlpha they are blended over what is there; without it
	 * they are drawn opaque.
	 */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width,
			int height, boolean processAlpha) {
		if (rgbData == null) {
			throw new NullPointerException();
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		int[] pixels = new int[width * height];
		for (int r = 0; r < height; r++) {
			// With offset 0, scanlength 10 and width 4, row 2 reads rgbData[20..23]; a scanlength
			// larger than width skips the rest of each source row.
			int from = offset + r * scanlength;
			for (int c = 0; c < width; c++) {
				int p = rgbData[from + c];
				pixels[r * width + c] = processAlpha ? p : (p | 0xFF000000);
			}
		}
		// The pixels are copied into a new bitmap on each call, and that bitmap is recycled after
		// drawing.
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		canvas.drawBitmap(bitmap, x, y, bitmapPaint);
		bitmap.recycle();
	}

	/**
	 * Draws the width x height region of src at (x_src, y_src), turned by transform (Sprite's
	 * TRANS_NONE or TRANS_ROT180), with the result's box placed at (x_dest, y_dest) by anchor
	 * (0 means LEFT|TOP).
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		if (transform != TRANS_NONE && transform != TRANS_ROT180) {
			throw new IllegalArgumentException("unsupported transform " + transform);
		}
		// Checked before any drawing, so a bad region throws and leaves the canvas unchanged.
		if (x_src < 0 || y_src < 0 || width < 0 || height < 0
				|| x_src + width > src.getWidth() || y_src + height > src.getHeight()) {
			throw new IllegalArgumentException("region outside the image");
		}
		if (anchor == 0) {
			anchor = LEFT | TOP;
		}
		int x = x_dest;
		int y = y_dest;
		if ((anchor & HCENTER) != 0) {
			// Example: width 101 with HCENTER at x_dest 240 gives x = 240 - 50 = 190; TOP or
			// BASELINE leave y_dest as it is, and VCENTER wins over BOTTOM.
			x -= width / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= height;
		}
		srcRect.set(x_src, y_src, x_src + width, y_src + height);
		// The source and destination boxes have the same size, so the region is never scaled.
		dstRect.set(x, y, x + width, y + height);
		if (transform == TRANS_ROT180) {
			int saved = canvas.save();
			// Turning about the box's centre keeps the turned picture on the same box. The local
			// save and restore stop the turn from reaching later draws, and they nest above
			// baseSave, so setClip is unaffected.
			canvas.rotate(180, x + width / 2f, y + height / 2f);
			canvas.drawBitmap(src.getBitmap(), srcRect, dstRect, bitmapPaint);
			canvas.restoreToCount(saved);
		} else {
			canvas.drawBitmap(src.getBitmap(), srcRect, dstRect, bitmapPaint);
		}
	}
}
