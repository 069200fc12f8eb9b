/*
 * Builds the shared state for one game element from its dispType. The constructor takes a unique
 * id from the static ObjectCounter, creates the current and last xGamePosition, and reads the size
 * from xGameGraphics. A chain of dispType comparisons then sets mStandAlone, numberOfBitmaps,
 * layer, speed, speedX, zoomInOut and mSubType. Fields a branch leaves alone keep their
 * initializers, so layer stays 4 and speed 0 unless the branch sets them.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;

public class xGameBaseObject {

	public static final String TAG = "xGameBaseObject";
	public int numberOfBitmaps = 0;
	public long object_id 	= 0;
	public static long ObjectCounter = 0;
	public int		subDrawCount = 0;
	public boolean 	subDrawCountEnabled = false;
	public boolean 	zoomInOut = false;
	public int 		zoomInOutStayCounter = 0;
	public boolean 	mStandAlone = false;
	public xGamePosition mPos;
	public xGamePosition lastPos;
	
	public int		speed 	= 0;
	public int		speedX 	= 0;
	
	public int		layer 	= 4;
					
	public int 		objSizeH 	= 0;
	public int 		objSizeW 	= 0;
	
	public int 		mSubType 	= 0;
	
	public int		mSubX1 	= 0;
	public int		mSubY1 	= 0;
	public int		mSubX2 	= 0;
	public int		mSubY2 	= 0;
	
	public int mLevel		= 0;

	public int componentWidth = 0;
	public int componentHeight = 0;

	public xGameBaseObject(Resources mRes, int dispType)
	{
		// Set object id and increase global id for next object
		object_id = ObjectCounter;
		// ObjectCounter is static, so the first object gets id 0 and each later one gets the next
		// number, across all types.
		ObjectCounter++;
		
		// Create Position object
		mPos = new xGamePosition();
		lastPos = new xGamePosition();
		
		// Sizes are read before the branches, so every dispType gets a height and width, including
		// those with numberOfBitmaps 0.
		objSizeH 	= xGameGraphics.getComponentSizeH(dispType);
		objSizeW 	= xGameGraphics.getComponentSizeW(dispType);
		
		if (dispType == xGameObject.CASEY)
		{
			mStandAlone 	= false;
			numberOfBitmaps = 1;
			speed = 0;
		}
		else if (dispType == xGameObject.EXTRALIFE)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 6;
			layer = 3;
			zoomInOut = true;

		}
		else if (dispType == xGameObject.OIL)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
			layer = 3;
		}
		else if (dispType == xGameObject.EXPLOSIONITEM)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
			layer = 3;
		}
		else if (dispType == xGameObject.RACESPECIAL)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
			layer = 3;
		}
		else if (dispType == xGameObject.HIDDEN)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
		}
		else if (dispType == xGameObject.CAR)
		{
			mStandAlone 	= false;
			numberOfBitmaps = 1;
			// mLevel is still 0 here because only its initializer has run, so this always calls
			// randomNumber(7, 15), whatever level is set later.
			speed 			= xGameUtil.randomNumber(mLevel + 7, mLevel + 15);
			mSubType 		= xGameUtil.randomNumber(0, 11);
		}
		else if (dispType == xGameObject.SIDEWALK)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
			layer = 1;
		}
		else if (dispType == xGameObject.CROSSROADS)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
			mSubType 		= xGameUtil.randomNumber(0, 4);
			layer = 1;
		}
		else if (dispType == xGameObject.MAN)
		{
			mStandAlone 	= false;
			numberOfBitmaps = 2;
			subDrawCountEnabled = true;
			speed = -1;
			mSubType = xGameUtil.randomNumber(0, 5);
			// speed starts at -1 and only subtypes above 3 switch it to 1, so the random subtype
			// also decides which way the object moves.
			if (mSubType > 3)
			{
				speed = 1;
			}
		}
		else if (dispType == xGameObject.DOG)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
		}
		
		else if (dispType == xGameObject.WATERPOST)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
		}
		else if (dispType == xGameObject.PEOPLE)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
		}
		else if (dispType == xGameObject.SEWER)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
			layer = 1;
		}
		else if (dispType == xGameObject.WAYLINE)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 0;
			layer = 2;
		}
		else if (dispType == xGameObject.WAYMARK)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 0;
			layer = 1;
		}
		else if (dispType == xGameObject.BIRD)
		{
			// Move from right to left
			mStandAlone 	= false;
			numberOfBitmaps = 1;
			layer = 5;
			// With mDispWidth 1080 and refreshRate 30, speedX = -3240 / 30 = -108. Integer
			// division truncates toward zero, and a refreshRate of 0 throws ArithmeticException.
			speedX = (-3 * xGameUtil.mDispWidth)/xGameStateMachine.refreshRate;
			speed = 0;
		}
		else if (dispType == xGameObject.TRAFFICLIGHT)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 0;
		}
		else if (dispType == xGameObject.BRIDGE)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 2;
			layer = 1;
		}
		else if (dispType == xGameObject.COIN)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 14;
			layer = 3;
		}
		else if (dispType == xGameObject.ITEM1)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 14;
			layer = 3;
		}
		else if (dispType == xGameObject.RACETIME)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 6;
			layer = 3;
			zoomInOut = true;

		}
		else if (dispType == xGameObject.GRASS)
		{
			mStandAlone 	= true;
			numberOfBitmaps = 1;
			layer = 2;
			// The four offsets are drawn independently, each by randomNumber with bounds 0 and
			// sideWayWidth.
			mSubX1 = xGameUtil.randomNumber(0, xGameUtil.sideWayWidth);
			mSubY1 = xGameUtil.randomNumber(0, xGameUtil.sideWayWidth);
			mSubX2 = xGameUtil.randomNumber(0, xGameUtil.sideWayWidth);
			mSubY2 = xGameUtil.randomNumber(0, xGameUtil.sideWayWidth);
		}
		else
		{
			// Any dispType not matched above becomes a standalone object with one bitmap on the
			// default layer 4.
			mStandAlone 	= true;
			numberOfBitmaps = 1;
		}
	};
	
}
