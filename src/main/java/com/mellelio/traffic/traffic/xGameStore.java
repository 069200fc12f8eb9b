/*
 * Keeps the Resources and Context passed at construction for store code; initStore takes the
 * display size and draw takes a canvas and a horizontal offset.
 */
package com.mellelio.traffic.traffic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

public class xGameStore {

    public static final String TAG = "xGameStore";
    Resources resources;
    private Context mContext;

    public xGameStore(Resources res, Context context) {
        this.resources = res;
        mContext = context;

    }

    public void initStore(int dispW, int dispH) {

    }

    public void draw(Canvas canvas, int xOffset) {

    }




}
