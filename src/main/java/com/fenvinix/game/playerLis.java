/*
 * Stores each media player event and its data in KeyCodePerformer's static fields, overwriting the
 * previous one, and counts "error" events.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class playerLis implements PlayerListener{

	public playerLis() {
		
	}

	public void playerUpdate(Player player, String event, Object eventData) {
		KeyCodePerformer.ObjEventData = eventData;
		
		if("error".equals(event)){
			KeyCodePerformer.errorTimes++;
		}
			
		KeyCodePerformer.events =event;
	}

}
