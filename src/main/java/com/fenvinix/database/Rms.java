/*
 * Keeps game data in MIDP record stores, either as one blob in record 1 (setRmsData, getRmsData)
 * or as numbered records (saveRecord). isExist scans the device's store list, so reading a missing
 * name yields null instead of an exception.
 */
package com.fenvinix.database;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Rms {

	public Rms(){
		
	}
	public boolean isExist(String rmsName){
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
	/**
	 * Appends when id exceeds the record count, else overwrites record id: with 2 records, id 2
	 * overwrites and id 3 appends.
	 */
	public static void saveRecord(String key, byte[] by, int id) {
		RecordStore rs = null;
		try {
			rs = openRMS(key);
			int num = rs.getNumRecords();
			if(id > num) rs.addRecord(by, 0, by.length); 
			else rs.setRecord(id, by, 0, by.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			rs.closeRecordStore();
		} catch (Exception e) {}
	}
	
	public RecordStore getRMS(String rmsName) throws RecordStoreException {
		RecordStore eventrms = null;
		if(isExist(rmsName)){
			eventrms = RecordStore.openRecordStore(rmsName, false);
		}
		return eventrms;
	}
	/**
	 * An existing store has record 1 overwritten; a missing one is created and the data added as
	 * its first record.
	 */
	public void setRmsData(String rmsName, byte[] saveData){
	    RecordStore r = null;
		if(isExist(rmsName)){
			try {
			    r = RecordStore.openRecordStore(rmsName, false);
				r.setRecord(1, saveData, 0, saveData.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
		        r.closeRecordStore();  		
			} catch (Exception e) {}
		}else{
			try{
				r = RecordStore.openRecordStore(rmsName, true);
				r.addRecord(saveData, 0, saveData.length);
			}catch (Exception e) {
				e.printStackTrace();
			}
			try {
			    r.closeRecordStore();
			} catch (Exception e) {}		
		}
	}
	/**
	 * Null when the store is absent or has no records; the finally closes an opened store on every
	 * path.
	 */
	public byte[] getRmsData(String rmsName) throws RecordStoreException {
		if(isExist(rmsName)){
			RecordStore r = getRMS(rmsName);
			byte[] result;
			try {
				if(r.getNumRecords() > 0){
					result = r.getRecord(1);
				    return result;
				}
			} finally {
				r.closeRecordStore();
			}
		}
		return null;
	}
	/**
	 * Drops the whole store, not one record; any failure is ignored.
	 */
	public void delRecord(String key){
		try {
			RecordStore.deleteRecordStore(key);
		}catch (Exception e) {
		}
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
}
