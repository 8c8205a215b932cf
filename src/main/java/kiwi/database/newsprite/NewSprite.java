/*
 * getNewSprite reads and checks the text file, loads the picture, cuts it with a MIDP Sprite and
 * builds the sequences, checking each against the raw frame count. A NewSprite then holds a
 * sequence number and an index into that sequence. Every frame change turns the index into a raw
 * frame of the inner Sprite, which does the cutting and drawing. Position, size, visibility and
 * paint go straight through to the inner Sprite, and lastStep times the steps taken by
 * nextFrame(int).
 */
package kiwi.database.newsprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An animated sprite with several frame sequences, loaded from the game's files.
 *
 * <p>Sprite {@code id} in folder {@code f} (e.g. "/newsprite/") is two class-path files:
 * {@code f + id + ".png"}, the frames in a grid cut row by row as a MIDP Sprite does, and
 * {@code f + id + ".txt"}, plain text whose first line is "frameWidth frameHeight" and whose
 * further lines are the sequences, one a line, as space-separated raw frame indices:
 *
 * <pre>
 * 200 200
 * 0 1
 * 2 3
 * </pre>
 *
 * A file without sequence lines has one sequence of all its frames. Sequence 0 is current until
 * {@link #setFrameSequenceData(int)} picks another. No public method throws a checked exception;
 * a missing or malformed sprite throws IllegalArgumentException.
 */
public class NewSprite {
	private final String name;
	private final Sprite sprite;
	private final int[][] sequences;
	private int sequence;
	private int frame;
	/**
	 * Time of the last step or sequence choice, as given by System.currentTimeMillis.
	 */
	private long lastStep;

	private NewSprite(String name, Sprite sprite, int[][] sequences) {
		this.name = name;
		this.sprite = sprite;
		this.sequences = sequences;
		selectSequence(0);
	}

	public static NewSprite getNewSprite(int id, String folder) {
		return getNewSprite(String.valueOf(id), folder);
	}

	public static NewSprite getNewSprite(String id, String folder) {
		// Example: id 7 with folder "/newsprite" or "/newsprite/" both give "/newsprite/7.txt" and
		// "/newsprite/7.png"; a padded id is trimmed first.
		String base = (folder.endsWith("/") ? folder : folder + "/") + id.trim();
		List<int[]> lines = readText(base + ".txt");
		// Zero or negative sizes, or a first line with other than two numbers, stop here before
		// the picture is loaded.
		if (lines.isEmpty() || lines.get(0).length != 2 || lines.get(0)[0] <= 0 || lines.get(0)[1] <= 0) {
			throw new IllegalArgumentException(base + ".txt: first line must be \"frameWidth frameHeight\"");
		}
		Image image;
		try {
			image = Image.createImage(base + ".png");
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot load " + base + ".png", e);
		}
		// A picture whose size is not a multiple of the frame size throws IllegalArgumentException
		// from Sprite's constructor.
		Sprite sprite = new Sprite(image, lines.get(0)[0], lines.get(0)[1]);
		int raw = sprite.getRawFrameCount();
		int[][] seqs;
		if (lines.size() == 1) {
			// Example: a 400x200 picture with 200x200 frames has 2 raw frames and gets the single
			// sequence {0, 1}.
			seqs = new int[1][raw];
			for (int i = 0; i < raw; i++) {
				seqs[0][i] = i;
			}
		} else {
			seqs = new int[lines.size() - 1][];
			for (int s = 0; s < seqs.length; s++) {
				int[] seq = lines.get(s + 1);
				for (int f : seq) {
					// With 4 raw frames, an index of 4 or -1 in any sequence throws.
					if (f < 0 || f >= raw) {
						throw new IllegalArgumentException(base + ".txt: frame " + f + " outside 0.." + (raw - 1));
					}
				}
				// Empty lines are skipped when reading, so every sequence holds at least one
				// frame, which selectSequence's [0] and the modulo in nextFrame rely on.
				seqs[s] = seq;
			}
		}
		return new NewSprite(base, sprite, seqs);
	}

	/** Non-empty lines of the text file, each parsed as space-separated non-negative ints. */
	private static List<int[]> readText(String path) {
		InputStream in = NewSprite.class.getResourceAsStream(path);
		if (in == null) {
			throw new IllegalArgumentException("missing sprite file " + path);
		}
		List<int[]> out = new ArrayList<int[]>();
		// Closing the reader also closes the stream.
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty()) {
					continue;
				}
				String[] parts = line.split("\\s+");
				int[] nums = new int[parts.length];
				for (int i = 0; i < parts.length; i++) {
					// parseInt also accepts a sign, so negative values pass here and are rejected
					// by the checks in getNewSprite; a token like "2a" throws and becomes an
					// IllegalArgumentException.
					nums[i] = Integer.parseInt(parts[i]);
				}
				out.add(nums);
			}
		} catch (IOException | NumberFormatException e) {
			throw new IllegalArgumentException("bad sprite file " + path, e);
		}
		return out;
	}

	private void selectSequence(int n) {
		sequence = n;
		frame = 0;
		sprite.setFrame(sequences[n][0]);
		// Restarting the clock means nextFrame(ms) waits a full ms after a new sequence is chosen.
		lastStep = System.currentTimeMillis();
	}

	/** Picks sequence n and goes to its first frame; n outside the sequences throws. */
	public void setFrameSequenceData(int n) {
		if (n < 0 || n >= sequences.length) {
			throw new IndexOutOfBoundsException("sequence " + n + " of " + sequences.length + " in " + name);
		}
		selectSequence(n);
	}

	public int getFrameSequenceData() {
		return sequence;
	}

	/** Number of sequences in the file. */
	public int getSequenceCount() {
		return sequences.length;
	}

	/** Index of the current frame within the current sequence. */
	public int getFrame() {
		return frame;
	}

	/** Length of the current sequence. */
	public int getFrameCount() {
		return sequences[sequence].length;
	}

	public int getRawFrameCount() {
		return sprite.getRawFrameCount();
	}

	/** Goes to index i of the current sequence; out of range throws IndexOutOfBoundsException. */
	public void setFrame(int i) {
		if (i < 0 || i >= sequences[sequence].length) {
			throw new IndexOutOfBoundsException("frame " + i + " of " + sequences[sequence].length + " in " + name);
		}
		// setFrame leaves lastStep alone; only nextFrame and a sequence change restart the clock.
		frame = i;
		sprite.setFrame(sequences[sequence][i]);
	}

	/** Steps to the next frame of the sequence, wrapping to its first. */
	public void nextFrame() {
		setFrame((frame + 1) % sequences[sequence].length);
		lastStep = System.currentTimeMillis();
	}

	/**
	 * Steps once only when at least ms milliseconds (System.currentTimeMillis) have passed since
	 * the last step, or since the sprite was made or its sequence chosen.
	 */
	public void nextFrame(int ms) {
		// Steps at most once per call, however long has passed: with ms 100 and a step at 1000, a
		// call at 1050 does nothing and one at 1350 steps once and restarts the clock at 1350; an
		// ms of 0 or less steps on every call.
		if (System.currentTimeMillis() - lastStep >= ms) {
			nextFrame();
		}
	}

	public void setPosition(int x, int y) {
		sprite.setPosition(x, y);
	}

	public void move(int dx, int dy) {
		sprite.move(dx, dy);
	}

	public int getX() {
		return sprite.getX();
	}

	public int getY() {
		return sprite.getY();
	}

	/** Frame width. */
	public int getWidth() {
		return sprite.getWidth();
	}

	/** Frame height. */
	public int getHeight() {
		return sprite.getHeight();
	}

	public void setVisible(boolean visible) {
		sprite.setVisible(visible);
	}

	public boolean isVisible() {
		return sprite.isVisible();
	}

	public void paint(Graphics g) {
		sprite.paint(g);
	}

	@Override
	public String toString() {
		return "NewSprite[" + name + " seq " + sequence + "/" + sequences.length + " frame " + frame + "/"
				+ getFrameCount() + " " + getWidth() + "x" + getHeight() + " at " + getX() + "," + getY() + "]";
	}
}
