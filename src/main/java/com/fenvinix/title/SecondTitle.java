/*
 * Runs a mode selection screen with three stacked option buttons, a back button, a help bubble and
 * an animated robot. The constructor loads and positions the sprites, resets MainGame.index and
 * starts looping music only when no player exists yet. run repeats keyWork, flashWords, gamePaint
 * and a flush about every 33 ms until sleeping is set. Options 0 and 1 set gameType and
 * MainControl.flow 4, option 2 stops the music and sets flow 6, and back sets flow 7.
 */
package com.fenvinix.title;

import com.fenvinix.game.CommonFunction;
import com.fenvinix.game.Interlude;
import com.fenvinix.game.MainGame;
import com.fenvinix.game.Press;
import com.fenvinix.sound.MusicPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

import syvovio.surhoe.thimble.micrord.R;

public class SecondTitle {


	private int flow = 1;// 系统流程

	private int[] backPos = new int[4];
	private int[] nodemenuPos = new int[4];

	/**
	 * gamePaint draws every option unhighlighted while this is -1 and highlights the one in select
	 * otherwise; keyWork overwrites it with each PressJD_DIS_Y result.
	 */
	private byte state = -1;// 选项是否已经确定
	private Sprite gamebk;
	private Sprite point;
	private Sprite nodemenu;
	private Sprite modemenubk;
	private Sprite back;
	private Sprite talkbox;
	private Sprite help;
	private NewSprite robot;

	KeyCodePerformer kcp;
	Graphics g;
	private Press prs;
	private long frameDelay;

	private boolean sleeping;

	private int flash_word;
	private int modeMenuBackX, modeMenuBackY;
	private int inputDelay;


	private int select;

	public SecondTitle(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		prs = new Press(kcp, g);
		g.setClip(0, 0, kcp.getWidth(), kcp.getHeight());
		MainGame.index=0;
		// A 33 ms pause per frame gives roughly 1000 / 33 ≈ 30 frames per second.
		frameDelay = 33;
		inputDelay = 0;
		dataload();
		robot=NewSprite.getNewSprite(603,  "/newsprite/");
		robot.setFrameSequenceData(3);
		// A player left by an earlier screen keeps playing; a new one is built only when none
		// exists.
		if(KeyCodePerformer.mp==null){
			KeyCodePerformer.mp=new MusicPlayer(kcp.context);
			KeyCodePerformer.mp.initPlayer(R.raw.simpletitle);
			KeyCodePerformer.mp.setRepeat(true);
			KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
			KeyCodePerformer.mp.getPlayer().start();
		}
	}

	/**
	 * Offset that centers target inside back, e.g. back 480 and target 200 give 140; an odd
	 * difference is truncated, so 5 gives 2.
	 */
	private int getCenter(int back, int target) {
		return (back - target) / 2;
	}

	/**
	 * prs fills pos from sp only while pos[0] is still 0, so once a non-zero start is stored later
	 * calls keep that area.
	 */
	public void getPos(int[] pos, Sprite sp) {
		if (pos[0] == 0) {
			prs.getPos(sp, pos);
		}
	}

	private void dataload() {
		gamebk = CommonFunction.createSprite("/publicpic/menubk.png", 1, 1);
		gamebk.setPosition(
				getCenter(KeyCodePerformer.DEFAULT_WIDTH, gamebk.getWidth()),
				getCenter(KeyCodePerformer.DEFAULT_HEIGHT, gamebk.getHeight()));
		// The background's Y and height are shared through MainGame's static fields.
		MainGame.gamebkY = gamebk.getY();
		MainGame.gamebkH = gamebk.getHeight();

		point = CommonFunction.createSprite("/publicpic/point.png", 1, 4);
		point.setPosition(
				getCenter(KeyCodePerformer.DEFAULT_WIDTH, point.getWidth()),
				gamebk.getY() + 10);

		nodemenu = CommonFunction.createSprite("/publicpic/nodemenu.png", 2, 3);

		modemenubk = CommonFunction.createSprite("/publicpic/modemenubk.png", 2,
				1);
		// The first option button starts 10 px below the point sprite; modeMenuBackX centers the
		// buttons across gamebk's width.
		modeMenuBackY = point.getY() + point.getHeight() + 10;
		modeMenuBackX = getCenter(gamebk.getWidth(), modemenubk.getWidth());

		back = CommonFunction.createSprite("/publicpic/back.png", 2, 1);
		// Places back in the bottom-right corner of the background, using gamebk's width and
		// bottom edge.
		back.setPosition(gamebk.getWidth() - back.getWidth(),
				gamebk.getY() + gamebk.getHeight() - back.getHeight());
		getPos(backPos, back);

		talkbox = CommonFunction.createSprite("/publicpic/talkbox.png", 1, 1);
		// talkbox sits 10 px in from the right edge and overlaps the top of the back button by 10
		// px; help is centered inside it.
		talkbox.setPosition(
				KeyCodePerformer.DEFAULT_WIDTH - talkbox.getWidth() - 10,
				back.getY() - talkbox.getHeight() + 10);
		help = CommonFunction.createSprite("/publicpic/help.png", 1, 3);
		help.setPosition(
				talkbox.getX() + getCenter(talkbox.getWidth(), help.getWidth()),
				talkbox.getY()
						+ getCenter(talkbox.getHeight(), help.getHeight()));
	}

	public void run() {
		while (!sleeping) {
			keyWork();
			flashWords();
			gamePaint();
			kcp.flushGraphics();
			try {
				Thread.sleep(frameDelay);
			} catch (Exception e) {
			}
		}
	}

	// 配置时的自由按键检测
	private void keyWork() {
		// Each pass overwrites state; whenever a pass returns 0, 1 or 2 the matching branch runs
		// within that same pass.
		for (byte i = 0; i < 3; i++) {
			state = prs.PressJD_DIS_Y(3, nodemenuPos,
					nodemenu.getHeight() + 76);
			if (state == 0) {
				select = 0;
				sleeping = true;
				KeyCodePerformer.gameType = 0;
				MainControl.flow=4;
				KeyCodePerformer.playwav();

			} else if (state == 1) {
				select = 1;
				sleeping=true;
				KeyCodePerformer.gameType = 1;
				MainControl.flow=4;
				KeyCodePerformer.playwav();
			} else if (state == 2) {
				select = 2;
				// The fade-out plays only when interludes are enabled.
				if(KeyCodePerformer.isInterlude){
					Interlude in = new Interlude(kcp, g, null);
					in.fadeOut();
				}
				sleeping = true;
				KeyCodePerformer.gameType = 2;
				MainControl.flow=6;
				KeyCodePerformer.stopMusic();
				KeyCodePerformer.playwav();
			} 
		}
		// Back stops the music, shows the pressed frame of back and hands control to flow 7.
		if (prs.PressJD_one(backPos) == 1) {
			KeyCodePerformer.stopMusic();
			if(KeyCodePerformer.isInterlude){
				Interlude in = new Interlude(kcp, g, null);
				in.fadeOut();
			}
			back.setFrame(1);
			MainGame.index=0;
			MainControl.flow=7;
			sleeping = true;
		}
	}

	/**
	 * The counter shows point at counts 1, 21 and 41 and hides it at 10 and 30; after 41 it resets
	 * to 0, so the next frame brings it back to 1 and the blink repeats.
	 */
	private void flashWords() {
		flash_word++;
		if (flash_word % 20 == 1) {
			point.setVisible(true);
		}
		if (flash_word % 20 == 10) {
			point.setVisible(false);
		}
		if (flash_word > 40) {
			flash_word = 0;
		}
	}

	public void gamePaint() {
		g.setColor(0,0,0);
		g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight());
		gamebk.paint(g);
		point.setFrame(2);
		point.paint(g);
		back.paint(g);
		talkbox.paint(g);
		help.setFrame(select);
		help.paint(g);
		// The robot is kept 50 px above the bottom of the background and advanced with
		// nextFrame(80) every paint.
		robot.setPosition(0, gamebk.getY() + gamebk.getHeight()
				- robot.getHeight() - 50);
		robot.nextFrame(80);
		robot.paint(g);
		// In this idle branch both sides of each check pick the same frames, so all three options
		// look alike.
		if (state == -1) {
			for (int i = 0; i < 3; i++) {
				if (i == select) {
					modemenubk.setFrame(1);
				} else {
					modemenubk.setFrame(1);
				}
				modemenubk.setPosition(modeMenuBackX, (modeMenuBackY
						+ ((modemenubk.getHeight() + 25) * i)));
				modemenubk.paint(g);
				// Only the first button that fills nodemenuPos sets it; keyWork hands that area to
				// PressJD_DIS_Y with a count of 3.
				getPos(nodemenuPos, modemenubk);
				if (i == select) {
					// Option i uses frame i*2+1, e.g. option 2 shows frame 5.
					nodemenu.setFrame((i * 2 + 1));
				} else {
					nodemenu.setFrame((i * 2 + 1));
				}
				nodemenu.setPosition(modeMenuBackX
						+ getCenter(modemenubk.getWidth(), nodemenu.getWidth()),
						modemenubk.getY()
								+ getCenter(modemenubk.getHeight(),
										nodemenu.getHeight()));
				nodemenu.paint(g);
			}
		} else {
			for (int i = 0; i < 3; i++) {
				if (i == select) {
					// The selected option gets background frame 0 and label frame i*2 (option 1
					// shows frame 2); the others keep frame 1 and i*2+1.
					modemenubk.setFrame(0);
				} else {
					modemenubk.setFrame(1);
				}
				modemenubk.setPosition(modeMenuBackX, (modeMenuBackY
						+ ((modemenubk.getHeight() + 25) * i)));
				modemenubk.paint(g);
				getPos(nodemenuPos, modemenubk);

				if (i == select) {
					nodemenu.setFrame((i * 2));
				} else {
					nodemenu.setFrame((i * 2 + 1));
				}
				nodemenu.setPosition(modeMenuBackX
						+ getCenter(modemenubk.getWidth(), nodemenu.getWidth()),
						modemenubk.getY()
								+ getCenter(modemenubk.getHeight(),
										nodemenu.getHeight()));
				nodemenu.paint(g);
			}
		}
	}
}
