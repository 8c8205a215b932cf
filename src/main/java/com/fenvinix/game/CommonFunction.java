/*
 * Static helpers shared by the game: image and sprite loading, record store access, random ranges,
 * clock fields and distance. One Random instance serves every getRandomValue call.
 */
package com.fenvinix.game;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class CommonFunction { 	
	static Random random=new Random();
	/**
	 * 建立圖片
	*/ 
	public static Image createImage(String source) {
		Image temp=null;
		try {
			temp=Image.createImage(source);
		} catch (IOException e) {
			System.out.println("圖片"+source+"error");
			e.printStackTrace();
		}
		return temp;
	}
	/**
	 * 建立Sprite
	*/ 
	public static Sprite createSprite(String source,int scale_width,int scale_height) {
		Image temp=createImage(source);
		// Frame size is the image split into the given columns and rows, e.g. a 200x40 image with
		// 10 and 1 gives 20x40 frames.
		return new Sprite(temp,temp.getWidth()/scale_width,temp.getHeight()/scale_height);
	}
    public static RecordStore getRMS(String rmsName) throws RecordStoreException {
		RecordStore eventrms = null;
		if(isExist(rmsName)){
			eventrms = RecordStore.openRecordStore(rmsName, false);
		}
		return eventrms;
	}
	public static boolean isExist(String rmsName){
		String[] recordStores = RecordStore.listRecordStores();
	    if(recordStores != null) {
	    	  for (int ii = 0; ii < recordStores.length; ii++) {
	    		  if(recordStores[ii].equals(rmsName)){
	    			  return true;  
	    		  }
	    	  }
	    }
	    return false;
	}
	public static RecordStore openRMS(String key) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(key, true, 0, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}
	public static void saveRecord(String key, byte[] by, int id) {
		RecordStore rs = null;
		try {
			rs = openRMS(key);
			int num = rs.getNumRecords();
			// Appends when id exceeds the record count, otherwise overwrites record id.
			if(id > num) rs.addRecord(by, 0, by.length); 
			else rs.setRecord(id, by, 0, by.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			rs.closeRecordStore();
		} catch (Exception e) {}
	}
	public void delRecord(String key){
		try {
			RecordStore.deleteRecordStore(key);
		}catch (Exception e) {
		}
	}
	public static int getRandomValue(int min, int max){
		// Inclusive on both ends: min 20, max 29 takes the remainder mod 10 and adds 20.
		return Math.abs(random.nextInt())%(max-min+1)+min;
	}
	/**
	 * Reads one field of the current time at GMT+08:00: type 1 year, 2 month counted from 1, 3
	 * day, 4 hour on the 12-hour Calendar.HOUR scale, 5 minute, 6 second; any other type gives 0.
	 */
	public static int getTime(int type){
		TimeZone tp = TimeZone.getTimeZone("GMT+08:00"); // 取的時區物件
		Date date1 = new Date(System.currentTimeMillis()); // 取的系統時間
		Calendar calendar = Calendar.getInstance(tp); // 傳進時區物件以取的國別時間
		calendar.setTime(date1); // 設定時間物件，好讓在國別時間取值用
		switch (type) {
		case 1:
			return calendar.get(Calendar.YEAR); // 取的年份
		case 2:
			return calendar.get(Calendar.MONTH) + 1; // 取的月份
		case 3:
			return calendar.get(Calendar.DAY_OF_MONTH); // 取的天
		case 4:
			return calendar.get(Calendar.HOUR); // 取的時
		case 5:
			return calendar.get(Calendar.MINUTE); // 取的分
		case 6:
			return calendar.get(Calendar.SECOND); // 取的秒
		}
		return 0;
	}
	public static int getDestance(int x1,int y1,int x2,int y2){
		// Euclidean distance truncated to int: (0,0) to (3,4) gives 5.
		return (int)Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
	}
	public static  int getNewTime(){
		// Whole seconds since the epoch.
		return (int)(System.currentTimeMillis()/1000);
	}
}
