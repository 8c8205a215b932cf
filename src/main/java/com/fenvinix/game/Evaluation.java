/*
 * Shows the result screen after a round, in one of three layouts picked by
 * KeyCodePerformer.gameType (0, 1 or 2). The constructor loads sprites while drawing a loading
 * animation and compares this round against the stored best to decide whether a new-record
 * animation plays. It also picks the result animation and starts looping music if none is playing.
 * run() then repaints about every 30 ms until the first tap after frame 50. That tap saves any
 * better result and play counts, clears the round's scores and Test.mixTestScore, and ends the
 * loop by setting sleeping.
 */
package com.fenvinix.game;

import com.fenvinix.sound.MusicPlayer;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

import syvovio.surhoe.thimble.micrord.R;

/**
 * 成绩评价界面
 */
public class Evaluation{
	private KeyCodePerformer kcp;
	private Graphics g;
	/**
	 * Used for the "tap anywhere" check in run() and keywork().
	 */
	private Press pressDetector;	//触摸事件
	private DrawAlpha alphaDrawer;
	/**
	 * Counts paint() calls only, so paused passes do not advance it; it gates the waiting robot
	 * (below 20), the comment and robot (above 20), the badge and sparkles (above 30) and input
	 * (above 50).
	 */
	private int frameIndex;
	/**
	 * Set only by keywork(); once true, the loop in run() exits.
	 */
	private boolean sleeping;	//是否休眠
	private Sprite eaback;	// 分数图片框
	private Sprite test;		// “通知结果” 图片
	private NewSprite robot_wait;//等待背景 动画
	private NewSprite robot;//结果背景 动画
	/**
	 * delayst, delayet and dtime time one pass of run() so the loop can sleep for the rest of its
	 * 30 ms frame.
	 */
	private long delayst;//开始时间
	private long delayet;//结束时间
	private long dtime; //时间差
	private long frameDelay;
	private Sprite age;
	private Sprite badge;//徽章
	private Sprite dare;//评语标签
	private Sprite square;
	private Sprite record_num;
	private Sprite score;
	private Sprite point;
	/**
	 * Centre of the summary square; drawTrangles() spreads its four arms from this point.
	 */
	private int squareX;
	private int squareY;
	private boolean effect = false;
	/**
	 * Stays null unless the constructor found that this round beats the stored record; many
	 * paint() branches test it for null.
	 */
	private NewSprite newRecordsEffect; //new 新纪录动画
	/**
	 * Counts the passes that found the new-record animation on its last frame, capped at 5.
	 */
	private int recordsEffect;//新纪录动画已播放的轮数
	private Sprite numberbig;
	private Sprite numberbigpoint;
	/**
	 * Y at which modeLabelS is placed on every paint().
	 */
	private int modeY;
	/**
	 * Displayed value that climbs by one per frame toward the real score, giving a count-up
	 * effect.
	 */
	int showScore_before = 0;
	int showScore_after = 0;
	/**
	 * Holds the x returned by DrawTool.drawNumber; it anchors the sprite drawn after the digits.
	 */
	private int scoreNumsX;
	private Sprite modeLabelS;
	private Sprite right;
	private NewSprite highScoreEffect0;
	private NewSprite highScoreEffect1;
	private NewSprite highScoreEffect2;
	private NewSprite highScoreEffect3;
	private Sprite loading;
	private Sprite calculation;
	/**
	 * Sum of Test.mixTestScore, filled only for gameType 2.
	 */
	private int mixTestScore;
	private Interrupt interruptScreen;
	private int gameType;
	/**
	 * errorStartTime and getTime let reloadPlayer() take the start time only once per error
	 * period.
	 */
	private int errorStartTime;
	private int setTime;
	private boolean getTime;

	public Evaluation(KeyCodePerformer kcp, Graphics g){
		this.kcp = kcp;
		this.g = g;
		pressDetector = new Press(kcp,g);
		alphaDrawer = new DrawAlpha(kcp,g);
	    init();
	    // Must run before the record check below, which compares mixTestScore against the stored
	    // best.
	    if(KeyCodePerformer.gameType == 2){
	    	getMixTestScore();
	    }
	    //判断是否打破纪录
	    if(KeyCodePerformer.gameType == 0){
	    	if(MainGame.playerInfo.getScore() > MainGame.playerInfo.mode1_score[MainGame.index]){
	    		newRecordsEffect =  NewSprite.getNewSprite(601, "/newsprite/");
	    	}
	    }else if(KeyCodePerformer.gameType == 1){
	    	if(MainGame.playerInfo.mode2_score[MainGame.index] == -1){
	    		newRecordsEffect =  NewSprite.getNewSprite(601, "/newsprite/");
	    	}else{
	    		if(MainGame.playerInfo.getScore() < MainGame.playerInfo.mode2_score[MainGame.index]){
	    			newRecordsEffect =  NewSprite.getNewSprite(601, "/newsprite/");
	    		}
	    	}
		}else if(KeyCodePerformer.gameType == 2){
			if(mixTestScore > MainGame.playerInfo.mode3_score){
				newRecordsEffect =  NewSprite.getNewSprite(601, "/newsprite/");
			}
		}
	    if(newRecordsEffect != null){
			// Centred horizontally, one fifth of the way down plus 30 px.
			newRecordsEffect.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, newRecordsEffect.getWidth()), KeyCodePerformer.DEFAULT_HEIGHT/5+30);
			newRecordsEffect.setFrameSequenceData(0);
		}
	    // A new record always uses animation 607; otherwise a mode 0 or 1 evaluation of 2 or more,
	    // or a mode 2 evaluation of 3 or less, picks 608 with sequence 1, and other ratings pick
	    // 609.
	    if(newRecordsEffect != null){
			robot = NewSprite.getNewSprite(607, "/newsprite/");
			robot.setFrameSequenceData(0);
		}else if(KeyCodePerformer.gameType == 0){
			int tempEva = evaluations();
			if(tempEva >= 0 && tempEva <= 1){
				robot = NewSprite.getNewSprite(609, "/newsprite/");
			}else if(evaluations() >= 2){
				robot = NewSprite.getNewSprite(608, "/newsprite/");
				robot.setFrameSequenceData(1);
			}
	    }else if(KeyCodePerformer.gameType == 2){
	    	if(evaluations() > 3){
				robot = NewSprite.getNewSprite(609, "/newsprite/");
			}else if(evaluations() <= 3){
				robot = NewSprite.getNewSprite(608, "/newsprite/");
				robot.setFrameSequenceData(1);
			}
	    }else if(KeyCodePerformer.gameType == 1){
	    		System.out.println("evaluations: "+evaluations());
				if(evaluations() >= 2){
					robot = NewSprite.getNewSprite(608, "/newsprite/");
					robot.setFrameSequenceData(1);
				}else{
					robot = NewSprite.getNewSprite(609, "/newsprite/");
				}
		}	    
	    // Music starts only when no player exists, so a track that is already playing keeps going.
	    if(KeyCodePerformer.mp==null){
			KeyCodePerformer.mp = new MusicPlayer(kcp.context);
			KeyCodePerformer.mp.initPlayer(R.raw.evaluation);
			KeyCodePerformer.mp.setRepeat(true);
			KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
			KeyCodePerformer.mp.getPlayer().start();
		}
	    System.gc();	    
	}
	
	/**
	 * Each createSprite is followed by paintLoading() calls, so the loading screen animates during
	 * the load. robot_wait must be set first, because paintLoading() positions and paints it.
	 */
	private void init(){	
		// Picks one of two waiting animations at random.
		switch(CommonFunction.getRandomValue(0, 1)){
			case 0:
				robot_wait = NewSprite.getNewSprite(604, "/newsprite/");
				robot_wait.setFrameSequenceData(0);
				break;
			case 1:
				robot_wait = NewSprite.getNewSprite(608, "/newsprite/");
				robot_wait.setFrameSequenceData(1);
				break;	
		}
		loading = CommonFunction.createSprite("/evaluation/sys_loading.png", 1, 3);
		calculation = CommonFunction.createSprite("/evaluation/calculation.png", 1, 1);
		// Bottom-right corner of the game background area.
		loading.setPosition(KeyCodePerformer.DEFAULT_WIDTH - loading.getWidth(), MainGame.gamebkY+MainGame.gamebkH - loading.getHeight());
		calculation.setPosition((KeyCodePerformer.DEFAULT_WIDTH - calculation.getWidth())/2, MainGame.gamebkY+(KeyCodePerformer.DEFAULT_HEIGHT - calculation.getHeight())/2+60);
		
		record_num = CommonFunction.createSprite("/evaluation/ansnumber.png", 11, 1);
		paintLoading();
		score = CommonFunction.createSprite("/evaluation/point.png", 4, 1);
		
		// Each mode builds its own badge or summary sprites. All three call loadingPublicPics()
		// first, because the placement that follows reads right's position.
		switch (KeyCodePerformer.gameType){
			case 0:	
				loadingPublicPics();
				badge = CommonFunction.createSprite("/evaluation/lv.png",1,8);
				badge.setPosition(right.getX()+10,right.getY()-badge.getHeight()-65);
				dare = CommonFunction.createSprite("/evaluation/training.png",1,9);
				dare.setPosition(KeyCodePerformer.DEFAULT_WIDTH-dare.getWidth()-45,KeyCodePerformer.DEFAULT_HEIGHT/3+15);	
				break;
			case 1: 
				loadingPublicPics();
				badge = CommonFunction.createSprite("/evaluation/badge.png",6,1);
				badge.setPosition(right.getX()+50,right.getY()-badge.getHeight()-50);
				dare = CommonFunction.createSprite("/evaluation/dare.png",1,7);
				dare.setPosition(KeyCodePerformer.DEFAULT_WIDTH-dare.getWidth()-45,KeyCodePerformer.DEFAULT_HEIGHT/3+15);
				break;
			case 2:
				loadingPublicPics();
				square = CommonFunction.createSprite("/evaluation/summary.png", 1, 1);
				square.setPosition(right.getX()+15,right.getY()-square.getHeight()-15);
				// Centre point for the triangle chart, worked out once here.
				squareX = square.getX()+square.getWidth()/2;
				squareY = square.getY()+square.getHeight()/2;
				dare = CommonFunction.createSprite("/evaluation/training.png",1,9);
				dare.setPosition(KeyCodePerformer.DEFAULT_WIDTH-dare.getWidth()-45,KeyCodePerformer.DEFAULT_HEIGHT/3+15);
				age = CommonFunction.createSprite("/evaluation/age.png",1,9);
				// Placed exactly where dare sits, since mode 2 shows age in that spot.
				age.setPosition(KeyCodePerformer.DEFAULT_WIDTH-dare.getWidth()-45,KeyCodePerformer.DEFAULT_HEIGHT/3+15);
				break;
	}
		// Dropped after loading; paint() builds a fresh waiting animation (604) on its first frame
		// for modes 0 and 1.
		robot_wait = null;		
	}
	
	/**
	 * Draws one loading frame straight to the screen and then blocks for 100 ms. Each call
	 * therefore adds at least 100 ms to loading, and init() makes 17 such calls.
	 */
	private void paintLoading(){
		g.setColor(0 , 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		loading.paint(g);
		loading.nextFrame();
		calculation.paint(g);
		//等待UI
		robot_wait.setPosition(calculation.getX()+getCenter(calculation.getWidth(), robot_wait.getWidth()), calculation.getY()-robot_wait.getHeight()-30);	
		robot_wait.nextFrame();
		robot_wait.paint(g);
		kcp.flushGraphics();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Offset that centres target inside back, for example back 480 and target 200 give 140;
	 * integer division drops any odd pixel.
	 */
	private int getCenter(int back, int target){
		return (back-target)/2;
	}
	
	/**
	 * Runs 16 loading frames. Shared sprites are created on the first pass and test on the second,
	 * and every pass paints one loading frame.
	 */
	private void loadingPublicPics(){
		for (int i = 0; i < 16; i++) {
			if(i == 0){
				eaback = CommonFunction.createSprite("/evaluation/evaluationbk.png",1,1);		
				eaback.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, eaback.getWidth()), MainGame.gamebkY);
				modeLabelS = CommonFunction.createSprite("/evaluation/mode.png", 1, 3);
				modeY = eaback.getY()+21;
				numberbig = CommonFunction.createSprite("/evaluation/numberbig.png", 11, 1);
				right = CommonFunction.createSprite("/publicpic/right.png", 2, 1);
				numberbigpoint = CommonFunction.createSprite("/evaluation/numberbigpoint.png", 3, 1);
				// Centred across eaback's width and sitting on eaback's bottom edge.
				right.setPosition(getCenter(eaback.getWidth(), right.getWidth()), eaback.getY()+eaback.getHeight()-right.getHeight());
			}	
			if(i == 1){
				test = CommonFunction.createSprite("/evaluation/test.png",1,1);
			}
			paintLoading();
			// On the last pass the loading screen fades out when interludes are on, and run()
			// fades the result screen in.
			if(i == 15 && KeyCodePerformer.isInterlude){
				Interlude in = new Interlude(kcp,g,null);
				in.fadeOut();
			}
			
		}
	}
	
	/**
	 * Turns a mixed total into a "years" value of 120 minus the score, floored at 20. For example
	 * 85 gives 35, while 110 gives 20 because of the floor.
	 */
	public int getBrainYears(int score){
		return (120-score)>=20?(120-score):20;
	}
	
	/**
	 * Counts the digits of a value from 0 to 999, for example 250 gives 3, 42 gives 2 and 0 gives
	 * 1, and anything from 100 up gives 3. Callers multiply this by a digit width to place the
	 * sprite that follows a number.
	 */
	public int getMax(int tempScore){
		return tempScore/100!=0?3:tempScore/10!=0?2:1;	
	}
	
	/**
	 * Blocks the calling thread until keywork() sets sleeping.
	 */
	public void run(){
		if(KeyCodePerformer.isInterlude){
			Interlude in = new Interlude(kcp,g,this);
			in.fadeIn();
		}
		while(!sleeping){
			delayst=System.currentTimeMillis();
			// While not gaming, an interrupt screen is shown and any tap resumes, and frameIndex
			// stays frozen.
			if(KeyCodePerformer.isGaming){
				paint();
				// Taps are ignored for the first 50 painted frames, about 1.5 s at 30 ms each, so
				// the result shows before it can be dismissed.
				if(frameIndex > 50){
					keywork();
				}
			}else{
				interruptPaint();
				if(pressDetector.pressAnyWhere()){
					KeyCodePerformer.isGaming = true;
				}
			}
			reloadPlayer();
			kcp.flushGraphics();
			delayet =System.currentTimeMillis();
			dtime=delayet-delayst;
			
			try{
				// Paces frames toward 30 ms, with at least 1 ms of sleep. dtime covers this
				// pass's work, before the sleep.
				if(dtime<30){
					Thread.sleep(30-dtime);
				}else{
					Thread.sleep(1);
				}
			}catch(InterruptedException e){
			}
		}
	}
	
	private void midiClose(){
	}
	
	private void reloadPlayer(){
		// While the error event is active, draws a red elapsed counter at (200, 100). After more
		// than 5 units of getNewTime it calls midiClose() and flips getTime, so the next pass
		// takes a new start time.
		if(KeyCodePerformer.events=="error"){
			if(!getTime){
				errorStartTime = CommonFunction.getNewTime();
				getTime = !getTime;
			}
			g.setColor(255, 0, 0);
			g.drawString(String.valueOf(CommonFunction.getNewTime()-errorStartTime), 200, 100, Graphics.LEFT|Graphics.TOP);
			if((CommonFunction.getNewTime()-errorStartTime)>5){
				midiClose();//关闭midi播放
				getTime = !getTime;
			}
		}
				 
	}
	
	/**
	 * The first call only builds the Interrupt screen; painting begins on the next call.
	 */
	private void interruptPaint(){
		if(interruptScreen == null){
			interruptScreen = new Interrupt(kcp,g);
		}else{
			interruptScreen.paint();
		}
	}

	private void interruptTouch(){
		
		if(pressDetector.pressAnyWhere()){
			if(pressDetector.pressAnyWhere()){
				KeyCodePerformer.isGaming = true;
			}
		}
	}
	
	/**
	 * Advances a displayed counter by one toward its target and returns it. Type 0 climbs toward
	 * getScore() and any other type toward getMode2_Time_bp(); a score of 42 takes 42 frames to
	 * reach.
	 */
	private int paintNums_plus(int type){
		int tempNums = 0; 
		if(type == 0){
			if(showScore_before<MainGame.playerInfo.getScore()){
				showScore_before++;
			}
			tempNums = showScore_before;
		}else{
			if(showScore_after<MainGame.playerInfo.getMode2_Time_bp()){
				showScore_after = showScore_after+1;
			}
			tempNums = showScore_after;			
		}
		return tempNums;	
	}
	
	/**
	 * Sums the four kinds into the field. keywork zeroes Test.mixTestScore for the next run.
	 */
	public int getMixTestScore(){
		mixTestScore = 0;
		for(int i=0;i<Test.mixTestScore.length;i++){
			mixTestScore += Test.mixTestScore[i];
		}
		System.out.println("getMixTestScore() :"+mixTestScore);
		return mixTestScore;
	}
	
	/**
	 * Redraws the whole screen on every call: background, the stored best record, the comment
	 * label, the result animation, the large result number and then the overlays. Elements appear
	 * in stages set by frameIndex.
	 */
	public void paint(){

		 
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		eaback.paint(g);
		frameIndex++;
		// The waiting animation shows for frameIndex 1 to 19 in modes 0 and 1 only.
		if(frameIndex < 20 && KeyCodePerformer.gameType != 2){
			if(robot_wait == null){
				robot_wait = NewSprite.getNewSprite(604, "/newsprite/");
				robot_wait.setFrameSequenceData(0);
			}
			robot_wait.setPosition(-30, 145);	
			robot_wait.nextFrame(50);
			
			robot_wait.paint(g);
			
		}
		
		modeLabelS.setPosition(eaback.getX()+22,modeY);
		// test sits just right of the mode label, with the two bottom edges lined up.
		test.setPosition(modeLabelS.getX()+modeLabelS.getWidth()+5, modeLabelS.getY()+modeLabelS.getHeight()-test.getHeight());
        modeLabelS.setFrame(KeyCodePerformer.gameType);
		if(KeyCodePerformer.gameType == 0){
		    // mode1_score of -1 means no stored record. In that case dare frame 8 and two score
		    // frame 0 sprites replace the digits, followed by the mode's suffix.
		    if(MainGame.playerInfo.mode1_score[MainGame.index] != -1){
		    	int temp = getMax(MainGame.playerInfo.mode1_score[MainGame.index]);
		    	 DrawTool.drawNumber(g,record_num,MainGame.playerInfo.mode1_score[MainGame.index], test.getX() + test.getWidth()+5 ,test.getY(),0,0,true);
		    	score.setFrame(KeyCodePerformer.gameType+1);
		 		// The suffix goes after as many digit widths as getMax gives for the stored
		 		// record.
		 		score.setPosition((test.getX() + test.getWidth() + record_num.getWidth()*temp+5),test.getY()-1);
		 		score.paint(g);
			}else{
				dare.setFrame(8);
				dare.paint(g);
				score.setFrame(0);
				score.setPosition(test.getX()+test.getWidth()+5,test.getY());
		 		score.paint(g);
		 		score.setPosition(score.getX() + score.getWidth(),test.getY());
		 		score.paint(g);
				score.setFrame(KeyCodePerformer.gameType+1);
		 		score.setPosition(score.getX() + score.getWidth()+2,test.getY());
		 		score.paint(g);
			}
		    if(modeLabelS.getY() <= modeY){
		    	if(frameIndex > 20){
		    		// With a new record, the comment label is drawn only if a previous record
		    		// exists. Otherwise a zero score takes frame 0 and other scores take their
		    		// evaluation plus 1.
		    		if(newRecordsEffect == null){
			 			if(MainGame.playerInfo.getScore() == 0){
			    			dare.setFrame(0);
			    		}else{
			    			dare.setFrame(evaluations()+1);	
			    		}
			    		dare.paint(g);
			    	}else{
		    			if(MainGame.playerInfo.mode1_score[MainGame.index] != -1){
		    				dare.setFrame(evaluations()+1);	
		    				dare.paint(g);
		    			}
		    		}
					robot.setPosition(-30,245);
					robot.nextFrame(60);
					robot.paint(g);
				}
			}
		    // Draws the climbing count-up value, but the suffix below is offset by the digit count
		    // of the final score.
		    scoreNumsX = DrawTool.drawNumber(g,numberbig,paintNums_plus(KeyCodePerformer.gameType),KeyCodePerformer.DEFAULT_WIDTH/2-30,modeLabelS.getY()+modeLabelS.getHeight()*2-5,0,Graphics.HCENTER|Graphics.TOP,true);
		    numberbigpoint.setFrame(KeyCodePerformer.gameType);
			numberbigpoint.setPosition(scoreNumsX+getMax(MainGame.playerInfo.getScore())*numberbig.getWidth(),modeLabelS.getY()+modeLabelS.getHeight()*2-10);
			numberbigpoint.paint(g);
		    if(frameIndex > 30){
		    	badge.setFrame(evaluations());
			    badge.paint(g);
		    }
		}else if(KeyCodePerformer.gameType == 1){
			 // In mode 1 the best record is the lowest stored value, and -1 again means none.
			 int temp = getMax(MainGame.playerInfo.mode2_score[MainGame.index]);
			 if(MainGame.playerInfo.mode2_score[MainGame.index] != -1){
				 DrawTool.drawNumber(g,record_num,MainGame.playerInfo.mode2_score[MainGame.index], test.getX() + test.getWidth()+5 ,test.getY(),0,0,true);
				 score.setFrame(KeyCodePerformer.gameType+1);
				 score.setPosition((test.getX() + test.getWidth() + record_num.getWidth()*temp+5),test.getY()-1);
				 score.paint(g);
			}else{
				dare.setFrame(6);
				dare.paint(g);
				score.setFrame(0);
				score.setPosition(test.getX()+test.getWidth()+5,test.getY());
		 		score.paint(g);
		 		score.setPosition(score.getX() + score.getWidth(),test.getY());
		 		score.paint(g);
				score.setFrame(KeyCodePerformer.gameType+1);
		 		score.setPosition(score.getX() + score.getWidth()+2,test.getY());
		 		score.paint(g);
			}
		    if(modeLabelS.getY() <= modeY){
		    	if(frameIndex > 20){
		    		if(newRecordsEffect == null){
			 			dare.setFrame(evaluations());	
			    		dare.paint(g);
			    	}else{
		    			if(MainGame.playerInfo.mode2_score[MainGame.index] != -1){
		    				dare.setFrame(evaluations());	
		    				dare.paint(g);
		    			}
		    		}
					robot.setPosition(-30,245);
					robot.nextFrame(60);
					robot.paint(g);
				}
			}
		    
			// Draws two numbers, getMode2_Time_bp, then numberbig frame 10 as a separator, then
			// getMode2_Time_ap, with the suffix after them. Each part is placed from the x where
			// the previous one ended.
			scoreNumsX = DrawTool.drawNumber(g,numberbig,MainGame.playerInfo.getMode2_Time_bp(),KeyCodePerformer.DEFAULT_WIDTH/2-100,modeLabelS.getY()+modeLabelS.getHeight()*2-15,0,Graphics.HCENTER|Graphics.TOP,true);
			numberbig.setFrame(10);
			numberbig.setPosition(scoreNumsX+getMax(MainGame.playerInfo.getMode2_Time_bp())*numberbig.getWidth(),modeLabelS.getY()+modeLabelS.getHeight()*2-15);
			numberbig.paint(g);
		    scoreNumsX = DrawTool.drawNumber(g,numberbig,MainGame.playerInfo.getMode2_Time_ap(),numberbig.getX()+numberbig.getWidth(),modeLabelS.getY()+modeLabelS.getHeight()*2-15,0,Graphics.LEFT|Graphics.TOP,true);
		    
		    numberbigpoint.setFrame(KeyCodePerformer.gameType);
			numberbigpoint.setPosition(scoreNumsX+getMax(MainGame.playerInfo.getMode2_Time_ap())*numberbig.getWidth(),modeLabelS.getY()+modeLabelS.getHeight()*2-15);
			numberbigpoint.paint(g);
		    if(frameIndex > 30){
			   	badge.setFrame(evaluations());
			    badge.paint(g);
		    }
		}else if(KeyCodePerformer.gameType == 2){
			modeLabelS.setFrame(2);
			modeLabelS.paint(g);
			test.setPosition(modeLabelS.getX()+modeLabelS.getWidth()+5, modeLabelS.getY()+modeLabelS.getHeight()-test.getHeight());
			if(newRecordsEffect == null){
				age.setFrame(evaluations());
		    	age.paint(g);
		    }else{
		    	if(MainGame.playerInfo.mode3_score != -1){
		    		age.setFrame(evaluations());
			    	age.paint(g);
				}
		    }
		    
			
			if(MainGame.playerInfo.mode3_score != -1){
				int temp = getMax(getBrainYears(MainGame.playerInfo.mode3_score));
				// The stored mixed record is shown converted by getBrainYears, and getMax sizes
				// the gap before the suffix from that converted value.
				DrawTool.drawNumber(g,record_num,getBrainYears(MainGame.playerInfo.mode3_score), test.getX() + test.getWidth()+5 ,test.getY(),0,0,true);
				score.setFrame(3);
				score.setPosition((test.getX() + test.getWidth() +record_num.getWidth()*temp+5),test.getY()-1);
		 		score.paint(g);
			}
			else{
				dare.setFrame(8);
				dare.paint(g);
				score.setFrame(0);
				score.setPosition(test.getX()+test.getWidth()+5,test.getY());
		 		score.paint(g);
		 		score.setPosition(score.getX() + score.getWidth(),test.getY());
		 		score.paint(g);
				score.setFrame(KeyCodePerformer.gameType+1);
		 		score.setPosition(score.getX() + score.getWidth()+2,test.getY());
		 		score.paint(g);
			}
			robot.setPosition(-30,245);
			robot.nextFrame(60);
			robot.paint(g);
			square.paint(g);
			drawTrangles();
			scoreNumsX = DrawTool.drawNumber(g,numberbig,getBrainYears(mixTestScore),KeyCodePerformer.DEFAULT_WIDTH/2-30,modeLabelS.getY()+modeLabelS.getHeight()*2-5,0,Graphics.HCENTER|Graphics.TOP,true);
		    numberbigpoint.setFrame(KeyCodePerformer.gameType);
			numberbigpoint.setPosition(scoreNumsX+getMax(getBrainYears(mixTestScore))*numberbig.getWidth(),modeLabelS.getY()+modeLabelS.getHeight()*2-5);
			numberbigpoint.paint(g);
		}
		// test and the mode label are painted last so they sit above the number and chart layers.
		test.paint(g);
		modeLabelS.paint(g);
		if(effect){
			right.setFrame(1);
		}else{
			right.setFrame(0);
		}
		
		right.paint(g);
		if(frameIndex > 30){
			highScoreEffect();
		}
		if(newRecordsEffect != null){
			this.newRecordsEffect();
		}
	}
	
	
	/**
	 * Only mode 0 draws sparkles: evaluations 3 to 6 put two copies of animation 600 (sequences 0
	 * and 1) at the badge's left edge and top-right corner. Both are created on first use and then
	 * reused.
	 */
	private void highScoreEffect() {
		if(KeyCodePerformer.gameType == 0){
			switch(evaluations()){
			case 3:
				if(highScoreEffect0 == null){
					highScoreEffect0 = NewSprite.getNewSprite(600, "/newsprite/");
					highScoreEffect0.setFrameSequenceData(0);
				}
				highScoreEffect0.setPosition(badge.getX()-25,badge.getY());
				highScoreEffect0.nextFrame(20);
				highScoreEffect0.paint(g);
				
				if(highScoreEffect1 == null){
					highScoreEffect1 = NewSprite.getNewSprite(600, "/newsprite/");
					highScoreEffect1.setFrameSequenceData(1);
				}
				highScoreEffect1.setPosition(badge.getX()+badge.getWidth()-20,badge.getY()-25);
				highScoreEffect1.nextFrame(20);
				highScoreEffect1.paint(g);
				break;
			case 4:
				if(highScoreEffect0 == null){
					highScoreEffect0 = NewSprite.getNewSprite(600, "/newsprite/");
					highScoreEffect0.setFrameSequenceData(0);
				}
				highScoreEffect0.setPosition(badge.getX()-25,badge.getY());
				highScoreEffect0.nextFrame(20);
				highScoreEffect0.paint(g);
				
				if(highScoreEffect1 == null){
					highScoreEffect1 = NewSprite.getNewSprite(600, "/newsprite/");
					highScoreEffect1.setFrameSequenceData(1);
				}
				highScoreEffect1.setPosition(badge.getX()+badge.getWidth()-20,badge.getY()-25);
				highScoreEffect1.nextFrame(20);
				highScoreEffect1.paint(g);
				break;
			case 5:
			case 6:
				if(highScoreEffect0 == null){
					highScoreEffect0 = NewSprite.getNewSprite(600, "/newsprite/");
					highScoreEffect0.setFrameSequenceData(0);
				}
				highScoreEffect0.setPosition(badge.getX()-25,badge.getY());
				highScoreEffect0.nextFrame(20);
				highScoreEffect0.paint(g);
				
				if(highScoreEffect1 == null){
					highScoreEffect1 = NewSprite.getNewSprite(600, "/newsprite/");
					highScoreEffect1.setFrameSequenceData(1);
				}
				highScoreEffect1.setPosition(badge.getX()+badge.getWidth()-20,badge.getY()-25);
				highScoreEffect1.nextFrame(20);
				highScoreEffect1.paint(g);
				
				
				break;
			default:
				break;
			}
		}

		
	}
	
	//动画效果
	private void newRecordsEffect(){
		// A pass that finds the sprite on its last frame counts one loop. After 5 such passes the
		// animation stops on frame 3.
		if(newRecordsEffect.getFrame() == newRecordsEffect.getFrameCount()-1 && recordsEffect < 5){
			recordsEffect++;
		}
		if(recordsEffect < 5){
			newRecordsEffect.nextFrame();
			newRecordsEffect.paint(g);
		}else{
			newRecordsEffect.setFrame(3);
			newRecordsEffect.paint(g);
		}
	}
	
	/**
	 * Caps a score at 77 so that triangle arms stay within 154 px, for example 90 gives 77 and 50
	 * stays 50.
	 */
	private int getTranglePixels(int pixel){//输入像素值
		if(pixel >= 77){
			pixel = 77;
		}
		return pixel;
	}
	
	/**
	 * Draws a four-armed chart around the square's centre from the four Test.mixTestScore entries:
	 * [0] up, [1] left, [2] down and [3] right, each twice its capped value. Scores 40, 77, 10 and
	 * 100 give arms of 80, 154, 20 and 154 px.
	 */
	private void drawTrangles(){
		g.setColor(244, 6, 17);
		g.fillTriangle(squareX, squareY, squareX, squareY+getTranglePixels(Test.mixTestScore[2])*2, squareX+getTranglePixels(Test.mixTestScore[3])*2, squareY);
		g.fillTriangle(squareX, squareY, squareX, squareY+getTranglePixels(Test.mixTestScore[2])*2, squareX-getTranglePixels(Test.mixTestScore[1])*2, squareY);
		g.fillTriangle(squareX, squareY, squareX, squareY-getTranglePixels(Test.mixTestScore[0])*2, squareX-getTranglePixels(Test.mixTestScore[1])*2, squareY);
		g.fillTriangle(squareX, squareY, squareX, squareY-getTranglePixels(Test.mixTestScore[0])*2, squareX+getTranglePixels(Test.mixTestScore[3])*2, squareY);
	}
	
	/**
	 * Adds each pass's dtime until the total reaches 1000, then resets to 0 on the next call. With
	 * 30 ms passes that takes 34 calls (1020) before the reset.
	 */
	private void timeCount(){
		if(setTime<1000){
			setTime += dtime;
		}else{
			setTime = 0;
		}
	}
	
	/**
	 * Maps the result to a rating that is used as a frame index. Mode 0 bands the score from 0 to
	 * 6 (72 gives 3). Mode 1 reads getScore() as seconds, where lower is better, with the same
	 * bands for index 0 to 3 (20 s gives 3). Mode 2 bands brain years from 0 to 8 (a total of 75
	 * gives 45 years, which is band 3). Any case not matched returns -1.
	 */
	private int evaluations(){
		if(KeyCodePerformer.gameType == 0){
			int score = MainGame.playerInfo.getScore();
			if(score>=0 && score<25){
				return 0;
			}else if(score >= 25 && score < 50){
				return 1;
			}else if(score >= 50 && score < 65){
				return 2;
			}else if(score >= 65 && score < 80){
				return 3;
			}else if(score >= 80 && score < 90){
				return 4;
			}else if(score  >= 90 && score <100){
				return 5;
			}else if(score >= 100){
				return 6;
			}	
		}else if(KeyCodePerformer.gameType == 1){
			int seconds = MainGame.playerInfo.getScore();
			if(MainGame.index == 0){
				if(seconds >= 0 && seconds < 15){
					return 5;
				}else if(seconds >= 15 && seconds < 18){
					return 4;
				}else if(seconds >= 18 && seconds < 22){
					return 3;
				}else if(seconds >= 22 && seconds < 27){
					return 2;
				}else if(seconds >= 27 && seconds < 35){
					return 1;
				}else if(seconds >= 35){
					return 0;
				}
			}else if(MainGame.index == 1){
				if(seconds >= 0 && seconds < 15){
					return 5;
				}else if(seconds >= 15 && seconds < 18){
					return 4;
				}else if(seconds >= 18 && seconds < 22){
					return 3;
				}else if(seconds >= 22 && seconds < 27){
					return 2;
				}else if(seconds >= 27 && seconds < 35){
					return 1;
				}else if(seconds >= 35){
					return 0;
				}
			}else if(MainGame.index == 2){
				if(seconds >= 0 && seconds < 15){
					return 5;
				}else if(seconds >= 15 && seconds < 18){
					return 4;
				}else if(seconds >= 18 && seconds < 22){
					return 3;
				}else if(seconds >= 22 && seconds < 27){
					return 2;
				}else if(seconds >= 27 && seconds < 35){
					return 1;
				}else if(seconds >= 35){
					return 0;
				}
			}else if(MainGame.index == 3){
				if(seconds >= 0 && seconds < 15){
					return 5;
				}else if(seconds >= 15 && seconds < 18){
					return 4;
				}else if(seconds >= 18 && seconds < 22){
					return 3;
				}else if(seconds >= 22 && seconds < 27){
					return 2;
				}else if(seconds >= 27 && seconds < 35){
					return 1;
				}else if(seconds >= 35){
					return 0;
				}
			}
		}else if(KeyCodePerformer.gameType == 2){
			// getBrainYears never returns less than 20, so band 0 occurs only when the total is
			// 100 or more.
			int years = getBrainYears(mixTestScore);
			if(years >= 0 && years <= 20){
				return 0;
			}else if(years > 20 && years <= 29){
				return 1;
			}else if(years >= 30 && years <= 39){
				return 2;
			}else if(years >= 40 && years <= 49){
				return 3;
			}else if(years >= 50 && years <= 59){
				return 4;
			}else if(years >= 60 && years <= 69){
				return 5;
			}else if(years >= 70 && years <= 84){
				return 6;
			}else if(years > 84 && years <= 99){
				return 7;
			}else if(years >= 100 && years < 120){
				return 8;
			}else if(years >= 120){
				return 8;
			}
		}
		return -1;
	}
	
	private void data(){	
		
		timeCount();
		
	}
	
	/**
	 * All saves happen before the round's scores and Test.mixTestScore are cleared below, since
	 * the saves read those values.
	 */
	private void keywork(){
		if(pressDetector.pressAnyWhere()){
			if(KeyCodePerformer.gameType == 0){
				if(MainGame.playerInfo.getScore() > MainGame.playerInfo.mode1_score[MainGame.index]){
					MainGame.playerInfo.setMode1Score(MainGame.index, MainGame.playerInfo.getScore());
					MainGame.playerInfo.saveMode1Score();
				}
				MainGame.playerInfo.playGameTimes[MainGame.index] += 1;
				MainGame.playerInfo.savePlayGameTimes();
			}else if(KeyCodePerformer.gameType == 1){
				// Mode 1 play counts are kept 8 slots after the mode 0 counts for the same index.
				MainGame.playerInfo.playGameTimes[MainGame.index+8] += 1;
				MainGame.playerInfo.savePlayGameTimes();
				// A stored -1 means no time yet, so any result is saved; otherwise only a lower
				// one replaces it.
				if(MainGame.playerInfo.mode2_score[MainGame.index] != -1){
					if(MainGame.playerInfo.getScore() < MainGame.playerInfo.mode2_score[MainGame.index]){
						MainGame.playerInfo.setMode2Score(MainGame.index, MainGame.playerInfo.getScore());
						MainGame.playerInfo.saveMode2Score();
					}
				}else{
						MainGame.playerInfo.setMode2Score(MainGame.index, MainGame.playerInfo.getScore());
						MainGame.playerInfo.saveMode2Score();
				}
			}else if(KeyCodePerformer.gameType == 2){
				if(mixTestScore > MainGame.playerInfo.mode3_score){
					MainGame.playerInfo.setMode3Score(mixTestScore);
					MainGame.playerInfo.saveMode3Score();
				}
			}
			if(KeyCodePerformer.isInterlude){
				Interlude in = new Interlude(kcp,g,null);
				in.fadeOut();
			}
			// Ends run()'s loop after this pass and hands control on through MainControl.flow.
			sleeping = true;
			MainControl.flow = 3;
			MainGame.playerInfo.setAllModeScoreto0();
			MainGame.playerInfo.setNowLevel(0);
			for (int i = 0; i <Test.mixTestScore.length; i++) {
				Test.mixTestScore[i] = 0;
			}
			KeyCodePerformer.playwav();
			KeyCodePerformer.stopMusic();
			MainGame.index = 0;
			return;
		}
	}
}
