/*
 * Plays one full-screen transition in which a sprite rises from y 320. fadeIn repaints the given
 * scene under the sprite at each step and fills white above it, so the scene is uncovered as the
 * sprite climbs; it ends once the sprite has left the top. fadeOut draws a gradient from (254,
 * 216, 136) to white below the sprite until its bottom reaches MainGame.gamebkY. Both loops block
 * the caller and pace steps at about 30 ms; sleeping is never cleared, so each instance plays one
 * fade.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;
import com.fenvinix.title.SecondTitle;
import com.fenvinix.title.Title;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class Interlude{
	public static final int FADE_IN=0;
	public static final int FADE_OUT=1;
	int inOut;
	private boolean sleeping;
	private long delayst, delayet, dtime;
	private int frameDelay=30;
	/**
	 * Top and bottom colors of the fadeOut gradient.
	 */
	public int  mupr=254,mupg=216,mupb=136,mdownr=255,mdowng=255,mdownb=255;
	KeyCodePerformer kcp;
	Graphics g;
	public NewSprite fire;
	SecondTitle st;
	MainGame.MathGame mthg;
	MainGame.PaperScissorsStone pssg;
	MainGame.PicGame_CtoH pchg;
	GameIntroduce gic;
	Evaluation eva;
	Title title;
	Test tt;
	/**
	 * Keeps scence in the one field whose type it matches; null or any other type leaves all of
	 * them empty, and the sprite simply rises.
	 */
	public Interlude(KeyCodePerformer kcp,Graphics g,Object scence){
		this.kcp=kcp;		
		this.g=g;
		fire=NewSprite.getNewSprite(613,"/newsprite/");
		if(scence instanceof SecondTitle){
			st=(SecondTitle)scence;
		}
		if(scence instanceof MainGame.MathGame){
			mthg=(MainGame.MathGame)scence;
		}
		if(scence instanceof MainGame.PaperScissorsStone){
			pssg=(MainGame.PaperScissorsStone)scence;
		}
		if(scence instanceof MainGame.PicGame_CtoH){
			pchg=(MainGame.PicGame_CtoH)scence;
		}
		if(scence instanceof GameIntroduce){
			gic=(GameIntroduce)scence;
		}
		if(scence instanceof Evaluation){
			eva=(Evaluation)scence;
		}
		if(scence instanceof Title){
			title=(Title)scence;
		}
		if(scence instanceof Test){
			tt=(Test)scence;
		}
		if(inOut==FADE_IN){
			fire.setFrameSequenceData(2);
		}
		else
		fire.setFrameSequenceData(0);
		
	}
	private void Inpaint(){
		// Runs while the sprite's bottom is below the top edge; SecondTitle steps 10 pixels per
		// frame, and every other scene, or none, steps 15.
		if(fire.getY()+fire.getHeight()>0){
			if(st!=null){
				st.gamePaint();
				fire.move(0, -10);
			}
			if(mthg!=null){
				mthg.paint();
				fire.move(0, -15);
			}
			if(pssg!=null){
				pssg.paint();
				fire.move(0, -15);
			}
			if(pchg!=null){
				pchg.paint();
				fire.move(0, -15);
			}
			if(gic!=null){
				gic.paint();
				fire.move(0, -15);
			}
			
			if(eva!=null){
				eva.paint();
				fire.move(0, -15);
			}
			
			if(title!=null){
				title.paint();
				fire.move(0, -15);
			}
			if(tt!=null){
				tt.paint();
				fire.move(0, -15);
			}
			if(st==null&&mthg==null&&pssg==null&&pchg==null&&gic==null&&eva==null&&title==null&&tt==null){
				fire.move(0, -15);
			}
			
			fire.nextFrame(20);
			fire.paint(g);
			g.setColor(255,255,255);
			g.fillRect(0, 0,kcp.getWidth(), fire.getY());
			// On screens 320 pixels or taller, outside flow 7, black bars are drawn above and
			// below the game area.
			if(kcp.getHeight()>=320&&MainControl.flow != 7){
				g.setColor(0,0,0);
				g.fillRect(0, 0, kcp.getWidth(), (KeyCodePerformer.DEFAULT_HEIGHT - MainGame.gamebkH) / 2);// 上面板
				if(kcp.getHeight()>320){
					g.setColor(0,0,0);
					g.fillRect(0, MainGame.gamebkY + MainGame.gamebkH,
							kcp.getWidth(), kcp.getHeight() - MainGame.gamebkY + MainGame.gamebkH);	
				}
				else{
					g.fillRect(0, MainGame.gamebkY + MainGame.gamebkH,
							kcp.getWidth(), (KeyCodePerformer.DEFAULT_HEIGHT - MainGame.gamebkH) / 2 + 5);// 下面板
				}
			}
		}
		else{
			sleeping=true;
		}
		kcp.flushGraphics();	
	}
	public void fadeIn(){

		fire.setFrameSequenceData(1);
		fire.setPosition((kcp.getWidth()-fire.getWidth())/2, 320);
		while(!sleeping){
			delayst = System.currentTimeMillis();
			Inpaint();
			try {	
				// dtime is measured after the sleep, so it includes the previous step's sleep; the
				// first step sleeps the full 30 ms.
				if (dtime < frameDelay) {								//以時間為跑的原則
					Thread.sleep(frameDelay - dtime);
				} else {
					Thread.sleep(1);
				}
			} catch (Exception e) {}
			delayet = System.currentTimeMillis();
			dtime = delayet - delayst;
		}
	}
	private void Outpaint(){
		if(fire.getY()+fire.getHeight()>MainGame.gamebkY){
			fire.move(0, -10);
			fire.nextFrame(20);
			fire.paint(g);
			// Covers the screen height in 10-pixel bands below the sprite; band i of n = height/10
			// blends the up color toward the down color with integer division, so height 320 gives
			// n 32 and band 16 gets 254, 235, 195.
			for(int i=0;i<=kcp.getHeight()/10;i++){
				g.setColor(mupr-(mupr-mdownr)*i/(kcp.getHeight()/10),
						mupg-(mupg-mdowng)*i/(kcp.getHeight()/10), mupb-(mupb-mdownb)*i/(kcp.getHeight()/10));
				g.fillRect(0, fire.getY()+fire.getHeight()+i*10, kcp.getWidth(), 10);
			}
			if(kcp.getHeight()>=320&&MainControl.flow != 7){
				g.setColor(0,0,0);
				g.fillRect(0, 0, kcp.getWidth(), (KeyCodePerformer.DEFAULT_HEIGHT - MainGame.gamebkH) / 2);// 上面板
				if(kcp.getHeight()>320){
					g.setColor(0,0,0);
					g.fillRect(0, MainGame.gamebkY + MainGame.gamebkH,
							kcp.getWidth(), kcp.getHeight() - MainGame.gamebkY + MainGame.gamebkH);	
				}
				else{
					g.fillRect(0, MainGame.gamebkY + MainGame.gamebkH,
							kcp.getWidth(), (KeyCodePerformer.DEFAULT_HEIGHT - MainGame.gamebkH) / 2 + 5);// 下面板
				}
			}
		}
		else{
			sleeping=true;
		}
		kcp.flushGraphics();	
	}
	private void getoutY(){
		System.out.println("fire Y : "+fire.getY());
	}
	public void fadeOut(){
		fire.setFrameSequenceData(0);
		fire.setPosition((kcp.getWidth()-fire.getWidth())/2, 320);
		
		while(!sleeping){
			delayst = System.currentTimeMillis();
			Outpaint();
			try {	
				if (dtime < frameDelay) {								//以時間為跑的原則
					Thread.sleep(frameDelay - dtime);
				} else {
					Thread.sleep(1);
				}
			} catch (Exception e) {}
			delayet = System.currentTimeMillis();
			dtime = delayet - delayst;			
		}
	}
}
