/*
 * Lays out three sprites once in the constructor: the background is centred on the 480x800 canvas,
 * the picture is centred inside the background, and the back button sits at the background's
 * bottom-right corner. run then loops keyWork, paint and flushGraphics about every 30 ms until
 * keyWork sets sleeping, and then returns to its caller.
 */
package com.fenvinix.title;

import com.fenvinix.game.CommonFunction;
import com.fenvinix.game.Press;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Information screen opened from the title: the menu background, the information picture and
 * the back button. Back, or the key -7, returns to the title.
 */
public class Info {
	KeyCodePerformer kcp;
	Graphics g;
	private Press prs;
	private Sprite menubk;
	private Sprite information;
	private Sprite back;
	private int[] backPos = new int[4];
	private boolean sleeping;
	private long frameDelay = 30;

	public Info(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		prs = new Press(kcp, g);
		menubk = CommonFunction.createSprite("/publicpic/menubk.png", 1, 1);
		menubk.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, menubk.getWidth()),
				getCenter(KeyCodePerformer.DEFAULT_HEIGHT, menubk.getHeight()));
		information = CommonFunction.createSprite("/infos/information.png", 1, 1);
		information.setPosition(menubk.getX() + getCenter(menubk.getWidth(), information.getWidth()),
				menubk.getY() + getCenter(menubk.getHeight(), information.getHeight()));
		back = CommonFunction.createSprite("/publicpic/back.png", 2, 1);
		back.setPosition(menubk.getX() + menubk.getWidth() - back.getWidth(),
				menubk.getY() + menubk.getHeight() - back.getHeight());
		// backPos goes to prs.getPos together with back only after back has its final position,
		// and keyWork passes the same array to PressJD_one.
		prs.getPos(back, backPos);
	}

	/**
	 * Gives the offset that centres target inside back; e.g. 480 and 400 give 40, and an odd gap
	 * rounds down, so 79 gives 39.
	 */
	private int getCenter(int back, int target) {
		return (back - target) / 2;
	}

	public void run() {
		while (!sleeping) {
			keyWork();
			paint();
			kcp.flushGraphics();
			try {
				Thread.sleep(frameDelay);
			} catch (Exception e) {
			}
		}
	}

	private void keyWork() {
		if (prs.PressJD_one(backPos) == 1 || kcp.getKeyStates() == -7) {
			// Frame 1 is set before the loop ends, so the paint and flush still left in this pass
			// show the pressed button.
			back.setFrame(1);
			sleeping = true;
		}
	}

	private void paint() {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		menubk.paint(g);
		information.paint(g);
		back.paint(g);
	}
}
