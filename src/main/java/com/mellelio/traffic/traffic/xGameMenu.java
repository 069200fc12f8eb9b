/*
 * Draws a menu panel that slides up from the bottom of the screen, can be dragged by touch, and
 * eases back into place when released. initMenuBar must run first: it loads the background and
 * button bitmaps, scales them to the xGameUtil box sizes, and searches for font sizes that fit the
 * layout rows. focus moves the panel below the screen and starts the slide-in. Each draw call then
 * advances the current animation by one step. checkEvent turns touch positions into
 * xOffSet/yOffSet, and on release sets up a slide-back that draw plays out over refreshRate/2
 * frames.
 */
package com.mellelio.traffic.traffic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class xGameMenu {
	public static final String TAG = "xGameMenu";
	
	/**
	 * These stay 0 until initMenuBar sets them.
	 */
	public int fontSizeTitle = 0;
	public int fontSizeMenuLarge = 0;
	public int fontSizeMenuSmall = 0;
	public int fontSizeMenuLargeBtn = 0;
	
	private Resources mRes = null;
	
	private Bitmap eBitmapBg = null;
	private Bitmap eBitmapBtnUp = null;
	private Bitmap eBitmapBtnDown = null;
	
	public  boolean btnDown = false;
	
	/**
	 * Added to every drawn position, so the whole panel moves as one; focus, dragging and both
	 * slide animations change it.
	 */
	public  int xOffSet = 0;
	public  int yOffSet = 0;	
	/**
	 * True from the first touchDown until release, while pressDownX/Y hold the drag origin.
	 */
	private boolean firstPress = false;
	private boolean slideToOrginalOngoing = false;
	private int pressDownX = 0;
	private int pressDownY = 0;	
	/**
	 * Per-frame decrement for the slide-back, set on release by integer division, so small offsets
	 * give a step of 0.
	 */
	private int yOffsetSlideStep = 0;
	private int xOffsetSlideStep = 0;
	private int slideToOrginalCount = 0;
		
	private static int slideInY = 0;
	private boolean slideIn = false;
	
	public xGameMenu(Resources res,Context com) {
		mRes = res;
	}
	
	public void initMenuBar(int highScore, int glopalRanking, int scores) {
		final Rect bounds = new Rect();
		final Rect bounds2 = new Rect();
		final Paint paint = new Paint();
		// Each do-while increments before it measures, so every size ends at least at 11, even
		// when the target is smaller.
		fontSizeTitle = 10;
		fontSizeMenuLarge = 10;
		fontSizeMenuSmall = 10;
		fontSizeMenuLargeBtn = 10;
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		//====================================================
		// Bitmap for back ground loaded from resource file 
		// and scale down or up to fit the eBitmapBg Rect.
		Bitmap orgMenuBg = BitmapFactory.decodeResource(mRes, R.drawable.menuback, opts);
		// Stretched to the exact box size without keeping the aspect ratio; the button bitmaps
		// below get the large item row size.
		eBitmapBg = Bitmap.createScaledBitmap(orgMenuBg, xGameUtil.infoBoxWidth, xGameUtil.infoBoxHeight, true);
		//====================================================
		// Bitmap for Rect Up  
		Bitmap orgBtnUpBg = BitmapFactory.decodeResource(mRes, R.drawable.menubtnup, opts);
		eBitmapBtnUp = Bitmap.createScaledBitmap(orgBtnUpBg, xGameUtil.infoBoxItemWidth, xGameUtil.infoBoxItemHeightLarge , true);
		//====================================================
		// Bitmap for Rect Down 
		Bitmap orgBtnDownBg = BitmapFactory.decodeResource(mRes, R.drawable.menubtndown, opts);
		eBitmapBtnDown = Bitmap.createScaledBitmap(orgBtnDownBg, xGameUtil.infoBoxItemWidth, xGameUtil.infoBoxItemHeightLarge ,true);
		
		String startStr = mRes.getString(R.string.start);
		
		String highScoreStr = mRes.getString(R.string.highscore)+"  " + highScore;
		String glopalRangingStr = mRes.getString(R.string.glopalranging)+"  " + glopalRanking;
		//=======================================================	
		// String Title Over score, this way all label has the same size
		do {
			// Measures a fixed sample of digits rather than a real score, so the size depends only
			// on titleHeight.
			fontSizeTitle += 1;
			paint.setTextSize(fontSizeTitle);
			paint.setTypeface(Typeface.SANS_SERIF);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL);
            paint.getTextBounds("100000", 0, "100000".length(), bounds);
        } while (bounds.height() < xGameUtil.titleHeight);
		//=======================================================	
		// String Start
		do {
			// The target is the large row height minus a margin above and below.
			fontSizeMenuLarge += 1;
			paint.setTextSize(fontSizeMenuLarge);
			paint.setTypeface(Typeface.SANS_SERIF);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL);
            paint.getTextBounds("100000", 0, "100000".length(), bounds);
		} while (bounds.height() <  (xGameUtil.infoBoxItemHeightLarge - xGameUtil.infoBoxItemLargeMarging*2));
		//=======================================================	
		// String Start on Button
		do {
			// Same target as fontSizeMenuLarge, but measured on the localized start label, whose
			// glyph heights may differ from digits.
			fontSizeMenuLargeBtn += 1;
			paint.setTextSize(fontSizeMenuLargeBtn);
			paint.setTypeface(Typeface.SANS_SERIF);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL);
            paint.getTextBounds(startStr, 0, startStr.length(), bounds);
        } while (bounds.height() <  (xGameUtil.infoBoxItemHeightLarge - xGameUtil.infoBoxItemLargeMarging*2));
		//=======================================================	
		// String highscore / global ranking
		do {
			// Stops at the first limit either string reaches, height or width; a long label can
			// hit infoBoxItemWidth before it reaches the row height.
			fontSizeMenuSmall += 1;
			paint.setTextSize(fontSizeMenuSmall);
			paint.setTypeface(Typeface.SANS_SERIF);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL);
            paint.getTextBounds(highScoreStr, 0, highScoreStr.length(), bounds);
            paint.getTextBounds(glopalRangingStr, 0, glopalRangingStr.length(), bounds2);
        } while ((bounds.height() <  xGameUtil.infoBoxItemHeightSmall && bounds2.height() < xGameUtil.infoBoxItemHeightSmall) &&
        		(bounds.width() < xGameUtil.infoBoxItemWidth && bounds2.width() < xGameUtil.infoBoxItemWidth));
		//========================================================	
	}
	
	public void focus(boolean focusState) {
		xOffSet = 0;
		// Puts the panel's top at the bottom edge of the display, where the slide-in in draw
		// begins.
		yOffSet = xGameUtil.mDispHeight - xGameUtil.infoBoxStartY;
		slideIn = true;
		slideToOrginalOngoing = false;
	}
		
	private void drawBackGround(Canvas canvas) {
		// Draw Back Ground
		if (eBitmapBg != null) {
			canvas.drawBitmap(eBitmapBg,
					xGameUtil.infoBoxStartX+xOffSet,
					xGameUtil.infoBoxStartY+yOffSet, null);
		}
	}
	
	private void drawItems(Canvas canvas, int highScore, String glopalRanking, int scores, xGameFont font) {
		final Paint paintHighScore = new Paint();
		final Paint paintScore = new Paint();
		final Rect bounds = new Rect();
		//=====================
		// Button
		if (!btnDown) {
			if (eBitmapBtnUp != null) {
				canvas.drawBitmap(eBitmapBtnUp,
						xGameUtil.infoBoxItemX+xOffSet,
						xGameUtil.infoBoxItem4Y+yOffSet, null);
			}
		} else {
			if (eBitmapBtnDown != null) {
				canvas.drawBitmap(eBitmapBtnDown,
						xGameUtil.infoBoxItemX+xOffSet,
						xGameUtil.infoBoxItem4Y+yOffSet, null);
			}
		}
		//=====================
		// High score
		String highScoreTitleStr = mRes.getString(R.string.highscore);
		String highScoreStr = ""+highScore;
		// A zero high score shows an empty value next to its label.
		if (highScore == 0) {
			highScoreStr = "";
		}
		// Sized from the row height itself, not from fontSizeMenuSmall.
		paintHighScore.setTextSize(xGameUtil.infoBoxItemHeightSmall);
		paintHighScore.setTypeface(Typeface.SANS_SERIF);
		paintHighScore.setColor(Color.BLACK);
		paintHighScore.setStyle(Paint.Style.FILL);
		paintHighScore.getTextBounds(highScoreTitleStr, 0, highScoreTitleStr.length(), bounds);
		// Centres the label in the left half of the item; e.g. itemX 20, width 200, label 60 wide
		// gives 20 + (100 - 60)/2 = 40.
		int textX = (xGameUtil.infoBoxItemX + ((xGameUtil.infoBoxItemWidth/2)-bounds.width())/2);
		// Text baseline: the bottom of the row, lifted by the small margin.
		int textY = xGameUtil.infoBoxItem2Y + xGameUtil.infoBoxItemHeightSmall - xGameUtil.infoBoxItemSmallMarging;
		// The value column starts just right of the item's midpoint.
		int valueX = ((xGameUtil.infoBoxItemWidth/2) + xGameUtil.infoBoxItemX) + xGameUtil.infoBoxItemSmallMarging/2;
		canvas.drawText(highScoreTitleStr, textX+xOffSet, textY+yOffSet, paintHighScore);
		font.drawString(canvas,highScoreStr,valueX+xOffSet, textY-xGameUtil.infoBoxItemHeightSmall+yOffSet,xGameFont.SMALL_FONT);
		//=====================
		// Global ranking
		String glopalRankingTitleStr = mRes.getString(R.string.glopalranging);
		String globalRankingStr = glopalRanking;
		paintHighScore.getTextBounds(glopalRankingTitleStr, 0, glopalRankingTitleStr.length(), bounds);
		textX = (xGameUtil.infoBoxItemX + ((xGameUtil.infoBoxItemWidth/2)-bounds.width())/2);
		textY = xGameUtil.infoBoxItem3Y + xGameUtil.infoBoxItemHeightSmall- xGameUtil.infoBoxItemSmallMarging;
		canvas.drawText(glopalRankingTitleStr, textX+xOffSet, textY+yOffSet, paintHighScore);
		font.drawString(canvas,globalRankingStr,valueX+xOffSet, textY-xGameUtil.infoBoxItemHeightSmall+yOffSet,xGameFont.SMALL_FONT);
		//=====================
		// Scores
		String scoresStr = ""+scores;
		paintScore.setTextSize(fontSizeMenuLarge);
		paintScore.setTypeface(Typeface.SANS_SERIF);
		paintScore.setColor(Color.BLACK);
		paintScore.setStyle(Paint.Style.FILL);
		paintScore.getTextBounds(scoresStr, 0, scoresStr.length(), bounds);
		int scoreWidth = font.stringWidth(scoresStr,xGameFont.LARGE_FONT);
		// Centred across the full item width, using the xGameFont width rather than the Paint
		// bounds measured above.
		textX = (xGameUtil.infoBoxItemX + ((xGameUtil.infoBoxItemWidth)-scoreWidth)/2);
		font.drawString(canvas,scoresStr,textX+xOffSet,xGameUtil.infoBoxItem1Y-xGameUtil.infoBoxItemLargeMarging+yOffSet,xGameFont.LARGE_FONT);
		//=====================
		// Start label on the button
		String startStr = mRes.getString(R.string.start);
		paintScore.setTextSize(fontSizeMenuLargeBtn);
		paintScore.getTextBounds(startStr, 0, startStr.length(), bounds);
		textX = (xGameUtil.infoBoxItemX + ((xGameUtil.infoBoxItemWidth)-bounds.width())/2);
		// Baseline near the bottom of the button bitmap drawn at infoBoxItem4Y, so the label sits
		// on the button.
		textY = xGameUtil.infoBoxItem4Y+(xGameUtil.infoBoxItemHeightLarge-xGameUtil.infoBoxItemLargeMarging);
		canvas.drawText(startStr,textX+xOffSet,textY+yOffSet, paintScore);
	}
	
	public void draw(Canvas canvas, int highScore, String glopalRanking, int scores, xGameFont mFont) {

		if (slideIn) {
			// The new Menu Bar slide in from the bottom.
			drawBackGround(canvas);
			// While sliding in, only the background moves. Items appear here only if the slide
			// distance was already 0; otherwise they appear in the later frames handled by the
			// last branch.
			if (yOffSet == 0) {
				drawItems(canvas,highScore,glopalRanking, scores, mFont);
			} else {
				// Covers the distance in about refreshRate/2 frames. For example, height 800,
				// startY 500 and refreshRate 60 give 300/30 = 10 px per frame. An uneven last step
				// overshoots and is clamped to 0 below.
				yOffSet -= (xGameUtil.mDispHeight - xGameUtil.infoBoxStartY)/(xGameStateMachine.refreshRate/2);
				if (yOffSet <= 0) {
					yOffSet = 0;
					slideIn = false;
				}
			}
		} else  if (slideToOrginalOngoing) {
			drawBackGround(canvas);
			drawItems(canvas,highScore,glopalRanking, scores, mFont);
			// The counter has run out, so any leftover left by truncated steps is snapped to 0.
			if (slideToOrginalCount == 0) { 
				slideToOrginalOngoing = false;
				xOffSet = 0;
				yOffSet = 0;
				xOffsetSlideStep = 0;
				yOffsetSlideStep = 0;
			} else {
				slideToOrginalCount -= 1;
				yOffSet = yOffSet - yOffsetSlideStep;
				// Clamps when the offset crosses zero, so the panel never passes its home
				// position.
				if ((yOffsetSlideStep < 0) && (yOffSet > 0)) {
					yOffSet = 0;
				}
				if ((yOffsetSlideStep > 0) && (yOffSet < 0)) {
					yOffSet = 0;
				}
				xOffSet = xOffSet - xOffsetSlideStep;
				if ((xOffsetSlideStep < 0) && (xOffSet > 0)) {
					xOffSet = 0;
				}
				if ((xOffsetSlideStep > 0) && (xOffSet < 0)) {
					xOffSet = 0;
				}
			}
		} else {

			drawBackGround(canvas);
			drawItems(canvas,highScore,glopalRanking, scores, mFont);
		}
	}
	
	/**
	 * Always returns 0. Touches are ignored while the panel slides in.
	 */
	public int checkEvent(int x, int y, boolean touchDown) {
		// No check when we are in slide mode.
		if (slideIn == false ) {
			if (touchDown && firstPress == false) {
				firstPress = true;
				pressDownX = x;
				pressDownY = y;
			} else if (touchDown && firstPress == true) {
				// The panel follows the finger at half the finger's movement.
				xOffSet = (x - pressDownX) /2;
				yOffSet = (y - pressDownY) /2;
			} else if (touchDown == false && firstPress == true) {
					firstPress = false;
					slideToOrginalOngoing = true;
					// Requires refreshRate of at least 2, because refreshRate/2 is used as a
					// divisor here.
					slideToOrginalCount = (xGameStateMachine.refreshRate/2);
					// With refreshRate 60 and xOffSet 95 the step is 3: after 30 frames 5 px
					// remain, and the final frame snaps them to 0.
					xOffsetSlideStep = xOffSet / (xGameStateMachine.refreshRate/2);
					yOffsetSlideStep = yOffSet / (xGameStateMachine.refreshRate/2);
					pressDownX = 0;
					pressDownY = 0;
			}
		}
		return 0;
	}
}
