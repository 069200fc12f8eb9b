/*
 * Fills the whole canvas with mid grey; the Resources passed to the constructor are not kept.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;

public class xGameGuide {
    public static final String TAG = "xGameGuide";
    public xGameGuide(Resources res) {
	}
	
    public void draw(Canvas mCanvas) {
	mCanvas.drawColor(Color.rgb(128,128,128));
    }
    
}
