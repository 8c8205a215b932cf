/*
 * Shows a blocking pause menu of four stacked buttons: continue, help, mute toggle and leave
 * level. run calls keyWork and then paint every 30 ms until sleeping is set. A touch on a button
 * acts at once, keys -1/9 and -2/15 move select, and -5/12 act on select. Help runs GameIntroduce
 * inside keyWork. Leaving resets the player's scores, the level and the mixed test scores, and
 * sets shared flags that stop MainGame and Test and send MainControl to flow 7.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class InGameMenu {
	Sprite menubk;
	Sprite menu;
	private Sprite voice1;
	
	private Sprite light;// 燈泡
	private Sprite titleWord_eft2;
	private int menubkY;
	/**
	 * Bounds of the top button, taken in init; later getPos calls leave them as they are while
	 * their first entry is nonzero.
	 */
	private int[] menuPos = new int[4];// 各個按鈕的座標
	private int state = -1;
	private int select;
	boolean sleeping;
	/**
	 * The fixed sleep in ms per loop.
	 */
	private int frameDelay=30;
	
	KeyCodePerformer kcp;
	Graphics g;
	Press pressDetector;
	DrawAlpha alphaDrawer;

	public InGameMenu(KeyCodePerformer kcp, Graphics g) {

		this.kcp = kcp;
		this.g = g;
		pressDetector = new Press(kcp, g);
		alphaDrawer = new DrawAlpha(kcp, g);
		init();
	}

	private void init() {

		menubk = CommonFunction.createSprite("/ingamemenu/menubk.png", 2, 1);
		// Centers the stack of four buttons in the game area: with gamebkH 240 and a 40-pixel
		// button, the top sits 40 pixels below gamebkY.
		menubk.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH,
				menubk.getWidth()), MainGame.gamebkY
				+ getCenter(MainGame.gamebkH, menubk.getHeight() * 4));
		getPos(menuPos, menubk);
		// Keeps the top row's y, because paint moves menubk to each row in turn.
		menubkY = menubk.getY();
		
		// Two frames per button: 2i is normal and 2i+1 is highlighted, so button 2 when selected
		// shows frame 5.
		menu = CommonFunction.createSprite("/ingamemenu/menu.png", 2, 4);
		
		titleWord_eft2 = CommonFunction.createSprite("/top/manu_l2.png", 1, 1); //選單閃光
		
		light = CommonFunction.createSprite("/ingamemenu/light.png", 1, 2); //燈泡
		voice1=CommonFunction.createSprite("/ingamemenu/voice1.png",2,1);
	}

	public void getPos(int[] pos, Sprite sp) {
		if (pos[0] == 0) {

			pressDetector.getPos(sp, pos);

		}
	}

	private int getCenter(int back, int target) {
		return (back - target) / 2;
	}

	public void run() {
		
		while (!sleeping) {
			try {	
				keyWork();
				paint();
					Thread.sleep(frameDelay);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void keyWork() {
		// state is compared against 0 to 3 as the touched button, and any other value does
		// nothing; a touch also sets select so the highlight follows it.
		state = pressDetector.PressJD_forLoop_Y((byte) 4, menuPos);
		if (state == 0) {
			select = 0; // 繼續遊戲
			sleeping = true;
		} else if (state == 1) {
			select = 1; // 遊戲說明
			if (KeyCodePerformer.isInterlude) {
				Interlude in = new Interlude(kcp, g, null);
				in.fadeOut();
			}
			sleeping = true;
			// GameIntroduce runs to completion here; because sleeping is already set, this menu's
			// loop ends when it returns.
			GameIntroduce gid = new GameIntroduce(kcp, g);
			gid.run();
		} else if (state == 2) {
			select = 2; // 靜音
			// Toggles mute based on the volume mp reports: nonzero goes to 0 and zero goes to 3.0,
			// and both players get the same value; paint reads vol to show the bulb state.
			if (KeyCodePerformer.mp.getVolume() != 0) {
				KeyCodePerformer.vol = 0.0F;
				KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
				KeyCodePerformer.wavPlayer.setVolume(KeyCodePerformer.vol);

			} else {
				KeyCodePerformer.vol = 3.0F;
				KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
				KeyCodePerformer.wavPlayer.setVolume(KeyCodePerformer.vol);
			}
		} else if (state == 3) {
			select = 3; // 離開關卡
			sleeping = true;
			MainGame.sleeping = true;
			MainGame.playerInfo.setAllModeScoreto0();
			MainGame.playerInfo.setNowLevel(0);
			for(int i=0;i<Test.mixTestScore.length;i++){                                         //切入混合測驗原本無題時要歸零
				Test.mixTestScore[i]=0;
			}
			MainGame.index=0;
			Test.sleeping=true;
			MainControl.flow = 7;
			KeyCodePerformer.stopMusic();
		}

		switch (kcp.getKeyStates()) {
		case -5:
		case 12:

			if (select == 0) {
				sleeping = true;
			} else if (select == 1) {
				if (KeyCodePerformer.isInterlude) {
					Interlude in = new Interlude(kcp, g, null);
					in.fadeOut();
				}
				sleeping = true;
				GameIntroduce gid = new GameIntroduce(kcp, g);
				gid.run();
			} else if (select == 2) {
				// Same mute toggle as a touch on button 2, written as one conditional.
				KeyCodePerformer.vol = KeyCodePerformer.mp.getVolume() != 0 ? 0.0F : 3.0F;
				KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
				KeyCodePerformer.wavPlayer.setVolume(KeyCodePerformer.vol);
			} else if (select == 3) {
				sleeping = true;
				MainGame.sleeping = true;
				MainGame.playerInfo.setAllModeScoreto0();
				MainGame.playerInfo.setNowLevel(0);
				for(int i=0;i<Test.mixTestScore.length;i++){                                         //切入混合測驗原本無題時要歸零
					Test.mixTestScore[i]=0;
				}
				MainGame.index=0;
				Test.sleeping=true;
				MainControl.flow = 7;
				KeyCodePerformer.stopMusic();
			}

			break;
		case -1:
		case 9:

			// select wraps: up from 0 goes to 3, and down from 3 goes to 0.
			select--;
			if (select < 0) {
				select = 3;
			}
			break;
		case -2:
		case 15:

			select++;
			if (select > 3) {
				select = 0;
			}
			break;

		}
	}

	private void paint() {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
				KeyCodePerformer.DEFAULT_HEIGHT);
		for (byte i = 0; i < 4; i++) {
			// Each row moves the single menubk sprite down by one button height per row from
			// menubkY, so row 3 sits three heights lower.
			menubk.setPosition(menubk.getX(), menubkY + menubk.getHeight() * i);
			getPos(menuPos, menubk);

			if (select == i) {
				menu.setFrame(i * 2 + 1);
				menubk.setFrame(1);

			} else {
				menu.setFrame(i * 2);
				menubk.setFrame(0);
			}
			menubk.paint(g);
			menu.setPosition(menubk.getX()
					+ getCenter(menubk.getWidth(), menu.getWidth()),
					menubk.getY()
							+ getCenter(menubk.getHeight(), menu.getHeight()));
			menu.paint(g);
			
			// Row 2 adds the bulb and speaker icons, placed from the label's middle: frame 1 when
			// vol is 0, frame 0 otherwise.
			if(i == 2 && KeyCodePerformer.vol==0){
				light.setFrame(1);
				light.setPosition(menu.getX() + menu.getWidth() / 2 + 3,
						menu.getY());
				light.paint(g);
				voice1.setFrame(1);
				voice1.setPosition(light.getX()+light.getWidth(), menu.getY());
				voice1.paint(g);
			}
			else if(i == 2 && KeyCodePerformer.vol!=0){
				light.setFrame(0);
				light.setPosition(menu.getX() + menu.getWidth() / 2 + 3,
						menu.getY());
				light.paint(g);
				voice1.setFrame(0);
				voice1.setPosition(light.getX()+light.getWidth(), menu.getY());
				voice1.paint(g);
			}
		}
		kcp.flushGraphics();
	}

}
