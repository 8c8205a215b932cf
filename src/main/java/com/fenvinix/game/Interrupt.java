/*
 * Draws a black screen with a centered continue note that blinks between its two frames.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Interrupt {
	private Sprite touch;
	private int prsFrame;
	private KeyCodePerformer kcp;
	private Graphics g;
	public Interrupt(KeyCodePerformer kcp,Graphics g){
		this.kcp=kcp;
		this.g=g;
		
		touch=CommonFunction.createSprite("/publicpic/note_continue.png", 1, 2);
		touch.setPosition((KeyCodePerformer.DEFAULT_WIDTH-touch.getWidth())/2, 
				(KeyCodePerformer.DEFAULT_HEIGHT-touch.getHeight())/2);
	}
	
	public void paint(){
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		
		// prsFrame counts calls: frame 0 is set at 30 and frame 1 at 60, after which the count
		// restarts, so each frame shows for 30 calls.
		prsFrame++;
		if(prsFrame==30){
			touch.setFrame(0);
		}
		else if(prsFrame==60){
			touch.setFrame(1);
			prsFrame=0;
		}
		touch.paint(g);
	}
}
