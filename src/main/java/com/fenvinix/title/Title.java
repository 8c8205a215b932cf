/*
 * Runs the main title menu: four entries, 0 to 3, cycled by left and right arrows and confirmed by
 * touching the menu word. The constructor places the sprites over the title map and starts looping
 * music when no player exists. run optionally fades in, then repeats keyWork, paint and a flush,
 * sleeping out the rest of a 30 ms frame. keyWork applies a touch only after a short delay, and
 * paint ends with effect, which draws a pressed highlight for three frames and then runs
 * firekeyAct for a confirm. Entry 0 starts the game, 1 toggles mute, 2 shows Info and 3 exits.
 */
package com.fenvinix.title;

import com.fenvinix.game.CommonFunction;
import com.fenvinix.game.GameIntroduce;
import com.fenvinix.game.Interlude;
import com.fenvinix.game.Press;
import com.fenvinix.sound.MusicPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.map.Map;

import syvovio.surhoe.thimble.micrord.R;

public class Title {
	Graphics g;
	KeyCodePerformer kcp;
	Press prs;

	Sprite titleWord;
	private Sprite titleWord_eft;
	private Sprite menubk;
	private Sprite arrow;
	private Sprite musicSwitch;
	private Sprite musicSwitchEffect;
	private Sprite voice;
	private int[] arrow_L = new int[4];
	private int[] arrow_R = new int[4];
	private int[] menuAct = new int[4];
	Map title;
	/**
	 * Which highlight effect draws: 0 the pressed left arrow, 1 the pressed right arrow, 2 the lit
	 * menu word, -1 none yet.
	 */
	private int type = -1;
	private int select = 0;
	private boolean fireKey = false;
	private boolean delay = false;
	/**
	 * Which area was touched: 0 right arrow, 1 left arrow, 2 menu word.
	 */
	private int state = -1;
	private int delayIndex;
	private boolean sleeping;
	private int frame;
	private boolean effect;
	private int frameDelay;
	
	/**
	 * Length of the last frame's work in ms; run sets it and paint passes it to the map.
	 */
	private long dtime;
	private long delayst;
	private long delayet;
	long st;
	public Title(KeyCodePerformer kcp, Graphics g, Map map) {
		this.g = g;
		this.kcp = kcp;
		g.setClip(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		prs = new Press(kcp, g);
		title = map;
		title.setPosition(0, 0);
		titleWord = CommonFunction.createSprite("/top/manu.png", 1, 5);
		titleWord_eft = CommonFunction.createSprite("/top/manu_l.png", 1, 5);
		menubk = CommonFunction.createSprite("/top/menubk.png", 1, 1);
		menubk.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, menubk.getWidth()),
				title.getY() + KeyCodePerformer.DEFAULT_HEIGHT - menubk.getHeight()-20);
		titleWord.setPosition(menubk.getX()+ getCenter(menubk.getWidth(), titleWord.getWidth()),menubk.getY()+12);
		// The lit overlay is positioned with titleWord's width, so it lands exactly on top of the
		// plain word.
		titleWord_eft.setPosition(menubk.getX() + 
				getCenter(menubk.getWidth(), titleWord.getWidth()),menubk.getY()+12);
		getPos(menuAct, titleWord_eft);
		arrow = CommonFunction.createSprite("/top/arrow.png", 2, 2);
		musicSwitch = CommonFunction.createSprite("/top/deep.png", 1, 2);
		// musicSwitch starts at the horizontal middle of titleWord, and voice sits just right of
		// it, 5 px lower.
		musicSwitch.setPosition(titleWord.getX()+titleWord.getWidth()/2, titleWord.getY());
		musicSwitchEffect = CommonFunction.createSprite("/top/light.png", 1, 2);
		musicSwitchEffect.setPosition(musicSwitch.getX(), musicSwitch.getY());
		voice = CommonFunction.createSprite("/top/voice.png", 2, 1);
		voice.setPosition(musicSwitch.getX()+musicSwitch.getWidth(), musicSwitch.getY()+5);
		
				if(KeyCodePerformer.mp==null){
					KeyCodePerformer.mp=new MusicPlayer(kcp.context);
					KeyCodePerformer.mp.initPlayer(R.raw.title);
					KeyCodePerformer.mp.setRepeat(true);
					KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
					KeyCodePerformer.mp.getPlayer().start();
				}

	}

	private int getCenter(int back, int target) {
		return (back - target) / 2;
	}

	public void getPos(int[] pos, Sprite sp) {
		if (pos[0] == 0) {
			prs.getPos(sp, pos);
		}
	}

	public void paint() {
		g.setColor(0,0,0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		title.paint(g,0,0,dtime);
		menubk.paint(g);
		titleWord.setFrame(select);
		titleWord.paint(g);
		arrow.setFrame(0);
		arrow.setPosition(titleWord_eft.getX() - arrow.getWidth() - 2,
				menubk.getY() + getCenter(menubk.getHeight(), arrow.getHeight()));
		// arrow_L and arrow_R keep the first area filled from each arrow position, since getPos
		// fills only while the first value is 0.
		getPos(arrow_L, arrow);
		arrow.paint(g);
		arrow.setFrame(2);
		arrow.setPosition(titleWord_eft.getX() + titleWord.getWidth(),
				arrow.getY());
		getPos(arrow_R, arrow);
		arrow.paint(g);
		if(select==1){
		// A volume of 0 shows the muted frames; both sprites are drawn only while entry 1 is
		// selected.
		if(KeyCodePerformer.vol==0.0f){
			musicSwitch.setFrame(1);
			voice.setFrame(1);
		}else{
			musicSwitch.setFrame(0);
			voice.setFrame(0);}
			musicSwitch.paint(g);
			voice.paint(g);
		}
		// effect runs after everything else so its highlight is drawn on top.
		effect();
	}

	public void run() {
		if(KeyCodePerformer.isInterlude){
			Interlude in = new Interlude(kcp, g, this);
			in.fadeIn();
		}
		while (!sleeping) {
			try {
			delayst = System.currentTimeMillis();
				keyWork();
				paint();
				kcp.flushGraphics();
 				delayet = System.currentTimeMillis();
				dtime = delayet - delayst;
				// Pacing example: a 12 ms frame sleeps 18 ms more; 30 ms or longer sleeps only 1
				// ms.
				if (dtime < 30) {
					Thread.sleep(30 - dtime);
				} else {
					Thread.sleep(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	
	private void effect() {
		// The highlight draws on three paints as frame goes 1, 2, 3; the fourth paint takes the
		// else branch, which runs firekeyAct for a confirm and resets effect and frame.
		if (effect && frame < 3) {
			frame++;
			if (type == 0) {
				arrow.setFrame(1);
				arrow.setPosition(titleWord_eft.getX() - arrow.getWidth() - 2,
						menubk.getY() + getCenter(menubk.getHeight(), arrow.getHeight()));
				arrow.paint(g);

			} else if (type == 1) {
				arrow.setFrame(3);
				arrow.setPosition(titleWord_eft.getX() + titleWord.getWidth(),
						arrow.getY());
				arrow.paint(g);

			} else if (type == 2) {
				titleWord_eft.setFrame(select);
				titleWord_eft.paint(g);
			}
		} else {
			if (type == 2 && fireKey) {
				firekeyAct();
				fireKey = false;
			}
			effect = false;
			frame = 0;
		}
	}

	private void firekeyAct() {
		if (select == 0) {
			if(KeyCodePerformer.isInterlude){
				Interlude in = new Interlude(kcp, g, null);
				in.fadeOut();
			}
			// When none of the three score records exists, the introduction runs to completion
			// before the game starts.
			if(CommonFunction.isExist("score1")||CommonFunction.isExist("score2")||CommonFunction.isExist("score3")){
			}else{
				sleeping=true;
				GameIntroduce gid=new GameIntroduce(kcp,g);
				gid.run();
				sleeping=false;
			}
			frame = 0;
			effect = false;
			// Setting flow 3 and sleeping ends this screen's loop once the current frame finishes.
			sleeping=true;
			MainControl.flow=3;
			KeyCodePerformer.playwav();
			KeyCodePerformer.stopMusic();
			System.gc();
		} else if (select == 1) {
			// Mute toggles on the music player's current volume: non-zero becomes 0, and 0 becomes
			// 3.0; the wav player gets the same value.
			if(KeyCodePerformer.mp.getVolume()!=0.0f){
				KeyCodePerformer.vol=0.0f;
				KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
				KeyCodePerformer.wavPlayer.setVolume(KeyCodePerformer.vol);
			}else{
				KeyCodePerformer.vol=3.0f;
				KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
				KeyCodePerformer.wavPlayer.setVolume(KeyCodePerformer.vol);
			}
			
		} else if (select == 2) {
			// Info runs inside this call; sleeping is cleared afterwards so the title loop
			// continues.
			sleeping = true;
			Info ifo = new Info(kcp, g);
			ifo.run();
			sleeping = false;
		} else if (select == 3) {
			System.exit(0);
		}

	}
	private void keyWork() {
		// Only one area counts per frame, checked in the order right arrow, left arrow, menu word.
		if (prs.PressJD_one_nodelay(arrow_R) == 1) {
			state = 0;
			delay = true;
		} else if (prs.PressJD_one_nodelay(arrow_L) == 1) {
			state = 1;
			delay = true;
		} else if (prs.PressJD_one_nodelay(menuAct) == 1) {
			state = 2;
			delay = true;
		}
		if (delay) {
			delayIndex++;
			// A touch takes effect on the fourth keyWork call, counting the one that saw it
			// (delayIndex 1, 2, 3, 4); a later touch in between replaces state.
			if (delayIndex > 3) {
				switch (state) {
				case 0:
					// The right arrow steps select down, wrapping 0 to 3; the left arrow steps it
					// up, wrapping 3 to 0.
					select--;
					if (select < 0) {
						select = 3;
					}
					type = 1;
					effect = true;
					break;
				case 1:
					effect = true;
					type = 0;
					select++;
					if (select > 3) {
						select = 0;
					}
					break;
				case 2:
					fireKey = true;
					type = 2;
					effect = true;
					break;
				default:
					break;
				}
				delayIndex=0;
				delay=false;
			}
		}
	}
}
