/*
 * Shows a warning image on a white screen and waits for a touch anywhere, after which it sets
 * next, marks itself sleeping and puts MainControl.flow back to 1. init must run before gamepaint,
 * because gamepaint paints the warn sprite that init creates.
 */
package com.fenvinix.title;

import com.fenvinix.game.CommonFunction;
import com.fenvinix.game.Press;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class MusicSet {

	private short volume;
	Sprite warn;
	public Graphics g;
	public KeyCodePerformer kcp;

	public Sprite musicbg_Spr, onoff_Spr;
	public boolean sleeping;

	public boolean select = true;
	public int delay;
	// bg data
	public int[] pos = new int[]{0, 0, 180, 640};
	public int[] pos1 = new int[]{180, 0, 180, 640};
	Press prs;

	public boolean next = false;
	boolean isflush = false;
	public MusicSet(KeyCodePerformer kcp,Graphics g) {
		this.kcp = kcp;
		this.g = g;
		prs=new Press(kcp, g);
		volume=0;
		// volume was just set to 0, so the value passed is 0 * 20 = 0.
		KeyCodePerformer.setVolume(volume*20);
		sleeping=true;
		MainControl.flow++;
	}

	public void init(){
		warn= CommonFunction.createSprite("/images/warn.png",1, 1);
		warn.setPosition(0,0);
	}

	
	public void screenPress() {
		if (prs.pressAnyWhere()) {
			next=true;
			stop();
			System.out.println("press in set");
		}
		

		}
		

	public void gamepaint() {
		g.setColor(255,255,255);
		g.fillRect(0,0,kcp.getWidth(),kcp.getHeight());
		warn.paint(g);
		// Only the first gamepaint call flushes; later calls still draw but do not push the frame
		// to the screen, because isflush stays true.
		if(!isflush){
			kcp.flushGraphics();
			isflush=true;
		}
	}

	public void run() {
		while (!sleeping) {
		}
	}
	public void stop(){
		sleeping=true;
		MainControl.flow=1;
		System.gc();
	}
}
