/*
 * Draws full-screen black or white overlays whose alpha steps through a 33-entry table, giving
 * fades that advance one step per call. Callers invoke a fade method each frame until it returns
 * true; the method then resets its own counter so the fade can run again. Overlays are painted
 * column by column with drawRGB from one uniform color buffer, which the fillRGBColor methods
 * refill only when the color changes.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

public class DrawAlpha {
	public DrawAlpha(KeyCodePerformer kcp,Graphics g) {
		this.kcp=kcp;
		this.g=g;
		// Entry i holds white with alpha 8*i, capped at full alpha in entry 32.
		whiteNum = new int[32 + 1];
		whiteNum[0] = 0x00FFFFFF;
		whiteNum[1] = 0x08FFFFFF;
		whiteNum[2] = 0x10FFFFFF;
		whiteNum[3] = 0x18FFFFFF;
		whiteNum[4] = 0x20FFFFFF;
		whiteNum[5] = 0x28FFFFFF;
		whiteNum[6] = 0x30FFFFFF;
		whiteNum[7] = 0x38FFFFFF;
		whiteNum[8] = 0x40FFFFFF;
		whiteNum[9] = 0x48FFFFFF;
		whiteNum[10] = 0x50FFFFFF;
		whiteNum[11] = 0x58FFFFFF;
		whiteNum[12] = 0x60FFFFFF;
		whiteNum[13] = 0x68FFFFFF;
		whiteNum[14] = 0x70FFFFFF;
		whiteNum[15] = 0x78FFFFFF;
		whiteNum[16] = 0x80FFFFFF;
		whiteNum[17] = 0x88FFFFFF;
		whiteNum[18] = 0x90FFFFFF;
		whiteNum[19] = 0x98FFFFFF;
		whiteNum[20] = 0xA0FFFFFF;
		whiteNum[21] = 0xA8FFFFFF;
		whiteNum[22] = 0xB0FFFFFF;
		whiteNum[23] = 0xB8FFFFFF;
		whiteNum[24] = 0xC0FFFFFF;
		whiteNum[25] = 0xC8FFFFFF;
		whiteNum[26] = 0xD0FFFFFF;
		whiteNum[27] = 0xD8FFFFFF;
		whiteNum[28] = 0xE0FFFFFF;
		whiteNum[29] = 0xE8FFFFFF;
		whiteNum[30] = 0xF0FFFFFF;
		whiteNum[31] = 0xF8FFFFFF;
		whiteNum[32] = 0xFFFFFFFF;
		// Counts down from 32 for drawAllWhite, while whiteCount counts up from 0 for
		// drawDisWhite.
		whiteCountTotal = whiteNum.length - 1;
		whiteCount = 0;
		blackNum = new int[32 + 1];
		blackNum[0] = 0x00000000;
		blackNum[1] = 0x08000000;
		blackNum[2] = 0x10000000;
		blackNum[3] = 0x18000000;
		blackNum[4] = 0x20000000;
		blackNum[5] = 0x28000000;
		blackNum[6] = 0x30000000;
		blackNum[7] = 0x38000000;
		blackNum[8] = 0x40000000;
		blackNum[9] = 0x48000000;
		blackNum[10] = 0x50000000;
		blackNum[11] = 0x58000000;
		blackNum[12] = 0x60000000;
		blackNum[13] = 0x68000000;
		blackNum[14] = 0x70000000;
		blackNum[15] = 0x78000000;
		blackNum[16] = 0x80000000;
		blackNum[17] = 0x88000000;
		blackNum[18] = 0x90000000;
		blackNum[19] = 0x98000000;
		blackNum[20] = 0xA0000000;
		blackNum[21] = 0xA8000000;
		blackNum[22] = 0xB0000000;
		blackNum[23] = 0xB8000000;
		blackNum[24] = 0xC0000000;
		blackNum[25] = 0xC8000000;
		blackNum[26] = 0xD0000000;
		blackNum[27] = 0xD8000000;
		blackNum[28] = 0xE0000000;
		blackNum[29] = 0xE8000000;
		blackNum[30] = 0xF0000000;
		blackNum[31] = 0xF8000000;
		blackNum[32] = 0xFF000000;
		blackCountTotal = blackNum.length - 1;
		blackCount = 0;
	}
	private int[] whiteNum;
	private int whiteCountTotal;
	private int whiteCount;
	private int[] blackNum;
	private int blackCountTotal;
	private int blackCount;
	/**
	 * Only one column of pixels: drawAllScreen uses scanlength 1 and reuses the same buffer for
	 * each x.
	 */
	int[] rgb_B = new int[KeyCodePerformer.DEFAULT_HEIGHT];
	int[] rgb_W = new int[480];
	KeyCodePerformer kcp;
	Graphics g;
	private boolean sleeping;

	//黑色遮罩由深變淺
	public boolean drawAllBlack(int speed){
		boolean isEnd = false ;
		// Steps the black overlay from opaque toward clear by speed per call; with speed 4 it
		// draws entries 32, 28 down to 4, then on the ninth call returns true and restores index
		// 32.
		if(blackCountTotal > 1){
			fillRGBColorB(rgb_B,blackNum[blackCountTotal]);
			drawAllScreenB(0,0,g,rgb_B);
			blackCountTotal-=speed;		
		}else{
			isEnd = true;
			blackCountTotal = blackNum.length - 1;
		}
		return isEnd;
	}
	public void drawAlphaBlack(){
		// Fixed half-alpha black overlay, independent of the fade counters.
		fillRGBColorB(rgb_B,0x80000000);
		drawAllScreenB(0,0,g,rgb_B);
	}
	public void drawAllBlack(){
		g.setColor(0,0,0);
		g.fillRect(0,0,KeyCodePerformer.DEFAULT_WIDTH,KeyCodePerformer.DEFAULT_HEIGHT);
	}
	//淡入
	public boolean drawDisBlack(int speed){
		boolean isEnd = false;
		// Steps alpha upward from clear; with speed 3 entries 0 to 30 are drawn, and index 33 ends
		// the fade and resets to 0. The opaque last entry is never drawn here.
		if (blackCount < blackNum.length - 1) {
			fillRGBColorB(rgb_B,blackNum[blackCount]);
			drawAllScreenB(0,0,g,rgb_B);
			blackCount+=speed;
		} else {
			isEnd = true;
			blackCount=0;
		}
		return isEnd;
	}
	public boolean drawDisBlack(int speed,boolean isloading) {
		boolean isEnd = false;
		if (blackCount < blackNum.length - 1) {
			fillRGBColorB(rgb_B,blackNum[blackCount]);
			drawAllScreenB(0,0,g,rgb_B);
			blackCount+=speed;
		} else {
			// On finishing, the screen is filled opaque black and flushed at once, since the
			// table's last step is never drawn.
			g.setColor(0,0,0);
			g.fillRect(0,0,320,480);
			kcp.flushGraphics();			
			isEnd = true;
			blackCount=0;
		}
		return isEnd;
	}
	/**
	 * 白色遮罩由深變淺
	*/ 
	public boolean drawAllWhite(int speed){
		boolean isEnd = false ;
		if(whiteCountTotal > 1){
			fillRGBColorW(rgb_W,whiteNum[whiteCountTotal]);
			drawAllScreenW(0,0,g,rgb_W);
			whiteCountTotal-=speed;		
		}else{
			isEnd = true;
			whiteCountTotal = whiteNum.length - 1;
		}
		return isEnd;
	}
	/**
	 * 淡入(白)
	*/ 
	public boolean drawDisWhite(int speed){
		boolean isEnd = false ;
		if(whiteCount < whiteNum.length - 1){
			fillRGBColorW(rgb_W,whiteNum[whiteCount]);
			drawAllScreenW(0,0,g,rgb_W);
			whiteCount+=speed;		
		}else{
			isEnd = true;
            whiteCount = 0;	
		}
		return isEnd;
	}
	/**
	 * 淡入(白)
	*/ 
	public boolean drawDisWhite(int speed,boolean isloading){
		boolean isEnd = false ;
		if(whiteCount < whiteNum.length - 1){
			fillRGBColorW(rgb_W,whiteNum[whiteCount]);
			drawAllScreenW(0,0,g,rgb_W);
			whiteCount+=speed;		
		}else{
			g.setColor(255,255,255);
			g.fillRect(0,0,320,480);
			kcp.flushGraphics();			
			isEnd = true;
            whiteCount = 0;	
		}
		return isEnd;
	}
	//以drawRGB畫全螢幕黑色遮罩
	public void drawAllScreenB(int x, int y, Graphics g, int rgb_B[]){
	    for(int i=0; i<KeyCodePerformer.DEFAULT_WIDTH; i++){
			// Each call paints a 1-pixel-wide column DEFAULT_HEIGHT tall from the same buffer,
			// with alpha blending on.
			g.drawRGB(rgb_B,0,1,x+i,y,1,KeyCodePerformer.DEFAULT_HEIGHT,true);
	    }
	}
	//以drawRGB畫全螢幕白色遮罩
	public void drawAllScreenW(int x, int y, Graphics g, int rgb_W[]){
	    for(int i=0;i<320;i++){
			g.drawRGB(rgb_W,0,1,x+i,y,1,480,true);
	    }
	}
	public void fillRGBColorB(int[] rgb_B,int color){
		// The buffer is always filled uniformly, so checking element 0 is enough to skip a refill;
		// a fresh zeroed buffer already matches blackNum[0].
		if( rgb_B[0] != color){
			for (int i=rgb_B.length-1; i>=0 ; i--)
				rgb_B[i]=color;
		}else
			return;		
	}
	public void fillRGBColorW(int[] rgb_W,int color){
		if( rgb_W[0] != color){
			for (int i=rgb_W.length-1; i>=0 ; i--)
				rgb_W[i]=color;
		}else
			return;		
	}
}
