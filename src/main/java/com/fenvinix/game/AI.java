/*
 * Picks random question indices for a level without repeats: each level owns a band of stageQu
 * indices, and existNums records those already handed out.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;

import java.util.Vector;

public class AI {	
	private int level;
	private int stageQu=KeyCodePerformer.stageQA.length/5;
	private int nowQu;
	private Vector existNums=new Vector();
	/**
	 * Level 2 with stageQu 10 draws from 20..29; the history clears on a level change or once the
	 * whole band is used, so the retry loop can end.
	 */
	public int randLevel(int index){
		if(existNums.size()>=stageQu&&index==level){
			existNums=null;
			existNums=new Vector();
			System.gc();
		}
		if(index!=level){
			existNums=null;
			existNums=new Vector();
			System.gc();
		}
		level=index;
		do{
			nowQu=CommonFunction.getRandomValue(level*stageQu, stageQu+(level*stageQu)-1);
		}while(isDuplicate());
		existNums.addElement(new Integer(nowQu));
		return nowQu;
	}
	private boolean isDuplicate(){
		for(int i=0;i<existNums.size();++i){
			Integer num=(Integer)existNums.elementAt(i);
			if(nowQu==num.intValue()){
				return true;
			}
		}
		return false;
	}
	public int nowQu(){
		return nowQu;
	}
	public int nowLevel(){
		return level;
	}
}
