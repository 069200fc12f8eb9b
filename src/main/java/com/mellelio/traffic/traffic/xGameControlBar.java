/*
 * Keeps the score, lives and race-special seconds, draws them over the game, and turns touches
 * into start-button events while the game is paused or over. initControlBar must run first,
 * because it sizes the title font and loads the two scaled icons that drawComponents2 paints;
 * until then the icons are null. draw forwards to drawComponents2, which also runs the
 * race-special countdown, so that timer only advances while frames are drawn. checkEvent keeps
 * firstPress, xHit and yHit between calls so it can match a press with its release.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;

public class xGameControlBar{

	public static final String TAG = "xGameControlBar";
    private Resources mRes;

	// Public variables that can be changed from other classes
	public int scores = 0;
	public int lives = 0;
	public int raceSpecialTime = 0;
	public long raceSpecialStartTime = 0;
	public boolean raceSpecialOngoing = false;
	public static final int NOEVENT = 0;
	public static final int LEFT = 255;
	public static final int RIGHT = 254;
	public static final int START_GAME = 253;
	public static final int STARTBTN_DOWN = 252;
	/**
	 * These are the currentState values for which checkEvent reacts to touches.
	 */
	public static final int STATE_GAMEOVER = 3;
	public static final int STATE_PAUSE = 4;

	private int mDispHeight;
	private int mDispWidht;
	public Paint mPaint;

	// Variables to check if press inside area
	boolean firstPress = false;
	/**
	 * This is where the current press began; a release starts the game only if this point was also
	 * inside the button.
	 */
	int xHit = 0;
	int yHit = 0;

	public long 	drawTimeStatic = 0;
	public long 	drawTimeEffect = 0;
	public long 	drawTime1 = 0;
	public long 	drawTime2 = 0;
	public long 	drawTime3 = 0;
	public long 	drawTime4 = 0;
	public long 	drawTime5 = 0;
	public long 	rTime = 0;

	public long 	drawTimeStatic1 = 0;
	public long 	drawTimeEffect1 = 0;
	public long 	drawTime11 = 0;
	public long 	drawTime22 = 0;
	public long 	drawTime33 = 0;
	public long 	drawTime44 = 0;
	public long 	drawTime55 = 0;
	public long 	rTime1 = 0;

	private Bitmap	eBitmapLogoLife = null;
	private Bitmap	eBitmapLogoRaceSpecial = null;

	public int 		updateCountDbg = 0;

	/**
	 * initControlBar sets this value, and drawComponents and drawDebugData size their text from
	 * it.
	 */
	private int	fontSizeTitle = 0;

	public boolean controlVisible = false;
	
	public xGameControlBar(Resources mRes) {
		super();
		this.mRes = mRes;
	}

	public void initControlBar(int dispWidth, int dispHeight) 
	{
		controlVisible = false;
		
		mDispWidht = dispWidth;
		mDispHeight = dispHeight;

		Rect bounds = new Rect();

		// Start title
		Paint paintTitle = new Paint();
		fontSizeTitle = 10;

		// The size grows one step at a time from 11 until "100000" measures at least titleHeight
		// tall. Because this is a do-while loop, 11 is the smallest possible result even when
		// titleHeight is smaller.
		do
		{
			fontSizeTitle++;
			paintTitle.setTextSize(fontSizeTitle);
			paintTitle.setTypeface(Typeface.SANS_SERIF);

			paintTitle.setColor(Color.GREEN);
			paintTitle.setStyle(Style.FILL);
			paintTitle.getTextBounds("100000", 0, "100000".length(), bounds);

		}while (bounds.height() < xGameUtil.titleHeight);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap eBitmapLogoLifeTemp = BitmapFactory.decodeResource(mRes, R.drawable.extralife, opts);

		eBitmapLogoLife = Bitmap.createScaledBitmap(eBitmapLogoLifeTemp, xGameUtil.titleHeight, xGameUtil.titleHeight, true);

		Bitmap eBitmapLogoRaceSpecialTemp = BitmapFactory.decodeResource(mRes, R.drawable.racespecial, opts);

		eBitmapLogoRaceSpecial = Bitmap.createScaledBitmap(eBitmapLogoRaceSpecialTemp, xGameUtil.titleHeight, xGameUtil.titleHeight, true);

	}

	/** Main draw to create Option at game over, paint GUI screen always on top */
    public void draw(Canvas mCanvas, xGameGraphics mGraphics, boolean debugModeEnabled, int currentHighScore, xGameFont mFonts) 
    {
    	drawComponents2(mCanvas, mGraphics, currentHighScore, mFonts);

	 }
    
	public void drawComponents2(Canvas mCanvas, xGameGraphics mGraphics, int currentHighScore, xGameFont mFonts)
	{

		String scoresStr = "" +scores;

		String liveStr = "" +lives;

        // The text is measured first so that its x can be mDispWidth minus its width, which
        // right-aligns the score against the screen edge.
        int	stringWidth = mFonts.stringWidth(scoresStr, xGameFont.TITLE_FONT);

		mFonts.drawString(mCanvas, scoresStr, xGameUtil.mDispWidth - stringWidth, 1, xGameFont.TITLE_FONT);

		mCanvas.drawBitmap(eBitmapLogoLife, 1, 1, null);
		mFonts.drawString(mCanvas, liveStr, xGameUtil.titleHeight+2, 1, xGameFont.TITLE_FONT);

		// Extra time
		if (raceSpecialOngoing == false)
		{
			// While no countdown is running, the seconds collected through addTimeToRace are shown
			// beside the icon one row down.
			String raceSpecialTotal = ("" +raceSpecialTime);

			mCanvas.drawBitmap(eBitmapLogoRaceSpecial, 2, xGameUtil.titleHeight + 20, null);
			mFonts.drawString(mCanvas, raceSpecialTotal, xGameUtil.titleHeight+4, xGameUtil.titleHeight + 20, xGameFont.TITLE_FONT);
		}
		else
		{
			// A start time of 0 means the countdown has not begun. On the first frame after
			// raceSpecialOngoing turns true, the time is raised to at least 5 seconds and the
			// start is stamped.
			if (raceSpecialStartTime == 0)
			{
				// Must be 5 sec minimum
				if (raceSpecialTime < 5)
				{
					raceSpecialTime = 5;
				}
				// Start the countdown now
				raceSpecialStartTime = System.currentTimeMillis();
			}

			// Check if time exceeded
			if ((raceSpecialStartTime + (raceSpecialTime*1000)) < System.currentTimeMillis())
			{
				// Expiry clears all three fields, so the next frame takes the other branch. On
				// this frame timeToLeft comes out negative from start 0, and "0" is shown.
				raceSpecialOngoing = false;
				raceSpecialStartTime = 0;
				raceSpecialTime = 0;
			}

			// This gives whole seconds left, rounded down: with raceSpecialTime 7 and 2500 ms
			// gone, (7000 - 2500) / 1000 = 4.
			long timeToLeft = (((raceSpecialStartTime + (raceSpecialTime*1000L)) - System.currentTimeMillis()) / 1000);

			String raceSpecialTotal;

			if (timeToLeft > 0)
			{
				raceSpecialTotal = ("" + timeToLeft);
			}
			else
			{
				raceSpecialTotal = "0";
			}

			Paint myPaint = new Paint();
			myPaint.setColor(Color.rgb(255, 0, 0));
			myPaint.setStrokeWidth(10);

			// The red box is painted before the icon and the number so that it sits behind them
			// while the countdown runs.
			mCanvas.drawRect(0,
					xGameUtil.titleHeight + 20,
					xGameUtil.titleHeight + 4 + (mFonts.stringWidth(raceSpecialTotal, xGameFont.TITLE_FONT)),
					xGameUtil.titleHeight + 20 + xGameUtil.titleHeight, myPaint);


			mCanvas.drawBitmap(eBitmapLogoRaceSpecial, 2, xGameUtil.titleHeight + 20, null);
			mFonts.drawString(mCanvas, raceSpecialTotal, xGameUtil.titleHeight+4, xGameUtil.titleHeight + 20, xGameFont.TITLE_FONT);
		}

	}

	public void drawComponents(Canvas mCanvas, xGameGraphics mGraphics, int currentHighScore)
	{

    	Paint paintTitleScore = new Paint();
    	paintTitleScore.setAlpha(20);
      	paintTitleScore.setStyle(Style.FILL);

		Rect bounds = new Rect();

		String scoresStr = "" +scores;

		// This variant draws plain Canvas text at fontSizeTitle instead of using xGameFont, and a
		// zero score is shown as "---".
		if (scoresStr.equals("0"))
		{
			scoresStr = "---";
		}

		String liveStr = "" +lives;

		// Actual score
		paintTitleScore.setTextSize(fontSizeTitle);
		paintTitleScore.setTypeface(Typeface.SANS_SERIF);

		paintTitleScore.setColor(Color.BLACK);
		paintTitleScore.setStyle(Style.FILL);

		// Draw the score in the top right corner
		paintTitleScore.getTextBounds(scoresStr, 0, scoresStr.length(), bounds);
		mCanvas.drawText(scoresStr, xGameUtil.mDispWidth - bounds.width() - 10, xGameUtil.titleHeight, paintTitleScore);

		mCanvas.drawText(liveStr, 10, xGameUtil.titleHeight, paintTitleScore);

	}

	/** Function to draw debug data on top left screen */
    public void drawDebugData(Canvas mCanvas, xGameGraphics mGraphics) 
    {
    	Paint paintTitleScore = new Paint();
    	paintTitleScore.setAlpha(20);
      	paintTitleScore.setStyle(Style.FILL);

		Rect bounds = new Rect();

		// Only these two values are copied on each call; the other *1 fields are shown exactly as
		// other code left them.
		drawTimeStatic1 	= drawTimeStatic;
		drawTimeEffect1 	= drawTimeEffect;

		String scoresStr = "static:" +drawTimeStatic1 
				+ " 1:" + drawTime11
				+ "   2:" + drawTime22	
				+ "   3:" + drawTime33;

		String scoresStr2 =  "4:" + drawTime44
				+ "   5:" + drawTime55
				+ "   rTime:" + rTime1
				+ " eff:" + drawTimeEffect;

		// The rows sit at titleHeight + size/4 + 10 and titleHeight + 2*size/4 + 10. With
		// fontSizeTitle 40 that is titleHeight + 20 and titleHeight + 30.
		paintTitleScore.setTextSize(fontSizeTitle/4);
		paintTitleScore.setTypeface(Typeface.SANS_SERIF);

		paintTitleScore.setColor(Color.BLACK);
		paintTitleScore.setStyle(Style.FILL);

		paintTitleScore.getTextBounds(scoresStr, 0, scoresStr.length(), bounds);
		mCanvas.drawText(scoresStr, 10, xGameUtil.titleHeight + fontSizeTitle/4 + 10, paintTitleScore);
		mCanvas.drawText(scoresStr2, 10, xGameUtil.titleHeight + fontSizeTitle*2/4 + 10, paintTitleScore);

	}

	public void addScore(int extraScore)
	{
		scores += extraScore;
	}
	
	/**
	 * Each call adds one second, but only before the countdown starts; calls made while it runs
	 * are ignored.
	 */
	public void addTimeToRace()
	{
		if (raceSpecialOngoing == false)
		{
			raceSpecialTime++;
		}
	}
	
	/**
	 * The bounds are strict, so a touch exactly on the box edge counts as outside; checkEvent
	 * repeats the same test inline on release.
	 */
	private boolean btnCoordinates(int x, int y)
	{
		if (x > xGameUtil.infoBoxItemX )
	 	{
	 		if (x < xGameUtil.infoBoxItemX + xGameUtil.infoBoxItemWidth)
	 		{
		 		if (y > xGameUtil.infoBoxItem4Y )
			 	{
			 		if (y < xGameUtil.infoBoxItem4Y + xGameUtil.infoBoxItemHeightLarge)
			 		{
			 			return true;
			 		}
			 	}
	 		}
	 	}
		return false;
	}

	public int checkEvent(int xPos, int yPos, boolean touchDown, int currentState)
	{
		// In any other state, touches return NOEVENT and firstPress is left unchanged.
		if (currentState == STATE_PAUSE || currentState == STATE_GAMEOVER)
		{
			if (firstPress == false && touchDown == true)
			{
				firstPress = true;
				xHit = xPos;
				yHit = yPos;

				// Check if in button, then leave function
				if (btnCoordinates(xPos, yPos))
				{
					// Must send touch button down command for highlight
					return STARTBTN_DOWN;
				}
			}
			else if (firstPress == true && touchDown == true)
			{
				// While the finger stays down, STARTBTN_DOWN is returned only while it is inside
				// the box. Sliding out returns NOEVENT but keeps the press active.
				if (btnCoordinates(xPos, yPos))
				{
					// Must send touch button down command for highlight
					return STARTBTN_DOWN;
				}
				
			}
			else if (touchDown == false && firstPress == true)
			{
				// On release, START_GAME needs both the release point and the start point (xHit,
				// yHit) inside the box. A press that slides in from outside, or slides out from
				// inside, does nothing.
				firstPress = false;

				if (xPos > xGameUtil.infoBoxItemX)
				{
					if (xPos < xGameUtil.infoBoxItemX + xGameUtil.infoBoxItemWidth)
					{
						if (yPos > xGameUtil.infoBoxItem4Y)
						{ 
							if (yPos < xGameUtil.infoBoxItem4Y + xGameUtil.infoBoxItemHeightLarge)
							{
								// Make sure start position is inside box when pressed
								if (xHit > xGameUtil.infoBoxItemX)
								{
									if (xHit < xGameUtil.infoBoxItemX + xGameUtil.infoBoxItemWidth)
									{
										if (yHit > xGameUtil.infoBoxItem4Y)
										{
											if (yHit < xGameUtil.infoBoxItem4Y + xGameUtil.infoBoxItemHeightLarge)
											{
												// Start game
												return START_GAME;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return NOEVENT;
	}


}
