/*
 * Holds one player's scores, game counters and level, and saves them to MIDP record stores. Mode
 * results are filled through the setModeNScore methods, then a saveModeNScore call turns them into
 * bytes with saveData and writes them into a store of its own. Each store keeps a single record,
 * which is added on the first save and overwritten after that. The playGameTimes counters are
 * saved the same way through savePlayGameTimesDT. A separate running score, picked by the
 * constructor's game type, and a level counter are kept only in memory.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
* 保存玩家訊息的CLASS
* 
* 
*/
public class PlayerInfo {
	/**
	 * Shared by every save method, each of which opens, writes and closes it within one call.
	 */
	RecordStore rms;
	
	//五個測驗都有完成的存檔紀錄
	public int[] playGameTimes=new int[12]; //保存遊戲前後測的整體測試段數至RMS
	
	// 0=乾坤打地鼠 1=電視福字遊戲 2=排紅包
	private int[] score = new int[3]; // 每個模式都要一組分數
	
	private int[] mode2_time = new int[2];	//記錄遊戲電福字的時間
	/**
	 * -1 marks a test not yet played; these defaults are written as-is if saved before any
	 * setMode1Score call.
	 */
	public int[] mode1_score={-1,-1,-1,-1,-1,-1,-1,-1,};
	public int[] mode2_score={-1,-1,-1,-1};
	public int mode3_score=-1;
	public int mixTestScore;

	/**
	 * Index into score for plusScore, decreaseScore, setScore and getScore, so it must be 0 to 2.
	 */
	private int gameType;
	public PlayerInfo(int gametype){
		gameType=gametype;
		
	}          
	//以下將遊戲次數與各模式分數存入RMS
	public void savePlayGameTimes(){
		// The first addRecord in a new store gets record ID 1, which is why later saves overwrite
		// ID 1. Any exception, such as a null array from savePlayGameTimesDT, is printed and the
		// save is dropped.
		try {
			byte[]array;
			if(CommonFunction.isExist("playgameTimes")){     
				rms=RecordStore.openRecordStore("playgameTimes",false);
				array=savePlayGameTimesDT(); 
				rms.setRecord(1, array, 0, array.length);
				rms.closeRecordStore();  
			}else{
				rms=RecordStore.openRecordStore("playgameTimes",true); 
				array=savePlayGameTimesDT(); 
				rms.addRecord(array, 0, array.length);
				rms.closeRecordStore();
			}                
		} catch (Exception e) { 
			e.printStackTrace();
		}       
	}
	
	public void saveMode3Score() {
		try {
			byte[]array;
			if (CommonFunction.isExist("score3")) {
				rms = RecordStore.openRecordStore("score3", false);
				// The bytes come from the static KeyCodePerformer.gameType and not from this
				// method's mode, so that value picks which score array lands in "score3".
				array = saveData(KeyCodePerformer.gameType);
				//若已經存在就覆蓋分數
				rms.setRecord(1, array, 0,array.length);
				rms.closeRecordStore();
			} else {
				//否則新增
				rms = RecordStore.openRecordStore("score3", true);
				array = saveData(KeyCodePerformer.gameType);
				rms.addRecord(array, 0, array.length);
				rms.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void saveMode1Score() {
		try {
			byte[]array;
			if (CommonFunction.isExist("score1")) {
				rms = RecordStore.openRecordStore("score1", false);
				array = saveData(KeyCodePerformer.gameType);
				//若已經存在就覆蓋分數
				rms.setRecord(1, array, 0,array.length);
				rms.closeRecordStore();
			} else {
				//否則新增
				rms = RecordStore.openRecordStore("score1", true);
				array = saveData(KeyCodePerformer.gameType);
				rms.addRecord(array, 0, array.length);
				rms.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void saveMode2Score()
	{
		try {
			byte[]array;
			if (CommonFunction.isExist("score2")) {
				rms = RecordStore.openRecordStore("score2", false);
				array = saveData(KeyCodePerformer.gameType);
				//若已經存在就覆蓋分數
				rms.setRecord(1, array, 0,array.length);
				rms.closeRecordStore();
			} else {
				//否則新增
				rms = RecordStore.openRecordStore("score2", true);
				array = saveData(KeyCodePerformer.gameType);
				rms.addRecord(array, 0, array.length);
				rms.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	
	public void setMode1Score(int Mode1Which,int score) {
		mode1_score[Mode1Which]=score;
		System.out.print("mode1_score["+Mode1Which +"]: "+mode1_score[Mode1Which] );	
	}
	
	public void setMode2Score(int Mode2Which,int score) {
		mode2_score[Mode2Which]=score;
		System.out.print("mode2_score["+Mode2Which+"]: "+mode2_score[Mode2Which]) ;	
	}
	
	public void setMode3Score(int score) {
		mode3_score=score ;
		System.out.print("mode3_score: "+mode3_score) ;	
	}
	
	 //為了存最兩次遊戲前後測試是否已完成紀錄而產生的save
	 private byte[] savePlayGameTimesDT(){    
	 	 // Writes all 12 counters as big-endian 4-byte ints, which gives a 48-byte record.
	 	 ByteArrayOutputStream bos=new ByteArrayOutputStream();
	     DataOutputStream dos=new DataOutputStream(bos);      
	     try{
	    	 for(int i=0;i<playGameTimes.length;i++)
		     		dos.writeInt(playGameTimes[i]);   
		     
		     return bos.toByteArray();       
	     }catch(Exception e){
	    	 e.printStackTrace();
	     }
	     return null;    
	 }
	
	
	 /**
	  * The record length depends on type. Type 0 gives 8 ints (32 bytes), type 1 gives 4 ints (16
	  * bytes), type 2 gives 1 int (4 bytes), and any other type gives an empty array.
	  */
	 private byte[] saveData(int type) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);// wrap around the
															 // stream
			try {
				// 遊戲分類為乾坤打地鼠 、寫KeyCodePerformer.GameType = 0
				if(type==0){
					for (int i = 0; i < mode1_score.length; i++) 
					dos.writeInt(mode1_score[i]);
				}
				// 遊戲分類為電視福字 、寫KeyCodePerformer.GameType = 1
				else if (type==1){
					for (int i = 0; i < mode2_score.length; i++){
					dos.writeInt(mode2_score[i]);
					System.out.println("save mode2_score["+i+"] :"+mode2_score[i]);
					}	
				}
				else if (type == 2) {
					dos.writeInt(mode3_score);
				}
				return bos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	//用來記錄擷取  score計算四合一遊戲的結果
	 public int getMixTestScore(){
		 // Reset first so repeated calls do not add to the previous total. For example, {3,5,2} in
		 // Test.mixTestScore gives 10.
		 mixTestScore=0;
		 for(int i=0;i<Test.mixTestScore.length;i++)
			 mixTestScore+=Test.mixTestScore[i];
		 System.out.println("mixTestScore:"+mixTestScore);
		 return mixTestScore;
	 }
	 
	 public void setMode2_Time(int beforeP, int afterP){
		 mode2_time[0] = beforeP;
		 mode2_time[1] = afterP;
	 }
	 
	 //取得電視福字裡面有寫入兩筆不同的時間 因為是要記錄遊戲前後測的兩個時間而已這裡這樣處理了
	 public int getMode2_Time_bp(){
		 return mode2_time[0];
	 }
	
	 public int getMode2_Time_ap(){
		 return mode2_time[1];
	 }
	private int nowLevel;

	public int LevelUp() {
		// Post-increment, so the level from before the rise is returned. A level of 2 becomes 3,
		// but the call returns 2.
		return nowLevel++;
	}

	public int LevelDown() {
		// Post-decrement as well, so the old level is returned.
		return nowLevel--;
	}

	public int getNowLevel() {
		return nowLevel;

	}
	public int setNowLevel(int nowLevel) {
		this.nowLevel=nowLevel;
		return this.nowLevel;
	}

	public void plusScore(int plus) {
		score[gameType] += plus;
	}

	public void decreaseScore(int decrease) {
		score[gameType] -= decrease;

	}
	public void setScore(int setScore) {
		score[gameType] = setScore;
	}

	public void setAllModeScoreto0() {
		score[0] = 0;
		score[1] = 0;
		score[2] = 0;
	}

	public int getScore() {
		return score[gameType];
	}

}
