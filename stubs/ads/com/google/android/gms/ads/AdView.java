package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: the layout inflates it and the game asks it for an ad
 * on every start. No ad is fetched; a loaded banner shows as a plain grey strip.
 */
public class AdView extends View {

    /** The requests asked for so far, one per start. */
    public int requestCount = 0;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        requestCount++;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (requestCount > 0) {
            canvas.drawColor(Color.LTGRAY);
        }
    }
}
