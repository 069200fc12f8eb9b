/*
 * Static helpers that keep a best score, a one-time communication id and a rate level in a private
 * SharedPreferences file named after TAG, writing synchronously with commit.
 */
package com.mellelio.traffic.traffic;

import android.content.Context;
import android.content.SharedPreferences;

public class xGameFH {
    public static final String TAG = "xGameFH";
    public static void setHighScore(int scores, Context c) {
		SharedPreferences settings = c.getSharedPreferences(TAG, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Only a strictly higher score replaces the stored one, and 0 is the default when nothing
		// is saved.
		int currentHigh = settings.getInt("highScore:", 0);
		if (currentHigh < scores) {
			editor.putInt("highScore:",scores );
			editor.commit();
		}
    }
    
    public static int getHighScore(Context c) {
		SharedPreferences settings = c.getSharedPreferences(TAG, 0);
		int retval=settings.getInt("highScore:", 0);
		return retval;
    }

    public static boolean setCommunicationId(String mComId, Context c) {
		boolean retval = false;
		SharedPreferences settings = c.getSharedPreferences(TAG, 0);
		SharedPreferences.Editor editor = settings.edit();
		String comId = settings.getString("comId:", "");
		// The id is written only while none is stored, so the first value stored stays; the method
		// returns whether this call stored it.
		if (comId.length() ==0) {
			editor.putString("comId:",mComId );
			editor.commit();
			retval = true;
		}
		return retval;
    }

    public static String getCommunicationId(Context c) {
		SharedPreferences settings = c.getSharedPreferences(TAG, 0);
		String retval=settings.getString("comId:", "");
		return retval;
    }

    public static int getRate(Context c) {
		SharedPreferences settings = c.getSharedPreferences(TAG, 0);
		// Defaults to 10 until setRate is called.
		int retval=settings.getInt("rate:", 10);
		return retval;
    }

    public static void setRate(int level, Context c) {
		SharedPreferences settings = c.getSharedPreferences(TAG, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Unlike the high score, the rate is overwritten every time.
		editor.putInt("rate:",level );
		editor.commit();
    }


}
