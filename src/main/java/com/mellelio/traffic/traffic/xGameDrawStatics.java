/*
 * Paints the road background each frame: it fills the canvas gray, then draws one white vertical
 * line at way3StartX down the full display height.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class xGameDrawStatics {

	public static final String TAG = "xGameDrawStatics";
	
	private Paint centerLinePaint = null;

	public xGameDrawStatics(Resources mResources)  
	{
		centerLinePaint = new Paint();
		centerLinePaint.setColor(Color.WHITE);
		centerLinePaint.setStyle(Style.FILL);
		
	}
	
	public void drawWayLines(Canvas mCanvas)
	{
      	mCanvas.drawLine(xGameUtil.way3StartX, 0, 
				xGameUtil.way3StartX, xGameUtil.mDispHeight, centerLinePaint);
	}
	
	public void draw(Canvas mCanvas) 
	{
    	mCanvas.drawColor(Color.rgb(128, 128, 128));

		drawWayLines(mCanvas);
    }	

}
