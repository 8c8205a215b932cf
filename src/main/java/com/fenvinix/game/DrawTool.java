/*
 * Draws an int as a row or column of digit frames from a sprite sheet, placed by a Graphics
 * anchor. drawNumber counts the digits, shifts the start point for the anchor, then paints each
 * digit left to right or top to bottom and returns the starting x. Any exception is printed and
 * the computed x is still returned.
 */
package com.fenvinix.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class DrawTool {
	public static int drawNumber(Graphics g, Sprite numSpr, int showNum, int x, int y,
			int numGap, int Style, boolean numHorizontal){
		int iPosX = x;
		int iPosY = y;		
		int iMax = 0;
		try {
		// Counts decimal digits; 0 still counts as one digit, so a single 0 frame is drawn.
		for (int iTemp = showNum;;) {
			iMax++;
			iTemp /= 10;
			if (iTemp == 0) {break;
			} 
		}
		// Anchors not listed here, such as LEFT|TOP, keep x and y as the top-left corner. Centered
		// spans subtract one gap because n digits have n-1 gaps; e.g. 305 with width 10 and gap 2
		// under HCENTER|TOP spans 34 pixels, so drawing starts at x-17.
		switch (Style) {
		case Graphics.LEFT|Graphics.VCENTER:
			if (numHorizontal) {
				iPosY = y - numSpr.getHeight() / 2;
			} else {
				iPosY = y -((numSpr.getHeight() + numGap)* iMax - numGap)/2;
			}
			break;
		case Graphics.LEFT|Graphics.BOTTOM:
			if (numHorizontal) {
				iPosY = y - numSpr.getHeight();
			} else {
				iPosY = y - (numSpr.getHeight() + numGap)* iMax;
			}
			break;
		case Graphics.HCENTER|Graphics.TOP:
			if (numHorizontal) {
				iPosX = x - ((numSpr.getWidth() + numGap)* iMax - numGap) / 2;
			} else {
				iPosX = x - numSpr.getWidth() / 2;
			}
			break;
		case Graphics.HCENTER|Graphics.VCENTER:
			if (numHorizontal) {				
				iPosX = x - ((numSpr.getWidth() + numGap)* iMax - numGap) / 2;
				iPosY = y - numSpr.getHeight() / 2;
			} else {
				iPosX = x - numSpr.getWidth() / 2;
				iPosY = y -	((numSpr.getHeight() + numGap)* iMax -  numGap)/2;
			}
			break;
		case Graphics.HCENTER|Graphics.BOTTOM:
			if (numHorizontal) {
				iPosX = x - ((numSpr.getWidth() + numGap)* iMax - numGap) / 2;
				iPosY = y - numSpr.getHeight() ;
			} else {
				iPosX = x - numSpr.getWidth() / 2;
				iPosY = y -	(numSpr.getHeight() + numGap) * iMax;
			}
			break;
		// Right anchors move left by a full width plus gap per digit, so the span includes one
		// trailing gap.
		case Graphics.RIGHT|Graphics.TOP:
			if (numHorizontal) {
				iPosX = x - (numSpr.getWidth() + numGap) * iMax;				
			} else {
				iPosX = x - numSpr.getWidth();				
			}
			break;
		case Graphics.RIGHT|Graphics.VCENTER:
			if (numHorizontal) {
				iPosX = x - (numSpr.getWidth() + numGap) * iMax;				
				iPosY = y - numSpr.getHeight() / 2;
			} else {
				iPosX = x - numSpr.getWidth();				
				iPosY = y -((numSpr.getHeight() + numGap)* iMax - numGap)/2;
			}
			break;
		case Graphics.RIGHT|Graphics.BOTTOM:
			if (numHorizontal) {
				iPosX = x - (numSpr.getWidth() + numGap) * iMax;				
				iPosY = y - numSpr.getHeight();
			} else {
				iPosX = x - numSpr.getWidth();				
				iPosY = y - 	(numSpr.getHeight() + numGap)* iMax;
			}	
			break;
		}
		int temp=0;
		for (int i = 0; i < iMax; i++) {
			// Picks the digit whose place is iMax-i, most significant first; for 305, i=0 reads
			// 305/100%10=3.
			switch (iMax - i) {
			case 1:
				temp = showNum % 10;
				break;
			case 2:
				temp = showNum / (10) % 10;
				break;
			case 3:
				temp = showNum / (100) % 10;
				break;
			case 4:
				temp = showNum / (1000) % 10;
				break;
			case 5:
				temp = showNum / (10000) % 10;
				break;
			case 6:
				temp = showNum / (100000) % 10;
				break;
			case 7:
				temp = showNum / (1000000) % 10;
				break;
			case 8:
				temp = showNum / (10000000) % 10;
				break;
			case 9:
				temp = showNum / (100000000) % 10;
				break;
			case 10:
				// An int has at most 10 digits, so the top place needs no %10.
				temp = showNum / 1000000000;
				break;
			}
			if(temp<0) System.out.println(temp);
			numSpr.setFrame(temp);
			if(numHorizontal) numSpr.setPosition((numSpr.getWidth()+numGap)*i+iPosX, iPosY);
		    else numSpr.setPosition(iPosX, (numSpr.getHeight()+numGap)*i+iPosY);
			numSpr.paint(g);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iPosX;
	}	
}
