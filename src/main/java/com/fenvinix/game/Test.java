/*
 * Runs a timed, mixed-type quiz screen as a per-frame state machine driven by run(): each loop
 * iteration calls data() to advance timers and load question assets, paint() to draw, and
 * keywork() to read touch and key input. The constructor must run first, since it lays out
 * sprites, shuffles the 240 question numbers, parses the first question, reads a stored best score
 * from the "score3" record store and creates the answer sounds. The field flow selects the phase:
 * 0 info panel, 1 three-second countdown, 2 answering, 3 completion animation. The current
 * question number divided by 30 gives its type (0..7), which picks how it is parsed, drawn, timed
 * and scored into the shared mixTestScore buckets.
 */
package com.fenvinix.game;

import com.fenvinix.sound.MusicPlayer;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.newsprite.NewSprite;

import syvovio.surhoe.thimble.micrord.R;

public class Test {

	/**
	 * Stops the run() loop when true; keywork sets it once the player leaves the completion
	 * screen, and it is also checked after the in-game menu returns.
	 */
	public static boolean sleeping;
	/**
	 * Four score buckets, one per pair of question types (0-1, 2-3, 4-5, 6-7); isCorrect adds 5
	 * for a right answer and subtracts 3, floored at 0, for a wrong one.
	 */
	public static int[] mixTestScore = new int[4];
	/**
	 * Length of the previous loop iteration in ms, sleep included; used both for frame pacing in
	 * run() and as the elapsed time fed to timeCount().
	 */
	private long dtime;
	private long delayst;
	private long delayet;

	// ////// 属性///
	/** 题目解析相关 */
	private String[] tempChoice;
	/**
	 * End positions of the space-separated fields of the current question string, filled by
	 * getQusTitle alongside tempChoice.
	 */
	private int[] tempSpace;
	private char[] titleChar;
	private long frameDelay;
	/** 游戏基本属性（层） */
	private int flow, flow_menu;
	/**
	 * Created on the first interrupted frame and painted on the later ones.
	 */
	private Interrupt itt;
	private KeyCodePerformer kcp;
	private Graphics g;
	private Press prs;
	/** 游戏属性 */
	private Sprite gamebk, buttons, yesno, secondsNum;
	private NewSprite complete;
	private Sprite boxnumber;
	private MusicPlayer complete_player;

	/** 游戏时间（总时间） */
	private int gameTime = 60;

	/**
	 * Top-left corners of the four answer buttons laid out in a cross by setChoicePos: 0 left, 1
	 * top, 2 right, 3 bottom.
	 */
	private int[] choicePosX = new int[4];
	private int[] choicePosY = new int[4];
	/**
	 * Countdown value shown in flow 1; timeCount lowers it once per second and switches to flow 2
	 * when it reaches 0.
	 */
	private int seconds_3 = 3;

	private Sprite time;
	/**
	 * Frame rows of the title sprite for each question type, indexed by getNowQuTypes().
	 */
	private int[] tWFrameScale = { 1, 2, 1, 1, 1, 6, 4, 2 };
	/**
	 * Shuffled question numbers 0..239; index walks through it, one entry per question.
	 */
	private Vector questionOrder = new Vector();
	private int index;
	/**
	 * Number of the current question; nowQuNums / 30 is its type.
	 */
	private int nowQuNums;// 当前题目台阶
	/**
	 * First token of the question string, used as the title sprite's frame.
	 */
	private String titleWord_S;

	private Sprite ansNum;
	private Sprite rightWrong;
	private Sprite right;
	private Sprite sign;
	/** 辅助表格 */
	private int[] QuStage = { 0, 30, 60, 90, 120, 150, 180, 210, 240 };
	/**
	 * Number of fields after the title token for each question type; type 2 has 6, so
	 * tempChoice[5] exists only there, and type 0 has 8 for the equation row drawn by drawQu.
	 */
	private byte[] spaces = { 8, 5, 6, 5, 5, 5, 5, 5 };
	/**
	 * Five column x positions across the white board, filled in dataQuType for type 0: 57, 137,
	 * 217, 297, 377 with whiteW / 5 = 80.
	 */
	private int[] QuPosX = new int[5];
	private int QuPosY;
	/** 白板位置属性 */
	private int whiteX = 57, whiteW = 400, whiteY = 228, whiteH = 284;
	/**
	 * Index of the button holding the right answer; -1 means not yet chosen for this question,
	 * which is the only case in which resetSelect shuffles.
	 */
	private int correct = -1;
	/**
	 * Frame counter shared by the start effect and the answer-feedback animation; answer input is
	 * taken only while it is 0.
	 */
	private int frameIndex;
	/**
	 * After resetSelect, ansIndex[i] is the question field shown on button i in shuffled types, or
	 * the parsed digit of field i otherwise.
	 */
	private byte[] ansIndex = new byte[4];
	private boolean isRandAnswer = true;
	/**
	 * Touch rectangles {x, y, width, height} for buttons 0..3, built by setChoicePos and passed to
	 * prs.PressJD_one.
	 */
	private int[] left_chos = new int[4], up_chos = new int[4], right_chos = new int[4], down_chos = new int[4];
	/**
	 * Last question number seen per type, narrowed to a byte.
	 */
	private int[] savenums = new int[8];
	/**
	 * Frame counts of the choices sprite, indexed by type minus 1.
	 */
	private int[] frameScale = { 3, 5, 0, 4, 5, 0, 5 };
	private boolean isGettingQus = true;
	Sprite titleWord;
	private Sprite choices;
	private NewSprite ns;
	private NewSprite robot;
	private NewSprite timeEffect;
	/** 答题状态 */
	private int select = -2, lookTime = 2;
	private boolean reload, isOverKey = false, isLookOver, effect;
	/**
	 * True while the right/wrong feedback of drawO_X is showing; it also hides the title sprite so
	 * rightWrong takes its place.
	 */
	private boolean result;
	/** 控制属性 */
	private boolean isEndGame;
	/** 菜单初始坐标 */
	private int[] menuPos = new int[4];
	private Sprite softkeysl;
	private DrawAlpha da;
	/**
	 * getTime and st hold the start of the error timer used by reloadPlayer.
	 */
	private boolean getTime;
	private int st;
	private MusicPlayer correct_wav, wrong_wav;

	// ///基本方法////
	public Test(KeyCodePerformer kcp, Graphics g) {
		// The order below is needed: init publishes gamebk's Y and height to MainGame before
		// loadInfoPic lays out against them, setChoicePos needs gamebk and buttons, and
		// setNumsOrder must fill questionOrder before element 0 is read.
		this.kcp = kcp;
		this.g = g;
		prs = new Press(kcp, g);
		da = new DrawAlpha(kcp, g);

		sleeping = false;
		init();
		loadInfoPic();
		setChoicePos(buttons);
		setNumsOrder();
		// index starts at 0, so the first question is the first shuffled number.
		nowQuNums = ((Integer) questionOrder.elementAt(index)).intValue();
		getQusTitle();
		ansNum = CommonFunction.createSprite("/btof/number.png", 10, 1);

		robot = NewSprite.getNewSprite(604, "/newsprite/");
		robot.setFrameSequenceData(2);
		timeEffect = NewSprite.getNewSprite(599, "/newsprite/");
		timeEffect.setFrameSequenceData(1);

		// Centers the countdown sprite across the screen and inside gamebk's height, then lifts it
		// by 20 pixels.
		timeEffect.setPosition(//
				(KeyCodePerformer.DEFAULT_WIDTH - timeEffect.getWidth()) / 2,//
				gamebk.getY() + getCenter(gamebk.getHeight(), timeEffect.getHeight()) - 20);

		// Only the first record is read; the record store is closed in finally even when reading
		// throws.
		if (CommonFunction.isExist("score3")) {
			RecordStore rs = CommonFunction.getRMS("score3");
			try {
				if (rs.getNumRecords() > 0) {
					byte[] scoreBytes = rs.getRecord(1);
					readData(scoreBytes);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				rs.closeRecordStore();
			}
		} else {
			System.out.println("no score");
		}

		// Both answer sounds are one-shot players, restarted by playWav on each answer.
		correct_wav = new MusicPlayer(kcp.context);
		correct_wav.initPlayer(R.raw.correct);
		correct_wav.setRepeat(false);
		correct_wav.setVolume(KeyCodePerformer.vol);
		wrong_wav = new MusicPlayer(kcp.context);
		wrong_wav.initPlayer(R.raw.wrong);
		wrong_wav.setRepeat(false);
		wrong_wav.setVolume(KeyCodePerformer.vol);
	}

	/**
	 * Reads one int from the start of the record as the mode's best score; on a read error the
	 * trace is printed and the previous value stays.
	 */
	private void readData(byte[] b) {
		ByteArrayInputStream bis = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bis);
		try {
			// 读取最高分
			MainGame.playerInfo.mode3_score = dis.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the sound by comparing select with correct, so it must run after select is set; the
	 * volume is reapplied before each start so changes made in the in-game menu take effect.
	 */
	private void playWav() {
		if (select == correct) {

			correct_wav.setVolume(KeyCodePerformer.vol);
			correct_wav.getPlayer().start();

		} else {

			wrong_wav.setVolume(KeyCodePerformer.vol);
			wrong_wav.getPlayer().start();

		}
	}

	/**
	 * 设置出题顺序
	 */
	private void setNumsOrder() {
		// 240 numbers give 30 questions for each of the 8 types.
		int i;
		for (i = 0; i < 240; i++) {
			questionOrder.addElement(new Integer(i));
		}
		// Each position is swapped with one picked by CommonFunction.getRandomValue over the whole
		// vector, so all 240 numbers stay present exactly once.
		for (i = 0; i < questionOrder.size(); i++) {// 随机交换
			int changeIndexRand = CommonFunction.getRandomValue(0, questionOrder.size() - 1);
			Integer firstItem = (Integer) questionOrder.elementAt(changeIndexRand);
			Integer secondItem = (Integer) questionOrder.elementAt(i);
			questionOrder.setElementAt(firstItem, i);
			questionOrder.setElementAt(secondItem, changeIndexRand);
		}
	}

	/**
	 * 字符串转换为数值
	 */
	public int StringToInt(String tempString) {
		// Folds digits left to right: "12" gives 0*10+1 = 1, then 1*10+2 = 12; characters are not
		// checked, so the string must hold decimal digits only.
		int num = 0;
		char zero = '0';
		for (int i = 0; i < tempString.length(); i++) {
			char tmp = tempString.charAt(i);
			num *= 10;
			num += (tmp - zero);
		}
		return num;
	}

	// ////绘制方法///

	// ------paint
	// Mothod:--------------------------------------------------
	private void drawQu() {
		// Fields 4..7 of a type-0 question form an equation row: 4, 6 and 7 are numbers or "Q"
		// (drawn as sign frame 5 in place of a number), and 5 is a letter A..D mapped to sign
		// frames 0..3; the loop stops at tempChoice.length, so shorter questions draw fewer cells.
		for (int i = 4; i < tempChoice.length; i++) {
			switch (i) {
			case 4:
				if (!tempChoice[i].equals("Q")) {
					DrawTool.drawNumber(g, boxnumber, StringToInt(tempChoice[i]), QuPosX[0] + 15, QuPosY, 0, Graphics.HCENTER | Graphics.TOP, true);
				} else {
					sign.setPosition(QuPosX[0], QuPosY);
					sign.setFrame(5);
					sign.paint(g);
				}
				break;
			case 5:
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
			case 6:
				if (!tempChoice[i].equals("Q")) {
					DrawTool.drawNumber(g, boxnumber, StringToInt(tempChoice[i]), QuPosX[2] + 20, QuPosY, 0, Graphics.HCENTER | Graphics.TOP, true);
				} else {
					sign.setPosition(QuPosX[2], QuPosY);
					sign.setFrame(5);
					sign.paint(g);
				}
				break;
			case 7:
				if (!tempChoice[i].equals("Q")) {
					DrawTool.drawNumber(g, boxnumber, StringToInt(tempChoice[i]), QuPosX[4] + 30, QuPosY, 0, Graphics.HCENTER | Graphics.TOP, true);
				} else {
					sign.setPosition(QuPosX[4], QuPosY);
					sign.setFrame(5);
					sign.paint(g);
				}
				break;
			default:
				break;
			}
		}
		// Sign frame 4 is always drawn in column 3, between the second operand and the result
		// column.
		sign.setFrame(4);
		sign.setPosition(QuPosX[3], QuPosY);
		sign.paint(g);
	}

	// 初始化精灵坐标位置
	private void setChoicePos(Sprite spr) {
		// Buttons 1 and 3 are centered horizontally in gamebk, and 0 and 2 sit one button width
		// plus 2 pixels to either side of button 1.
		choicePosX[1] = getCenter(gamebk.getWidth(), spr.getWidth());

		choicePosX[3] = getCenter(gamebk.getWidth(), spr.getWidth());

		choicePosX[0] = choicePosX[1] - spr.getWidth() - 2;
		choicePosX[2] = choicePosX[1] + spr.getWidth() + 2;

		// height / 6 is divided first and then multiplied; with a height of 600, 600 / 6 * 4 =
		// 400, plus gamebk's Y and 13.
		choicePosY[1] = gamebk.getY() + gamebk.getHeight() / 6 * 4 + 13;

		choicePosY[3] = gamebk.getY() + gamebk.getHeight() - spr.getHeight() - 30;

		choicePosY[0] = gamebk.getY() + gamebk.getHeight() / 6 * 5 - 35;
		choicePosY[2] = gamebk.getY() + gamebk.getHeight() / 6 * 5 - 35;

		// Row i of the loop fills entry i of every rectangle: 0 x, 1 y, 2 width, 3 height;
		// left_chos follows button 0, up_chos 1, right_chos 2 and down_chos 3.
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

	/** 最初始化 */
	private void init() {
		// gamebk is centered on the screen, and its Y and height are stored in MainGame for layout
		// elsewhere.
		gamebk = CommonFunction.createSprite("/publicpic/gamebk.png", 1, 1);
		gamebk.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, gamebk.getWidth()), getCenter(KeyCodePerformer.DEFAULT_HEIGHT, gamebk.getHeight()));
		MainGame.gamebkY = gamebk.getY();
		MainGame.gamebkH = gamebk.getHeight();

		buttons = CommonFunction.createSprite("/publicpic/button.png", 2, 1);
		yesno = CommonFunction.createSprite("/publicpic/yesno.png", 2, 1);
		secondsNum = CommonFunction.createSprite("/publicpic/secondnum.png", 10, 1);
		complete = NewSprite.getNewSprite(611, "/newsprite/");
		complete.setFrameSequenceData(0);
		time = CommonFunction.createSprite("/publicpic/time.png", 1, 2);
		time.setPosition(gamebk.getWidth() - time.getWidth() - 5, gamebk.getY() + 100);

		complete.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, complete.getWidth()), MainGame.gamebkY + getCenter(MainGame.gamebkH, complete.getHeight()) - 40);

		softkeysl = CommonFunction.createSprite("/publicpic/softkeysl.png", 2, 1);
		softkeysl.setPosition(0, gamebk.getY() + gamebk.getHeight() - softkeysl.getHeight());

		// menuPos becomes the touch area of the soft-key sprite in the bottom-left of gamebk.
		getPos(menuPos, softkeysl);
		rightAnswer = CommonFunction.createSprite("/publicpic/button1.png", 1, 1);
		rightWrong = CommonFunction.createSprite("/question/108.png", 1, 2);
	}

	private Sprite rightAnswer;

	public void getPos(int[] pos, Sprite sp) {
		// Fills pos only while its first two entries are 0, so an already-filled array is kept.
		if (pos[0] == 0 && pos[1] == 0) {
			prs.getPos(sp, pos);
		}
	}

	/** 灰色的游戏底板上的显示对象 */
	private void paintGame() {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		gamebk.paint(g);

		// Type 1 questions have three answers, so only buttons 0..2 are drawn.
		int quType = getNowQuTypes();
		if (quType != 1) {
			for (int i = 0; i < 4; i++) {
				buttons.setFrame(0);
				buttons.setPosition(choicePosX[i], choicePosY[i]);
				buttons.paint(g);
			}
		} else {
			for (int i = 0; i < 3; i++) {
				buttons.setFrame(0);
				buttons.setPosition(choicePosX[i], choicePosY[i]);
				buttons.paint(g);
			}
		}

		time.setFrame(0);
		// Remaining game seconds are drawn under the time sprite.
		DrawTool.drawNumber(g, secondsNum, gameTime, KeyCodePerformer.DEFAULT_WIDTH - secondsNum.getWidth() + 5, time.getY() + time.getHeight() + 3, -8, Graphics.HCENTER | Graphics.TOP, true);
		time.paint(g);
		robot.setPosition(-40, gamebk.getY() + 20);

		// In flow 1, paint() clears the whole screen right after this, so the robot and soft key
		// only appear in the other phases.
		if (flow != 1) {
			robot.nextFrame(50);
			softkeysl.setFrame(1);
			softkeysl.paint(g);
			robot.paint(g);
		}

		// 画面遮幔
		g.setColor(255, 255, 255);
		// 上
		g.setColor(0, 0, 0);
		// Black bars above and below gamebk cover any screen area outside the board; the lower
		// bar's size depends on whether DEFAULT_HEIGHT exceeds 320.
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, (KeyCodePerformer.DEFAULT_HEIGHT - MainGame.gamebkH) / 2);
		// 下
		if (KeyCodePerformer.DEFAULT_HEIGHT > 320) {
			g.setColor(0, 0, 0);
			g.fillRect(0, MainGame.gamebkY + MainGame.gamebkH, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT - MainGame.gamebkY + MainGame.gamebkH);
		} else {
			g.fillRect(0, MainGame.gamebkY + MainGame.gamebkH, KeyCodePerformer.DEFAULT_WIDTH, (KeyCodePerformer.DEFAULT_HEIGHT - MainGame.gamebkH) / 2 + 5);
		}
	}

	private int getNowQuTypes() {
		// For numbers 0..239 the result is nowQuNums / 30, e.g. 95 / 30 = 3; any other number
		// prints a message and returns -1.
		for (int i = 0; i < 8; i++) {
			if (nowQuNums / 30 == i) {
				return i;
			}
		}
		System.out.println("getNowQuTypes : " + nowQuNums);
		return -1;
	}

	/**
	 * 答案位置的随机选择/正确答案选择
	 */
	private byte[] randSelect(byte[] ansIndex) {
		// Shuffled types swap ansIndex and tempChoice entries together, so ansIndex[i] still names
		// the original field now shown on button i; only the first ansIndex.length fields (the
		// four answers) take part.
		if (isRandAnswer) {
			byte changeIndex;
			byte temp;
			String tempString;
			for (byte i = 0; i < ansIndex.length; i++) {
				changeIndex = (byte) CommonFunction.getRandomValue(0, ansIndex.length - 1);
				temp = ansIndex[i];
				tempString = tempChoice[i];
				ansIndex[i] = ansIndex[changeIndex];
				tempChoice[i] = tempChoice[changeIndex];
				ansIndex[changeIndex] = temp;
				tempChoice[changeIndex] = tempString;
			}
		} else {
			// Unshuffled types take the answer digits straight from the fields; resetSelect then
			// reads field 0 as the right button.
			for (byte i = 0; i < ansIndex.length; i++) {
				ansIndex[i] = (byte) StringToInt(tempChoice[i]);
			}
		}
		return ansIndex;
	}

	private void resetSelect() {
		// The draw methods call this every frame, but it works only while correct is negative,
		// i.e. once per question after reload sets it to -1.
		if (correct < 0) {
			byte i;
			for (i = 0; i < ansIndex.length; i++) {
				ansIndex[i] = i;
			}
			ansIndex = randSelect(ansIndex);
			for (i = 0; i < ansIndex.length; i++) {
				if (isRandAnswer) {
					// Field 0 holds the right answer in shuffled types: if the shuffle gives
					// ansIndex {2, 0, 3, 1}, the field 0 entry is at i = 1, so correct = 1.
					if (ansIndex[i] == 0) {
						correct = i;
					}
				} else {
					// For unshuffled types the right button is the number in field 0, e.g. fields
					// "2 0 1 3" give correct = 2.
					correct = ansIndex[0];
				}
			}
		}
	}

	/**
	 * 1
	 */
	private void game2_drawChoice() {
		// Type 1: three fixed choice frames 0..2 on buttons 0..2, since that type does not
		// shuffle.
		resetSelect();

		for (int i = 0; i < 3; i++) {
			choices.setPosition(choicePosX[i] + getCenter(buttons.getWidth(), choices.getWidth()), choicePosY[i] + getCenter(buttons.getHeight(), choices.getHeight()) - 8);
			choices.setFrame(i);
			choices.paint(g);
		}

	}

	/**
	 * 2\4\5\7
	 */
	private void game3_drawChoice() {

		resetSelect();

		// In shuffled types each button shows the choices frame named by its shuffled field;
		// otherwise frames follow button order.
		if (isRandAnswer) {
			for (int i = 0; i < ansIndex.length; i++) {
				choices.setPosition(choicePosX[i] + getCenter(buttons.getWidth(), choices.getWidth()), choicePosY[i] + getCenter(buttons.getHeight(), choices.getHeight()) - 8);
				choices.setFrame(StringToInt(tempChoice[i]));
				choices.paint(g);
			}
		} else {
			for (int i = 0; i < ansIndex.length; i++) {
				choices.setPosition(choicePosX[i] + getCenter(buttons.getWidth(), choices.getWidth()), choicePosY[i] + getCenter(buttons.getHeight(), choices.getHeight()) - 8);
				choices.setFrame(i);
				choices.paint(g);
			}
		}
	}

	/**
	 * 3
	 */
	private void game4_drawChoice() {
		// Type 3: the four shuffled answer numbers are drawn as digits centered on the buttons and
		// moved 18 pixels right.
		resetSelect();
		for (int i = 0; i < ansIndex.length; i++) {
			DrawTool.drawNumber(//
					g, ansNum,//
					StringToInt(tempChoice[i]),//
					choicePosX[i] + getCenter(buttons.getWidth(), ansNum.getWidth()) + 18,//
					choicePosY[i] + //
		getCenter(buttons.getHeight(), ansNum.getHeight()) - 5, 0, Graphics.HCENTER | Graphics.TOP, true);
		}
	}

	/**
	 * 6
	 */
	private void game6_drawChoice() {
		resetSelect();

		for (int i = 0; i < ansIndex.length; i++) {
			DrawTool.drawNumber(//
					g, ansNum,//
					StringToInt(tempChoice[i]),//
					choicePosX[i] + getCenter(buttons.getWidth(), ansNum.getWidth()) + 18,//
					choicePosY[i] + //
		getCenter(buttons.getHeight(), ansNum.getHeight()) - 5, 0, Graphics.HCENTER | Graphics.TOP, true);
		}
	}

	/**
	 * 0
	 */
	private void drawChoice() {
		// Type 0: the four shuffled answers are drawn as numbers.
		resetSelect();
		for (int i = 0; i < 4; i++) {
			DrawTool.drawNumber(//
					g, ansNum,//
					StringToInt(tempChoice[i]),//
					choicePosX[i] + getCenter(buttons.getWidth(), ansNum.getWidth()) + 18,//
					choicePosY[i] + //
		getCenter(buttons.getHeight(), ansNum.getHeight()) - 6, 0, Graphics.HCENTER | Graphics.TOP, true);
		}
	}

	/** 绘制题型 */
	private void paintQuType() {
		// titleWord stays null until dataQuType loads the question's sprites, so nothing is drawn
		// for a question before that; data() runs before paint() in each flow-2 frame, so this
		// happens within the same frame.
		switch (getNowQuTypes()) {

		case 0:

			if (titleWord != null) {
				if (!result) {
					titleWord.paint(g);

				}
				drawQu();

				drawChoice();
			}
			break;
		case 1:
			if (titleWord != null) {
				titleWord.setFrame(StringToInt(this.titleWord_S));
				if (!result) {
					titleWord.paint(g);
				}
				ns.paint(g);
				game2_drawChoice();
			}
			break;
		case 2:
			if (titleWord != null) {
				titleWord.setFrame(StringToInt(this.titleWord_S));
				if (!result) {
					titleWord.paint(g);
				}

				// //使用注意"8","10","11","12","13","14","15","16"
				if (!tempChoice[4].equals("8")) {
					if (tempChoice[4].equals("10")) {
						g.setColor(255, 255, 143);
						g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15, ns.getHeight() - 25);
					} else if (tempChoice[4].equals("11")) {
						g.setColor(191, 191, 191);
						g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15, ns.getHeight() - 25);
					} else if (tempChoice[4].equals("12")) {
						g.setColor(146, 208, 80);
						g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15, ns.getHeight() - 25);
					} else if (tempChoice[4].equals("13")) {
						g.setColor(254, 56, 56);
						g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15, ns.getHeight() - 25);
					} else if (tempChoice[4].equals("14")) {
						g.setColor(0, 0, 0);
						g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15, ns.getHeight() - 25);
					} else if (tempChoice[4].equals("15")) {
						g.setColor(0, 176, 240);
						g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15, ns.getHeight() - 25);
					} else if (tempChoice[4].equals("16")) {
						g.setColor(0, 176, 240);
						g.fillRect(ns.getX() + 10, ns.getY() + 15, ns.getWidth() - 15, ns.getHeight() - 25);
					}
				}

				ns.paint(g);
				game3_drawChoice();
			}
			break;
		case 3:
			if (titleWord != null) {
				titleWord.setFrame(StringToInt(this.titleWord_S));
				if (!result) {
					titleWord.paint(g);
				}
				ns.paint(g);
				game4_drawChoice();
			}
			break;
		case 4:
			if (titleWord != null) {
				titleWord.setFrame(StringToInt(this.titleWord_S));
				if (!result) {
					titleWord.paint(g);
				}
				ns.paint(g);
				game3_drawChoice();
			}
			break;
		case 5:
			if (titleWord != null) {
				titleWord.setFrame(StringToInt(this.titleWord_S));
				if (!result) {
					titleWord.paint(g);
				}
				ns.paint(g);
				game3_drawChoice();
			}
			break;
		case 6:
			if (titleWord != null) {
				// Type 6 first shows only ns while isLookOver is true; once the look time runs
				// out, the answers appear and ns is no longer drawn.
				if (!isLookOver) {
					titleWord.setFrame(StringToInt(this.titleWord_S));
					game6_drawChoice();
				} else {
					ns.paint(g);
					titleWord.setFrame(0);
				}
				if (!result) {
					titleWord.paint(g);
				}

			}
			break;
		case 7:
			if (titleWord != null) {
				// Type 7 shows ns with frame 0 during the look phase and frame 1 while answering.
				if (!isLookOver) {
					titleWord.setFrame(StringToInt(this.titleWord_S));
					game3_drawChoice();
				} else {
					titleWord.setFrame(0);
				}
				if (!result) {
					titleWord.paint(g);
				}
				if (isLookOver) {
					ns.setFrame(0);
				} else {
					ns.setFrame(1);
				}
				ns.paint(g);
			}
			break;

		default:
			break;
		}
	}

	// ------Remove Object:--------------------------------------------------
	private void setNull() {
		// Drops the sprites built for the previous question so dataQuType, which loads only while
		// titleWord is null, builds those of the new type.
		titleWord = null;
		choices = null;
		sign = null;
		boxnumber = null;
		ns = null;
		System.gc();
	}

	// ------MainControl: Data--------------------------------------------------
	private void dataQuType() {
		// Each case runs once per question, guarded by titleWord being null; the isRandAnswer
		// value left at the end (false for types 1 and 4, true for the rest) must be set before
		// paint() calls resetSelect.
		switch (getNowQuTypes()) {
		case 0:
			if (titleWord == null) {

				titleWord = CommonFunction.createSprite("/question/001.png", 1, tWFrameScale[getNowQuTypes()]);

				titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);
				rightWrong.setPosition(titleWord.getX(), titleWord.getY());
				sign = CommonFunction.createSprite("/mathgame/sign.png", 6, 1);
				boxnumber = CommonFunction.createSprite("/mathgame/boxnumber.png", 10, 1);
				// Splits the 400-pixel white board into five 80-pixel columns starting at 57.
				for (int i = 0; i < QuPosX.length; i++) {
					QuPosX[i] = whiteX + (whiteW / 5) * i;
				}

				// Centers the equation row vertically in the white board below gamebk's top.
				QuPosY = gamebk.getY() + whiteY + getCenter(whiteH, boxnumber.getHeight());
				isRandAnswer = true;
			}
			break;
		case 1:
			if (titleWord == null) {
				titleWord = CommonFunction.createSprite("/question/101.png", 1, tWFrameScale[getNowQuTypes()]);
				titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
						whiteY + getCenter(whiteH, ns.getHeight()));

				// frameScale is indexed from type 1, so type 1 uses frameScale[0] = 3 frames.
				choices = CommonFunction.createSprite("/btof/1.png", frameScale[getNowQuTypes() - 1], 1);

				isRandAnswer = false;
				rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			}
			break;
		case 2:
			if (titleWord == null) {
				isRandAnswer = true;
				titleWord = CommonFunction.createSprite("/question/201.png", 1, tWFrameScale[getNowQuTypes()]);
				titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

				// Type 2 has a colour code in field 4, so its picture name comes from field 5.
				ns = NewSprite.getNewSprite(tempChoice[5], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
						whiteY + getCenter(whiteH, ns.getHeight()));

				choices = CommonFunction.createSprite("/btof/2.png", frameScale[getNowQuTypes() - 1], 1);
				isRandAnswer = true;
				rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			}
			break;
		case 3:
			if (titleWord == null) {
				titleWord = CommonFunction.createSprite("/question/301.png", 1, tWFrameScale[getNowQuTypes()]);
				titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
						whiteY + getCenter(whiteH, ns.getHeight()));

				isRandAnswer = true;
				rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			}
			break;
		case 4:
			if (titleWord == null) {
				isRandAnswer = true;
				titleWord = CommonFunction.createSprite("/question/401.png", 1, tWFrameScale[getNowQuTypes()]);
				titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
						whiteY + getCenter(whiteH, ns.getHeight()));

				choices = CommonFunction.createSprite("/btof/4.png", frameScale[getNowQuTypes() - 1], 1);
				isRandAnswer = false;
				rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			}
			break;
		case 5:
			if (titleWord == null) {
				isRandAnswer = true;
				titleWord = CommonFunction.createSprite("/question/501.png", 1, tWFrameScale[getNowQuTypes()]);
				titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
						whiteY + getCenter(whiteH, ns.getHeight()));

				choices = CommonFunction.createSprite("/btof/2.png", frameScale[getNowQuTypes() - 1], 1);
				isRandAnswer = true;
				rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			}
			break;
		case 6:
			if (titleWord == null) {
				isRandAnswer = true;
				titleWord = CommonFunction.createSprite("/question/601.png", 1, tWFrameScale[getNowQuTypes()]);
				titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
						whiteY + getCenter(whiteH, ns.getHeight()));

				isRandAnswer = true;
				// Types 6 and 7 start in the look phase, which timeCount ends after lookTime
				// seconds.
				isLookOver = true;
				rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			}
			break;
		case 7:
			if (titleWord == null) {
				isRandAnswer = true;
				titleWord = CommonFunction.createSprite("/question/701.png", 1, tWFrameScale[getNowQuTypes()]);
				titleWord.setPosition(time.getX() - titleWord.getWidth() - 20, time.getY() + 30);

				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
						whiteY + getCenter(whiteH, ns.getHeight()));

				isRandAnswer = true;
				isLookOver = true;
				choices = CommonFunction.createSprite("/btof/7.png", frameScale[getNowQuTypes() - 1], 1);
				rightWrong.setPosition(titleWord.getX(), titleWord.getY());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 解析当前题目的标题与选项
	 */
	private void getQusTitle() {
		// Parses KeyCodePerformer.mix_test[nowQuNums] as space-separated tokens: the first becomes
		// titleWord_S, and the next spaces[type] tokens go into tempChoice; e.g. "5 a b c d e" for
		// a 5-field type gives titleWord_S "5" and fields a..e. The string must hold at least that
		// many tokens.
		int tempQuTypes = getNowQuTypes();
		tempSpace = new int[spaces[tempQuTypes]];
		tempChoice = new String[spaces[tempQuTypes]];

		savenums[tempQuTypes] = (byte) nowQuNums;

		int tempQ = KeyCodePerformer.mix_test[nowQuNums].indexOf(" ");
		char[] tempChar = new char[tempQ];
		titleChar = new char[tempQ];
		titleWord_S = KeyCodePerformer.mix_test[nowQuNums].substring(0, tempQ);

		titleChar = tempChar;
		for (int i = 0; i < tempChoice.length; i++) {
			if (i == 0) {
				tempSpace[0] = KeyCodePerformer.mix_test[nowQuNums].indexOf(" ", tempQ + 1);
				tempChoice[0] = KeyCodePerformer.mix_test[nowQuNums].substring(tempQ + 1, tempSpace[0]);
			} else {
				tempSpace[i] = KeyCodePerformer.mix_test[nowQuNums].indexOf(" ", tempSpace[i - 1] + 1);
				if (tempSpace[i] != -1) {

					tempChoice[i] = KeyCodePerformer.mix_test[nowQuNums].substring(tempSpace[i - 1] + 1, tempSpace[i]);
				} else {
					tempChoice[i] = KeyCodePerformer.mix_test[nowQuNums].substring(tempSpace[i - 1] + 1);
				}
			}
		}

	}

	/** 游戏信息图片导入 */
	private void loadInfoPic() {
		// The info panel and the right button under it are centered together vertically within
		// gamebk.
		right = CommonFunction.createSprite("/publicpic/right.png", 2, 1);
		gameinfobk = CommonFunction.createSprite("/infos/infobk.png", 1, 1);
		gameinfobk.setPosition(getCenter(KeyCodePerformer.DEFAULT_WIDTH, gameinfobk.getWidth()), MainGame.gamebkY + getCenter(MainGame.gamebkH, gameinfobk.getHeight() + right.getHeight()));
		right.setPosition(gameinfobk.getX() + getCenter(gameinfobk.getWidth(), right.getWidth()), gameinfobk.getY() + gameinfobk.getHeight());

		gameinfo_word = CommonFunction.createSprite("/infos/mixtest.png", 1, 1);
		gameinfo_word.setPosition(gameinfobk.getX() + getCenter(gameinfobk.getWidth(), gameinfo_word.getWidth()), gameinfobk.getY() + getCenter(gameinfobk.getHeight(), gameinfo_word.getHeight()) - 20);
	}

	/**
	 * Offset that centers target inside back, truncated by integer division: back 480 and target
	 * 400 give 40.
	 */
	private int getCenter(int back, int target) {
		return (back - target) / 2;
	}

	/**
	 * 中断画面
	 */
	private void interruptPaint() {
		if (itt == null) {
			itt = new Interrupt(kcp, g);
		} else {
			itt.paint();
		}
	}

	/**
	 * 中断触屏处理
	 */
	private void interruptTouch() {
		// Resumes the game on any touch by setting isGaming.
		if (prs.pressAnyWhere()) {
			KeyCodePerformer.isGaming = true;
		}
	}

	private Sprite gameinfo_word, gameinfobk;

	/**
	 * 游戏启动线程
	 */
	public void run() {
		// One frame per iteration while sleeping is false; any exception thrown during a frame is
		// swallowed and the loop carries on.
		while (!sleeping) {
			delayst = System.currentTimeMillis();
			try {
				if (KeyCodePerformer.isGaming) {
					// flow_menu becomes 1 when the in-game menu returns with sleeping set; the
					// screen then stays black until the loop ends.
					if (flow_menu == 0) {
						data();
						paint();
						keywork();
					} else {
						g.setColor(0, 0, 0);
						g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
					}
				} else {
					interruptPaint();
					if (prs.pressAnyWhere()) {
						KeyCodePerformer.isGaming = true;
					}
				}

				// Pushes the frame drawn above to the screen.
				kcp.flushGraphics();
				reloadPlayer();

				// Aims at about 30 ms per frame: if the last iteration took 12 ms it sleeps 18 ms,
				// and at 30 ms or more it sleeps 1 ms.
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
		// The sound players are released only after the loop ends.
		correct_wav.getPlayer().release();
		wrong_wav.getPlayer().release();
		if (complete_player != null) {
			complete_player.getPlayer().release();
		}
	}

	/**
	 * 错误重载 MIDI
	 */
	private void reloadPlayer() {
		// Draws KeyCodePerformer.events in the top-left; when it is the "error" string, the first
		// such frame records a start time, the elapsed count is drawn, and once it exceeds 5 a
		// looping title track is started if no shared player exists, and the timer is re-armed.
		g.setColor(0, 0, 0);
		g.drawString(KeyCodePerformer.events, 0, 0, Graphics.LEFT | Graphics.TOP);
		if (KeyCodePerformer.events == "error") {
			g.setColor(0xff0000);
			g.drawString(KeyCodePerformer.events, 0, 0, Graphics.LEFT | Graphics.TOP);
			if (!getTime) {
				st = CommonFunction.getNewTime();
				getTime = !getTime;
			}
			g.setColor(0xff0000);
			g.drawString(String.valueOf(CommonFunction.getNewTime() - st), 200, 100, Graphics.LEFT | Graphics.TOP);

			if (CommonFunction.getNewTime() - st > 5) {

				midiClose();

				if (KeyCodePerformer.mp == null) {
					KeyCodePerformer.mp = new MusicPlayer(kcp.context);
					KeyCodePerformer.mp.initPlayer(R.raw.simpletitle);
					KeyCodePerformer.mp.setRepeat(true);
					KeyCodePerformer.mp.getPlayer().start();
				}

				getTime = !getTime;

			}

		}
	}

	/**
	 * 关闭原有MIDI音乐
	 */
	private void midiClose() {

	}

	// ------effect--------------------------------------------------
	private void effect() {
		// After a tap on the info screen, shows the pressed frame of the right button for 11
		// frames, then starts the countdown with flow 1.
		if (effect) {
			frameIndex++;
			if (flow == 0) {
				right.setFrame(1);
			}
			if (frameIndex > 10) {
				frameIndex = 0;
				effect = false;
				flow = 1;
			}
		}
	}

	/**
	 * 绘制游戏游戏开始信息
	 */
	private void paintInfos() {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
		gameinfobk.paint(g);
		gameinfo_word.setFrame(0);
		gameinfo_word.paint(g);
		right.paint(g);
	}

	// ------MainControl: paint--------------------------------------------------
	public void paint() {

		// Flow 0 draws the board with the info panel over it; flow 1 draws only the countdown;
		// flows 2 and 3 draw the board, the question and any feedback.
		if (flow == 0) {
			paintGame();
			paintInfos();
		} else if (flow == 1) {
			paintGame();
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
			// Maps the countdown value to a timeEffect sequence: 3 to sequence 2, 2 to 1 and 1 to
			// 0, changing it only when it differs.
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
		} else if (flow == 2) {
			paintGame();
			paintQuType();
			drawO_X();// 绘制动画
		} else if (flow == 3) {
			paintGame();
			paintQuType();
			drawO_X();// 绘制动画
			{
				// The completion sound starts once, because complete_player is then no longer
				// null.
				if (complete_player == null) {
					KeyCodePerformer.stopMusic();
					complete_player = new MusicPlayer(kcp.context);
					complete_player.initPlayer(R.raw.complete);
					complete_player.setRepeat(false);
					complete_player.setVolume(KeyCodePerformer.vol);
					complete_player.getPlayer().start();
				}
				da.drawAllBlack();
				// The completion animation stops on its last frame, and only then does keywork
				// accept input to leave the screen.
				if (complete.getFrame() == (complete.getFrameCount() - 1)) {
					complete.setFrame(complete.getFrameCount() - 1);
					isOverKey = true;
					KeyCodePerformer.isPressKey = true;
				} else {
					complete.nextFrame();
				}
				complete.paint(g);
			}
		}
	}

	/**
	 * Milliseconds gathered toward the next one-second tick of timeCount.
	 */
	private int setTime;

	// ------MainControl: timeCount--------------------------------------------------
	private void timeCount() {
		if (flow == 1) {
			// A tick fires on the first frame after setTime reaches 1000, and the frame time of
			// that frame is dropped when setTime is reset to 0.
			if (setTime < 1000) {
				setTime += dtime;
			} else {
				setTime = 0;
				seconds_3--;
				// After three ticks, game music starts if no shared player exists, and answering
				// begins.
				if (seconds_3 <= 0) {
					if (KeyCodePerformer.mp == null) {
						KeyCodePerformer.mp = new MusicPlayer(kcp.context);
						KeyCodePerformer.mp.initPlayer(R.raw.game);
						KeyCodePerformer.mp.setRepeat(true);
						KeyCodePerformer.mp.setVolume(KeyCodePerformer.vol);
						KeyCodePerformer.mp.getPlayer().start();
					}
					flow = 2;
				}
			}
		} else if (flow == 2) {
			if (setTime < 1000) {
				setTime += dtime;
			} else {
				setTime = 0;
				// isEndGame is set on the tick after time has run out and blocks answer input.
				if (gameTime <= 0) {
					isEndGame = true;
				}
				if ((getNowQuTypes() == 6 | getNowQuTypes() == 7)) {
					gameTime--;
					// For types 6 and 7 the look phase also counts down; lookTime starts at 2 but
					// resets to 3 for later questions.
					if (isLookOver && !result) {
						lookTime--;
						if (lookTime == 0) {
							isLookOver = false;
							lookTime = 3;
						}
					}
				} else {
					gameTime--;
				}
				// When the game timer reaches 0, the completion phase starts.
				if (gameTime == 0) {
					KeyCodePerformer.isPressKey = true;
					flow = 3;
				}
			}
		}
	}

	// ------MainControl: data--------------------------------------------------
	private void data() {
		// In flow 2, reload must run before dataQuType so the new question's sprites load in the
		// same frame.
		if (flow == 0) {
			effect();
		} else if (flow == 1) {
			timeCount();
		} else if (flow == 2) {
			timeCount();
			reload();
			dataQuType();
		}
	}

	// ------MainControl: KeyWork--------------------------------------------------
	private void keywork() {
		// Flow 0 starts the effect on any tap or key, flow 1 ignores input, flow 2 passes input to
		// the handler for the question type, and flow 3 exits once the completion animation has
		// finished.
		if (flow == 0) {
			if (prs.pressAnyWhere()) {
				effect = true;
				KeyCodePerformer.playwav();
			}
			if (kcp.getKeyStates() != 0) {
				effect = true;
				KeyCodePerformer.playwav();
			}
		} else if (flow == 2) {
			switch (getNowQuTypes()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				notCountKeyWork();
				break;
			case 6:
			case 7:
				CountKeyWork();
				break;
			default:
				break;
			}
		} else if (flow == 3) {// 游戏结束
			if (isOverKey) {
				if (prs.pressAnyWhere()) {
					// Ends the run() loop and sets MainControl.flow to 5.
					sleeping = true;
					MainControl.flow = 5;
					KeyCodePerformer.stopMusic();
				}
				if (kcp.getKeyStates() != 0) {
					sleeping = true;
					MainControl.flow = 5;
					KeyCodePerformer.stopMusic();
				}
			}
		}
	}

	/**
	 * 限时题型（6、7）的答题按键处理
	 */
	private void CountKeyWork() {
		// Input is ignored during the look phase; answering sets isLookOver again, which also
		// keeps further presses out until the next question.
		if (!isLookOver) {
			// The soft-key area opens the in-game menu modally; the screen is cleared before and
			// after it.
			if (prs.PressJD_one(menuPos) == 1) {
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
				InGameMenu igm = new InGameMenu(kcp, g);
				igm.run();
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
				if (sleeping) {
					flow_menu = 1;
				}
			} else if (prs.PressJD_one(left_chos) == 1) {
				select = 0;
				result = true;
				isCorrect();
				KeyCodePerformer.isPressKey = false;
				isLookOver = true;
			} else if (prs.PressJD_one(up_chos) == 1) {
				select = 1;
				result = true;
				isCorrect();
				isLookOver = true;
				KeyCodePerformer.isPressKey = false;
			} else if (prs.PressJD_one(right_chos) == 1) {
				select = 2;
				result = true;
				KeyCodePerformer.isPressKey = false;
				isCorrect();
				isLookOver = true;
			} else if (prs.PressJD_one(down_chos) == 1) {
				if (getNowQuTypes() != 1) {
					select = 3;
					result = true;
					isCorrect();
					isLookOver = true;
					KeyCodePerformer.isPressKey = false;
				}

			}

			if (!isEndGame) {
				if (frameIndex == 0) {
					switch (kcp.getKeyStates()) {
					case -2:
					case 15:
						if (getNowQuTypes() != 1) {
							select = 3;
							result = true;
							isCorrect();
							isLookOver = true;
							KeyCodePerformer.isPressKey = false;
						}
						break;
					case -1:
					case 9:
						select = 1;
						result = true;
						isCorrect();
						isLookOver = true;
						KeyCodePerformer.isPressKey = false;
						break;
					case -3:
					case 11:
						select = 0;
						result = true;
						isCorrect();
						KeyCodePerformer.isPressKey = false;
						isLookOver = true;
						break;
					case -4:
					case 13:
						select = 2;
						result = true;
						KeyCodePerformer.isPressKey = false;
						isCorrect();
						isLookOver = true;
						break;
					// Key -6 opens the menu and then reapplies the current volume to both answer
					// sounds.
					case -6:
						g.setColor(0, 0, 0);
						g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
						InGameMenu igm = new InGameMenu(kcp, g);
						igm.run();
						correct_wav.setVolume(KeyCodePerformer.vol);
						wrong_wav.setVolume(KeyCodePerformer.vol);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 非限时题型（0~5）的答题按键处理
	 */
	private void notCountKeyWork() {
		// Input counts only while time remains and no feedback is playing, since drawO_X raises
		// frameIndex above 0 after an answer.
		if (!isEndGame) {
			if (frameIndex == 0) {
				if (prs.PressJD_one(menuPos) == 1) {
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
					InGameMenu igm = new InGameMenu(kcp, g);
					igm.run();
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
					if (sleeping) {
						flow_menu = 1;
					}
				} else if (prs.PressJD_one(left_chos) == 1) {
					select = 0;
					result = true;
					KeyCodePerformer.isPressKey = false;
					isCorrect();
				} else if (prs.PressJD_one(up_chos) == 1) {
					select = 1;
					result = true;
					KeyCodePerformer.isPressKey = false;
					isCorrect();
				} else if (prs.PressJD_one(right_chos) == 1) {
					select = 2;
					result = true;
					isCorrect();
					KeyCodePerformer.isPressKey = false;
				} else if (prs.PressJD_one(down_chos) == 1) {
					// Type 1 has no fourth button, so the bottom area is ignored for it.
					if (getNowQuTypes() != 1) {
						select = 3;
						result = true;
						KeyCodePerformer.isPressKey = false;
						isCorrect();
					}

				}
				// Key codes map to buttons in pairs: -3 or 11 to 0, -1 or 9 to 1, -4 or 13 to 2,
				// -2 or 15 to 3.
				switch (kcp.getKeyStates()) {
				case -2:
				case 15:
					if (getNowQuTypes() != 1) {
						select = 3;
						result = true;
						KeyCodePerformer.isPressKey = false;
						isCorrect();
					}
					break;
				case -1:
				case 9:
					select = 1;
					result = true;
					KeyCodePerformer.isPressKey = false;
					isCorrect();
					break;
				case -3:
				case 11:
					select = 0;
					result = true;// TP 测试 结果 计算
					KeyCodePerformer.isPressKey = false;
					isCorrect();
					break;
				case -4:
				case 13:
					select = 2;
					result = true;
					isCorrect();
					KeyCodePerformer.isPressKey = false;
					break;
				case -6:
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT);
					InGameMenu igm = new InGameMenu(kcp, g);
					igm.run();
					correct_wav.setVolume(KeyCodePerformer.vol);
					wrong_wav.setVolume(KeyCodePerformer.vol);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 题目O & X 提示
	 */
	private void drawO_X() {
		// Shows feedback for 11 frames after an answer; types 6 and 7 redraw their answers here
		// because paintQuType hides them once isLookOver is set.
		if (result) {
			frameIndex++;
			if (getNowQuTypes() == 6) {
				game6_drawChoice();
			} else if (getNowQuTypes() == 7) {
				game3_drawChoice();
			}

			if (select == correct) {
				yesno.setPosition(whiteX + getCenter(whiteW, yesno.getWidth()), whiteY + getCenter(whiteH, yesno.getHeight()) + 13);
				yesno.setFrame(0);
				rightWrong.setFrame(0);

			} else {
				yesno.setPosition(whiteX + getCenter(whiteW, yesno.getWidth()), whiteY + getCenter(whiteH, yesno.getHeight()) + 13);
				// On a wrong answer, the right button is marked with rightAnswer.
				yesno.setFrame(1);

				rightAnswer.setPosition(choicePosX[correct] + 20, choicePosY[correct] - 8);
				rightAnswer.paint(g);
				rightWrong.setFrame(1);

			}
			// select stays -2 until a button is chosen, so no button is highlighted before that.
			if (select >= 0) {
				buttons.setFrame(1);
				buttons.setPosition(choicePosX[select], choicePosY[select]);
				buttons.paint(g);
			}
			rightWrong.paint(g);
			yesno.paint(g);

			// On the 11th frame, setting reload makes the next data() call move to the next
			// question.
			if (frameIndex > 10) {
				result = false;
				frameIndex = 0;
				reload = true;
				isGettingQus = true;
			}
		}
	}

	/**
	 * 改变出题
	 */
	private void reload() {
		// Moves to the next shuffled number, clears and rebuilds the question data, and builds ns
		// for the picture types; the picture for type 2 comes from field 5.
		if (reload) {
			index++;
			Integer quesOrder = (Integer) questionOrder.elementAt(index);
			nowQuNums = quesOrder.intValue();
			int tempQuTypes = getNowQuTypes();
			setNull();
			getQusTitle();
			switch (tempQuTypes) {

			case 0:
				break;
			case 1:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				ns = null;
				ns = NewSprite.getNewSprite(tempChoice[4], "/newsprite/");
				if (index == 7) {
					ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
							whiteY + getCenter(whiteH, ns.getHeight()));
				} else {
					ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
							whiteY + getCenter(whiteH, ns.getHeight()));
				}
				break;
			case 2:
				ns = null;
				ns = NewSprite.getNewSprite(tempChoice[5], "/newsprite/");
				ns.setPosition(whiteX + getCenter(whiteW, ns.getWidth()) - 20,//
						whiteY + getCenter(whiteH, ns.getHeight()));
				break;
			default:
				break;
			}

			// correct = -1 makes resetSelect choose new answer positions on the next paint, and
			// select = -2 clears the highlight.
			correct = -1;
			select = -2;
			reload = false;
			KeyCodePerformer.isPressKey = true;
		}
	}

	/**
	 * 取得答案正确/错误
	 */
	private void isCorrect() {
		// Plays the matching sound and updates the bucket for the type pair; e.g. a right type-3
		// answer adds 5 to mixTestScore[1], and a wrong type-0 answer on a bucket at 2 gives -1,
		// clamped to 0.
		int tempQuTypes = getNowQuTypes();
		if (select == correct) {

			playWav();
			switch (tempQuTypes) {
			case 0:
			case 1:
				mixTestScore[0] += 5;
				break;
			case 2:
			case 3:
				mixTestScore[1] += 5;
				break;
			case 4:
			case 5:
				mixTestScore[2] += 5;
				break;
			case 6:
			case 7:
				mixTestScore[3] += 5;
				break;
			default:
				break;
			}

		} else if (select != correct) {

			playWav();
			switch (tempQuTypes) {
			case 0:
			case 1:
				mixTestScore[0] -= 3;
				if (mixTestScore[0] < 0) {
					mixTestScore[0] = 0;
				}
				break;
			case 2:
			case 3:
				mixTestScore[1] -= 3;
				if (mixTestScore[1] < 0) {
					mixTestScore[1] = 0;
				}
				break;
			case 4:
			case 5:
				mixTestScore[2] -= 3;
				if (mixTestScore[2] < 0) {
					mixTestScore[2] = 0;
				}
				break;
			case 6:
			case 7:
				mixTestScore[3] -= 3;
				if (mixTestScore[3] < 0) {
					mixTestScore[3] = 0;
				}
				break;
			default:
				break;
			}

		}
	}
}
