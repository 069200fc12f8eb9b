/*
 * Static stage helpers: numberOfStage reports 10 whatever resources are passed, and loadStage
 * returns null without reading or filling the object list.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;

import java.util.List;

public class xGameLevelManager
{
    public static final String TAG = "xGameStage";
    private static int numberOfStage=65535;
    public static final int FIELD_START =102;
    /**
     * Stage in progress, shared statically and starting at 1.
     */
    public static int currentStage = 1;

    public static int numberOfStage(Resources mRes) {
		int retVal = 10;
		return retVal;
		
    }
    
    public static xGameObject loadStage(Resources mRes, List<xGameObject> objects, int mBoxSize
                                  ,xGameLevelInfo mInfo) {
		return null;
    }

}
