/*
 * Shared static helpers for the game. updateDisplayValues turns the display size into a lane grid
 * and into sizes and positions for the info box and the sprites. These are stored in public static
 * fields that objHit and outOfScreen read. All those fields are 0 until updateDisplayValues runs,
 * so it must be called before objHit or outOfScreen, which measure with laneWidth, sideWayWidth,
 * birdWidth and the display size. The remaining methods are stateless helpers for speed,
 * millimetre-to-pixel conversion, minimum, random values and car colour shading; startSpeed also
 * sets scoreStep.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Random;

public class xGameUtil {

    public static final String TAG = "xGameUtil";
    /**
     * Holds 1 until startSpeed sets it to display height / 300.
     */
    public static int scoreStep = 1;

    public static int mDispHeight = 0;
    public static int mDispWidth = 0;
    public static int titleHeight = 0;
    public static int adsHeight = 0;
    public static int sideWayWidth = 0;

    public static int infoBoxWidth = 0;
    public static int infoBoxHeight = 0;
    public static int infoBoxStartX = 0;
    public static int infoBoxStartY = 0;
    public static int infoBoxItemHeightLarge = 0;
    public static int infoBoxItemLargeMarging = 0;
    public static int infoBoxItemHeightSmall = 0;
    public static int infoBoxItemSmallMarging = 0;
    public static int infoBoxItemWidth = 0;
    public static int infoBoxItemMargin = 0;
    public static int infoBoxItemX = 0;
    public static int infoBoxItem1Y = 0;
    public static int infoBoxItem2Y = 0;
    public static int infoBoxItem3Y = 0;
    public static int infoBoxItem4Y = 0;

    public static int way1StartX = 0;
    public static int way2StartX = 0;
    public static int way3StartX = 0;
    public static int way4StartX = 0;
    public static int laneWidth = 0;
    public static int caseyWidth = 0;
    public static int caseyHeight = 0;
    public static int caseyMarginX = 0;
    public static int caseyStartY = 0;
    public static int carWidth = 0;
    public static int carHeight = 0;
    public static int carLaneMargin = 0;
    public static int gameItemHeight = 0;
    public static int gameItemWidth = 0;

    public static int waterPost = 0;
    public static int sewerHeight = 0;
    public static int sewerWidth = 0;
    public static int gameItemSize = 0;
    public static int gameItemMargin = 0;


    public static int wayLineHeight = 0;
    public static int wayLineWidth = 0;
    public static int wayMarkHeight = 0;
    public static int wayMarkWidth = 0;

    public static int birdHeight = 0;
    public static int birdWidth = 0;

    public static int manHeight = 0;
    public static int manWidth = 0;

    public static int explosionHeight = 0;
    public static int explosionWidth = 0;


    /**
     * Speed is 3% of the display height. For 1920 that is 5760/100 = 57, and scoreStep becomes
     * 1920/300 = 6.
     */
    public static int startSpeed(Resources res, int displayH) {

        int speed = displayH * 3 / 100;
        scoreStep = displayH / 300;
        return speed;
    }
    /**
     * Horizontal dpi divided by 2.51, times 1.5. With xdpi 251 this gives 150, the same as
     * calcmmInPixel(res, 15).
     */
    public static int calc15mmInPixel(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();

        int retVal = (int) ((metrics.xdpi / 2.51) * 1.5);

        return retVal;
    }

    /**
     * Horizontal dpi divided by 2.51, times mm, over 10, truncated. With xdpi 251 and mm 4: 100 *
     * 4 / 10 = 40.
     */
    public static int calcmmInPixel(Resources res, int mm) {

        DisplayMetrics metrics = res.getDisplayMetrics();


        int retVal = (int)(((metrics.xdpi / 2.51) * mm) / 10.0);

        return retVal;
    }

    public static int min(int a, int b) {

        if(a > b) {
            return b;
        } else {
            return a;
        }
    }

    /**
     * The smaller value is truncated toward zero to an int; equal values return a. Example:
     * min(2.7, 3.1) gives 2.
     */
    public static int min(double a, double b) {

        if(a > b) {
            return (int)b;
        } else if(a < b) {
            return (int)a;
        } else {
            return (int)a;
        }
    }

    /**
     * The result lies in start..end-1; end must exceed start, since Random.nextInt throws
     * IllegalArgumentException for a bound of 0 or less. Example: (2, 5) gives 2, 3 or 4.
     */
    public static int randomNumber(int start, int end) {
        Random r = new Random();
        return r.nextInt(end-start)+start;
    }
    public static boolean randomBoolean() {
        Random r = new Random();
        // nextInt(100) yields 0..99 and only 51..99 count, so true comes up for 49 of the 100
        // values.
        return r.nextInt(100)  > 50;
    }


    public static void updateDisplayValues(int displayW, int displayH) {

        mDispHeight = displayH;
        mDispWidth = displayW;
        titleHeight = mDispHeight / 10;
        adsHeight = mDispHeight / 10;


        // The width is split into six lane widths; the side way takes the first, and the four
        // lanes follow. Width 1080 gives laneWidth 180 and lane starts at 180, 360, 540 and 720,
        // so the lanes end at 900.
        laneWidth = mDispWidth/ 6;
        sideWayWidth = laneWidth;

        way1StartX = sideWayWidth;
        way2StartX =sideWayWidth + laneWidth;
        way3StartX = sideWayWidth + (laneWidth * 2);
        way4StartX = sideWayWidth + (laneWidth * 3);


        // The info box is a square of 90% of the width, capped by the height and centred. For
        // 1080x1920 that is 972, starting at x 54 and y (1920-972)/2 = 474.
        infoBoxWidth = mDispWidth * 9/10;
        infoBoxWidth = min(infoBoxWidth, mDispHeight);
        infoBoxHeight = infoBoxWidth;
        infoBoxStartX = (mDispWidth - infoBoxWidth) / 2;
        infoBoxStartY = (mDispHeight - infoBoxHeight) / 2;


        // Four stacked rows inside the box: one large row and three small ones, each preceded by a
        // margin. With 972: large 243, small 121, margin 48. The row tops are then 522, 813, 982
        // and 1151.
        infoBoxItemHeightLarge = (infoBoxHeight) / 4;
        infoBoxItemHeightSmall = infoBoxItemHeightLarge /2;
        infoBoxItemMargin = infoBoxItemHeightLarge/5;
        infoBoxItemLargeMarging = infoBoxItemHeightLarge/10;

        infoBoxItemSmallMarging = (infoBoxItemHeightSmall)/10;
        infoBoxItemWidth = infoBoxWidth - (infoBoxItemMargin * 2);

        infoBoxItemX = infoBoxStartX+infoBoxItemMargin;
        infoBoxItem1Y = infoBoxStartY + infoBoxItemMargin;
        infoBoxItem2Y = infoBoxStartY + ((infoBoxItemMargin * 2) + infoBoxItemHeightLarge);
        infoBoxItem3Y = infoBoxStartY + ((infoBoxItemMargin * 3) + infoBoxItemHeightLarge + infoBoxItemHeightSmall);
        infoBoxItem4Y = infoBoxStartY + ((infoBoxItemMargin * 4) + infoBoxItemHeightLarge + (infoBoxItemHeightSmall*2));


        Log.d(TAG, "infoBoxWidth:" + infoBoxWidth
                + " infoBoxHeight:" + infoBoxHeight
                + " infoBoxStartX:" + infoBoxStartX
                + " infoBoxStartY:" + infoBoxStartY
                + " infoBoxItemHeight:" + infoBoxItemHeightSmall
                + " infoBoxItemHeight:" + infoBoxItemHeightLarge
                + " infoBoxItemWidth:" + infoBoxItemWidth
                + " infoBoxItemMargin:" + infoBoxItemMargin
                + " infoBoxItemX:" + infoBoxItemX
                + " infoBoxItem1Y:" + infoBoxItem1Y
                + " infoBoxItem2Y:" + infoBoxItem2Y
                + " infoBoxItem3Y:" + infoBoxItem3Y
                + " "
        );

        // Casey takes 70% of a lane, centred by caseyMarginX, and sits two lane widths above the
        // bottom. With laneWidth 180: 126 wide, margin 27, y 1920-360 = 1560.
        caseyWidth = (laneWidth * 7)/10;
        caseyMarginX = (laneWidth - caseyWidth)/2;
        caseyStartY = mDispHeight - (laneWidth * 2);
        caseyHeight = laneWidth;

        // Cars are 90% of a lane wide and two lanes long; 180 gives 162 by 360.
        carWidth = (laneWidth * 9)/10;
        carHeight = (laneWidth * 2);
        carLaneMargin = laneWidth /20;

        gameItemHeight = ((laneWidth * 7)/10);
        gameItemWidth = gameItemHeight;

        waterPost = sideWayWidth /2;
        sewerHeight = sideWayWidth;
        sewerWidth = sideWayWidth/2;


        gameItemSize = gameItemWidth;

        gameItemMargin = laneWidth * 15/100;


        wayLineHeight = sideWayWidth;
        wayLineWidth = laneWidth /20;
        wayMarkHeight = (laneWidth * 3)/2;
        wayMarkWidth = (laneWidth * 3)/2;

        birdHeight = (laneWidth *6);
        birdWidth = (laneWidth *6);

        manHeight = sideWayWidth;
        manWidth = sideWayWidth/2;

        // The explosion is a square of three lane widths, and birds are squares of six.
        explosionHeight = (laneWidth *3);
        explosionWidth = explosionHeight;

    }


    /**
     * Both bounds are exclusive, so a point on an edge does not count as inside.
     */
    private static boolean between(int i, int minValueExclusive, int maxValueExclusive) {
        return (minValueExclusive < i && i < maxValueExclusive);
    }



    /**
     * Reports whether two objects overlap, after shrinking the boxes of certain type pairs so that
     * hits need a deeper overlap.
     */
    public static boolean objHit(xGameObject obj1, xGameObject obj2) {

        int obj1X = obj1.mPos.mX;
        int obj1Y = obj1.mPos.mY;

        int obj1W = obj1.objSizeW;
        int obj1H = obj1.objSizeH;

        int obj2X = obj2.mPos.mX;
        int obj2Y = obj2.mPos.mY;

        int obj2W = obj2.objSizeW;
        int obj2H = obj2.objSizeH;

        // Against a car, Casey's box loses an eighth on each side. Width 80 becomes x+10 and width
        // 60.
        if (obj1.mType == xGameObject.CASEY && obj2.mType == xGameObject.CAR) {
            obj1X = obj1X + (obj1W/8);
            obj1W = obj1W - (obj1W/4);
            obj1Y = obj1Y + (obj1H /8);
            obj1H = obj1H - (obj1H/4);

            // When caseyTargetPosX is not 0, the box also loses a third from its left and top,
            // keeping the right and bottom edges. Width 60 becomes x+20 and width 40.
            if (obj1.caseyTargetPosX != 0) {
                obj1X = obj1X + (obj1W/3);
                obj1W = obj1W - (obj1W/3);
                obj1Y = obj1Y + (obj1H /3);
                obj1H = obj1H - (obj1H/3);
            }

        }

        if (obj1.mType == xGameObject.CAR && obj2.mType == xGameObject.CASEY) {
            obj2X = obj2X + (obj2W /8);
            obj2W = obj2W - (obj2W/4);
            obj2Y = obj2Y + (obj2H /8);
            obj2H = obj2H - (obj2H/4);

            if (obj2.caseyTargetPosX != 0) {
                obj2X = obj2X + (obj2W/3);
                obj2W = obj2W - (obj2W/3);
                obj2Y = obj2Y + (obj2H /3);
                obj2H = obj2H - (obj2H/3);
            }
        }

        // For a RACESPECIAL or EXPLOSIONITEM, both boxes keep only their lower-right half. Width
        // 40 becomes x+20 and width 20.
        if (obj1.mType == xGameObject.CASEY) {
              if (obj2.mType == xGameObject.RACESPECIAL || obj2.mType == xGameObject.EXPLOSIONITEM) {
                  obj2X = obj2X + (obj2W /2);
                  obj2W = obj2W - (obj2W/2);
                  obj2Y = obj2Y + (obj2H /2);
                  obj2H = obj2H - (obj2H/2);

                  obj1X = obj1X + (obj1W /2);
                  obj1W = obj1W - (obj1W/2);
                  obj1Y = obj1Y + (obj1H /2);
                  obj1H = obj1H - (obj1H/2);
            }
        }

        // Samples obj1's box in steps of laneWidth/10 from its top-left corner. A hit needs a
        // sample point strictly inside obj2's box, so overlaps narrower than a step can go
        // unnoticed.
        for(int x = obj1X; x < obj1X+obj1W; x += laneWidth/10) {
            for(int y = obj1Y; y < obj1Y + obj1H; y += laneWidth/10)
                if (between(x,obj2X,obj2X+obj2W) && between(y,obj2Y,obj2Y+obj2H)) {
                    return true;
                }
        }
        return false;


    }


    /**
     * An object counts as gone once it is more than three side-way widths below the bottom. A bird
     * also counts as gone once it is 100 px below the bottom or more than two bird widths past
     * either side.
     */
    public static boolean outOfScreen(xGameObject obj) {

        if (obj.mPos.mY > mDispHeight + (sideWayWidth*3 )) {
            return true;
        } else if (obj.mType == xGameObject.BIRD) {

            if (obj.mPos.mY > mDispHeight + (100)
             || obj.mPos.mX > mDispWidth + birdWidth*2
             || obj.mPos.mX < (0 - birdWidth*2)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Channels above 51 drop to 80% and the others become 0. Example: 0xFF8040 gives r 204, g 102
     * and b 51 (64*8/10 truncated).
     */
    public static int getColorToCarMinus20(int orginal) {
        int colorb =  orginal & 0x000000FF;
        int colorg = (orginal & 0x0000FF00) >> 8;
        int colorr = (orginal & 0x00FF0000) >> 16;

        int colorb_1 = 0;
        int colorg_1 = 0;
        int colorr_1 = 0;

        if (colorb > 51) {
            colorb_1 = (colorb * 8) / 10;
        }
        if (colorr > 51) {
            colorr_1 = (colorr * 8) / 10;
        }
        if (colorg > 51) {
            colorg_1 = (colorg * 8) / 10;
        }

           // The top byte of the result is always 0, whatever the input's top byte.
           return  (0 << 24) |
                   (colorr_1 << 16) |
                    (colorg_1 << 8) |colorb_1;

    }

    /**
     * Channels below 204 grow by 20%; the others stay as they are. The largest, 203, gives 243,
     * which still fits in a byte.
     */
    public static int getColorToCarPlus20(int orginal) {
        int colorb =  orginal & 0x000000FF;
        int colorg = (orginal & 0x0000FF00) >> 8;
        int colorr = (orginal & 0x00FF0000) >> 16;

        int colorb_1 = colorb;
        int colorg_1 = colorg;
        int colorr_1 = colorr;

        if (colorb < 204) {
            colorb_1 = (colorb * 12) / 10;
        }
        if (colorr < 204) {
            colorr_1 = (colorr * 12) / 10;
        }
        if (colorg < 204) {
            colorg_1 = (colorg * 12) / 10;
        }

        // As in getColorToCarMinus20, the top byte comes out 0. Example: r 100, g 200, b 210 gives
        // 120, 240 and 210.
        return  (0 << 24) |
                (colorr_1 << 16) |
                (colorg_1 << 8) |colorb_1;

    }


}
