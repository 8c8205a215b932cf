/*
 * Shows a touch test screen that draws a background and a white 50 by 50 square at
 * KeyCodePerformer.pointPX and pointPY, repainting and flushing about every 33 ms until sleeping
 * is set.
 */
package com.fenvinix.title;

import com.fenvinix.game.CommonFunction;
import com.fenvinix.game.Press;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class testTouch {

	private boolean sleeping;
	private long frameDelay = 33;
	private int[] pos_left = new int[] { 0, 0, 50, 50 };
	private KeyCodePerformer kcp;
	private Graphics g;
	private Press prs;
	private Sprite testbk;

	public testTouch(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		prs = new Press(kcp, g);
		testbk = CommonFunction.createSprite("/publicpic/test_sys_back2.png",
				1, 1);
	}

	public void run() {
		while (!sleeping) {
			flashWords();
			gamePaint_1(g);
			keyWork_flow_1();
			kcp.flushGraphics();
			try {
				Thread.sleep(frameDelay);
			} catch (Exception e) {
			}
		}
	}

	private void keyWork_flow_1() {
	}

	private void gamePaint_1(Graphics g) {
		testbk.setPosition(0, 0);
		testbk.paint(g);
		g.setColor(255,255,255);
		// The square's top-left corner is at the stored point, so it extends right and down from
		// the touch.
		g.fillRect(KeyCodePerformer.pointPX, KeyCodePerformer.pointPY,50, 50);
	}

	private void flashWords() {
	}

}
