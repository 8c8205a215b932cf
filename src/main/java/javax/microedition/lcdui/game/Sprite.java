// MIDP Sprite: an Image cut into equal frames, drawn one at a time at a position.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT180 = 3;

	private final Image image;
	/**
	 * All frames share this cell size, and getWidth and getHeight return it rather than the
	 * image's size.
	 */
	private final int frameWidth;
	private final int frameHeight;
	private final int columns;
	private final int frameCount;

	private int x;
	private int y;
	/**
	 * A new sprite starts visible, at frame 0 and position (0, 0), with no transform.
	 */
	private boolean visible = true;
	private int frame;
	private int transform = TRANS_NONE;

	/**
	 * Cuts img into frames of frameWidth x frameHeight, numbered row by row: frame k is at
	 * column k % columns, row k / columns.
	 */
	public Sprite(Image img, int frameWidth, int frameHeight) {
		// Example: a 200x100 image with 50x50 frames gives 4 columns and 8 frames; 60x50 frames
		// throw, since 200 % 60 is 20.
		if (frameWidth < 1 || frameHeight < 1 || img.getWidth() % frameWidth != 0
				|| img.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("image " + img.getWidth() + "x" + img.getHeight()
					+ " is not a multiple of frame " + frameWidth + "x" + frameHeight);
		}
		this.image = img;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.columns = img.getWidth() / frameWidth;
		this.frameCount = columns * (img.getHeight() / frameHeight);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		// move shifts the sprite from where it is; setPosition replaces the position.
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Throws IndexOutOfBoundsException unless 0 <= index < getRawFrameCount(). */
	public void setFrame(int index) {
		if (index < 0 || index >= frameCount) {
			throw new IndexOutOfBoundsException("frame " + index + " of " + frameCount);
		}
		frame = index;
	}

	public int getFrame() {
		return frame;
	}

	/** Steps to the next frame, after the last back to 0. */
	public void nextFrame() {
		// With 8 frames, frame 7 steps to 0.
		frame = (frame + 1) % frameCount;
	}

	public int getRawFrameCount() {
		return frameCount;
	}

	/** TRANS_NONE or TRANS_ROT180; the frame turns in place, keeping its position. */
	public void setTransform(int transform) {
		if (transform != TRANS_NONE && transform != TRANS_ROT180) {
			// Accepts the same transforms Graphics.drawRegion takes, so paint never passes one
			// that drawRegion would reject.
			throw new IllegalArgumentException("unsupported transform " + transform);
		}
		this.transform = transform;
	}

	public void paint(Graphics g) {
		// An invisible sprite keeps its position and frame; only the painting is skipped.
		if (!visible) {
			return;
		}
		// With 4 columns of 50x50, frame 5 is read from (50, 50); the frame is drawn with its
		// top-left corner at (x, y).
		g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight,
				frameWidth, frameHeight, transform, x, y, Graphics.LEFT | Graphics.TOP);
	}
}
