/*
 * run builds the title map once and reuses it for every Title. It then loops forever, each pass
 * constructing a fresh screen object for the current flow and blocking in that object's run until
 * it returns. Screens reach this loop only through the static flow, so a screen that returns
 * without changing flow is built again on the next pass.
 */
package com.fenvinix.title;

import com.fenvinix.game.Evaluation;
import com.fenvinix.game.MainGame;
import com.fenvinix.game.ReadXls;
import com.fenvinix.game.Test;

import javax.microedition.lcdui.Graphics;

import kiwi.database.map.Map;

/**
 * Runs one screen at a time by flow: 0 warning, 1 and 7 title (7 on the way back), 3 mode select,
 * 4 game menu and games, 5 results, 6 mixed test. Each screen's run() returns after it set the
 * next flow.
 */
public class MainControl implements Runnable {
	public static int flow;
	private KeyCodePerformer kcp;
	private Graphics g;
	private Map map;

	public MainControl(KeyCodePerformer kcp) {
		this.kcp = kcp;
		this.g = kcp.getGraphics();
	}

	public void run() {
		map = new Map("/map/title.png");
		while (true) {
			switch (flow) {
			case 0:
				warning();
				break;
			case 1:
			case 7:
				new Title(kcp, g, map).run();
				break;
			case 3:
				new SecondTitle(kcp, g).run();
				break;
			case 4:
				new MainGame(kcp, g).run();
				break;
			case 5:
				new Evaluation(kcp, g).run();
				break;
			case 6:
				mixedTest();
				break;
			}
		}
	}

	/** The warning screen stays until a tap, which sets flow 1. */
	private void warning() {
		MusicSet set = new MusicSet(kcp, g);
		set.init();
		// Each pass reads taps, paints, then waits 30 ms; the loop ends when the MusicSet reports
		// next.
		while (!set.next) {
			set.screenPress();
			set.gamepaint();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Builds the 240 questions of all eight kinds, then runs the test. */
	private void mixedTest() {
		ReadXls questions = new ReadXls();
		questions.getQuLength();
		questions.getQuNums();
		// A fresh 240-slot array is made on every mixed test, after getQuLength and getQuNums and
		// before the eight getQuString calls.
		KeyCodePerformer.mix_test = new String[240];
		questions.getQuString_0();
		questions.getQuString_1();
		questions.getQuString_2();
		questions.getQuString_3();
		questions.getQuString_4();
		questions.getQuString_5();
		questions.getQuString_6();
		questions.getQuString_7();
		new Test(kcp, g).run();
	}
}
