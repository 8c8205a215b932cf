/*
 * Checks touches against rectangles held as {x, y, width, height} arrays, usually built by getPos
 * from a sprite, and reads the touch point from kcp.pointPX and kcp.pointPY. Some checks report a
 * hit at once. Others go through delay(), so a hit only counts once the touch has matched on three
 * calls. The draw helpers outline the same rectangles with the Graphics passed to the constructor.
 * All delayed checks on one instance share one frame counter.
 */
package com.fenvinix.game;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

/****************** Base基礎觸發器 ******************/

public class Press {
	int Height =KeyCodePerformer.DEFAULT_HEIGHT;
	int Width = KeyCodePerformer.DEFAULT_WIDTH;
	private int  delayFrame;   
	private boolean delay = false;
/*測試用變數*/	
	Graphics g;
	KeyCodePerformer kcp;
	/**
	 * Leaves g and kcp null, so the draw and touch methods need the two-argument constructor.
	 */
	public Press(){}
/*透過建構子 將g物件從上一層的Class接到this Class來用*/	
	public Press(KeyCodePerformer bKp,Graphics g){
		this.g=g;
		kcp=bKp;
	}
	
/****************************  Set設定或取得NewSprite陣列座標屬性 *********************************************/
	/*透過Sprite的X,Y,Width,Height產生4個元素的陣列<出口:{X,Y,Width,Height}>*/
	public int[] getPos(NewSprite newsp)
	{
		  int pos[] = new int[]{newsp.getX(), newsp.getY(), newsp.getWidth(), newsp.getHeight()};	
		return pos;
	}
	
	/*將上面取得數值拿來輸出*/
	public void getPosOut(int pos[])
	{
		System.out.println(" X:"+pos[0]+" Y:"+pos[1]+" W:"+pos[2]+" H:"+pos[3]);
	}
	
	/*輸入一個陣列給Sprite直接設定值*/
	public int[] getPos(Sprite sp,int pos[])	
	{
		pos[0]=sp.getX();
		pos[1]=sp.getY();
		pos[2]=sp.getWidth();
		pos[3]=sp.getHeight();
		return pos;
	}
	
/****************************  Draw繪製NewSprite陣列座標屬性矩形 *************************************************/
	public void drawRectPos(int pos[])	//繪製方框
	{
		g.setColor(210, 20, 10);		//調框框的顏色
		g.drawRect(pos[0], pos[1], pos[2], pos[3]);
	}
	
	public void drawChangeRectPos(int pos[])	//繪製方框
	{	
		g.setColor(210, 20, 10);		//調框框的顏色
		g.drawRect(pos[0], pos[1], pos[2], pos[3]);
	}

/***************************  Anyway任意觸控觸發器   **************************************************************/
	/*當任意點被觸控直接傳出Boolean訊號*/
		public boolean pressAnyWhere(){
			boolean touch=true;
			// Any positive X coordinate counts as a touch, wherever it is.
			if(kcp.pointPX>0){
				delay=true;
				if(delay()) return touch;
			}
			return false;
		}
		
		/**
		 * Counts calls while delay is set. On the third call delayFrame goes past 2, so it resets
		 * to 0 and returns true, and the two calls before that return false.
		 */
		private boolean delay() {
			boolean checkDelay = false;
			if(delay) {
				
				delayFrame++;
				 // 控制繪出幀數
				if (delayFrame > 2) {
					delay = false;
					checkDelay = true;
					delayFrame = 0;
				}
			}
			return checkDelay;
		}
		
	
	
/*****************************  單一方塊被按到要做什麼事 *******************************************/
		/*-----------------傳單按下單一方塊做與否  提供點擊頻率(No Delay)--------------------*/	
		public byte PressJD_one_nodelay(int pos[])
		{
			byte checkButton;
			// Edges count as misses. With pos {10,20,30,40}, only X 11..39 and Y 21..59 give 1.
			if(	kcp.pointPX<=pos[0] || kcp.pointPX>=pos[0]+pos[2] || 			//觸控範圍	
				kcp.pointPY<=pos[1] || kcp.pointPY>=pos[1]+pos[3])
				checkButton=-1;
			else 
				checkButton=1;
			
			return 	checkButton;					//傳出變數
		}
		
		/*-----------------傳單按下單一方塊做與否  提供點擊頻率(Delay)--------------------*/	
		public byte PressJD_one(int pos[])
		{
			byte checkButton;
			// A matching touch returns 1 only once delay() fires, and every other call gives -1.
			if(	kcp.pointPX>pos[0] && kcp.pointPX<pos[0]+pos[2] && 			//觸控範圍	
				kcp.pointPY>pos[1] && kcp.pointPY<pos[1]+pos[3] )
				{
					checkButton=1; 
					delay=true;
					if(delay()) return checkButton;
				}
			else checkButton=-1;	
			return 	-1;					//傳出變數
		
		}
		
		public byte PressJD_one_plusY(int pos[],int Y)
		{
			byte checkButton;
			// Same test as PressJD_one_nodelay with the rectangle moved down by Y pixels.
			if(	kcp.pointPX<=pos[0] || kcp.pointPX>=pos[0]+pos[2] || 			//觸控範圍	
				kcp.pointPY<=pos[1]+Y || kcp.pointPY>=pos[1]+pos[3]+Y)
				checkButton=-1;
			else 
				checkButton=1;
			
			return 	checkButton;					//傳出變數
		}
		
		/*-----------------傳Y軸多單按下單一方塊做與否--------------------*/
		public byte PressJD_DIS_Y(int amount,int pos[],int distance)
		{
			byte checkButton=-1;
			/*幾個for做用幾次    從第幾個到第幾個*/
			
			for(byte i=0;i<amount;i++)
				if(	kcp.pointPX>pos[0] && kcp.pointPX<pos[0]+pos[2] && 			//觸控範圍	
					kcp.pointPY>(pos[1]+(distance*i)) && kcp.pointPY<pos[1]+pos[3]+(distance*i) )
					{
						checkButton=i; 
						delay=true;
						if(delay()) return checkButton;
					}

			return 	-1;					//傳出變數
		}
		
		/*-----------------傳X軸多單按下單一方塊做與否--------------------*/
		public byte PressJD_DIS_X(int amount,int[] pos,int distance)
		{
			byte checkButton=-1;
				// Same stacking along X with no delay, and the first matching index is returned.
				for(byte i=0;i<amount;i++)
				{
					if(	kcp.pointPX>(pos[0]+(distance*i)) && kcp.pointPX<(pos[0]+(distance*i))+pos[2] && 			//觸控範圍	
							kcp.pointPY>pos[1] && kcp.pointPY<pos[1]+pos[3] )	
						{
							checkButton=i; 
							break;
						}
				}
				return checkButton;
		}
		
/*************************** 單一Asset長度多方塊觸發器  *************************************************/
	/*值讓Y多多長快觸控範圍   FIX X , Y加大*/
	public byte PressJD_forLoop_Y(byte amount,int pos[])
	{
		byte checkButton=-1;
		
		/*幾個for做用幾次    一個為單位*/
		for(byte i=0;i<amount;i++)
			if(	kcp.pointPX>pos[0] && kcp.pointPX<pos[0]+pos[2] && 			//觸控範圍	
				kcp.pointPY>pos[1]+pos[3]*i && kcp.pointPY<pos[1]+pos[3]*(i+1) )
				{
					checkButton=i; 
					delay=true;
					if(delay()) return checkButton;
				}

		return 	-1;					//傳出變數
	}
	
	/*值讓X多多長快觸控範圍   FIX Y圖片的X依amount等分*/
	public byte PressJD_forLoop_X(byte amount,int pos[])
	{
		byte checkButton=-1;
		
		/*幾個for做用幾次    一個為單位*/
		for(byte i=0;i<amount;i++)
			if(	kcp.pointPX>pos[0]+(pos[2]/amount)*i && kcp.pointPX<pos[0]+(pos[2]/amount)*(i+1) && 			//觸控範圍	
				kcp.pointPY>pos[1] && kcp.pointPY<pos[1]+pos[3] )
				{
					checkButton=i; 
					break;
				}

		return 	checkButton;					//傳出變數
	}
	
	/*值讓X,Y多多長快觸控範圍   FIX */
	public byte PressJD_forLoop_XY(byte xyAmonut,byte xAmount,byte yAmount, int pos[])
	{
		/*幾個for做用幾次    一個為單位*/
		for(byte i=0;i<xyAmonut;i++)
			if(	kcp.pointPX>pos[0]+(pos[2]/xAmount)*(i%xAmount) && kcp.pointPX<pos[0]+(pos[2]/xAmount)*((i%xAmount)+1)&& 			//觸控範圍	
				kcp.pointPY>pos[1]+(pos[3]/yAmount)*(i/xAmount) && kcp.pointPY<pos[1]+(pos[3]/yAmount)*((i/xAmount)+1) )
				{
				}

		return 	-1;					//傳出變數
	}
}
