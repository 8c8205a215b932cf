/*
 * Wraps the image in a Sprite whose single frame is the whole image, so painting always draws all
 * of it. The Map keeps its own offset, starting at (0, 0), and on every call paint moves the
 * sprite to that offset plus the caller's.
 */
package kiwi.database.map;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The title screen's background: one picture from the game's files (a PNG on the class path,
 * e.g. "/map/title.png", 480x800), drawn whole at its position. No public method throws a
 * checked exception; a missing picture throws IllegalArgumentException.
 */
public class Map {
	private final Sprite picture;
	private int x;
	private int y;

	public Map(String path) {
		Image image;
		try {
			image = Image.createImage(path);
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot load map " + path, e);
		}
		picture = new Sprite(image, image.getWidth(), image.getHeight());
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return picture.getWidth();
	}

	public int getHeight() {
		return picture.getHeight();
	}

	/** Draws the picture at its position moved by (x, y); dtime (ms since the last pass) is not used. */
	public void paint(Graphics g, int x, int y, long dtime) {
		// Example: after setPosition(0, -100), paint(g, 0, 50, t) draws at (0, -50).
		picture.setPosition(this.x + x, this.y + y);
		picture.paint(g);
	}
}
