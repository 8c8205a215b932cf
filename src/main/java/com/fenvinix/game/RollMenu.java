/*
 * Draws a scrolling menu of items taken from one multi-frame Sprite, where menuIndex lists the
 * frame numbers in display order inside the clip rectangle. nextOption and previousOption set a
 * target offset of one item pitch; each paintMenu call advances menu_offset toward it through
 * smoothMove. On arrival the offset returns to 0 and menuIndex rotates one place, so the frames
 * the user sees match the new order. Call setMenuHori, then initial or initial_haveImages, then
 * setMenu and setMenuClip, before paintMenu.
 */
package com.fenvinix.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class RollMenu{
	
	private Graphics g_Game = null;
	private Sprite titleMenuWord_Spr;
	
	private short x;
	private short y;
	private byte selected = 0;
	private boolean hori = false ;
	private byte menuWord_gep = 1;
	
	private byte[] menuIndex;
	private short menu_start = 0;
	private short menu_tag = 0;
	private short menu_offset = 0;
	
	private short[] menuClip = new short[4];
	private short[] restoreClip= new short[4];
	
	public RollMenu(){
				
	}
	/**
	 * Reuses a given sprite. hori must already be set, because menu_start takes x or y from it;
	 * only the clip origin is set here, and width and height stay 0 until setMenuClip.
	 */
	public void initial_haveImages(int x_POS,int y_POS,Sprite sp){
		titleMenuWord_Spr = sp;
		System.gc();
		x = (short)x_POS;
		y = (short)y_POS;
		
		menuClip[0]=x;
		menuClip[1]=y;
		
		if(hori)menu_start = x;
		else menu_start = y;
		titleMenuWord_Spr.setPosition(x, y);
	}
	public void initial(int x_POS,int y_POS,String filename,int x_frame,int y_frame){
		
		try{
			Image tempImg=Image.createImage(filename); 
			// Frame size is the image split into a grid; a 120x40 image with x_frame 1 and y_frame
			// 4 gives 120x10 frames.
			titleMenuWord_Spr = new Sprite(tempImg, tempImg.getWidth() / x_frame, tempImg.getHeight() / y_frame);
			System.gc();
		}catch(IOException e) {
			System.err.println("Failed loading images");
		}catch(Exception e) {
			e.printStackTrace();
	     }
		
		x = (short)x_POS;
		y = (short)y_POS;
		
		menuClip[0]=x;
		menuClip[1]=y;
		
		if(hori)menu_start = x;
		else menu_start = y;
		titleMenuWord_Spr.setPosition(x, y);
	}
	
	public void setMenuHori(boolean h){
		hori = h;
	}
	
	public void setMenu(byte[] menu){
		menuIndex =menu;
	}
	public void setMenuClip(int x,int y,int w,int h){
		menuClip[0]=(short) x;
		menuClip[1]=(short) y;
		menuClip[2]=(short) w;
		menuClip[3]=(short) h;
	}
	
	
	public void nextOption(){
		// One item pitch, sprite size plus gap: a 16-pixel-high frame gives a target of -17.
		if(hori)menu_tag = (short)-(titleMenuWord_Spr.getWidth()+menuWord_gep);
		else menu_tag = (short)-(titleMenuWord_Spr.getHeight()+menuWord_gep);
	}
	public void previousOption(){
		if(hori)menu_tag = (short)(titleMenuWord_Spr.getWidth()+menuWord_gep);
		else menu_tag = (short)(titleMenuWord_Spr.getHeight()+menuWord_gep);
	}
	
	public void menuProc(){
		// One animation step per call; paintMenu calls this, so the roll advances once per
		// repaint.
		if(!rollOver())menu_offset +=smoothMove(menu_offset,menu_tag);
	}
	public boolean rollOver(){
		if(menu_offset==menu_tag)return true;
		else return false;
	}
	public void paintMenu(Graphics g){
		menuProc();
		// The caller's clip is saved here and restored at the end, so drawing outside this method
		// is not clipped to the menu.
		restoreClip[0]=(short)g.getClipX();
		restoreClip[1]=(short)g.getClipY();
		restoreClip[2]=(short)g.getClipWidth();
		restoreClip[3]=(short)g.getClipHeight();
		g.setClip(menuClip[0], menuClip[1], menuClip[2], menuClip[3]);
		if(menu_tag ==0){
			for(int i=0;i<menuIndex.length;i++){
				if(hori)titleMenuWord_Spr.setPosition(menu_start + (titleMenuWord_Spr.getWidth()+menuWord_gep)*i, titleMenuWord_Spr.getY()); 
				else titleMenuWord_Spr.setPosition(titleMenuWord_Spr.getX(), menu_start + (titleMenuWord_Spr.getHeight()+menuWord_gep)*i); 
				// Positions past the sprite's raw frame count wrap back to the start of menuIndex.
				if(i>=titleMenuWord_Spr.getRawFrameCount()){
					titleMenuWord_Spr.setFrame(menuIndex[i-titleMenuWord_Spr.getRawFrameCount()]);
				}else {
					titleMenuWord_Spr.setFrame(menuIndex[i]);
				}
				titleMenuWord_Spr.paint(g); 
			}
		}else if(menu_tag<0){
			// Draws one extra item after the last, showing menuIndex[0], so the item scrolling off
			// one end reappears at the other.
			for(int i=0;i<menuIndex.length+1;i++){
				if(hori)titleMenuWord_Spr.setPosition(menu_start + (titleMenuWord_Spr.getWidth()+menuWord_gep)*i + menu_offset, titleMenuWord_Spr.getY());
				else titleMenuWord_Spr.setPosition(titleMenuWord_Spr.getX(), menu_start + (titleMenuWord_Spr.getHeight()+menuWord_gep)*i+ menu_offset);
				if(i>=menuIndex.length)titleMenuWord_Spr.setFrame(menuIndex[0]);
				else titleMenuWord_Spr.setFrame(menuIndex[i]);
				titleMenuWord_Spr.paint(g); 
			}
			if(menu_offset==menu_tag){
				menu_offset=0;
				menu_tag=0;
				// The rotation moves the first entry to the end, which matches what was just drawn
				// once the offset is back to 0.
				rotateLeftArray(menuIndex);
			}
		}else {
			// Starts at -1 so a copy of the last item is drawn before the first while it scrolls
			// in.
			for(int i=menuIndex.length-1;i>=-1;i--){
				if(hori)titleMenuWord_Spr.setPosition(menu_start + (titleMenuWord_Spr.getWidth()+menuWord_gep)*i + menu_offset, titleMenuWord_Spr.getY());
				else titleMenuWord_Spr.setPosition(titleMenuWord_Spr.getX(), menu_start + (titleMenuWord_Spr.getHeight()+menuWord_gep)*i+ menu_offset);
				if(i<0)titleMenuWord_Spr.setFrame(menuIndex[menuIndex.length-1]);
				else titleMenuWord_Spr.setFrame(menuIndex[i]);
				titleMenuWord_Spr.paint(g); 
			}
			if(menu_offset==menu_tag){
				menu_offset=0;
				menu_tag=0;
				rotateRightArray(menuIndex);
			}
		}
		g.setClip(restoreClip[0], restoreClip[1], restoreClip[2], restoreClip[3]);
		
	}
	
	public void  setSelect(int sel){
		selected = (byte)sel;
	}
	public int getSelect(){
		// selected is a screen slot, and the array rotates after each roll, so the value returned
		// changes as the menu scrolls.
		return menuIndex[selected];
	}
	
	public int getMenuX(){
		return x;
	}
	public int getMenuY(){
		return y;
	}
	public int getMenuClipX(){
		return menuClip[0];
	}
	public int getMenuClipY(){
		return menuClip[1];
	}
	public int getMenuClipW(){
		return menuClip[2];
	}
	public int getMenuClipH(){
		return menuClip[3];
	}
	// swaps element 0 with each later element in turn (add/subtract swap, no temp)
	public void rotateLeftArray(byte[] data){
		// Swapping index 0 with each later element from the end rotates left: [a,b,c] becomes
		// [c,b,a] and then [b,c,a]. The byte sums may wrap around, but the swap still comes out
		// right.
		for(int i=data.length-1;i>0;i--){
			data[0] +=data[i];
			data[i] =(byte) (data[0] - data[i]);
			data[0] -=data[i];
		}
	}
	public void rotateRightArray(byte[] data){
		// Swapping each element with the last rotates right: [a,b,c] becomes [c,b,a] and then
		// [c,a,b].
		for(int i=0;i<data.length-1;i++){
			data[i] +=data[data.length-1];
			data[data.length-1] =(byte) (data[i] - data[data.length-1]);
			data[i] -=data[data.length-1];
		}
	}
	
	/**
	 * Moves half the remaining distance, but at least 1. From 0 to -17 the offset goes -9, -13,
	 * -15, -16, -17; the shift rounds negative halves down.
	 */
	public short smoothMove(int start ,int end){
		int dy = end - start;
		if(dy ==0)return 0;
		else if(dy <=2 && dy >=-2){
			if(dy >0)return 1;
			else return -1;
		}
		else return (short)(dy >> 1);
	}
}
