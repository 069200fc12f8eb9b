/*
 * Plays one short on-screen effect at a fixed position, advancing a counter on each draw call
 * until the effect sets removed. Types below EFFECT_MAX show frames fetched from
 * xGameGraphics.loadEffect by type and frame index, and each frame is held for two draw calls. Any
 * other type cuts the bitmap from loadGraphicsOrginal into a 3x3 grid of pieces. The pieces drift
 * apart at random velocities and fade, and one piece per frame is rotated and shrunk; this ends
 * after 51 draws. Callers keep calling draw and drop the object once removed is true.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class xGameEffect {
    public static final String TAG = "xGameEffect";
    public static final int EXPLOSION = 1;
    public static final int SCORE_COIN = 2; 
    public static final int SCORE_ITEM = 3;
    public static final int RACESPECIAL = 4; 
     
    /**
     * Types at or above this value take the split-image path in draw.
     */
    public static final int EFFECT_MAX = 5;
    public int mType = 0;
    /**
     * For sprite types this is the frame index; for split-image types it is the elapsed draw count
     * and also the drift multiplier.
     */
    private int drawCount=0;
    private int numberOfBitmaps = 0;
    public boolean removed = false;
    xGamePosition mPos = new xGamePosition();    
    /**
     * Toggles on each drawn frame, so drawCount advances only on every second draw call.
     */
    private boolean reDraw = false;
    private Paint fadePaint;
    private Paint paint;
    private boolean renderedImagesCreated = false; 
    private Bitmap[] renderedImage = new Bitmap[9]; 
    /**
     * Holds, for each piece, its x and y pixel velocity and a rotation angle in degrees that is
     * applied each time that piece is modified.
     */
    private int direct[][] = new int[9][3];
    /**
     * Index of the piece that is rotated and shrunk on the current frame; it cycles from 0 to 8.
     */
    private int modifyCount=0;
    private int zoomSpeed = 0;
    private boolean mAbsolute = false;
    private int mAbsolutesize = 0;
    private int mAbsolutex = 0;
    private int mAbsolutey = 0;
    private int mSubType=0;
   
    Resources mRes;

    public xGameEffect(Resources mR, int mt, int mX, int mY, int subt ) {
		this.mType = mt;
		fadePaint = new Paint();
		paint = new Paint();
		mSubType = subt;
	
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

		mPos.mY = mY;
        mPos.mX = mX;
		
		if (mType ==  EXPLOSION) {
			numberOfBitmaps = 14;
            // Shifts the stored position so that (mX, mY) becomes the centre of the explosion
            // bitmap.
            mPos.mY = mY - xGameUtil.explosionHeight/2;
            mPos.mX = mX  - xGameUtil.explosionWidth/2;		
		}
		
		if (mType ==  SCORE_COIN || mType == SCORE_ITEM ) {
			// With zero frames, a coin or item score is drawn on its first call and marked removed
			// in that same call, because 0 >= 0.
			numberOfBitmaps = 0;
            mPos.mY = mY - xGameUtil.gameItemHeight*2/2;
            mPos.mX = mX  - xGameUtil.gameItemWidth*2/2;		
		}
		for (int i=0; i<9; i++) {
			renderedImage[i] = null;
		}
		
    }


    public void draw(Canvas canvas,xGameGraphics mGraphics) {

	if (removed) return;
	if (mType < EFFECT_MAX) {
    	Bitmap eBitmap = mGraphics.loadEffect(mType, drawCount);

       if (eBitmap != null) {
		   canvas.drawBitmap(eBitmap , mPos.mX, mPos.mY, null);
           
           if (reDraw) {
				drawCount++;
				reDraw = false;
			}  else {
				reDraw = true;
			}
       }
           
       // For an explosion, 14 frames at two calls each give 28 draw calls before removal.
       if ( drawCount >= numberOfBitmaps) {
			removed = true;
			return;
		}
	} else {
    	// The first call builds the pieces, and each later call changes one piece before drawing.
    	createSplittedImages(mGraphics);
		for (int i=0; i<9; i++) {
			if (renderedImage[i] != null) {
				// Each piece moves in a straight line: at drawCount 10, a piece with velocity (3,
				// -2) sits 30 px right of and 20 px above the start.
				canvas.drawBitmap(renderedImage[i],mPos.mX+(direct[i][0]*drawCount), 
                                  mPos.mY+(direct[i][1]*drawCount),fadePaint);
			}
		}
		drawCount++;
		if ( drawCount>50) {
			removed = true;
			return;
		}
	}
      
    }

	private void createSplittedImages(xGameGraphics mGrap){
		if (!renderedImagesCreated) {
           	Bitmap org =mGrap.loadGraphicsOrginal(mType, mSubType);
            int count=0;
            if (org != null) {
				// Each piece is a third of the source minus one pixel, so a 90x90 bitmap gives
				// 29x29 pieces and columns and rows past 87 are not used.
				int renderSizeW = org.getWidth() / 3 - 1;
				int renderSizeH = org.getHeight() / 3 - 1;
				Random r = new Random();
				// Velocities come from [-expSpeed/2, expSpeed/2): a 90x90 source gives expSpeed 14
				// and a range of -7 to 6, and nextInt needs expSpeed above zero.
				int expSpeed = (renderSizeW + renderSizeH)/4;
				zoomSpeed = - 1;
				for (int x = 0; x < 3; x++) {
					for (int y = 0; y < 3; y++) {
						renderedImage[count] = Bitmap.createBitmap(org, renderSizeW * x, renderSizeH * y, renderSizeW,
                                                                   renderSizeH);
                        direct[count][0] = r.nextInt(expSpeed) - expSpeed / 2;
						direct[count][1] = r.nextInt(expSpeed) - expSpeed / 2;
						direct[count][2] = r.nextInt(20);
						count++;
					}
				}
               	renderedImagesCreated = true;
				modifyCount=0;
			}
                
		} else {
			// Alpha falls from 119 on the first later call to 70 at drawCount 50.
			fadePaint.setAlpha(120 - drawCount);
			// rotate
			Matrix matrix = new Matrix();
			matrix.postRotate(direct[modifyCount][2]);
			if (renderedImage[modifyCount] != null) {
				// The rotation is applied to the already rotated bitmap, so the angles add up from
				// frame to frame; the scale step then removes one pixel from each side length.
				renderedImage[modifyCount] = Bitmap.createBitmap(renderedImage[modifyCount], 0, 0,
                                                                 renderedImage[modifyCount].getWidth(), 
                                                                 renderedImage[modifyCount].getHeight(),
                                                                 matrix, true);
				// Zoom
				renderedImage[modifyCount]  = Bitmap.createScaledBitmap(renderedImage[modifyCount] ,
                                                                        renderedImage[modifyCount].getWidth() + zoomSpeed,
                                                                        renderedImage[modifyCount].getHeight() + zoomSpeed, true);
			}	
				
			modifyCount++;
			// Wraps after the ninth piece, so each piece is changed once every nine frames.
			if (modifyCount> 8)  modifyCount=0;
		}
	}

  
}
