/*
 * Hosts the game view and turns Android input into calls on the view's game thread. Each onStart
 * sets the main layout, looks up the xGameView, attaches this activity as its touch listener and
 * loads a banner ad. A touch down or move reports a pressed point. A touch up reports the release
 * point plus swipe directions measured from the last down point, then resets the thread's zoom box
 * size. The back key pauses a running game, and pause and resume are passed on to the view.
 */
package com.mellelio.traffic.traffic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class xGameMainActivity extends Activity implements View.OnTouchListener,
													View.OnClickListener {
    public static final String TAG = "xGameMainActivity";

    private xGameView mView;
    private xGameView.xGameThread mThread;
    private int screenWidth;
    private int screenHeight;
    private Context context;
    private xGameSound sound;

	private float prevXDown = 0;
	private float prevYDown = 0;
	/**
	 * Minimum swipe length in pixels for each axis, set in onCreate from xGameUtil.calcmmInPixel
	 * with argument 8; it is zero before that.
	 */
	private int MIN_DISTANCE_X =0;
	private int MIN_DISTANCE_Y =0;

 	private ScaleGestureDetector SGD;
	private float prevX = 0;
	private float prevY=0;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        context = getApplicationContext();
		
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

		MIN_DISTANCE_X =xGameUtil.calcmmInPixel(context.getResources(), 8);
		MIN_DISTANCE_Y =xGameUtil.calcmmInPixel(context.getResources(), 8);

		SGD = new ScaleGestureDetector(this, new ScaleListener());

    }
    
	@Override
	public void onStart() { 
		super.onStart();
        // The layout is inflated again on every start, so afterwards mView and mThread point to
        // the newly created view.
        loadGame();
		updateAds();
	}
    
	@Override
	public void onStop() {
		super.onStop();
		super.onPause();
		if (mView != null) {
			mView.onPause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mView != null) {
			mView.onPause();
		}
	}
    
	@Override
	protected void onResume() { 
		// Reads the thread again after the view resumes, so later input goes to the current
		// thread.
		if (mView != null) {
			mView.onResume();
			mThread = mView.getThread();
		}
		
		super.onResume();
	}

	private void updateAds() {
		// Needs an AdView with id adView in the main layout; each start requests a new ad.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

    public void loadGame() {
        setContentView(R.layout.main);
        mView = (xGameView) findViewById(R.id.xgameView);
        mThread = mView.getThread();
	mView.setOnTouchListener(this);
    }  
	
	@Override
	public void onClick(View v) {
			
    }

	@Override
	public boolean onTouch(View v, final MotionEvent event) {
        boolean left = false;
        boolean right = false;
        boolean up = false;
        boolean down = false;
        
        float x = event.getX();
        float y = event.getY();  
        // A new surface gets a new thread in the view, so the view's thread is read on each event.
        mThread = mView.getThread();
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: 
            // The view has a thread from onResume on; a touch arriving earlier would throw.
            mThread.newGameEvent((int)x,(int)y,true, false,false,false,false);
			prevX =x;
			prevY =y;
			prevXDown = x;
			prevYDown=y;
			break;
        case MotionEvent.ACTION_UP:
			// A positive delta means the finger moved left or up: down at x=500 and up at x=300
			// gives 200, which is a left swipe if it exceeds MIN_DISTANCE_X.
			float deltaX = prevXDown - x;
			float deltaY = prevYDown - y;
			
			// swipe directions only count while the game is running (state 2)
			if (Math.abs(deltaX) > MIN_DISTANCE_X) {
				if (mThread.mState == xGameView.xGameThread.STATE_PLAY) {
					if (deltaX > 0)    { left = true; }
					else if (deltaX < 0){ right = true; }
				}
			}
			
			// Tested separately from the horizontal case, so a long diagonal swipe can set one
			// horizontal flag and one vertical flag together.
			if (Math.abs(deltaY) > MIN_DISTANCE_Y) {
				if (mThread.mState == xGameView.xGameThread.STATE_PLAY) {
					if (deltaY > 0) { up = true; }
					else if (deltaY< 0) {down = true; }
				}
			}					
			mThread.newGameEvent((int)x,(int)y, false, right, left, up, down);
			// The scale listener leaves 65535 unchanged, so pinch steps have no effect after a
			// release until some other code sets a different size.
			mThread.zoomingBoxSize = 65535;
			prevX =x;
			prevY =y;			
			break;
			
        case MotionEvent.ACTION_MOVE:
			mThread.newGameEvent((int)x,(int)y,true, false,false,false,false);
			prevX =x;
			prevY =y;
			break;
        default:
       }

        // Returns true, so the view's own onTouchEvent is not called for these events.
        return true;
    }

    @Override
	public boolean onKeyDown(int keyCode,KeyEvent msg) {
		boolean retVal = false;
        // Back during play pauses the game and consumes the key; otherwise the default handling
        // runs, which for an activity finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mThread = mView.getThread();
            if (mThread != null) {
                if (mThread.mState == xGameView.xGameThread.STATE_PLAY) {
                    mThread.pause();
					retVal = true;
				} else {
					retVal = super.onKeyDown(keyCode, msg);
				}
			} else {
				retVal = super.onKeyDown(keyCode, msg);
            }
		}else {
			retVal = super.onKeyDown(keyCode, msg);
        }
        return retVal;
	}

    @Override
	public boolean onKeyUp(int keyCode,KeyEvent msg) {
		return super.onKeyUp(keyCode, msg);
	}
	
	
	/**
	 * While playing, moves the thread's zoomingBoxSize by one on each scale event; the direction
	 * comes from comparing the current scale factor with the one at gesture start.
	 */
	private class
		ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float mScale = 0;
        private float startScale = 0;
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			startScale = detector.getScaleFactor();
			return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScale = detector.getScaleFactor();
            
            // A smaller factor than at start, meaning the fingers are closing, lowers the box
            // size, and a larger factor raises it.
            if (startScale > mScale) {
               	if (mThread.mState == xGameView.xGameThread.STATE_PLAY) {
					if (mThread.zoomingBoxSize !=  65535) {
						mThread.zoomingBoxSize--;
					}
				}
           	} else if(startScale < mScale) {
				if (mThread.mState == xGameView.xGameThread.STATE_PLAY) {
					if (mThread.zoomingBoxSize != 65535) {
						mThread.zoomingBoxSize++;
					}
				}
            }
            
            return true;
        }
    }
}
