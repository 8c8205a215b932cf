/*
 * Runs a blocking help screen that pages through instructions until the player confirms. run
 * repeats paint, then keyWork, then a flush, at about 30 ms per frame until sleeping is set.
 * keyWork checks touches against the bounds that paint records, and also key states. It moves
 * between three flows: 0 is the first page with a down arrow, 1 steps index through three pages
 * with up and down arrows, and 2 is the last page with an up arrow and a confirm button. Each
 * input also arms a press effect that draws the pressed button for four frames, and leaving waits
 * for that effect to finish.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

public class GameIntroduce{
	Sprite mainbk;
	private NewSprite robot;
	private Sprite arrow;
	private Sprite arrow2;
	Sprite introduction;
	private Sprite introduction1;
	private Sprite confirm;
	private Sprite infobk;
	private Sprite infobk1;
	private int index;
	private Sprite phonekey;
	private int flash_word;
	private int flow;
	/**
	 * Touch bounds of the confirm button and the two arrows, filled by getPos when each is first
	 * painted; a zero first entry means they are not yet recorded.
	 */
	private int[] confirmPos = new int[4];
	private int[] arrow_up = new int[4];
	private int[] arrow_down = new int[4];
	KeyCodePerformer kcp;
	Graphics g;
	Press pressDetector;
	private DrawAlpha alphaDrawer;
	private boolean sleeping;
	private long delayst, delayet, dtime;
	private int framedelay;
	private int frameIndex;
	private boolean effect;
	/**
	 * Picks the button whose pressed frame the effect draws: 0 is confirm, 1 is the down arrow, 2
	 * is the up arrow.
	 */
	private int effectType;
	/**
	 * Set by confirm; the loop stops only after the press effect has run its frames.
	 */
	private boolean leave;
	/**
	 * Bob counters for the arrows; each runs 1 to 4 and offsets its arrow by that many pixels.
	 */
	private int frame, frame1, frame2;

	public GameIntroduce(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		pressDetector = new Press(kcp, g);
		init();
	}

	/**
	 * Builds every sprite once: infobk and infobk1 load the same image at the same spot, 85 pixels
	 * below mainbk's top, and the text sprites are centered on them and raised by 15 or 10 pixels.
	 */
	private void init() {
			alphaDrawer = new DrawAlpha(kcp, g);

			if (mainbk == null) {
				mainbk = CommonFunction.createSprite(
						"/publicpic/menubk.png", 1, 1);

				mainbk.setPosition(
						getCenter(KeyCodePerformer.DEFAULT_WIDTH,
								mainbk.getWidth()), getCenter(
								KeyCodePerformer.DEFAULT_HEIGHT,
								mainbk.getHeight()));


				infobk = CommonFunction.createSprite("/infos/infobk.png", 1, 1);
				infobk.setPosition(mainbk.getX()
						+ getCenter(mainbk.getWidth(), infobk.getWidth()),
						mainbk.getY() + 85);

				infobk1 = CommonFunction.createSprite("/infos/infobk.png", 1, 1);
				infobk1.setPosition(mainbk.getX()
						+ getCenter(mainbk.getWidth(), infobk1.getWidth()),
						mainbk.getY() + 85);

				robot = NewSprite.getNewSprite(603,
						"/newsprite/");
				robot.setFrameSequenceData(3);
				// The robot sits at the left edge, with its bottom 80 pixels above the bottom of
				// mainbk.
				robot.setPosition(0,mainbk.getY()+mainbk.getHeight()-robot.getHeight()-80);

				introduction1 = CommonFunction.createSprite("/infos/introduction1.png", 1, 2);
				introduction1.setPosition(
						infobk1.getX()
								+ getCenter(infobk1.getWidth(),
										introduction1.getWidth()),
						infobk1.getY()
								+ getCenter(infobk1.getHeight(),
										introduction1.getHeight())-10);

				introduction = CommonFunction.createSprite("/infos/introduction.png", 1, 3);
				introduction.setPosition(
						infobk.getX()
								+ getCenter(infobk.getWidth(),
										introduction.getWidth()),
						infobk.getY()
								+ getCenter(infobk.getHeight(),
										introduction.getHeight())-15);

				confirm = CommonFunction.createSprite("/publicpic/right.png", 2, 1);
			    confirm.setPosition(
						infobk.getX() + getCenter(infobk.getWidth(),confirm.getWidth()),
						infobk.getY() + infobk.getHeight()+5);
			    confirm.setFrame(0);
			    
			    arrow=CommonFunction.createSprite("/infos/arrow.png",2,1);
			    
			    arrow2=CommonFunction.createSprite("/infos/arrow.png",2,1);
			    arrow2.setTransform(Sprite.TRANS_ROT180);
			    
			    phonekey = CommonFunction.createSprite("/infos/phonekey.png", 2, 1);
		}
	}

	/**
	 * Records sp's bounds into pos only while pos[0] is 0, so touches are tested against the first
	 * painted position.
	 */
	public void getPos(int[] pos, Sprite sp) {
		if (pos[0] == 0) {
			pressDetector.getPos(sp, pos);
		}
	}
	/**
	 * Offset that centers target inside back: back 240 and target 100 give 70, and the result is
	 * negative when target is larger.
	 */
	private int getCenter(int back, int target) {
		return (back - target) / 2;
	}

	public void run() {

		// On arrival in flow 7 with interludes on, the fade-in repaints this screen under the
		// rising sprite before the loop starts.
		if (MainControl.flow == 7 && KeyCodePerformer.isInterlude) {
			Interlude in = new Interlude(kcp, g, this);
			in.fadeIn();
		}

		while (!sleeping) {
			try {
				delayst = System.currentTimeMillis();
				paint();
				keyWork();	
				kcp.flushGraphics();
				delayet = System.currentTimeMillis();
				dtime = delayet - delayst;
				// Pads each frame to 30 ms: a 12 ms frame sleeps 18 ms, and a slower one sleeps 1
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
	
	/**
	 * frame goes from 1 to 4 before painting and wraps to 0 after it, so the arrow bobs 1 to 4
	 * pixels below infobk1; its bounds are caught on the first call, at offset 1.
	 */
	private void buttonEffect_down(){
		frame++;
		arrow.setFrame(0);
		arrow.setPosition(
				infobk1.getX() + infobk1.getWidth()-arrow.getWidth(),
				infobk1.getY() + infobk1.getHeight()+frame);
		getPos(arrow_down,arrow);
		arrow.paint(g);
		if(frame>3){
			frame=0;
		}
	}
	/**
	 * Same bob with its own counter, but it records no bounds, so touches in flow 1 use the bounds
	 * taken in flow 0.
	 */
	private void buttonEffect_down_flow1(){
		frame1++;
		arrow.setFrame(0);
		arrow.setPosition(
				infobk1.getX() + infobk1.getWidth()-arrow.getWidth(),
				infobk1.getY() + infobk1.getHeight()+frame1);
		arrow.paint(g);
		if(frame1>3){
			frame1=0;
		}
	}
	/**
	 * The up arrow is the rotated copy, placed at arrow's x as last set by the down arrow, and it
	 * bobs from y 9 up to y 6.
	 */
	private void buttonEffect_up(){
		frame2++;		
		arrow2.setPosition(arrow.getX(),10-frame2);
		getPos(arrow_up, arrow2);
		arrow2.setFrame(0);
		arrow2.paint(g);
		if(frame2>3){
			frame2=0;
		}
	}
	
	private void keyWork() {
		if (flow == 0) {
			flow0Key();
		} else if (flow == 1) {
			flow1Key();
		} 
		else if (flow == 2) {
			flow2Key();
		}
	}

	/**
	 * A touch on the down arrow, or key -5, -2, 12 or 15, enters the paged flow with the down
	 * press effect; index is 0 whenever this flow is active.
	 */
	private void flow0Key() {
		if(pressDetector.PressJD_one(arrow_down)==1){
			
			effectType=1;
			effect=true;
			flow = 1;
		}
		
		switch (kcp.getKeyStates()) {
		case -5:
		case -2:
		case 12:
		case 15:
			effectType=1;
			effect=true;
			flow = 1;
			break;
		}
	}

	/**
	 * The up arrow, or key -1 or 9, returns to flow 1 on the last page with index 2; touching
	 * confirm, or key -5 or 12, sets leave, so the screen closes once the confirm press effect has
	 * played. The up arrow touch is checked first.
	 */
	private void flow2Key() {
		
		if(pressDetector.PressJD_one(arrow_up)==1){
			
			flow = 1;
			effectType=2;
			effect=true;
			
		}
		else if(pressDetector.PressJD_one(confirmPos)==1){
			
			effect=true;
			effectType=0;
			leave=true;
		}
		

		switch (kcp.getKeyStates()) {
		case -5:
		case 12:
			effect=true;
			effectType=0;
			leave=true;
			break;
		case -1:
		case 9:
			flow = 1;
			effectType=2;
			effect=true;

			break;
		}
	}

	/**
	 * index runs 0 to 2 through the three pages. Stepping past either end changes flow without a
	 * press effect and clamps index: up from 0 goes to flow 0 with index 0, and down from 2 goes
	 * to flow 2 with index 2. Touch and keys are both read, so both in one frame apply two steps.
	 */
	private void flow1Key() {
		
		
		if(pressDetector.PressJD_one(arrow_up)==1){
			index--;
			if(index<0){
				flow=0;
				index=0;
			}
			else{
				effectType=2;
			effect=true;
			
			}
			
		}
		else if(pressDetector.PressJD_one(arrow_down)==1){
			
			
			index++;
			if (index > 2) {
				flow = 2;
				index = 2;
			} else {
				effectType=1;
				effect=true;
			}
		
		}
		
		switch (kcp.getKeyStates()) {
		case -5:
		case -2:
		case 12:
		case 15:

			index++;
			if (index > 2) {
				flow = 2;
				index = 2;
			} else {
				effectType=1;
				effect=true;
			}
			break;
		case -1:
		case 9:
			
			index--;
			if(index<0){
				flow=0;
				index=0;
			}
			else{
				effectType=2;
			effect=true;
			}
			break;
		}
	}

	
	/**
	 * Clears to black and draws the layers for the current flow; in flow 1 the arrows are drawn
	 * before infobk and the page.
	 */
	public void paint() {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight());
		mainbk.paint(g);
		if (flow == 0) {
			infobk1.paint(g);
			robot.nextFrame(50);
			introduction1.setFrame(0);
			introduction1.paint(g);
			robot.paint(g);//動畫
			buttonEffect_down();
			effect0();
		} 
		else if(flow==1){
			buttonEffect_down_flow1();
			buttonEffect_up();
			infobk.paint(g);
			introduction.setFrame(index);
			introduction.paint(g);
			robot.nextFrame(50);
			robot.paint(g);
			effect1();
		}
		else if (flow == 2) {
			infobk1.paint(g);
			robot.nextFrame(50);
			introduction1.setFrame(1);
			introduction1.paint(g);
			robot.paint(g);//動畫
			buttonEffect_up();
			// Moves confirm onto mainbk's bottom edge before its bounds are recorded, so touches
			// match where it is drawn.
			confirm.setPosition(
					infobk1.getX() + getCenter(infobk1.getWidth(), confirm.getWidth()),
					mainbk.getY() + mainbk.getHeight() - confirm.getHeight());
			
			getPos(confirmPos, confirm);
			confirm.paint(g);
			effect0();
		}

	}
	/**
	 * Draws the pressed frame over the button while frameIndex runs 1 to 4. On the fifth call it
	 * ends the effect and, if leave is set, plays the fade-out in flow 7 with interludes on, then
	 * stops run's loop.
	 */
	private void effect0(){
		if(effect){
			frameIndex++;
			if(frameIndex<5){
				if(effectType==0){
					confirm.setFrame(1);
					confirm.paint(g);
				}
				else if(effectType==1){
					arrow.setFrame(1);
					arrow.paint(g);
				}
				else if(effectType==2){
					arrow2.setFrame(1);
					arrow2.paint(g);
				}
				
			}
			else{
				if(leave){
					if (MainControl.flow == 7 && KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					sleeping=true;
				}
				effect=false;
				frameIndex=0;
			}
		}
	}
	/**
	 * Flow 1 variant without the fade-out; leave is only set in flow 2.
	 */
	private void effect1(){
		if(effect){
			frameIndex++;
			if(frameIndex<5){
				if(effectType==0){
					confirm.setFrame(1);
					confirm.paint(g);
				}
				else if(effectType==1){
					arrow.setFrame(1);
					arrow.paint(g);
				}
				else if(effectType==2){
					arrow2.setFrame(1);
					arrow2.paint(g);
				}
				
			}
			else{
				if(leave){
					sleeping=true;
				}
				effect=false;
				frameIndex=0;
			}
		}
	}
}
