/*
 * Runs a selection menu of timed multiple-choice mini-games and the shared per-frame machinery
 * behind each one, drawing Sprites onto one Graphics and flushing through KeyCodePerformer. run()
 * loops over keywork() and paintTitle() until sleeping is set. Choosing a game calls enableClass()
 * to load its question rows and size the answer arrays, then builds one of the inner game classes,
 * whose own loop blocks inside keywork() until exit or sleeping is set. Each game frame runs
 * data() (timeCount() then reload()), then paint(), then gamingKeyWork(), and all of them share
 * the outer fields: isInfo and countDown gate the instruction screen and the 3-second countdown,
 * result and frameIndex drive the right/wrong feedback, and correct and select hold the answer
 * state. Scores, levels and play counts live in the static PlayerInfo, and saved bests are read
 * from record stores at construction.
 */
package com.fenvinix.game;

import com.fenvinix.sound.MusicPlayer;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.newsprite.NewSprite;

import syvovio.surhoe.thimble.micrord.R;

public class MainGame {

	/**
	 * 0 keeps run() on the selection menu; any other value makes run() paint only a black screen
	 * until sleeping ends its loop. Set to 1 when the player quits through the in-game menu or
	 * finishes a game.
	 */
	private int flow;
	/**
	 * Shared stop flag: true ends run() and every inner game loop. The constructor clears it, and
	 * the callers test it right after InGameMenu returns to decide whether to reset().
	 */
	public static boolean sleeping = false;
	/**
	 * Selected game: 0 to 7 in gameType 0 and 0 to 3 in gameType 1, wrapping at both ends in
	 * keywork(). It is compared with the *_GAME constants and picks question files, sprite sheets
	 * and per-game table entries.
	 */
	public static int index = 0; // 選擇關卡
	/**
	 * Row of KeyCodePerformer.stageQA currently on screen; getQusTitle() parses that row, and in
	 * COLORVALUE_GAME a value below 50 selects numeric answers.
	 */
	private int nowQuNums;
	/**
	 * Stops the inner game loops without ending run(); enableClass() clears it before each game
	 * starts.
	 */
	public static boolean exit = false;
	/**
	 * gameTime counts down from 60 seconds in gameType 0 and up from 0 in gameType 1. gameTime_ms
	 * holds tenths 0 to 9 in gameType 1. setTime and setTime_ms accumulate milliseconds from dtime
	 * until a tick. wrongNums counts misses toward a level drop.
	 */
	private int gameTime, setTime, wrongNums, setTime_ms, gameTime_ms;
	private long st;

	/** Animation 的刷新率 */
	private long frameDelay = 30;
	/**
	 * True from an answer until drawO_X() has shown the feedback for eleven frames; while it is
	 * true the title word is hidden and the happy or sad robot replaces the idle one.
	 */
	public boolean result;
	/**
	 * Set by reload(); makes drawO_X() step robotFrame from 1 to 16 and then clear itself.
	 */
	private boolean isAnima;
	/**
	 * True while the 3-2-1 countdown after the instruction screen runs; timeCount() then ticks
	 * seconds_3 instead of the game clock.
	 */
	private boolean countDown;

	/**
	 * Request for a new question, raised when the feedback ends and consumed by reload() at the
	 * next data() call.
	 */
	private boolean reload;
	/**
	 * Static, so newPlayerInfo() creates it once and later MainGame instances keep it; its
	 * gameType is whichever was current at that first creation.
	 */
	public static PlayerInfo playerInfo; // 儲存遊戲時資料

	/**
	 * Values of index for each game, in the same order as the RollMenu entries and the per-game
	 * tables spaces and tWFrameScale, and one step ahead of frameScale.
	 */
	private final byte MATH_GAME = 0, PAPERSCISSORSTONE_GAME = 1,
			COLORWORD_GAME = 2, BLOCK_GAME = 3, THREEDTRANS_GAME = 4,
			COLORVALUE_GAME = 5, MEMORY_GAME = 6, ESP_GAME = 7;

	private String[] title = { "加減乘除王", "速度猜拳王", "顏色判斷王", "積木空間王", "3D旋轉王",
			"七彩觀察王", "瞬間記憶王", "ESP訓練王" }; // 遊戲名稱
	private Sprite buttons, yesno, title_small, record, record_num;
	private RollMenu rm;

	private NewSprite robot, complete, HProbot, SADrobot, SLEEProbot; // 主角或是動態圖片
	NewSprite ns;
	private Sprite gamebk, time, arrow, secondsNum, gameinfo_word; // 遊戲主要畫面
	private Sprite menubk, back, gamemenubk, gameinfo, info_pic; // 遊戲選單的牌面
	private Sprite point, talkbox, loading;
	private Sprite softkeysl, softkeysr;
	private Sprite rightWrong, rightAnswer, score, gameinfobk, right; // 右錯題

	private Sprite gamemenu; // 遊戲選單
	public int select;
	/**
	 * Button position 0 to 3 that holds the right answer; -1 means not yet worked out for this
	 * question, which makes resetSelect() compute it on the next paint.
	 */
	private int correct = -1;
	/**
	 * In gameType 0 it counts right answers since the last level-up and is cleared once it passes
	 * 4; in gameType 1 it is the running total, and reaching 10 ends the game.
	 */
	private int correctNums = 0;

	/**
	 * Top-left corner of each answer button, index 0 left, 1 up, 2 right, 3 down, filled by
	 * setChoicePos().
	 */
	private int[] choicePosX = new int[4], choicePosY = new int[4];

	/**
	 * frame bounces the menu arrows by 0 to 5 pixels; robotFrame times the happy or sad robot
	 * after each reload.
	 */
	private int frame, robotFrame;

	/**
	 * Box in which the question sprite ns and the right/wrong mark are centred, and across which
	 * MathGame spreads its five equation columns.
	 */
	private int whiteX = 57, whiteW = 400, whiteY = 228, whiteH = 284;

	private boolean isContinue;
	/**
	 * Number of space-separated fields after the title field in a question row, per game index;
	 * sizes tempChoice and tempSpace in enableClass().
	 */
	private byte[] spaces = new byte[] { 8, 5, 6, 5, 5, 5, 5, 5 };
	/**
	 * Grid argument passed to createSprite for each game's choice-image sheet, read with index -
	 * 1, so entry 0 belongs to PAPERSCISSORSTONE_GAME; games that draw only numbers never read
	 * their entry.
	 */
	private int[] frameScale = new int[] { 3, 5, 0, 4, 5, 0, 5 };
	/**
	 * Grid argument for each game's title-word sheet, by index; the frame drawn is the title field
	 * of the current question row.
	 */
	private int[] tWFrameScale = new int[] { 1, 2, 1, 1, 1, 6, 4, 2 };
	private String[] tempChoice;
	private int[] tempSpace;
	/**
	 * Shared frame counter for short animations: the menu press effect, the instruction screen's
	 * confirm button and the answer feedback each count it up and set it back to 0, so only one
	 * can run at a time. Answers are taken only while it is 0.
	 */
	private int frameIndex;
	/**
	 * Set when the clock reaches 0 in gameType 0 or on the tenth right answer in gameType 1; it
	 * stops the game clock and lets paintTimesUp() take over the screen.
	 */
	private boolean isEndGame;
	/**
	 * For MEMORY_GAME and ESP_GAME only: false while the question is being shown for lookTime
	 * seconds, true once answers may be picked.
	 */
	private boolean isLookOver;
	/**
	 * One entry per answer button (4, or 3 for PAPERSCISSORSTONE_GAME); after resetSelect() it
	 * maps each button to its original choice slot or to a parsed choice value.
	 */
	private byte[] ansIndex;
	/**
	 * Seconds the question stays visible before answering opens in MEMORY_GAME and ESP_GAME; put
	 * back to 3 when it runs out and after each feedback.
	 */
	private int lookTime = 3;

	/**
	 * Touch rectangles {x, y, width, height} of the four answer buttons, built by setChoicePos()
	 * and tested through prs.PressJD_one().
	 */
	private int[] left_chos = new int[4], up_chos = new int[4],
			right_chos = new int[4], down_chos = new int[4];
	/**
	 * True while the instruction screen and the countdown after it are up; input then only
	 * dismisses the instructions.
	 */
	private boolean isInfo = true;

	/**
	 * Cached touch rectangles for menu controls; getPos() fills each one only while its x and y
	 * are still 0.
	 */
	private int[] upPos = new int[4], downPos = new int[4],
			backPos = new int[4], gamemenubkPos = new int[4],
			menuPos = new int[4];

	/**
	 * isEnableClass stops run() from repainting the menu once a game is loading. leave makes
	 * effect() end the menu after its press animation. isRandAnswer decides whether resetSelect()
	 * shuffles. isOverKey allows the exit input on the end screen. isLeftSoft shows the pressed
	 * left soft key while the in-game menu runs.
	 */
	private boolean isEnableClass, leave, isRandAnswer = true, isOverKey, isLeftSoft;
	private boolean isPause = false;

	/**
	 * Blink counter for the point sprite, advanced once per menu frame by flashWords().
	 */
	private int flash_word = 1;
	private char[] titleChar;
	private String titleWord_S;

	/**
	 * effect starts a short pressed-look animation; effectType selects it: 0 up arrow, 1 down
	 * arrow, 2 back button, 3 left soft key.
	 */
	private boolean effect;
	private byte effectType;
	/**
	 * Countdown seconds left before play starts; timeCount() lowers it once per game second and
	 * paintInfos() shows it.
	 */
	private int seconds_3 = 3;

	/**
	 * Game seconds left without an answer before the sleeping robot appears; every answer sets it
	 * back to 4.
	 */
	private int sleepTime = 4;
	private boolean isFallSleep;
	/**
	 * Fixed box on the instruction screen in which loadInfoPic() centres the game picture.
	 */
	private int infoWhiteX, infoWhiteY, infoWhiteW, infoWhiteH;
	KeyCodePerformer kcp;
	Graphics g;
	Press prs;
	private DrawAlpha da;

	/**
	 * Creates only the shared PlayerInfo; no sprites, sounds, Graphics or Press helper are set up,
	 * so the drawing and game methods cannot be used on this instance.
	 */
	public MainGame() {
		newPlayerInfo();
	}

	/**
	 * Order matters: playerInfo must already exist because getScore() writes into it, and init()
	 * must create gamebk and buttons before setChoicePos() and the timeEffect position read them.
	 * paintLoading() between the steps keeps the loading screen moving. gameTime starts at 60 for
	 * the countdown mode and at 0 for the count-up mode.
	 */
	public MainGame(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		prs = new Press(kcp, g);
		da = new DrawAlpha(kcp, g);
		sleeping = false;
		if (KeyCodePerformer.gameType == 0) {
			gameTime = 60;
		} else if (KeyCodePerformer.gameType == 1) {
			gameTime = 0;
		}
		paintLoading();
		getScore();
		init();
		paintLoading();
		setChoicePos(buttons);
		// Countdown animation, centred horizontally and 20 pixels above the vertical centre of
		// gamebk.
		timeEffect = NewSprite.getNewSprite(599, "/newsprite/");
		timeEffect.setFrameSequenceData(1);
		timeEffect.setPosition(
				(KeyCodePerformer.DEFAULT_WIDTH - timeEffect.getWidth()) / 2,
				gamebk.getY() + getCenter(gamebk.getHeight(), timeEffect.getHeight()) - 20);
		System.out.println(timeEffect);
		// One non-repeating player each for the right and wrong sounds; playWav() starts them, and
		// run() releases them after its loop ends.
		correct_wav = new MusicPlayer(kcp.context);
		correct_wav.initPlayer(R.raw.correct);
		correct_wav.setRepeat(false);
		correct_wav.setVolume(KeyCodePerformer.vol);
		
		wrong_wav = new MusicPlayer(kcp.context);
		wrong_wav.initPlayer(R.raw.wrong);
		wrong_wav.setRepeat(false);
		wrong_wav.setVolume(KeyCodePerformer.vol);
	}

	/** 玩家紀錄遊戲存檔 */
	public void newPlayerInfo() {
		// Creates the shared record only once; later calls keep the existing scores and levels.
		if (playerInfo == null) {
			playerInfo = new PlayerInfo(KeyCodePerformer.gameType);
		}
	}

	/**
	 * Reads one big-endian int per entry, in order. Once the record runs out, every further
	 * readInt throws, prints a stack trace and leaves that entry unchanged, so a short record
	 * fills only the leading entries.
	 */
	private void getPlayGameTimesData(byte[] b) {
		ByteArrayInputStream bis = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bis);
		for (int i = 0; i < playerInfo.playGameTimes.length; i++) {
			try {
				playerInfo.playGameTimes[i] = dis.readInt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 取得遊戲存檔 */
	private void readData(byte[] b) {
		// Only the score array of the current gameType is filled, one big-endian int per entry,
		// with the same short-record behaviour as getPlayGameTimesData().
		ByteArrayInputStream bis = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bis);
		if (KeyCodePerformer.gameType == 0) {
			for (int i = 0; i < playerInfo.mode1_score.length; i++) {
				try {
					playerInfo.mode1_score[i] = dis.readInt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (KeyCodePerformer.gameType == 1) {
			for (int i = 0; i < playerInfo.mode2_score.length; i++) {
				try {
					playerInfo.mode2_score[i] = dis.readInt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only record 1 of each store is read. Each store is closed at the end, even when it holds no
	 * record or the read fails, and the mode's score store is chosen from gameType.
	 */
	private void getScore() {
		if (KeyCodePerformer.gameType == 0) {
			if (CommonFunction.isExist("score1")) {
				RecordStore rs = CommonFunction.getRMS("score1");
				try {
					if (rs.getNumRecords() > 0) {
						byte[] b = rs.getRecord(1);
						readData(b);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					rs.closeRecordStore();
				}
			}
		} else if (KeyCodePerformer.gameType == 1) {
			if (CommonFunction.isExist("score2")) {
				RecordStore rs = CommonFunction.getRMS("score2");
				try {
					if (rs.getNumRecords() > 0) {
						byte[] b = rs.getRecord(1);
						readData(b);
						for (int i = 0; i < playerInfo.mode2_score.length; i++) {
							System.out.println("read savedMode2Score[" + i
									+ "] :" + playerInfo.mode2_score[i]);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					rs.closeRecordStore();
				}
			}
		}

		// 遊戲次數
		if (CommonFunction.isExist("playgameTimes")) {
			// Play counts are loaded in both modes into one array: setTitleSmallFrame() reads
			// entries 0 to 7 in gameType 0 and index + 8 in gameType 1.
			RecordStore rs = CommonFunction.getRMS("playgameTimes");
			try {
				if (rs.getNumRecords() > 0) {
					byte[] b = rs.getRecord(1);
					getPlayGameTimesData(b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				rs.closeRecordStore();
			}
		}
	}
	
	/**
	 * Picks the sound by comparing select with correct, so it must run before reload() clears
	 * both; the volume is re-read from KeyCodePerformer.vol on every play.
	 */
	private void playWav(){
		if(select == correct){
			correct_wav.setVolume(KeyCodePerformer.vol);
			correct_wav.getPlayer().start();
		}else{
			wrong_wav.setVolume(KeyCodePerformer.vol);
			wrong_wav.getPlayer().start();
		}
	}

	/**
	 * Puts per-game state back to its starting values when the player quits through the in-game
	 * menu: the answer arrays, ai and stageQA are dropped, the level goes to 0, the clock to 60,
	 * and the instruction screen and 3-second countdown are re-armed with their sprites released
	 * for loadInfoPic() to rebuild.
	 */
	public void reset() {
		nowQuNums = 0;
		tempChoice = null;
		tempSpace = null;
		ansIndex = null;
		correct = -1;
		select = -2;
		ai = null;
		playerInfo.setNowLevel(0);
		setTime = 0;
		gameTime = 60;
		isEndGame = false;
		isRandAnswer = true;
		lookTime = 3;
		isLookOver = false;
		KeyCodePerformer.stageQA = null;
		isInfo = true;
		info_pic = null;
		gameinfo_word = null;
		gameinfobk = null;
		seconds_3 = 3;
		System.gc();
	}

	/**
	 * Offset that centres target inside back, using integer division: back 480 and target 101 give
	 * 189, and a target wider than back gives a negative offset.
	 */
	private int getCenter(int back, int target) {
		return (back - target) / 2;
	}

	/**
	 * Draws one frame of the loading screen and flushes it at once, so it can be called between
	 * blocking loads in the constructor and enableClass() to keep the animation moving. Both
	 * sprites are created on first use.
	 */
	private void paintLoading() {
		if (loading == null) {
			loading = CommonFunction.createSprite("/evaluation/sys_loading.png", 1, 3);
		}
		if (robot == null) {
			robot = NewSprite.getNewSprite(604, "/newsprite/");
			robot.setFrameSequenceData(0);
		}
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
				KeyCodePerformer.DEFAULT_HEIGHT);
		if (robot != null) {
			robot.setPosition(
					getCenter(KeyCodePerformer.DEFAULT_WIDTH, robot.getWidth()),
					getCenter(KeyCodePerformer.DEFAULT_HEIGHT, robot.getHeight()));
			robot.nextFrame();
			robot.paint(g);
		}
		// The loading strip sits below the robot with a gap equal to its own height.
		loading.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, loading.getWidth()),
				robot.getY() + robot.getHeight() + loading.getHeight());
		loading.nextFrame();
		loading.paint(g);

		kcp.flushGraphics();
	}

	/**
	 * Spreads game loading over 30 loading-screen frames, with the real work at steps 5, 10 and
	 * 14. The argument is the number of answer buttons and sizes ansIndex. Sets isEnableClass so
	 * run() stops drawing the menu; this method never clears it.
	 */
	private void enableClass(int array) {
		isEnableClass = true;
		for (int i = 0; i < 30; i++) {
			paintLoading();
			if (i == 5) {
				// Loads the question set for the chosen index and creates the AI that reload() and
				// MathGame use to pick rows; both must exist before any game class is built.
				ReadXls questions = new ReadXls(index);
				questions.read();
				ai = new AI();
			} else if (i == 10) {
				// Arrays sized from spaces[index] hold one parsed question row; exit is cleared
				// here so the new game loop can run.
				tempSpace = new int[spaces[index]];
				tempChoice = new String[spaces[index]];
				ansIndex = new byte[array];
				exit = false;
			} else if (i == 14) {
				// Fresh sprites for the game screen's idle, happy, sleeping and sad robot.
				robot = NewSprite.getNewSprite(604, "/newsprite/");
				HProbot = NewSprite.getNewSprite(605, "/newsprite/");
				SLEEProbot = NewSprite.getNewSprite(610, "/newsprite/");
				SADrobot = NewSprite.getNewSprite(606, "/newsprite/");
			}
		}
		System.gc();
	}

	/**
	 * Touch checks run first and key checks after, so both can act in the same call. Every action
	 * waits for rm.rollOver(), so index only changes together with rm.previousOption() or
	 * rm.nextOption(). Choosing a game blocks here until that game's loop returns.
	 */
	private void keywork() {
		if (prs.PressJD_one(backPos) == 1) {
			if (rm.rollOver()) {
				effect = true;
				effectType = 2;
				leave = true;

			}
		} else if (prs.PressJD_one(upPos) == 1) {
			if (rm.rollOver()) {
				rm.previousOption();
				// Wraps to the last game of the current mode: 7 when eight games are listed, 3
				// when four are.
				index--;
				if (KeyCodePerformer.gameType == 0) {
					if (index < 0) {
						index = 7;
					}
				} else if (KeyCodePerformer.gameType == 1) {
					if (index < 0) {
						index = 3;
					}
				}
				effect = true;
				effectType = 0;
			}
		} else if (prs.PressJD_one(downPos) == 1) {
			if (rm.rollOver()) {
				rm.nextOption();
				index++;
				if (KeyCodePerformer.gameType == 0) {
					if (index > 7) {
						index = 0;
					}
				} else if (KeyCodePerformer.gameType == 1) {
					if (index > 3) {
						index = 0;
					}
				}
				effectType = 1;
				effect = true;
			}
		} else if (prs.PressJD_one(gamemenubkPos) == 1) {
			if (rm.rollOver()) {
				// Each game starts the same way: click sound, enableClass() with the number of
				// answer buttons (3 only for PAPERSCISSORSTONE_GAME), optional interlude fade-out,
				// then the game object's loop, which returns only once exit or sleeping is set.
				if (index == MATH_GAME) {
					KeyCodePerformer.playwav();
					enableClass(4);
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new MathGame().mgRun();
				} else if (index == PAPERSCISSORSTONE_GAME) {
					KeyCodePerformer.playwav();
					enableClass(3);
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PaperScissorsStone().PCrun();
				} else if (index == COLORWORD_GAME) {
					KeyCodePerformer.playwav();
					enableClass(4);
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == BLOCK_GAME) {
					KeyCodePerformer.playwav();
					enableClass(4);
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == THREEDTRANS_GAME) {
					KeyCodePerformer.playwav();
					enableClass(4);
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == COLORVALUE_GAME) {
					KeyCodePerformer.playwav();
					enableClass(4);
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == MEMORY_GAME) {
					KeyCodePerformer.playwav();
					enableClass(4);
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == ESP_GAME) {
					KeyCodePerformer.playwav();
					enableClass(4);
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				}
			}
		}

		switch (kcp.getKeyStates()) {
		// Leaves the selection menu: flow 1 blanks run()'s screen, MainControl.flow is set to 3
		// and sleeping ends run() after this pass, so the back-press effect is never painted on
		// this path.
		case -7:
			if (rm.rollOver()) {
				flow = 1;
				effect = true;
				effectType = 2;
				leave = true;
				MainControl.flow = 3;
				sleeping = true;
				index = 0;
			}
			break;
		// Same launch sequence as the touch path, with the robot positioned before loading starts.
		case -5:
		case 12:
			if (rm.rollOver()) {
				if (index == MATH_GAME) {
					robot.setPosition(-40, gamebk.getY() - 30);
					enableClass(4);
					KeyCodePerformer.playwav();
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new MathGame().mgRun();
				} else if (index == PAPERSCISSORSTONE_GAME) {
					robot.setPosition(-40, gamebk.getY());
					enableClass(3);
					KeyCodePerformer.playwav();
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PaperScissorsStone().PCrun();
				} else if (index == COLORWORD_GAME) {
					robot.setPosition(-40, gamebk.getY() - 30);
					enableClass(4);
					KeyCodePerformer.playwav();
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == BLOCK_GAME) {
					robot.setPosition(-40, gamebk.getY() - 30);
					enableClass(4);
					KeyCodePerformer.playwav();
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == THREEDTRANS_GAME) {
					robot.setPosition(-40, gamebk.getY() - 30);
					enableClass(4);
					KeyCodePerformer.playwav();
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == COLORVALUE_GAME) {
					robot.setPosition(-40, gamebk.getY() - 30);
					enableClass(4);
					KeyCodePerformer.playwav();
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == MEMORY_GAME) {
					robot.setPosition(-40, gamebk.getY() - 30);
					enableClass(4);
					KeyCodePerformer.playwav();
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				} else if (index == ESP_GAME) {
					robot.setPosition(-40, gamebk.getY() - 30);
					enableClass(4);
					KeyCodePerformer.playwav();
					if (KeyCodePerformer.isInterlude) {
						Interlude in = new Interlude(kcp, g, null);
						in.fadeOut();
					}
					new PicGame_CtoH().PCrun();
				}
			}
			break;
		// Same wrap rule as the touch arrows: past the last game of the mode, index returns to 0.
		case -2:
		case 15:
			if (rm.rollOver()) {
				rm.nextOption();
				index++;
				if (KeyCodePerformer.gameType == 0) {
					if (index > 7)
						index = 0;
				} else if (KeyCodePerformer.gameType == 1) {
					if (index > 3) {
						index = 0;
					}
				}
				effectType = 1;
				effect = true;
			}
			break;
		case -1:
		case 9:
			if (rm.rollOver()) {
				rm.previousOption();
				index--;
				if (KeyCodePerformer.gameType == 0) {
					if (index < 0)
						index = 7;
				} else if (KeyCodePerformer.gameType == 1) {
					if (index < 0)
						index = 3;
				}

				effect = true;
				effectType = 0;
			}
			break;
		default:
			break;
		}
	}
	
	

	/* 遊戲中按鍵控制 */
	private void gamingKeyWork() {
		// MEMORY_GAME and ESP_GAME need the look-phase gate before answers are accepted; every
		// other game uses isNotLookOverKey().
		if (index != MEMORY_GAME && index != ESP_GAME) {
			isNotLookOverKey();
		} else {
			lookOverKey();
		}
	}

	/**
	 * Input comes in phases. During isInfo any touch or key confirms the instruction screen. While
	 * playing, answers count only after the look phase and while no feedback is running
	 * (frameIndex 0). On the end screen, any input after the animation finishes leaves to
	 * MainControl.flow 5. Otherwise only the left soft key, which opens the menu, is handled.
	 */
	private void lookOverKey() {
		if (isInfo) {
			if (prs.pressAnyWhere()) {
				effect = true;
				KeyCodePerformer.stopMusic();
			}
			if (kcp.getKeyStates() != 0) {
				effect = true;
				KeyCodePerformer.stopMusic();
			}
		} else if (!isEndGame && (isLookOver && frameIndex == 0)) {
			// The screen is blanked before and after the blocking in-game menu so nothing stale
			// shows around it.
			if (prs.PressJD_one(menuPos) == 1) {
				isLeftSoft = true;
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
						KeyCodePerformer.DEFAULT_HEIGHT);
				InGameMenu igm = new InGameMenu(kcp, g);
				igm.run();
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
						KeyCodePerformer.DEFAULT_HEIGHT);
				isLeftSoft = false;
				if (sleeping) {
					/** 玩家離開遊戲中主選單reset */
					reset();
					flow = 1;
				}
			} else if (prs.PressJD_one(left_chos) == 1) {
				select = 0;
				result = true;
				isLookOver = false;
				isFallSleep = false;
				KeyCodePerformer.isPressKey = false;
				isCorrect();
				sleepTime = 4;
			} else if (prs.PressJD_one(up_chos) == 1) {
				select = 1;
				result = true;
				isLookOver = false;
				isFallSleep = false;
				KeyCodePerformer.isPressKey = false;
				sleepTime = 4;
				isCorrect();
			} else if (prs.PressJD_one(right_chos) == 1) {
				select = 2;
				result = true;
				isLookOver = false;
				KeyCodePerformer.isPressKey = false;
				isFallSleep = false;
				isCorrect();
				sleepTime = 4;
			} else if (prs.PressJD_one(down_chos) == 1) {
				// PAPERSCISSORSTONE_GAME has only three buttons, so position 3 is ignored.
				if (index != PAPERSCISSORSTONE_GAME) {

					select = 3;
					result = true;
					KeyCodePerformer.isPressKey = false;
					isLookOver = false;
					isFallSleep = false;
					isCorrect();
					sleepTime = 4;
				}
			}

			// Key codes mirror the touch areas: -3/11 left, -1/9 up, -4/13 right, -2/15 down, and
			// -6 opens the in-game menu.
			switch (kcp.getKeyStates()) {
			case -3:
			case 11:
				select = 0;
				result = true;
				isLookOver = false;
				isFallSleep = false;
				KeyCodePerformer.isPressKey = false;
				isCorrect();
				sleepTime = 4;
				break;
			case -1:
			case 9:
				select = 1;
				result = true;
				isLookOver = false;
				isFallSleep = false;
				KeyCodePerformer.isPressKey = false;
				sleepTime = 4;
				isCorrect();
				break;
			case -4:
			case 13:
				select = 2;
				result = true;
				isLookOver = false;
				KeyCodePerformer.isPressKey = false;
				isFallSleep = false;
				isCorrect();
				sleepTime = 4;
				break;
			case -2:
			case 15:
				if (index != PAPERSCISSORSTONE_GAME) {

					select = 3;
					result = true;
					KeyCodePerformer.isPressKey = false;
					isLookOver = false;
					isFallSleep = false;
					isCorrect();
					sleepTime = 4;
				}
				break;
			case -6:
				isLeftSoft = true;
				da.drawAlphaBlack();
				InGameMenu igm = new InGameMenu(kcp, g);
				igm.run();
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
						KeyCodePerformer.DEFAULT_HEIGHT);
				
				correct_wav.setVolume(KeyCodePerformer.vol);
				wrong_wav.setVolume(KeyCodePerformer.vol);
				
				isLeftSoft = false;
				if (sleeping) {
					reset();
					flow = 1;
				}
				break;

			default:
				break;
			}

		} else if (isEndGame && isOverKey) {
			// Both checks lead to the same exit: the loops stop, flow 1 blanks run() and
			// MainControl.flow 5 is requested.
			if (prs.pressAnyWhere()) {
				exit = true;
				sleeping = true;
				flow = 1;
				MainControl.flow = 5;
				KeyCodePerformer.stopMusic();
			}
			if (kcp.getKeyStates() != 0) {
				exit = true;
				sleeping = true;
				flow = 1;
				MainControl.flow = 5;
				KeyCodePerformer.stopMusic();
			}
		} else if (!isEndGame && kcp.getKeyStates() == -6) {
			isLeftSoft = true;
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
					KeyCodePerformer.DEFAULT_HEIGHT);
			InGameMenu igm = new InGameMenu(kcp, g);
			igm.run();
			if (sleeping) {
				/** 玩家離開遊戲中主選單reset */
				reset();
				flow = 1;
			}
		}
	}

	/**
	 * Same phases as lookOverKey() without the look-time gate: answers are taken whenever
	 * frameIndex is 0 and the game has not ended.
	 */
	private void isNotLookOverKey() {
		if (isInfo) {
			if (prs.pressAnyWhere()) {
				effect = true;
				KeyCodePerformer.stopMusic();
			}
			if (kcp.getKeyStates() != 0) {
				effect = true;
				KeyCodePerformer.stopMusic();
			}
		} else if (!isEndGame && frameIndex == 0) {
			if (prs.PressJD_one(menuPos) == 1) {
				isLeftSoft = true;
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
						KeyCodePerformer.DEFAULT_HEIGHT);
				InGameMenu igm = new InGameMenu(kcp, g);
				igm.run();
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
						KeyCodePerformer.DEFAULT_HEIGHT);
				isLeftSoft = false;
				if (sleeping) {
					/** 玩家離開遊戲中主選單reset */

					reset();
					flow = 1;
				}
			} else if (prs.PressJD_one(left_chos) == 1) {
				select = 0;
				result = true;

				isCorrect();
				KeyCodePerformer.isPressKey = false;
				sleepTime = 4;
				isFallSleep = false;
			} else if (prs.PressJD_one(up_chos) == 1) {
				select = 1;
				result = true;
				isCorrect();
				KeyCodePerformer.isPressKey = false;
				sleepTime = 4;
				isFallSleep = false;
			} else if (prs.PressJD_one(right_chos) == 1) {
				select = 2;
				result = true;
				isCorrect();
				KeyCodePerformer.isPressKey = false;
				sleepTime = 4;
				isFallSleep = false;
			} else if (prs.PressJD_one(down_chos) == 1) {
				if (index != PAPERSCISSORSTONE_GAME) {

					select = 3;
					result = true;
					isCorrect();
					KeyCodePerformer.isPressKey = false;
					sleepTime = 4;
					isFallSleep = false;
				}
			}
			switch (kcp.getKeyStates()) {
			case -3:
			case 11:
				select = 0;
				result = true;

				isCorrect();
				KeyCodePerformer.isPressKey = false;
				sleepTime = 4;
				isFallSleep = false;
				break;

			case -1:
			case 9:
				select = 1;
				result = true;
				isCorrect();
				KeyCodePerformer.isPressKey = false;
				sleepTime = 4;
				isFallSleep = false;
				break;
			case -4:
			case 13:
				select = 2;
				result = true;
				isCorrect();
				KeyCodePerformer.isPressKey = false;
				sleepTime = 4;
				isFallSleep = false;
				break;
			case -2:
			case 15:
				if (index != PAPERSCISSORSTONE_GAME) {
					select = 3;
					result = true;
					isCorrect();
					KeyCodePerformer.isPressKey = false;
					sleepTime = 4;
					isFallSleep = false;
				}
				break;
			case -6:
				isLeftSoft = true;
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
						KeyCodePerformer.DEFAULT_HEIGHT);
				InGameMenu igm = new InGameMenu(kcp, g);
				igm.run();
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
						KeyCodePerformer.DEFAULT_HEIGHT);
				correct_wav.setVolume(KeyCodePerformer.vol);
				wrong_wav.setVolume(KeyCodePerformer.vol);
				isLeftSoft = false;
				if (sleeping) {
					/** 玩家離開遊戲中主選單reset */
					reset();
					flow = 1;
				}
				break;
			default:
				break;
			}
		} else if (isEndGame && isOverKey) {
			if (prs.pressAnyWhere()) {
				KeyCodePerformer.stopMusic();
				exit = true;
				sleeping = true;
				flow = 1;
				MainControl.flow = 5;
			}
			if (kcp.getKeyStates() != 0) {
				KeyCodePerformer.stopMusic();
				exit = true;
				sleeping = true;
				flow = 1;
				MainControl.flow = 5;
			}
		}
	}

	/**
	 * Runs once per question, on the first paint after correct is reset to -1. With shuffling, the
	 * first choice field is the right one and follows the shuffle: four buttons ending as ansIndex
	 * {2, 0, 3, 1} give correct 1, the up button. Without shuffling, ansIndex[0] names the button
	 * directly: a first field "2" gives correct 2.
	 */
	private void resetSelect() {
		if (correct < 0) {
			byte i;
			for (i = 0; i < ansIndex.length; i++) {
				ansIndex[i] = i;
			}

			ansIndex = randSelect(ansIndex);
			for (i = 0; i < ansIndex.length; i++) {
				if (isRandAnswer) {
					if (ansIndex[i] == 0) {
						correct = i;
					}
				} else {
					correct = ansIndex[0];
				}
			}
		}
	}

	/**
	 * Lays the buttons out as a diamond. With gamebk 480 wide and a 100-pixel button, up and down
	 * sit at x 190, left at 88 and right at 292. With gamebk 600 high at y 100, up sits at 100 +
	 * 400 + 13 = 513 and left and right at 100 + 500 - 35 = 565.
	 */
	private void setChoicePos(Sprite spr) {

		choicePosX[1] = getCenter(gamebk.getWidth(), spr.getWidth());
		choicePosX[3] = getCenter(gamebk.getWidth(), spr.getWidth());

		choicePosX[0] = choicePosX[1] - spr.getWidth() - 2;
		choicePosX[2] = choicePosX[1] + spr.getWidth() + 2;

		// 物件Y位置
		choicePosY[1] = gamebk.getY() + (gamebk.getHeight() / 6 * 4) + 13;
		// The bottom button hangs from gamebk's lower edge: with an 80-pixel button, 100 + 600 -
		// 80 - 30 = 590.
		choicePosY[3] = gamebk.getY() + gamebk.getHeight() - spr.getHeight()
				- 30;

		choicePosY[0] = gamebk.getY() + (gamebk.getHeight() / 6 * 5) - 35;
		choicePosY[2] = gamebk.getY() + gamebk.getHeight() / 6 * 5 - 35;

		// 觸控區域：{x, y, 寬, 高}
		for (int i = 0; i < 4; i++) {
			if (i == 0) {
				left_chos[i] = choicePosX[i];
				up_chos[i] = choicePosX[i + 1];
				right_chos[i] = choicePosX[i + 2];
				down_chos[i] = choicePosX[i + 3];
			} else if (i == 1) {
				left_chos[i] = choicePosY[i - 1];
				up_chos[i] = choicePosY[i];
				right_chos[i] = choicePosY[i + 1];
				down_chos[i] = choicePosY[i + 2];
			} else if (i == 2) {

				left_chos[i] = spr.getWidth();
				up_chos[i] = spr.getWidth();
				right_chos[i] = spr.getWidth();
				down_chos[i] = spr.getWidth();
			} else if (i == 3) {

				left_chos[i] = spr.getHeight();
				up_chos[i] = spr.getHeight();
				right_chos[i] = spr.getHeight();
				down_chos[i] = spr.getHeight();
			}
		}
	}

	/**
	 * Builds the instruction screen for the current index: gameinfobk centred across the screen
	 * and, together with the confirm button below it, centred within gamebk's vertical span; the
	 * picture /infos/<index>.png centred in the fixed info box; and the description frame 45
	 * pixels above the panel's bottom. Reads the static gamebkY and gamebkH, so init() must have
	 * run first.
	 */
	private void loadInfoPic() {
		infoWhiteX = 140;
		infoWhiteY = 190;
		infoWhiteW = 201;
		infoWhiteH = 154;

		right = CommonFunction.createSprite("/publicpic/right.png", 2, 1);

		gameinfobk = CommonFunction.createSprite("/infos/gameinfobk.png", 1, 1);
		gameinfobk.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH,
				gameinfobk.getWidth()), gamebkY
				+ getCenter(gamebkH, gameinfobk.getHeight() + right.getHeight()));

		right.setPosition(
				gameinfobk.getX() + getCenter(gameinfobk.getWidth(), right.getWidth()),
				gameinfobk.getY() + gameinfobk.getHeight());

		info_pic = CommonFunction.createSprite("/infos/" + index + ".png", 1, 1);
		info_pic.setPosition(infoWhiteX + getCenter(infoWhiteW, info_pic.getWidth()),
				infoWhiteY + getCenter(infoWhiteH, info_pic.getHeight()));

		gameinfo_word = CommonFunction.createSprite("/infos/gameinfo.png", 1, 10);
		gameinfo_word.setPosition(gameinfobk.getX()
				+ getCenter(gameinfobk.getWidth(), gameinfo_word.getWidth()), gameinfobk.getY()
				+ gameinfobk.getHeight() - gameinfo_word.getHeight() - 45);
	}

	/**
	 * Because of the zero check, a rectangle records only the sprite's first position: the menu
	 * arrows keep bouncing in paintTitle(), but their touch areas stay where the first frame put
	 * them.
	 */
	public void getPos(int[] pos, Sprite sp) {
		if (pos[0] == 0 && pos[1] == 0) {
			prs.getPos(sp, pos);
		}
	}

	/**
	 * Copied from gamebk in init() so loadInfoPic() and other code can place things against the
	 * game background.
	 */
	public static int gamebkY, gamebkH;

	/**
	 * Creates and places every shared sprite. Positions are chained, so the order matters:
	 * gamemenubk and back are placed against menubk, talkbox against back, and gameinfo against
	 * talkbox. The RollMenu lists 8 entries in gameType 0 and 4 in gameType 1, matching the wrap
	 * limits in keywork().
	 */
	private void init() {
		gamebk = CommonFunction.createSprite("/publicpic/gamebk.png", 1, 1);
		gamebk.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, gamebk.getWidth()),
				getCenter(KeyCodePerformer.DEFAULT_HEIGHT, gamebk.getHeight()));

		gamebkY = gamebk.getY();
		gamebkH = gamebk.getHeight();

		buttons = CommonFunction.createSprite("/publicpic/button.png", 2, 1);
		yesno = CommonFunction.createSprite("/publicpic/yesno.png", 2, 1);
		secondsNum = CommonFunction.createSprite("/publicpic/secondnum.png", 10, 1);

		complete = NewSprite.getNewSprite(611, "/newsprite/");
		complete.setFrameSequenceData(0);
		paintLoading();
		time = CommonFunction.createSprite("/publicpic/time.png", 1, 2);
		time.setPosition(gamebk.getWidth() - time.getWidth() - 5, gamebk.getY() + 100);

		menubk = CommonFunction.createSprite("/publicpic/menubk.png", 1, 1);
		menubk.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, menubk.getWidth()),
				getCenter(KeyCodePerformer.DEFAULT_HEIGHT, menubk.getHeight()));

		gamemenubk = CommonFunction.createSprite("/publicpic/gamemenubk.png", 2, 1);
		gamemenubk.setPosition(getCenter(menubk.getWidth(), gamemenubk.getWidth()), menubk.getY()
				+ getCenter(menubk.getHeight(), gamemenubk.getHeight()) - 100);
		// Caches the touch rectangle while the sprite is at its final position; later moves do not
		// update it.
		getPos(gamemenubkPos, gamemenubk);
		paintLoading();
		gamemenu = CommonFunction.createSprite("/publicpic/gamemenu.png", 1, 8);
		gamemenu.setPosition(gamemenubk.getX()
				+ this.getCenter(gamemenubk.getWidth(), gamemenu.getWidth()), gamemenubk.getY()
				+ getCenter(gamemenubk.getHeight(), gamemenu.getHeight()) - 10);

		arrow = CommonFunction.createSprite("/publicpic/push.png", 2, 2);

		back = CommonFunction.createSprite("/publicpic/back.png", 2, 1);
		back.setPosition(menubk.getWidth() - back.getWidth(), menubk.getY() + menubk.getHeight()
				- back.getHeight());
		getPos(backPos, back);
		paintLoading();
		talkbox = CommonFunction.createSprite("/publicpic/talkbox.png", 1, 1);
		talkbox.setPosition(KeyCodePerformer.DEFAULT_WIDTH - talkbox.getWidth() - 30,
				back.getY() - talkbox.getHeight() + 10);

		point = CommonFunction.createSprite("/publicpic/point.png", 1, 4);
		point.setPosition(
				getCenter(KeyCodePerformer.DEFAULT_WIDTH, point.getWidth()), menubk.getY() + 10);

		softkeysr = CommonFunction.createSprite("/publicpic/softkeysr.png", 2, 1);
		softkeysr.setPosition(gamebk.getWidth() - softkeysr.getWidth(), gamebk.getY()
				+ gamebk.getHeight() - softkeysr.getHeight());
		softkeysl = CommonFunction.createSprite("/publicpic/softkeysl.png", 2, 1);
		softkeysl.setPosition(0, gamebk.getY() + gamebk.getHeight() - softkeysl.getHeight());
		getPos(menuPos, softkeysl);

		rightWrong = CommonFunction.createSprite("/question/108.png", 1, 2);

		title_small = CommonFunction.createSprite("/publicpic/title.png", 1, 6);
		record = CommonFunction.createSprite("/publicpic/record.png", 1, 1);
		record_num = CommonFunction.createSprite("/publicpic/number.png", 11, 1);
		score = CommonFunction.createSprite("/publicpic/score.png", 4, 1);

		gameinfo = CommonFunction.createSprite("/publicpic/gameinfo.png", 1, 8);
		gameinfo.setPosition(talkbox.getX() + getCenter(talkbox.getWidth(), gameinfo.getWidth())
				+ 4, talkbox.getY() + getCenter(talkbox.getHeight(), gameinfo.getHeight()));

		rightAnswer = CommonFunction.createSprite("/publicpic/button1.png", 1, 1);
		// Vertical roll menu drawn from the gamemenu sheet and clipped to one entry's area.
		this.rm = new RollMenu();
		this.rm.setMenuHori(false); // 垂直
		this.rm.initial_haveImages(gamemenu.getX(), gamemenu.getY(), gamemenu);
		if (KeyCodePerformer.gameType == 0) {
			this.rm.setMenu(new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 });
		} else if (KeyCodePerformer.gameType == 1) {
			this.rm.setMenu(new byte[] { 0, 1, 2, 3 });
		}
		this.rm.setMenuClip(gamemenu.getX(), gamemenu.getY(), gamemenu.getWidth(), gamemenu.getHeight());
	}

	/**
	 * Penalty per game: 4 for the first three games, 5 for MEMORY_GAME and 6 for the rest;
	 * isCorrect() applies it only in gameType 0 and only under its conditions.
	 */
	private void scoreDecrese() {	
		switch (index) {
		case MATH_GAME:
			playerInfo.decreaseScore(4);
			break;
		case PAPERSCISSORSTONE_GAME:
			playerInfo.decreaseScore(4);
			break;
		case COLORWORD_GAME:
			playerInfo.decreaseScore(4);
			break;
		case BLOCK_GAME:
			playerInfo.decreaseScore(6);
			break;
		case THREEDTRANS_GAME:
			playerInfo.decreaseScore(6);
			break;
		case COLORVALUE_GAME:
			playerInfo.decreaseScore(6);
			break;
		case MEMORY_GAME:
			playerInfo.decreaseScore(5);
			break;
		case ESP_GAME:
			playerInfo.decreaseScore(6);
			break;
		}
	}

	/**
	 * Bonus per game: 3 for MATH, PAPERSCISSORSTONE and COLORWORD, 5 for BLOCK, THREEDTRANS and
	 * COLORVALUE, and 7 for MEMORY and ESP; only gameType 0 uses it.
	 */
	private void scorePlus(){
		switch (index) {
		case MATH_GAME:
			playerInfo.plusScore(3);
			break;
		case PAPERSCISSORSTONE_GAME:
			playerInfo.plusScore(3);
			break;
		case COLORWORD_GAME:
			playerInfo.plusScore(3);
			break;
		case BLOCK_GAME:
			playerInfo.plusScore(5);
			break;
		case THREEDTRANS_GAME:
			playerInfo.plusScore(5);
			break;
		case COLORVALUE_GAME:
			playerInfo.plusScore(5);
			break;
		case MEMORY_GAME:
			playerInfo.plusScore(7);
			break;
		case ESP_GAME:
			playerInfo.plusScore(7);
			break;
		}
	}
	
	/**
	 * Scores the current select against correct. In gameType 0 at level 1 with correctNums 4, a
	 * right BLOCK_GAME answer adds 5, makes correctNums 5, raises the level to 2 and clears the
	 * count. A wrong answer with correctNums 0 costs no points but still counts toward wrongNums.
	 */
	private void isCorrect() {
		if (KeyCodePerformer.gameType == 0) { // 限時模式：計分並依答對、答錯升降等級
			if (select == correct) { // 選到的答案與正確答案相同
				playWav();
				correctNums++;
				scorePlus();
				isContinue = true;
				if (correctNums > 4 && isContinue) {
					if (playerInfo.getNowLevel() < 4) {
						playerInfo.LevelUp();
					}
					correctNums = 0;

				}
			} else if (select != correct) {
				// The penalty applies only when there is progress since the last level-up and a
				// positive score; the result is clamped at 0.
				if (correctNums > 0 && playerInfo.getScore() > 0) {
					scoreDecrese();
					if (playerInfo.getScore() < 0) {
						playerInfo.setScore(0);
					}
					isContinue = false;
				}
			}
			// Misses build up across right answers. The third one drops a level and clears the
			// count, but at level 0 the count is kept, so the first miss after a later climb can
			// drop a level at once.
			if (select != correct) {
				wrongNums++;
				if (wrongNums > 2) {
					if (playerInfo.getNowLevel() > 0) {
						playerInfo.LevelDown();
						wrongNums = 0;
					}
				}
				playWav();
			}
		}

		else if (KeyCodePerformer.gameType == 1) { // 計時模式：答對 10 題結束
			// Right answers 5 to 9 each raise the level while it is below 4. This still matters
			// here because PaperScissorsStone shuffles from level 2 on, even though reload() keeps
			// drawing rows from level 0.
			if (select == correct) { // 選到的答案與正確答案相同
				playWav();
				correctNums++;
				isContinue = true;
				if (correctNums > 4 && isContinue) {
					if (playerInfo.getNowLevel() < 4) {
						playerInfo.LevelUp();
					}
				}
			}
			if (select != correct) {
				wrongNums++;
				if (wrongNums > 2) {
					if (playerInfo.getNowLevel() > 0) {
						playerInfo.LevelDown();
						wrongNums = 0;
					}
				}
				playWav();
			}
			if (correctNums == 10) { // 答對 10 題直接結束遊戲
				isEndGame = true;
				KeyCodePerformer.isPressKey = true;
				// The elapsed seconds are stored both as the mode-2 time, with tenths, and as the
				// score.
				playerInfo.setMode2_Time(gameTime, gameTime_ms);
				playerInfo.setScore(gameTime);
			}
		}
	}

	/**
	 * Draws the answer feedback over the game screen. It runs for frameIndex 1 to 11, about 330 ms
	 * at 30 ms per frame, then raises reload so data() fetches the next question. On a wrong
	 * answer the right button is also marked.
	 */
	private void drawO_X() {
		if (isAnima) {
			robotFrame++;
			if (robotFrame > 15) {
				robotFrame = 0;
				isAnima = false;
				System.gc();
			}
		}
		if (result) {

			frameIndex++;
			if (select == correct) {
				yesno.setPosition(whiteX + getCenter(whiteW, yesno.getWidth()), whiteY
						+ getCenter(whiteH, yesno.getHeight()) + 13);
				yesno.setFrame(0);
				rightWrong.setFrame(0);

			} else {
				yesno.setPosition(whiteX + getCenter(whiteW, yesno.getWidth()), whiteY
						+ getCenter(whiteH, yesno.getHeight()) + 13);
				yesno.setFrame(1);
				rightWrong.setFrame(1);
				// The marker is offset from the correct button's corner by 20 pixels right and 8
				// pixels up.
				rightAnswer.setPosition(choicePosX[correct] + 20, choicePosY[correct] - 8);
				rightAnswer.paint(g);
				
			}
			if (select >= 0) {
				buttons.setFrame(1);
				buttons.setPosition(choicePosX[select], choicePosY[select]);
				buttons.paint(g);
			}

			rightWrong.paint(g);
			yesno.paint(g);
			// Putting select back to -2 here stops the pressed button from being drawn while the
			// next question loads.
			if (frameIndex > 10) {
				result = false;
				frameIndex = 0;
				reload = true;
				lookTime = 3;
				select = -2;

			}
		}
	}

	private MusicPlayer correct_wav, wrong_wav; //音效
	/**
	 * complete_player doubles as a run-once flag: the first end-screen frame stops the music and
	 * starts the completion sound. The animation then advances until its last frame, holds it, and
	 * only then enables the exit input through isOverKey.
	 */
	private void paintTimesUp() {
		if (isEndGame) {
			if (complete_player == null) {
				KeyCodePerformer.stopMusic();
				complete_player = new MusicPlayer(kcp.context);
				complete_player.initPlayer(R.raw.complete);
				complete_player.setRepeat(false);
				complete_player.setVolume(KeyCodePerformer.vol);
				complete_player.getPlayer().start();
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
					KeyCodePerformer.DEFAULT_HEIGHT);
			complete.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, complete.getWidth()),
					menubk.getY() + getCenter(menubk.getHeight(), complete.getHeight()) - 60);
			if (complete.getFrame() == complete.getFrameCount() - 1) {
				complete.setFrame(complete.getFrameCount() - 1);
				isOverKey = true;
				KeyCodePerformer.isPressKey = true;
			} else {
				complete.nextFrame(80);
			}
			complete.paint(g);
		}
	}

	/**
	 * Handles a pending reload request once: it picks a row with ai.randLevel() (the player's
	 * level in gameType 0, level 0 in gameType 1), parses it, and loads the question sprite.
	 * Clearing correct makes resetSelect() shuffle the new choices on the next paint.
	 */
	private void reload() {
		if (reload) {

			if (KeyCodePerformer.gameType == 0) {
				nowQuNums = ai.randLevel(playerInfo.getNowLevel());
			}
			if (KeyCodePerformer.gameType == 1) {
				nowQuNums = ai.randLevel(0);
			}
			getQusTitle();

			// These games name their question sprite in field 4 of the row; COLORWORD_GAME uses
			// field 5 because field 4 holds its colour code.
			if (index == PAPERSCISSORSTONE_GAME || index == BLOCK_GAME || index == THREEDTRANS_GAME
					|| index == COLORVALUE_GAME || index == MEMORY_GAME || index == ESP_GAME) {
				ns = null;
				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				if (index == ESP_GAME) {
					ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20, whiteY
							+ getCenter(whiteH, ns.getHeight()));
				} else {
					ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20, whiteY
							+ getCenter(whiteH, ns.getHeight()));
				}
				System.gc();
			} else if (index == COLORWORD_GAME) {
				ns = null;
				ns = NewSprite.getNewSprite(tempChoice[5], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20, whiteY
						+ getCenter(whiteH, ns.getHeight()));
			}

			correct = -1;
			select = -2;
			reload = false;
			isAnima = true;
			KeyCodePerformer.isPressKey = true;
			System.gc();
		}
	}

	/**
	 * Shows the point sprite when the counter reaches 1, 21 or 41 and hides it at 10 and 30. After
	 * passing 40 the counter restarts at 0, so it blinks roughly every 20 menu frames.
	 */
	private void flashWords() {
		flash_word++;
		if (flash_word % 20 == 1) {
			point.setVisible(true);
		}
		if (flash_word % 20 == 10) {
			point.setVisible(false);
		}
		if (flash_word > 40) {
			flash_word = 0;
		}
	}

	private void data() {
		flashWords();

	}

	/**
	 * Digit count of a score: 57 gives 2, 100 or more gives 3 (including 1000 and up), and
	 * anything from -9 to 9 gives 1.
	 */
	public int getMax(int tempScore) {// 分數的位數
		int maxLv = 1;
		if (tempScore / 100 != 0) {
			maxLv = 3;
		} else if (tempScore / 10 != 0) {
			maxLv = 2;
		} else {
			maxLv = 1;
		}
		return maxLv;
	}

	/**
	 * Draws the selection screen in layers and flushes at the end. The best-score line appears
	 * only while rm.rollOver() is true, the same condition keywork() needs before acting, and
	 * reads the bests that getScore() loaded.
	 */
	public void paintTitle() {

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
				KeyCodePerformer.DEFAULT_HEIGHT);

		menubk.paint(g);
		gamemenubk.paint(g);

		robot.setPosition(-20, gamebk.getY() + gamebk.getHeight() - robot.getHeight() - 50);
		robot.nextFrame(40);
		robot.paint(g);
		talkbox.paint(g);

		point.setFrame(0);
		point.paint(g);

		back.paint(g);

		// Cycles 1, 2, 3, 4, 5, 0, so the arrows drift up to 5 pixels away from the panel and snap
		// back.
		if (frame < 5) {
			frame++;
		} else {
			frame = 0;
		}

		arrow.setFrame(0);
		arrow.setPosition(gamemenubk.getX()
				+ this.getCenter(gamemenubk.getWidth(), arrow.getWidth()), gamemenubk.getY()
				- arrow.getHeight() - frame);
		// Only the first arrow position is cached as the touch area; see getPos().
		this.getPos(upPos, arrow);
		arrow.paint(g);

		arrow.setFrame(2);
		arrow.setPosition(gamemenubk.getX()
				+ this.getCenter(gamemenubk.getWidth(), arrow.getWidth()), gamemenubk.getY()
				+ gamemenubk.getHeight() + frame);
		this.getPos(downPos, arrow);
		arrow.paint(g);
		effect();
		gameinfo.setFrame(index);
		gameinfo.paint(g);

		setTitleSmallFrame();
		title_small.setPosition(rm.getMenuX() + gamemenu.getWidth()
				- title_small.getWidth() + 8, rm.getMenuY()
				+ gamemenu.getHeight() + 8);
		record.setPosition(rm.getMenuX(), title_small.getY() + 1);
		if (rm.rollOver()) {

			title_small.paint(g);
			record.paint(g);

			if (KeyCodePerformer.gameType == 0) {
				int temp = getMax(playerInfo.mode1_score[index]);
				if (playerInfo.mode1_score[index] != -1) { // 有紀錄時顯示最佳紀錄，無則顯示空白分數
					DrawTool.drawNumber(g, record_num, playerInfo.mode1_score[index],
							record.getX() + 5 + record.getWidth(), record.getY(), 0, 0, true);
					score.setFrame(KeyCodePerformer.gameType + 1);
					// The unit sprite follows the digits: with a best of 57 and 20-pixel digits it
					// lands at record x + record width + 5 + 40 + 2.
					score.setPosition(record.getX() + record.getWidth()
							+ 5 + (record_num.getWidth() * temp) + 2, record.getY() - 3);
					score.paint(g);

				} else {
					// With no record (-1), two frame-0 placeholders are drawn side by side, then
					// the unit frame 2 pixels after them.
					score.setFrame(0);
					score.setPosition(record.getX() + record.getWidth(), record.getY() - 3);
					score.paint(g);

					score.setPosition(
							score.getX() + score.getWidth(), record.getY() - 3);
					score.paint(g);

					score.setFrame(KeyCodePerformer.gameType + 1);
					score.setPosition(score.getX() + score.getWidth()
							+ 2, record.getY() - 3);
					score.paint(g);

				}
			} else if (KeyCodePerformer.gameType == 1) {
				int temp = getMax(playerInfo.mode2_score[index]);
				if (playerInfo.mode2_score[index] != -1) {
					DrawTool.drawNumber(g, record_num, playerInfo.mode2_score[index],
							record.getX() + 5 + record.getWidth(), record.getY(), 0, 0, true);
					score.setFrame(KeyCodePerformer.gameType + 1);
					score.setPosition(record.getX() + record.getWidth()
							+ 5 + (record_num.getWidth() * temp) + 2, record.getY() - 3);
					score.paint(g);

				} else {

					score.setFrame(0);
					score.setPosition(record.getX() + record.getWidth(), record.getY() - 3);
					score.paint(g);

					score.setPosition(
							score.getX() + score.getWidth(), record.getY() - 3);
					score.paint(g);

					score.setFrame(KeyCodePerformer.gameType + 1);

					score.setPosition(score.getX() + score.getWidth()
							+ 2, record.getY() - 3);
					score.paint(g);

				}
			}

		}
		rm.paintMenu(g);
		kcp.flushGraphics();
	}

	/**
	 * Rank frame from the play count: below 2 gives frame 0, each further pair of plays one frame
	 * more, so 7 plays give frame 3, and 10 or more stay on frame 5. gameType 1 reads its counts 8
	 * entries further on.
	 */
	private void setTitleSmallFrame() {
		if (KeyCodePerformer.gameType == 0) {
			if (playerInfo.playGameTimes[index] < 2) { // 依遊戲次數決定稱號
				title_small.setFrame(0);
			} else if (playerInfo.playGameTimes[index] < 4) {
				title_small.setFrame(1);
			} else if (playerInfo.playGameTimes[index] < 6) {
				title_small.setFrame(2);
			} else if (playerInfo.playGameTimes[index] < 8) {
				title_small.setFrame(3);
			} else if (playerInfo.playGameTimes[index] < 10) {
				title_small.setFrame(4);
			} else if (playerInfo.playGameTimes[index] < 12) {
				title_small.setFrame(5);
			} else {
				title_small.setFrame(5);
			}
		} else if (KeyCodePerformer.gameType == 1) {
			if (playerInfo.playGameTimes[index + 8] < 2) {
				title_small.setFrame(0);
			} else if (playerInfo.playGameTimes[index + 8] < 4) {
				title_small.setFrame(1);
			} else if (playerInfo.playGameTimes[index + 8] < 6) {
				title_small.setFrame(2);
			} else if (playerInfo.playGameTimes[index + 8] < 8) {
				title_small.setFrame(3);
			} else if (playerInfo.playGameTimes[index + 8] < 10) {
				title_small.setFrame(4);
			} else if (playerInfo.playGameTimes[index + 8] < 12) {
				title_small.setFrame(5);
			} else {
				title_small.setFrame(5);
			}
		}
	}

	/**
	 * Runs only on the selection screen: frames 1 to 4 draw the pressed variant, and the fifth
	 * clears effect and frameIndex. With leave set, the fifth frame also stops the music, ends
	 * run() and hands MainControl flow 3.
	 */
	private void effect() {
		if (effect) {
			frameIndex++;

			if (frameIndex < 5) {
				if (effectType == 0) {
					arrow.setFrame(1);
					arrow.setPosition(gamemenubk.getX()
							+ getCenter(gamemenubk.getWidth(), arrow.getWidth()),
							gamemenubk.getY() - arrow.getHeight() - frame);
					arrow.paint(g);
				} else if (effectType == 1) {
					arrow.setFrame(3);
					arrow.setPosition(gamemenubk.getX()
							+ getCenter(gamemenubk.getWidth(), arrow.getWidth()),
							gamemenubk.getY() + gamemenubk.getHeight() + frame);
					arrow.paint(g);
				} else if (effectType == 2) {
					back.setFrame(1);
					back.paint(g);
				} else if (effectType == 3) {
					softkeysl.setFrame(0);
					softkeysl.paint(g);
				}
			} else {
				if (leave) {
					MainControl.flow = 3;
					KeyCodePerformer.stopMusic();
					sleeping = true;
					exit = true;
				}
				effect = false;
				frameIndex = 0;
			}
		}
	}

	/**
	 * Created on the first end-screen frame and kept so the completion sound starts only once;
	 * run() releases it.
	 */
	private MusicPlayer complete_player;

	/**
	 * Parses unsigned decimal digits: "124" gives ((1 × 10) + 2) × 10 + 4 = 124, and an empty
	 * string gives 0. Any other character adds its distance from '0', and long strings overflow
	 * int silently.
	 */
	public int StringToInt(String tempString) {
		int num = 0;
		char zero = '0';
		for (int i = 0; i < tempString.length(); i++) {
			char ch = tempString.charAt(i);
			num *= 10;
			num += ch - zero;
		}
		return num;
	}

	/**
	 * Once input confirms the instruction screen, the confirm button shows its pressed frame for
	 * six frames (frameIndex 1 to 6) and then countDown starts. From then on the countdown is
	 * drawn over a black layer every frame until timeCount() clears it.
	 */
	private void paintInfos() {
		if (isInfo) {
			if (!countDown) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
						KeyCodePerformer.DEFAULT_HEIGHT);
				gameinfobk.paint(g);
				info_pic.paint(g);
				gameinfo_word.setFrame(index);
				gameinfo_word.paint(g);

				if (effect) {
					frameIndex++;
					right.setFrame(1);
					right.paint(g);
					if (frameIndex > 5) {
						effect = false;
						frameIndex = 0;
						countDown = true;
					}
				} else {
					right.setFrame(0);
					right.paint(g);
				}
			}
		}
		if (countDown) {
			da.drawAllBlack();
			count3Seconds();
		}
	}

	/** 遊戲開始前 1 2 3 秒的帷幕，時間倒數 */
	private NewSprite timeEffect;

	/**
	 * seconds_3 values 3, 2 and 1 select frame sequences 2, 1 and 0 of timeEffect; a sequence is
	 * set only when it differs from the current one.
	 */
	private void count3Seconds() {
		if (countDown) {
			if (seconds_3 == 3) {
				if (timeEffect.getFrameSequenceData() != 2) {
					timeEffect.setFrameSequenceData(2);
				}
			} else if (seconds_3 == 2) {
				if (timeEffect.getFrameSequenceData() != 1) {
					timeEffect.setFrameSequenceData(1);
				}
			} else if (seconds_3 == 1) {
				if (timeEffect.getFrameSequenceData() != 0) {
					timeEffect.setFrameSequenceData(0);
				}
			}
			timeEffect.nextFrame(20);
			timeEffect.paint(g);
		}
	}

	/**
	 * Base layer of every game frame: background, one idle button per ansIndex entry (three for
	 * PAPERSCISSORSTONE_GAME), the clock or counter, the left soft key and a robot. ansIndex must
	 * already be allocated by enableClass().
	 */
	private void paintGame() {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		gamebk.paint(g);
		for (int i = 0; i < ansIndex.length; i++) {
			buttons.setFrame(0);
			buttons.setPosition(choicePosX[i], choicePosY[i]);
			buttons.paint(g);
		}
		// gameType 0 shows the seconds left; gameType 1 shows the number of right answers so far.
		if (KeyCodePerformer.gameType == 0) {
			time.setFrame(0);
			DrawTool.drawNumber(g, secondsNum, gameTime,
					KeyCodePerformer.DEFAULT_WIDTH - secondsNum.getWidth() + 5,
					time.getY() + time.getHeight() + 3, -8, Graphics.HCENTER | Graphics.TOP, true);
		} else if (KeyCodePerformer.gameType == 1) {
			time.setFrame(1);
			DrawTool.drawNumber(g, secondsNum, correctNums,
					KeyCodePerformer.DEFAULT_WIDTH - secondsNum.getWidth(), time.getY()
							+ time.getHeight() + 3, -8, Graphics.HCENTER | Graphics.TOP, true);
		}

		softkeysl.setFrame(1);
		if (isLeftSoft) {
			softkeysl.setFrame(0);
		} else {
			softkeysl.setFrame(1);
		}
		softkeysl.paint(g);

		time.paint(g);

		// The sleeping robot takes priority over the feedback robots; during the countdown neither
		// the idle nor the sleeping robot is drawn.
		if (isFallSleep) {
			if (!countDown) {
				SLEEProbot.setPosition(-40, gamebk.getY() + 20);
				SLEEProbot.nextFrame(50);
				SLEEProbot.paint(g);
			}
		} else {
			if (result) {
				if (robotFrame < 15) {
					if (select == correct) {
						HProbot.setPosition(-40, gamebk.getY() + 20);
						HProbot.nextFrame(50);
						HProbot.paint(g);
					} else {
						SADrobot.setPosition(-40, gamebk.getY() + 20);
						SADrobot.nextFrame(50);
						SADrobot.paint(g);
					}
				}
			} else {
				if (!countDown) {
					robot.setPosition(-40, gamebk.getY() + 20);
					robot.nextFrame(50);
					robot.paint(g);
				}
			}
		}
	}

	/**
	 * Called when the countdown ends: stops the current music and, if KeyCodePerformer.mp is null
	 * at that point, starts a new looping game track that depends on the mode.
	 */
	private void newGameMid() {
		KeyCodePerformer.stopMusic();
		if (KeyCodePerformer.mp == null) {
			KeyCodePerformer.mp = new MusicPlayer(kcp.context);
			if (KeyCodePerformer.gameType == 0) {
				KeyCodePerformer.mp.initPlayer(R.raw.trademode);
			} else {
				KeyCodePerformer.mp.initPlayer(R.raw.game);
			}

			KeyCodePerformer.mp.setRepeat(true);
			KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
			KeyCodePerformer.mp.getPlayer().start();
		}
	}

	/**
	 * Turns frame times into seconds. With 30 ms frames, setTime reaches 1020 after 34 frames and
	 * the tick happens on the 35th, which sets setTime back to 0 without carrying the extra 20 ms,
	 * so a game second lasts about 1050 ms. The countdown uses the same tick in both modes.
	 */
	private void timeCount() {
		if (countDown) {
			if (setTime < 1000) {
				setTime += dtime;
			} else {
				setTime = 0;
				seconds_3--;
				if (seconds_3 == 0) {
					isInfo = false;
					countDown = false;
					newGameMid();
				}
			}
		} else if (KeyCodePerformer.gameType == 0) {
			if (!isEndGame && !isInfo) {
				if (setTime < 1000) {
					setTime += dtime;
				} else {
					setTime = 0;
					gameTime--;
					if ((index == MEMORY_GAME || index == ESP_GAME) && isLookOver) { // 觀察類遊戲看完題目後才開始計算
						sleepTime--;
					} else if (index != MEMORY_GAME && index != ESP_GAME) {
						sleepTime--;
					}
					if ((index == MEMORY_GAME || index == ESP_GAME) && lookTime > 0 && !isLookOver) {
						lookTime--;
					}
					// Only the exact step to 0 sets isFallSleep; the value keeps falling below 0
					// until an answer sets it back to 4, and the flag stays on until then.
					if (sleepTime == 0) {
						isFallSleep = true;
					}
					// When the look time runs out, answering opens and lookTime is put back to 3
					// for the next question.
					if (lookTime <= 0) {
						isLookOver = true;
						lookTime = 3;
					}
					if (gameTime <= 0) {
						KeyCodePerformer.isPressKey = true;
						isEndGame = true;
					}
				}
			}
		} else if (KeyCodePerformer.gameType == 1) {
			// The clock runs from the end of the countdown and keeps counting while correctNums is
			// at most 10.
			if (!isInfo) {
				if (setTime < 1000) {
					setTime += dtime;
				} else {
					setTime = 0;
					if (correctNums <= 10) {
						gameTime++;
					}
				}
				if (setTime_ms < 100) {
					setTime_ms += dtime;
				} else {
					setTime_ms = 0;
					if (correctNums <= 10) {
						gameTime_ms++;
					}
					// Tenths wrap from 9 to 0 without carrying into gameTime, which advances on
					// its own 1000 ms accumulator.
					if (gameTime_ms > 9) {
						gameTime_ms = 0;
					}
				}
			}
		}
	}

	public void gameMusicStart() {
	}

	/**
	 * delayst and delayet bracket one game frame; dtime is the last frame's length in
	 * milliseconds, sleep included, and is used by timeCount() and by the next frame's sleep.
	 */
	private long delayst, delayet, dtime;
	private Interrupt itt;

	/**
	 * The first call only creates the Interrupt screen; drawing starts on the next call.
	 */
	private void interruptPaint() {
		if (itt == null) {
			itt = new Interrupt(kcp, g);
		} else {
			itt.paint();
		}
	}

	private void interruptTouch() {
		if (prs.pressAnyWhere()) {
			if (prs.pressAnyWhere()) {
				KeyCodePerformer.isGaming = true;
			}
		}
	}

	private void midiClose() {
	}

	private boolean getTime;

	/**
	 * When KeyCodePerformer.events holds "error", it stamps a start time once, draws the elapsed
	 * getNewTime() difference in red, and once that passes 5 calls midiClose() and clears getTime
	 * so the next call starts a new interval.
	 */
	private void reloadPlayer(String fileName) {
		if (KeyCodePerformer.events == "error") {
			if (!getTime) {
				st = CommonFunction.getNewTime();
				getTime = !getTime;
			}
			g.setColor(255, 0, 0);
			g.drawString(String.valueOf(CommonFunction.getNewTime() - st), 200, 100, Graphics.LEFT | Graphics.TOP);
			if (CommonFunction.getNewTime() - st > 5) {
				midiClose();
				getTime = !getTime;
			}

		}
	}

	/**
	 * Outer loop for the selection screen, about one pass per 30 ms plus the work. A chosen game
	 * runs entirely inside keywork(), so this loop is paused until it returns. Exceptions in a
	 * pass are swallowed and the loop goes on. After the loop the answer sounds, and the
	 * completion sound if it was made, are released.
	 */
	public void run() {
		while (!sleeping) {
			try {
				if (flow == 0) {
					keywork();
					data();
					if (!isEnableClass) {
						paintTitle();
					} else {
						g.setColor(0, 0, 0);
						g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
								KeyCodePerformer.DEFAULT_HEIGHT);
						kcp.flushGraphics();
					}
				}else{
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
							KeyCodePerformer.DEFAULT_HEIGHT);
					kcp.flushGraphics();
				}
				Thread.sleep(frameDelay);
			} catch (Exception e) {
			}
		}
		correct_wav.getPlayer().release();
		wrong_wav.getPlayer().release();
		if (complete_player != null) {
			complete_player.getPlayer().release();
		}
	}

	/**
	 * Row picker created by enableClass(); reload() and MathGame ask it for a row index by level.
	 */
	private AI ai;

	/**
	 * Arithmetic game: shows an equation with one part replaced by a question mark, four numeric
	 * answer buttons, and the shared timing, scoring and feedback of the outer class.
	 */
	public class MathGame {
		Sprite titleWord;
		private Sprite ansNum, sign, boxnumber;
		private int[] QuPosX = new int[5];
		private int QuPosY;

		/**
		 * Builds the instruction screen and sprites, lays out the five equation columns, and
		 * parses a first row picked by ai.randLevel(0); enableClass() must have created ai,
		 * tempChoice and tempSpace first.
		 */
		public MathGame() {
			loadInfoPic();
			this.titleWord = CommonFunction.createSprite("/question/" + index + "01.png", 1,
					tWFrameScale[index]);
			titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

			rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			ansNum = CommonFunction.createSprite("/btof/number.png", 10, 1);
			sign = CommonFunction.createSprite("/mathgame/sign.png", 6, 1);

			boxnumber = CommonFunction.createSprite("/mathgame/boxnumber.png", 10, 1);

			// whiteW / 5 = 80, so the columns start at 57, 137, 217, 297 and 377 for the first
			// number, operator, second number, equals sign and result.
			for (int i = 0; i < QuPosX.length; i++) {
				QuPosX[i] = MainGame.this.whiteX + (MainGame.this.whiteW / 5 * i);
			}

			// Centres the number strip vertically in the white box, measured from gamebk's top.
			QuPosY = gamebk.getY() + whiteY
					+ getCenter(whiteH, boxnumber.getHeight());
			nowQuNums = ai.randLevel(0);
			getQusTitle();
		}

		private void setNull() {
			ansNum = null;
			sign = null;
			System.gc();
		}

		/**
		 * Calls resetSelect() first, so the first paint of a question picks correct and shuffles
		 * the labels before they are drawn. Labels go through StringToInt and must be unsigned
		 * digit strings.
		 */
		private void drawChoice() {
			resetSelect();
			for (int i = 0; i < ansIndex.length; i++) {
				DrawTool.drawNumber(g, ansNum, StringToInt(tempChoice[i]),
						choicePosX[i]
								+ getCenter(buttons.getWidth(), ansNum.getWidth()) + 18,
						choicePosY[i]
								+ getCenter(buttons.getHeight(), ansNum.getHeight()) - 6, 0,
						Graphics.HCENTER | Graphics.TOP, true);
			}
		}

		/**
		 * Fields 4 to 7 of the row are the equation: first number, an operator letter A to D that
		 * picks sign frames 0 to 3, second number, and result. Any of the three numbers may be
		 * "Q", which is drawn as sign frame 5 in its place. A row "0 12 7 9 4 8 A 4 Q" shows 8,
		 * sign frame 0, 4, the equals sign and the Q frame, with choices 12, 7, 9 and 4.
		 */
		private void drawQu() {
			for (int i = 4; i < tempChoice.length; i++) {
				switch (i) {
				case 4: // 第一個數字
					if (!tempChoice[i].equals("Q")) {
						DrawTool.drawNumber(g, boxnumber, StringToInt(tempChoice[i]),
								QuPosX[0] + 15, QuPosY, 0, Graphics.HCENTER | Graphics.TOP, true);
					} else {
						sign.setPosition(QuPosX[0], QuPosY);
						sign.setFrame(5);
						sign.paint(g);
					}
					break;
				case 5: // 符號
					sign.setPosition(QuPosX[1] - 3, QuPosY);
					if (tempChoice[i].equals("A")) {
						sign.setFrame(0);
					} else if (tempChoice[i].equals("B")) {
						sign.setFrame(1);
					} else if (tempChoice[i].equals("C")) {
						sign.setFrame(2);
					} else if (tempChoice[i].equals("D")) {
						sign.setFrame(3);
					}
					sign.paint(g);
					break;
				case 6: // 第二個數字
					if (!tempChoice[i].equals("Q")) {
						DrawTool.drawNumber(g, boxnumber, StringToInt(tempChoice[i]),
								QuPosX[2] + 20, QuPosY, 0, Graphics.HCENTER | Graphics.TOP, true);
					} else {
						sign.setPosition(QuPosX[2], QuPosY);
						sign.setFrame(5);
						sign.paint(g);
					}
					break;
				case 7: // 等號後面的答案
					if (!tempChoice[i].equals("Q")) {
						DrawTool.drawNumber(g, boxnumber, StringToInt(tempChoice[i]),
								QuPosX[4] + 30, QuPosY, 0, Graphics.HCENTER | Graphics.TOP, true);
					} else {
						sign.setPosition(QuPosX[4], QuPosY);
						sign.setFrame(5);
						sign.paint(g);
					}
					break;
				}
			}
			// The equals sign always sits in column 3, whatever the row holds.
			sign.setFrame(4); // 等號
			sign.setPosition(QuPosX[3], QuPosY);
			sign.paint(g);
		}

		/**
		 * Later calls draw on top: feedback over the question, the end screen over that, and the
		 * instruction or countdown layer last. titleWord is hidden during feedback because
		 * rightWrong is positioned on the same spot.
		 */
		public void paint() {
			MainGame.this.paintGame();
			if (!result) {
				this.titleWord.paint(g);
			}
			drawQu();
			drawChoice();
			drawO_X();
			paintTimesUp();
			paintInfos();
		}

		private void data() {
			timeCount();
			reload();
		}

		/**
		 * Game loop shared in form by all three game classes. Pacing sleeps 30 minus the previous
		 * frame's total, which already includes its own sleep, so with 10 ms of work the frames
		 * alternate at about 11 and 29 ms. While KeyCodePerformer.isGaming is false, only the
		 * interrupt screen runs until a touch resumes.
		 */
		public void mgRun() {
			if (KeyCodePerformer.isInterlude) {
				Interlude in = new Interlude(kcp, g, this);
				in.fadeIn();
			}
			while (!exit && !sleeping) {
				delayst = System.currentTimeMillis();
				if (KeyCodePerformer.isGaming) {
					data();
					paint();
					gamingKeyWork();
				} else {
					interruptPaint();
					if (prs.pressAnyWhere()) {
						KeyCodePerformer.isGaming = true;
					}
				}
				if (KeyCodePerformer.gameType == 0) {
					reloadPlayer("trademode.mid");
				} else {
					reloadPlayer("game.mid");
				}
				kcp.flushGraphics();
				try {
					if (dtime < 30) {
						Thread.sleep(30 - dtime);
					} else {
						Thread.sleep(1);
					}
				} catch (Exception e) {
				}
				delayet = System.currentTimeMillis();
				dtime = delayet - delayst;
			}
		}
	}

	/**
	 * Game with three answer buttons showing choice images and an animated question sprite;
	 * answers appear in a fixed order until the player's level reaches 2.
	 */
	public class PaperScissorsStone {
		boolean isshow = true;
		Sprite choices;
		Sprite ansNum;
		Sprite titleWord;

		/**
		 * Parses the row at the current nowQuNums rather than drawing a new one. It starts in
		 * fixed order: with isRandAnswer false, the first field names the right button and button
		 * i shows choice frame i.
		 */
		public PaperScissorsStone() {
			loadInfoPic();

			// Choice sheet /btof/1.png with grid argument frameScale[0] = 3.
			choices = CommonFunction.createSprite("/btof/" + index + ".png",
					frameScale[index - 1], 1);

			titleWord = CommonFunction.createSprite("/question/" + index + "01.png", 1,
					tWFrameScale[index]);
			titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

			rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			getQusTitle();
			ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
			ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20, whiteY
					+ getCenter(whiteH, ns.getHeight()));
			isRandAnswer = false;
		}

		public void paint() {
			paintGame();
			titleWord.setFrame(StringToInt(titleWord_S));
			if (!result) {
				titleWord.paint(g);
			}
			rightWrong.setPosition(titleWord.getX(), titleWord.getY());

			paintChoice();

			drawQuTilte();
			ns.paint(g);
			drawO_X();
			paintTimesUp();
			paintInfos();
		}

		private void drawQuTilte() {
		}

		/**
		 * Shuffled rows show the frame named by each, now shuffled, choice field; fixed rows show
		 * frame i on button i. resetSelect() runs first so correct is set before drawing.
		 */
		private void paintChoice() {
			resetSelect();
			if (isRandAnswer) {
				for (int i = 0; i < ansIndex.length; i++) {
					choices.setPosition(
							choicePosX[i]
									+ getCenter(buttons.getWidth(), choices.getWidth()),
							choicePosY[i] + getCenter(buttons.getHeight(), choices.getHeight())
									- 8);
					choices.setFrame(StringToInt(tempChoice[i]));
					choices.paint(g);
				}
			} else {
				for (int i = 0; i < ansIndex.length; i++) {
					choices.setPosition(
							choicePosX[i]
									+ getCenter(buttons.getWidth(), choices.getWidth()),
							choicePosY[i] + getCenter(buttons.getHeight(), choices.getHeight())
									- 8);
					choices.setFrame(i);
					choices.paint(g);
				}
			}
		}

		/**
		 * Checked every frame and only ever turns shuffling on; the constructor is what turns it
		 * off, and the change takes effect at the next question's resetSelect().
		 */
		private void isRand() {
			if (playerInfo.getNowLevel() >= 2) {
				isRandAnswer = true;
			}
		}

		private void data() {
			isRand();
			timeCount();
			reload();
		}

		/**
		 * Same loop and pacing as MathGame.mgRun(), with isRand() added to each frame's data step.
		 */
		public void PCrun() {
			if (KeyCodePerformer.isInterlude) {
				Interlude in = new Interlude(kcp, g, this);
				in.fadeIn();
			}
			while (!exit && !sleeping) {
				delayst = System.currentTimeMillis();
				if (KeyCodePerformer.isGaming) {
					data();
					paint();
					gamingKeyWork();
				} else {
					interruptPaint();
					if (prs.pressAnyWhere()) {
						KeyCodePerformer.isGaming = true;
					}
				}
				if (KeyCodePerformer.gameType == 0) {
					reloadPlayer("trademode.mid");
				} else {
					reloadPlayer("game.mid");
				}
				kcp.flushGraphics();
				try {
					if (dtime < 30) {
						Thread.sleep(30 - dtime);
					} else {
						Thread.sleep(1);
					}
				} catch (Exception e) {
				}
				delayet = System.currentTimeMillis();
				dtime = delayet - delayst;
			}
		}

	}

	/**
	 * Game class for every picture-based game from COLORWORD_GAME to ESP_GAME; per-index branches
	 * choose the choice sheet, how answers are drawn, and the look phase for MEMORY_GAME and
	 * ESP_GAME.
	 */
	public class PicGame_CtoH {
		Sprite titleWord;
		boolean isshow = true;
		Sprite choices;
		Sprite ansNum;

		public PicGame_CtoH() {
			loadInfoPic();

			titleWord = CommonFunction.createSprite("/question/" + index + "01.png", 1,
					tWFrameScale[index]);
			titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

			rightWrong.setPosition(titleWord.getX(), titleWord.getY());

			// These games draw image answers from /btof/<index>.png with grid argument
			// frameScale[index - 1]. COLORVALUE_GAME loads both the digit sheet and the
			// /btof/2.png image sheet because its rows use either. BLOCK_GAME and MEMORY_GAME draw
			// digits only.
			if (index == COLORWORD_GAME || index == PAPERSCISSORSTONE_GAME || index == THREEDTRANS_GAME
					|| index == ESP_GAME) {
				choices = CommonFunction.createSprite("/btof/" + index + ".png",
						frameScale[index - 1], 1);
				System.out.println("frameScale[index - 1] : " + frameScale[index - 1]);
			} else if (index == COLORVALUE_GAME) {
				ansNum = CommonFunction.createSprite("/btof/number.png", 10, 1);
				choices = CommonFunction.createSprite("/btof/2.png", frameScale[index - 1],
						1);
			} else {
				ansNum = CommonFunction.createSprite("/btof/number.png", 10, 1);
			}

			getQusTitle();

			// The question sprite is named by field 4, or by field 5 for COLORWORD_GAME, the same
			// rule reload() applies to later questions.
			if (index == PAPERSCISSORSTONE_GAME || index == BLOCK_GAME || index == THREEDTRANS_GAME
					|| index == COLORVALUE_GAME || index == MEMORY_GAME|| index == ESP_GAME) {
				System.out.println("tempChoice[4] : "+ tempChoice[4]);
				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				if (index == ESP_GAME) {
					ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20, whiteY
							+ getCenter(whiteH, ns.getHeight()));
				} else {
					ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20, whiteY
							+ getCenter(whiteH, ns.getHeight()));
				}
			} else if (index == COLORWORD_GAME) {
				System.out.println("tempChoice[5] : "+ tempChoice[5]);
				ns = NewSprite.getNewSprite(tempChoice[5], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20, whiteY
						+ getCenter(whiteH, ns.getHeight()));
			}

			// THREEDTRANS_GAME keeps fixed answer order, so its first field names the right
			// button.
			if (index == THREEDTRANS_GAME) {
				isRandAnswer = false;
			}

		}

		/**
		 * MEMORY_GAME and ESP_GAME show title frame 0 during the look phase and switch to the
		 * row's title frame once answering opens; every other game always shows the row's title
		 * frame.
		 */
		public void paint() {
			paintGame();
			if (index != MEMORY_GAME && index != ESP_GAME) {
				titleWord.setFrame(StringToInt(titleWord_S));
				if (!result) {
					titleWord.paint(g);
				}
			} else {
				if (!isLookOver) {
					titleWord.setFrame(0);
					if (!result) {
						titleWord.paint(g);
					}
				} else {
					titleWord.setFrame(StringToInt(titleWord_S));
					if (!result) {
						titleWord.paint(g);
					}
				}
			}

			// For COLORWORD_GAME, field 4 codes "10" to "16" fill an inset rectangle behind ns
			// with an RGB colour before ns is drawn over it ("15" and "16" use the same one); "8"
			// and any other value fill nothing.
			if (index == COLORWORD_GAME && !tempChoice[4].equals("8")) {
				if (tempChoice[4].equals("10")) {
					g.setColor(255, 255, 143);
					g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15,
							ns.getHeight() - 25);
				} else if (tempChoice[4].equals("11")) {
					g.setColor(191, 191, 191);
					g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15,
							ns.getHeight() - 25);
				} else if (tempChoice[4].equals("12")) {
					g.setColor(146, 208, 80);
					g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15,
							ns.getHeight() - 25);
				} else if (tempChoice[4].equals("13")) {
					g.setColor(254, 56, 56);
					g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15,
							ns.getHeight() - 25);
				} else if (tempChoice[4].equals("14")) {
					g.setColor(0, 0, 0);
					g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15,
							ns.getHeight() - 25);
				} else if (tempChoice[4].equals("15")) {
					g.setColor(0, 176, 240);
					g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15,
							ns.getHeight() - 25);
				} else if (tempChoice[4].equals("16")) {
					g.setColor(0, 176, 240);
					g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15,
							ns.getHeight() - 25);
				}
			}

			ns.paint(g);
			switch (index) {
			case PAPERSCISSORSTONE_GAME:
			case COLORWORD_GAME:
			case THREEDTRANS_GAME:
				setFrameChoice();
				break;
			case BLOCK_GAME:
				numeralChoice();
				break;
			case COLORVALUE_GAME:
				// Rows below 50 show numeric answers; later rows show image answers.
				if (nowQuNums < 50) {
					numeralChoice();
				} else {
					setFrameChoice();
				}
				break;
			// After the look phase, the picture is covered with white and the numeric answers
			// appear.
			case MEMORY_GAME:
				if (isLookOver) {
					g.setColor(255, 255, 255);
					g.fillRect(ns.getX(), ns.getY() + 5, ns.getWidth() - 5, ns.getHeight() - 10);
					numeralChoice();
				}
				break;
			// ns shows frame 0 during the look phase and frame 1 once answering opens, together
			// with the image answers.
			case ESP_GAME:
				if (isLookOver) {
					ns.setFrame(1);
					setFrameChoice();
				} else {
					ns.setFrame(0);
				}
				break;
			}
			// During feedback, isLookOver is already false, so MEMORY_GAME and ESP_GAME redraw
			// their answers here so that the marks have something to sit on.
			if (result) {
				if (index == MEMORY_GAME) {
					numeralChoice();
				} else if (index == ESP_GAME) {
					setFrameChoice();
				}
			}

			drawO_X();
			paintTimesUp();
			paintInfos();
		}

		/**
		 * Calls resetSelect() before drawing, then prints each choice field as a number inside its
		 * button, offset 18 pixels right and 6 pixels up.
		 */
		private void numeralChoice() {
			resetSelect();
			for (int i = 0; i < ansIndex.length; i++) {
				DrawTool.drawNumber(g, ansNum, StringToInt(tempChoice[i]),
						choicePosX[i]
								+ getCenter(buttons.getWidth(), ansNum.getWidth()) + 18,
						choicePosY[i]
								+ getCenter(buttons.getHeight(), ansNum.getHeight()) - 6, 0,
						Graphics.HCENTER | Graphics.TOP, true);
			}
		}

		/**
		 * Shuffled rows draw the frame named by each choice field; fixed-order rows draw frame i
		 * on button i.
		 */
		private void setFrameChoice() {
			resetSelect();
			if (isRandAnswer) {
				for (int i = 0; i < ansIndex.length; i++) {
					choices.setPosition(
							choicePosX[i]
									+ getCenter(buttons.getWidth(), choices.getWidth()),
							choicePosY[i] + getCenter(buttons.getHeight(), choices.getHeight())
									- 8);
					choices.setFrame(StringToInt(tempChoice[i]));
					choices.paint(g);
				}
			} else {
				for (int i = 0; i < ansIndex.length; i++) {
					choices.setPosition(
							choicePosX[i]
									+ getCenter(buttons.getWidth(), choices.getWidth()),
							choicePosY[i] + getCenter(buttons.getHeight(), choices.getHeight())
									- 8);
					choices.setFrame(i);
					choices.paint(g);
				}
			}
		}

		/**
		 * Timing first, then any pending reload, so a new question is ready before paint() runs.
		 */
		private void data() {
			timeCount();
			reload();
		}

		public void PCrun() {
			if (KeyCodePerformer.isInterlude) {
				Interlude in = new Interlude(kcp, g, this);
				in.fadeIn();
			}

			while (!exit && !sleeping) {
				delayst = System.currentTimeMillis();
				if (KeyCodePerformer.isGaming) {
					data();
					paint();
					gamingKeyWork();
				} else {
					interruptPaint();
					if (prs.pressAnyWhere()) {
						KeyCodePerformer.isGaming = true;
					}
				}
				if (KeyCodePerformer.gameType == 0) {
					reloadPlayer("trademode.mid");
				} else {
					reloadPlayer("game.mid");
				}
				kcp.flushGraphics();
				try {
					if (dtime < 30) {
						Thread.sleep(30 - dtime);
					} else {
						Thread.sleep(1);
					}
				} catch (Exception e) {
				}
				delayet = System.currentTimeMillis();
				dtime = delayet - delayst;
			}
		}

	}

	/**
	 * Splits the current row on spaces: the text before the first space becomes titleWord_S, and
	 * each next field fills tempChoice in order. The row "3 12 7 9 4 8" gives titleWord_S "3" and
	 * choices "12", "7", "9", "4" and "8".
	 */
	private void getQusTitle() {
		// The row must contain a space; otherwise indexOf returns -1 and allocating the char array
		// throws NegativeArraySizeException.
		int tempQ = KeyCodePerformer.stageQA[nowQuNums].indexOf(" ");
		char[] tempChar = new char[tempQ];
		titleChar = new char[tempQ];
		titleWord_S = KeyCodePerformer.stageQA[nowQuNums].substring(0, tempQ);
		titleChar = tempChar;
		// 依空白切出各選項與題目資料
		for (int i = 0; i < tempChoice.length; i++) {
			if (i == 0) {
				tempSpace[0] = KeyCodePerformer.stageQA[nowQuNums].indexOf(" ", tempQ + 1);
				tempChoice[0] = KeyCodePerformer.stageQA[nowQuNums].substring(tempQ + 1, tempSpace[0]);
			} else {
				tempSpace[i] = KeyCodePerformer.stageQA[nowQuNums].indexOf(" ", tempSpace[i - 1] + 1);
				// When no further space is found, the field runs to the end of the row, so the
				// last field needs no trailing space.
				if (tempSpace[i] != -1) {
					tempChoice[i] = KeyCodePerformer.stageQA[nowQuNums].substring(tempSpace[i - 1] + 1, tempSpace[i]);
				} else {
					tempChoice[i] = KeyCodePerformer.stageQA[nowQuNums].substring(tempSpace[i - 1] + 1);
				}
			}
		}
	}

	/**
	 * When shuffling, each position is swapped with one chosen by getRandomValue(0, length - 1).
	 * ansIndex and tempChoice move together, so each label keeps its original slot number. When
	 * not shuffling, ansIndex is replaced by the numeric values of the first choice fields, and
	 * resetSelect() reads only ansIndex[0] from them.
	 */
	private byte[] randSelect(byte[] ansIndex) {
		if (isRandAnswer) {
			// 打亂答案順序，選項文字跟著交換
			for (byte i = 0; i < ansIndex.length; i++) {
				byte changeIndex = (byte) CommonFunction.getRandomValue(0, ansIndex.length - 1);
				byte temp = ansIndex[i];
				String tempString = tempChoice[i];
				ansIndex[i] = ansIndex[changeIndex];
				tempChoice[i] = tempChoice[changeIndex];
				ansIndex[changeIndex] = temp;
				tempChoice[changeIndex] = tempString;
			}
			return ansIndex;
		}
		for (byte i = 0; i < ansIndex.length; i++) {
			ansIndex[i] = (byte) StringToInt(tempChoice[i]);
		}
		return ansIndex;
	}
}
