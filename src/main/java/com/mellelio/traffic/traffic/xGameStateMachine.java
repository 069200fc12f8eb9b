/*
 * Runs the scrolling road game: it builds the scenery, cars, score items, birds and pedestrians
 * into one shared gameObjects list and advances them over time. createGameComponents must run
 * first, because it creates the lists, fills the screen with roadside tiles and places the CASEY
 * object. After that, rendering is called repeatedly. On calls that arrive sooner than the frame
 * interval it drops one flagged object and spawns new ones; on the other calls it moves every
 * object, resolves collisions and raises the speed. Objects are never deleted during a move pass;
 * they are flagged removed and dropped later. mBar is shared with the caller and carries score,
 * lives and the race-special flags in both directions.
 */
package com.mellelio.traffic.traffic;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class xGameStateMachine {

    // Debug
    public static final String TAG = "xGameStateMachine";

    /**
     * Frames per second used by rendering; with integer division the frame interval is 1000 / 30 =
     * 33 ms.
     */
    public static int refreshRate = 30;
    public static int RACESPECIAL_LEN = 3000 * 2;

    Resources mRes;
    private xGameSound sound;

    public xGameObject casey = null;

    public int DISPLAY_SPEED_INIT = 30;
    public int displaySpeed = DISPLAY_SPEED_INIT;

    private long mUpdateTime = 0;
    private int renderCount = 0;

    /**
     * Holds every live scenery, car, item and actor object; null until createGameComponents runs,
     * which every other list method depends on.
     */
    List<xGameObject> gameObjects = null;
    List<xGameEffect> gameEffect = null;

    // Game Over setting
    public boolean gameOver = false;
    public boolean stageComplited = false;

    /**
     * Newest tile on each roadside edge; new left tiles are stacked above sidewayLeftObjLatest and
     * the right edge mirrors it.
     */
    private xGameObject sidewayLeftObjLatest = null;
    private xGameObject sidewayRightObjLatest = null;
private xGameObject carLatestObj = null;
private xGameObject lastGameItem = null;

    /**
     * Number of consecutive left tiles since the last terrain change, which decides when
     * addNewSideComponents switches terrain.
     */
    private int sidewayLeftCount = 0;
    private xGameObject wayMarkLatest = null;
    private int sidewayRightCount = 0;

    private xGameControlBar mBar = null;
/**
 * Incremented by one for each coin, item or race-time pickup and reset to 0 by
 * createGameComponents.
 */
public int carSpeedExtra = 0;
private int birdCounter = 0;
private int manCounter = 0;
    /**
     * True while the race special is active; rendering ends it once mBar.raceSpecialOngoing turns
     * false.
     */
    public boolean raceSpecial = false;
    public int raceSpecialSpeed = 0;
    public long raceSpecialStart = 0;
    private xGameObject raceSpecialLatestObj = null;

private int displaySpeedBeforeSpecialRace = 0;

    /**
     * Lane index (0 to 3) and the run length of race-special items, so that items form short
     * straight runs before they shift lane.
     */
    private int raceSpecialLastItemLane = 0;
    private int raceSpecialLastItemLaneCount = 0;
/**
 * Last score item type spawned, used to stop some rare items from appearing twice in a row.
 */
private int lastItemType = 0;
public long timeLastSpeedUp = 0;
    public long timeLastRaceSpecial = 0;
    /**
     * Set once displaySpeed exceeds 68; after that no extra-life items are spawned.
     */
    public boolean displaySpeedMax = false;

    // constructor
    public xGameStateMachine(Resources resources, Context context, xGameControlBar mControlBar, xGameSound snd) {
        mRes = resources;
        mBar = mControlBar;
        sound = snd;
    }

    /**
     * Returns the first non-removed CAR or CASEY, other than obj itself (compared by object_id),
     * that overlaps obj according to xGameUtil.objHit, or null when nothing overlaps or the list
     * does not exist yet.
     */
    public xGameObject carHit(xGameObject obj) {
        xGameObject o = null;

        if(gameObjects !=null) {
            for (xGameObject object : gameObjects) {
                if( !object.removed && object.object_id != obj.object_id &&
                        (object.mType == xGameObject.CAR || object.mType == xGameObject.CASEY)) {

                    if (xGameUtil.objHit(object, obj)) {
                        o = object;
                        break;
                    }
                }
            }
            return o;
        }

        else
            return null;
    }

    /**
     * Calls while the special is already running do nothing. The speed is doubled from the saved
     * value, e.g. 30 becomes 60 and casey.speed becomes -60, and rendering restores the saved 30
     * when the special ends.
     */
    public void enableRaceSpecial() {
        if(!raceSpecial) {
            timeLastRaceSpecial = System.currentTimeMillis();
            raceSpecial = true;
            raceSpecialStart = System.currentTimeMillis();
            mBar.raceSpecialOngoing = true;
            // Clears the road of cars before the speed doubles; each car removed this way adds one
            // point.
            removeAllCars();
            displaySpeedBeforeSpecialRace = displaySpeed;
            displaySpeed = displaySpeed * 2;
            // casey.speed is always set to the negative of displaySpeed whenever displaySpeed
            // changes, here and in rendering.
            casey.speed = -displaySpeed;
        }
    }

    /**
     * Same scan as carHit, but it matches only collectible or effect items: OIL, COIN, ITEM1,
     * RACETIME, EXTRALIFE, EXPLOSIONITEM and RACESPECIAL.
     */
    public xGameObject caseyHitScoreItems(xGameObject obj) {
        xGameObject o = null;

        if(gameObjects !=null) {
            for (xGameObject object : gameObjects) {
                if( !object.removed && object.object_id != obj.object_id &&
                        (object.mType == xGameObject.OIL || object.mType == xGameObject.COIN ||
                        object.mType == xGameObject.ITEM1 || object.mType == xGameObject.RACETIME ||
                        object.mType == xGameObject.EXTRALIFE || object.mType == xGameObject.EXPLOSIONITEM ||
                        object.mType == xGameObject.RACESPECIAL)) {

                    if (xGameUtil.objHit(object, obj)) {
                        o = object;
                        break;
                    }
                }
            }
            return o;
        }

        else
            return null;
    }

    /**
     * Reports whether a pedestrian touches a tile it must not walk on; renderObject then removes
     * the pedestrian.
     */
    public boolean manHitCross(xGameObject obj) {
        boolean o = false;

        if(gameObjects !=null) {
            for (xGameObject object : gameObjects) {
                // Because && binds tighter than ||, the subtype test applies only to SIDEWALK:
                // plain sidewalk tiles (subtype 0) never stop a pedestrian, while crossroads and
                // grass always do.
                if( !object.removed && object.object_id != obj.object_id &&
                        (object.mType == xGameObject.CROSSROADS ||
                        object.mType == xGameObject.GRASS ||
                        object.mType == xGameObject.SIDEWALK && object.mSubType > 0)) {

                    if (xGameUtil.objHit(object, obj)) {
                        o = true;
                        break;
                    }
                }
            }
            return o;
        }

        else
            return false;
    }

    // methods  
    public void createGameComponents() {
        // Clears the lists instead of replacing them, so references to them elsewhere stay valid
        // across restarts.
        if(gameObjects == null)
            gameObjects = new ArrayList<>();
        else
            gameObjects.clear();
        if(gameEffect == null)
            gameEffect = new ArrayList<>();
        else
            gameEffect.clear();

        DISPLAY_SPEED_INIT = xGameUtil.startSpeed(mRes, xGameUtil.mDispHeight);
        // Restarts object numbering so object_id values begin again for the new game.
        xGameBaseObject.ObjectCounter = 0;
        sidewayLeftObjLatest = null;
        birdCounter = 0;
        carSpeedExtra = 0;
        displaySpeedMax = false;

        mBar.scores = 0;
        displaySpeed = DISPLAY_SPEED_INIT;
        raceSpecialLatestObj = null;
        timeLastSpeedUp = System.currentTimeMillis();
        mBar.raceSpecialTime = 0;

        // addNewSideComponents returns false once the newest left tile reaches above the top edge,
        // so this loop fills the whole screen with roadside tiles from the bottom up.
        while(true) {
            if(addNewSideComponents() == false) {
                break;
            }
        }

        // casey, second way + some margin
        casey = new xGameObject(mRes, xGameObject.CASEY);
        // Places the CASEY object in the second lane; it is added after the scenery so that it
        // sits later in the list than the tiles created here.
        casey.mPos.mX = xGameUtil.way2StartX + xGameUtil.caseyMarginX;
        casey.mPos.mY = xGameUtil.caseyStartY;
        casey.speed = -displaySpeed;
        casey.caseyPlate = false;
        gameObjects.add(casey);

        gameOver = false;
        carLatestObj = null;
        lastGameItem = null;

        sound.playTitelSong();
    }

    /**
     * Adds one row of roadside tiles: a left tile, its mirrored right tile, and the lane lines,
     * water posts and sewers that go with it. Each new row sits one sideWayWidth above the newest
     * left tile. The method returns false, adding nothing, while that tile is still above
     * -sideWayWidth. The left tile's type follows a small state machine driven by sidewayLeftCount
     * and random numbers.
     */
    public boolean addNewSideComponents() {
        xGameObject obj;
        boolean result = false;
        boolean resetCount = false;
        // The first tile of a game starts at the bottom edge (y = mDispHeight) and resets the run
        // counter.
        if(sidewayLeftObjLatest == null) {
            obj = new xGameObject(mRes, xGameObject.SIDEWALK);
            sidewayLeftCount = 0;
            obj.setPosition(0, xGameUtil.mDispHeight);
        }
        else {
            if(sidewayLeftObjLatest.getPosition().mY < (-xGameUtil.sideWayWidth) )   {
                return result;
            }
            int rndValue = xGameUtil.randomNumber(1,100);
            obj = new xGameObject(mRes, xGameObject.SIDEWALK);
            // By default a new tile continues the previous terrain; grass gets fresh random
            // decoration offsets but keeps the previous grass format.
            obj.mType = sidewayLeftObjLatest.mType;
            if(obj.mType == xGameObject.GRASS) {
                obj.mSubX1 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                obj.mSubY1 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                obj.mSubX2 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                obj.mSubY2 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                obj.grassDifferFormat = sidewayLeftObjLatest.grassDifferFormat;
            }
            obj.setPosition(0, sidewayLeftObjLatest.getPosition().mY - xGameUtil.sideWayWidth);
            // Patterned sidewalk (subtype above 0): on the 8th tile it turns into grass. After a
            // subtype-1 tile, once the count passes 10, it returns to plain sidewalk and the count
            // restarts at 5. Otherwise it picks a new pattern subtype.
            if(sidewayLeftObjLatest.mType == xGameObject.SIDEWALK && sidewayLeftObjLatest.mSubType > 0) {
                if(sidewayLeftCount == 8) {
                    obj.mSubType = 0;
                    obj.mType = xGameObject.GRASS;
                    obj.grassDifferFormat = xGameUtil.randomNumber(0, 2);
                    obj.mSubX1 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                    obj.mSubY1 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                    obj.mSubX2 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                    obj.mSubY2 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                    resetCount = true;
                }
                else {
                    if(sidewayLeftObjLatest.mSubType == 1 && sidewayLeftCount > 10) {
                        obj.mSubType = 0;
                        sidewayLeftCount = 5;
                    }
                    else {
                        obj.mSubType = xGameUtil.randomNumber(1, 6); // 1 to 5
                    }
                }
            }
            else if(sidewayLeftObjLatest.mType == xGameObject.SIDEWALK && sidewayLeftCount > 10) {
                // A plain sidewalk run longer than 10 tiles changes terrain. Roll values below 20
                // give grass, values from 20 to 39 start a subtype-1 pattern, and the rest start a
                // crossroads.
                if(rndValue < 20) {
                    obj.mType = xGameObject.GRASS;
                    obj.grassDifferFormat = xGameUtil.randomNumber(0, 2);
                    obj.mSubX1 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                    obj.mSubY1 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                    obj.mSubX2 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                    obj.mSubY2 = xGameUtil.randomNumber(0,xGameUtil.sideWayWidth);
                    resetCount = true;
                }
                else if(rndValue < 40) {
                    obj.mSubType = 1;
                    sidewayLeftCount = 0;
                }
                else {
                    obj.mType = xGameObject.CROSSROADS;
                    obj.mSubType = xGameUtil.randomNumber(0, 6); // 0 - 5
                    resetCount = true;
                    // Turns on the lights of the last sidewalk row on both edges, just below the
                    // crossing. crossCircle values 1 and 3 mark the lower-left and lower-right
                    // corners.
                    sidewayLeftObjLatest.enableLight();
                    sidewayLeftObjLatest.crossCircle = 1;
                    sidewayRightObjLatest.enableLight();
                    sidewayRightObjLatest.crossCircle = 3;
                    obj.drawWayStopBottomLine = true;
                }
            }
            else if(sidewayLeftObjLatest.mType == xGameObject.GRASS && sidewayLeftCount > 15) {
                // Grass lasts until the count passes 15, then sidewalk resumes.
                obj.mType = xGameObject.SIDEWALK;
                resetCount = true;
            }
            else if(sidewayLeftObjLatest.mType == xGameObject.CROSSROADS && sidewayLeftCount > 2) {
                // The count is reset on the first crossroads tile and rises by one per tile, so a
                // crossing is four tiles tall (counts 0 to 3) before this branch closes it with a
                // lit sidewalk tile.
                sidewayLeftObjLatest.drawWayStopTopLine = true;
                obj.mType = xGameObject.SIDEWALK;
                resetCount = true;
                obj.enableLight();
                obj.crossCircle = 2;
            }
        }
        // A new row is kept only if it lies below -2 * sideWayWidth. Otherwise ObjectCounter is
        // decremented for the discarded tile.
        if(obj.getPosition().mY > (-xGameUtil.sideWayWidth*2)) {
            gameObjects.add(obj);
            sidewayLeftObjLatest = obj;
            // The increment runs before the reset check, so a terrain change leaves the count at 0
            // rather than 1.
            sidewayLeftCount++;
            if(resetCount)
                sidewayLeftCount = 0;

            // The fifth plain sidewalk tile of a run has about a one-in-two chance of a water
            // post, placed a third of a tile in from its corner.
            if(obj.mType == xGameObject.SIDEWALK && sidewayLeftCount == 5) {
                if(xGameUtil.randomNumber(0,9) < 5) {
                    if(obj.mSubType == 0) {
                        addNewItemComponent(xGameObject.WATERPOST, obj.mPos.mX + xGameUtil.sideWayWidth / 3, obj.mPos.mY + xGameUtil.sideWayWidth / 3);
                    }
                }
            }
            // A low roll puts a sewer at the left edge of lane 1, and a high roll puts one flush
            // with the right edge of lane 4.
            int rndSewer = xGameUtil.randomNumber(0,100);
            if(obj.mType == xGameObject.SIDEWALK && rndSewer < 10) {
                addNewItemComponent(xGameObject.SEWER, xGameUtil.way1StartX,obj.mPos.mY);
            }
            else if(obj.mType == xGameObject.SIDEWALK && rndSewer > 90) {
                addNewItemComponent(xGameObject.SEWER, xGameUtil.way4StartX + xGameUtil.laneWidth - xGameUtil.sewerWidth,obj.mPos.mY);
            }

            // The right tile copies the left tile's type and lights. Grass format 1 and
            // crossCircle values 1 and 2 are mapped to their right-side counterparts 2, 3 and 4.
            xGameObject objRight = new xGameObject(mRes, obj.mType);
            objRight.mPos.mX = xGameUtil.mDispWidth - xGameUtil.sideWayWidth;
            objRight.mPos.mY = obj.mPos.mY;
            objRight.trafficLights = sidewayLeftObjLatest.trafficLights;
            if(sidewayLeftObjLatest.grassDifferFormat == 1)
                objRight.grassDifferFormat = 2;
            if(sidewayLeftObjLatest.crossCircle == 1)
                objRight.crossCircle = 3;
            if(sidewayLeftObjLatest.crossCircle == 2)
                objRight.crossCircle = 4;


            gameObjects.add(objRight);
            sidewayRightObjLatest = objRight;

            // Lane lines are drawn only beside sidewalk and grass rows, so crossroads rows have no
            // lane markings.
            if(obj.mType == xGameObject.SIDEWALK || obj.mType == xGameObject.GRASS) {
                addNewItemComponent(xGameObject.WAYLINE, xGameUtil.way2StartX,obj.mPos.mY);
                addNewItemComponent(xGameObject.WAYLINE, xGameUtil.way4StartX,obj.mPos.mY);
            }

            result = true;
        }
        else {
            xGameBaseObject.ObjectCounter--;
        }

        return result;
    }

    /**
     * Spawns a car above the top edge in a random lane once the previous car has moved more than
     * two thirds of a car height onto the screen. It returns true when a car was added.
     */
    public boolean addNewCarComponents() {
        boolean result = false;
        int wayNro = xGameUtil.randomNumber(0, 4);
        if(carLatestObj == null || carLatestObj.mPos.mY > xGameUtil.carHeight*2/3 ) {
            xGameObject obj = new xGameObject(mRes, xGameObject.CAR);
            obj.setPosition(xGameUtil.way1StartX + xGameUtil.laneWidth*wayNro + xGameUtil.carLaneMargin, 0 - xGameUtil.carHeight);
            carLatestObj = obj;
            gameObjects.add(obj);
            result = true;

            // sometimes 10% change place extra car as well
            if(xGameUtil.randomNumber(0,100) > 90) {
                wayNro = xGameUtil.randomNumber(0, 4);
                xGameObject objSecond = new xGameObject(mRes, xGameObject.CAR);
                // The optional second car is two speed units faster. If it lands in the same lane
                // as the first, it is still added but flagged removed at once, so it never moves
                // and is dropped later.
                objSecond.speed = obj.speed + 2;
                objSecond.setPosition(xGameUtil.way1StartX + xGameUtil.laneWidth*wayNro + xGameUtil.carLaneMargin, 0 - xGameUtil.carHeight);
                gameObjects.add(objSecond);
                if(objSecond.mPos.mX == obj.mPos.mX) {
                    objSecond.removed = true;
                }
            }
        }
        return result;
    }

    /**
     * Spawns race-special pickups one item height apart, centred in their lane. Only a roll of 1
     * gives ITEM1; every other roll gives a coin. The method returns false in every case.
     */
    public boolean addNewScoreItemToraceSpecial() {
        if(raceSpecialLatestObj == null || raceSpecialLatestObj.mPos.mY > xGameUtil.gameItemHeight ) {

            int rnd = xGameUtil.randomNumber(0,3);
            int lane = xGameUtil.randomNumber(0,2);
            int mType = xGameObject.COIN;

            if(rnd == 0) mType = xGameObject.COIN;
            else if(rnd == 1) mType = xGameObject.ITEM1;
            else if(rnd == 2) mType = xGameObject.COIN;
            else if(rnd == 3) mType = xGameObject.COIN;

            xGameObject obj = new xGameObject(mRes, mType);
            // Items stay in one lane for three spawns, then shift by one lane. A lane roll of 0
            // moves left and 1 moves right, except at the edges where the direction flips. For
            // example, last lane 3 with roll 1 gives lane 2, and last lane 0 with roll 0 gives
            // lane 1.
            if(raceSpecialLastItemLaneCount > 1 ) {
                if(lane == 0 && raceSpecialLastItemLane > 0 || lane == 1 && raceSpecialLastItemLane == 3 ) {
                    lane = raceSpecialLastItemLane -1;
                }
                else if(lane == 1 && raceSpecialLastItemLane < 3 || lane == 0 && raceSpecialLastItemLane == 0 ){
                    lane = raceSpecialLastItemLane + 1;
                }
                else {
                    lane = 0;
                }
                raceSpecialLastItemLaneCount = 0;
                raceSpecialLastItemLane = lane;
            }
            else {
                lane = raceSpecialLastItemLane;
                raceSpecialLastItemLaneCount++;
            }

            obj.setPosition(xGameUtil.way1StartX + xGameUtil.laneWidth*lane + (xGameUtil.laneWidth - xGameUtil.gameItemWidth)/2, 0 - xGameUtil.gameItemHeight);
            gameObjects.add(obj);
            raceSpecialLatestObj = obj;
        }
        return false;
    }

    /**
     * Places at most one score item per call, and only once the previous item has travelled a full
     * car height into view. Returning true without placing anything means the roll chose nothing,
     * so lastGameItem, and with it the spacing, stays as it was.
     */
    public boolean addNewScoreItemComponent() {
        boolean result = false;
        int rnd = xGameUtil.randomNumber(0,100);
        int wayNro = xGameUtil.randomNumber(0,4);
        int x = xGameUtil.way1StartX + xGameUtil.laneWidth*wayNro + xGameUtil.gameItemMargin;
        int y = 0 - xGameUtil.gameItemHeight;

        if(lastGameItem == null || lastGameItem.mPos.mY >= xGameUtil.carHeight ) {

            int itemType = 0;
            // Roll bands: 1 to 9 coin, 10 to 29 ITEM1, 30 to 49 race time, 50 to 56 explosion, 57
            // to 59 extra life, 60 to 68 race special (only when mBar.raceSpecialTime is at least
            // 5), 71 to 79 oil. Any other value places nothing.
            if(rnd > 0 && rnd < 10) itemType = xGameObject.COIN;
            else if(rnd > 9 && rnd < 30) itemType = xGameObject.ITEM1;
            else if(rnd > 29 && rnd < 50) itemType = xGameObject.RACETIME;
            else if(rnd > 49 && rnd < 57) itemType = xGameObject.EXPLOSIONITEM;
            else if(rnd  > 56 && rnd  < 60) itemType = xGameObject.EXTRALIFE; // extra life
            else if(rnd > 59 && rnd < 69) {
                if(mBar.raceSpecialTime >= 5)
                    itemType = xGameObject.RACESPECIAL;
                else
                    return true;
            }
            else if(rnd > 70 && rnd < 80) itemType = xGameObject.OIL;
            else {
                return true;
            }

            if(lastItemType == itemType) {
                // avoid to place same item twice in row
                if(itemType == xGameObject.EXTRALIFE) return true;
                if(itemType == xGameObject.RACESPECIAL) return true;
                if(itemType == xGameObject.EXPLOSIONITEM) return true;
            }
            // The type is recorded before the maximum-speed check, so a skipped extra life still
            // counts as the last type.
            lastItemType = itemType;

            // no extra life items once the maximum speed is reached
            if(displaySpeedMax && itemType == xGameObject.EXTRALIFE) return true;

            lastGameItem = addNewItemComponent(itemType, x, y);

            // A coin roll builds a column: three coins two item heights apart topped by an oil
            // patch. lastGameItem ends up as the oil, so spacing for the next item is measured
            // from the top of the column.
            if(itemType == xGameObject.COIN) {
                lastGameItem = addNewItemComponent(xGameObject.COIN, x, y - 2*xGameUtil.gameItemHeight);
                lastGameItem = addNewItemComponent(xGameObject.COIN, x, y - 4*xGameUtil.gameItemHeight);
                lastGameItem = addNewItemComponent(xGameObject.OIL, x, y - 6*xGameUtil.gameItemHeight);
            }

            result = true;
        }
        return result;
    }

    /**
     * Creates an object of the given type at (x, y), appends it to gameObjects and returns it so
     * callers can track the newest item.
     */
    public xGameObject addNewItemComponent(int mType, int x, int y) {
        xGameObject obj = new xGameObject(mRes, mType);
        obj.setPosition(x, y);
        gameObjects.add(obj);
        return obj;
    }

/**
 * The counter is checked before it is incremented, so the first bird appears on the 202nd call and
 * later ones every 200 calls. A bird enters from the side opposite its horizontal direction and
 * scrolls at the initial display speed.
 */
public void addNewBird() {
    if(birdCounter > 200) {
        xGameObject obj = new xGameObject(mRes, xGameObject.BIRD);
        obj.mPos.mY = 0;
        if(obj.speedX < 0) {
            obj.mPos.mX = xGameUtil.mDispWidth;
        }
        else {
            obj.mPos.mX = 0 - xGameUtil.birdWidth;
        }
        obj.speed = -DISPLAY_SPEED_INIT;
        gameObjects.add(obj);
        birdCounter = 0;
    }
    birdCounter++;
}

/**
 * Alternates pedestrians: at count 20 one spawns on the left sidewalk, past 40 one spawns on the
 * right and the counter restarts. posX stays 0 on all other calls, which means no spawn.
 */
public void addNewMan() {
    int posX = 0;
    int posY = 0;
    if(manCounter == 20) {
        posX = xGameUtil.sideWayWidth/3 + xGameUtil.randomNumber(0,xGameUtil.sideWayWidth/4);
        posY = 0 - xGameUtil.manHeight;
    }
    else if(manCounter > 40) {
        posX = xGameUtil.mDispWidth - xGameUtil.sideWayWidth/2 - xGameUtil.randomNumber(0,xGameUtil.sideWayWidth/4);
        posY = 0 - xGameUtil.manHeight;
        manCounter = 0;
    }
    // A pedestrian is placed only while the newest left tile is plain sidewalk, so none start on
    // grass, crossings or patterned tiles.
    if(posX > 0 && sidewayLeftObjLatest.mType == xGameObject.SIDEWALK && sidewayLeftObjLatest.mSubType == 0) {
        xGameObject obj = new xGameObject(mRes, xGameObject.MAN);
        obj.mPos.mY = posY;
        obj.mPos.mX = posX;
        gameObjects.add(obj);
    }

    manCounter++;
}

    /**
     * Replaces the effect list with the caller's list object, so effects added here land directly
     * in that list.
     */
    public void addEffectList(List<xGameEffect> effects) {
        this.gameEffect = effects;
    }

    /**
     * Every active car is flagged removed, leaves an explosion and a car effect at its centre, and
     * adds one point. Pedestrians are flagged removed and leave an effect but score nothing.
     */
    public void removeAllCars() {
        for (xGameObject object : gameObjects) {
            if(object.mType == xGameObject.CAR && !object.removed) {
                object.removed = true;
                xGameEffect effect = new xGameEffect(mRes, xGameEffect.EXPLOSION, object.mPos.mX + object.objSizeW/2, object.mPos.mY + object.objSizeH/2, object.mSubType);
                xGameEffect effect2 = new xGameEffect(mRes, xGameObject.CAR, object.mPos.mX + object.objSizeW/2, object.mPos.mY + object.objSizeH/2, object.mSubType);
                gameEffect.add(effect);
                gameEffect.add(effect2);
                mBar.addScore(1);
            }
            else if(object.mType == xGameObject.MAN){
                object.removed = true;
                xGameEffect effect2 = new xGameEffect(mRes, xGameObject.MAN, object.mPos.mX + object.objSizeW/2, object.mPos.mY + object.objSizeH/2, object.mSubType);
                gameEffect.add(effect2);
            }
        }
        // Clearing the newest-car marker lets addNewCarComponents spawn again right away.
        carLatestObj = null;
    }

/**
 * Moves one object by displaySpeed and applies its collision rules. It returns false only when a
 * car ran into another car. In that case the car's position is restored and its speed is lowered
 * by one, so the caller can retry the move.
 */
private boolean renderObject(xGameObject object, boolean renderOnlyDraw) {
    boolean result = true;
    xGamePosition orginalPos = new xGamePosition();
    orginalPos.mX = object.mPos.mX;
    orginalPos.mY = object.mPos.mY;
    object.renderPosition(displaySpeed);
    // Objects that leave the screen are only flagged; rendering drops them from the list later.
    if(xGameUtil.outOfScreen(object)) {
        object.removed = true;
    }
    else if(object.mType == xGameObject.CAR) {
        xGameObject hitObj = carHit(object);
        if (hitObj != null) {
            // A car hitting the CASEY object costs a life and starts the protection state
            // (caseyPlate). Hitting it with 0 lives ends the game instead. While protected,
            // further hits are ignored.
            if (hitObj.mType == xGameObject.CASEY && !casey.caseyPlate) {
                if (mBar.lives == 0) {
                    gameOver = true;
                    sound.stopTitelSong();
                } else {
                    mBar.lives--;
                    casey.caseyPlate = true;
                    casey.caseyPlateStartTime = System.currentTimeMillis();
                    sound.play(xGameSound.CRASH);
                }
            } else if (hitObj.mType == xGameObject.CAR) {
                object.speed--;
                if (object.speed < 0) object.speed = 0;
                object.mPos.mX = orginalPos.mX;
                object.mPos.mY = orginalPos.mY;
                result = false;
            }
        }
    }
    else if(object.mType == xGameObject.CASEY && !casey.caseyPlate) {
        // Pickups are collected only while not protected, so items touched during the 2000 ms
        // protection stay on the road.
        xGameObject hitObj = caseyHitScoreItems(object);
        if (hitObj != null) {
            if (hitObj.mType == xGameObject.COIN) {
                createEffectByComponent(hitObj);
                hitObj.removed = true;
                sound.play(xGameSound.ITEM_DESTROY);
                mBar.addScore(3);
                carSpeedExtra += 1;
            }
            else if (hitObj.mType == xGameObject.ITEM1) {
                createEffectByComponent(hitObj);
                hitObj.removed = true;
                sound.play(xGameSound.ITEM_DESTROY);
                mBar.addScore(1);
                carSpeedExtra += 1;
            }
            else if (hitObj.mType == xGameObject.RACETIME) {
                createEffectByComponent(hitObj);
                hitObj.removed = true;
                sound.play(xGameSound.ITEM_DESTROY);
                mBar.addTimeToRace();
                carSpeedExtra += 1;
            }
            else if (hitObj.mType == xGameObject.EXPLOSIONITEM) {
                hitObj.removed = true;
                sound.play(xGameSound.EXPLOSION);
                removeAllCars();
            }
            else if (hitObj.mType == xGameObject.EXTRALIFE) {
                createEffectByComponent(hitObj);
                hitObj.removed = true;
                sound.play(xGameSound.ITEM_DESTROY);
                mBar.lives++;
            }
            else if (hitObj.mType == xGameObject.RACESPECIAL) {
                createEffectByComponent(hitObj);
                hitObj.removed = true;
                sound.play(xGameSound.EXPLOSION);
                enableRaceSpecial();
            }

            else if(hitObj.mType == xGameObject.OIL) {
                hitObj.removed = true;
                int way = xGameUtil.randomNumber(0,2);

                if(way == 0 && casey.caseyWayNro > 1) { // go left
                    casey.caseyWayNro = 1;
                    casey.caseyTargetPosX = xGameUtil.way1StartX + xGameUtil.caseyMarginX;
                }
                else if(way == 0 && casey.caseyWayNro == 1) {
                    casey.caseyWayNro = 4; // prefer to go tp right if on Way1
                    casey.caseyTargetPosX = xGameUtil.way4StartX + xGameUtil.caseyMarginX;
                }
                else if(way == 1 && casey.caseyWayNro == 4) {
                    casey.caseyWayNro = 1; // prefer to go tp left if on Way4
                    casey.caseyTargetPosX = xGameUtil.way1StartX + xGameUtil.caseyMarginX;
                }
                else if(way == 1 && casey.caseyWayNro < 4) { // go right
                    casey.caseyWayNro = 4;
                    casey.caseyTargetPosX = xGameUtil.way4StartX + xGameUtil.caseyMarginX;
                }
            }
        }
    }
    else if(object.mType == xGameObject.MAN) {
        // Pedestrians disappear as soon as they touch a crossing, grass or patterned sidewalk.
        if (manHitCross(object)) {
            object.removed = true;
        }
    }
    return result;
}

/**
 * Drives one step of the game and always returns true. A call within 33 ms of the last move pass
 * only does housekeeping and spawning. Any later call runs a move pass and records its time as
 * mUpdateTime.
 */
public boolean rendering() {
        long mTime = System.currentTimeMillis();
        boolean renderDraw = true;
        boolean drawNeeded = true;

        if(mTime-mUpdateTime <= 1000 / refreshRate) {
            // remove one game object that is marked as removed
            for (xGameObject object : gameObjects) {
                // Only one flagged object is dropped per call; the loop breaks right after remove,
                // so the list is not modified while the iteration continues.
                if(object != null && object.removed) {
                    gameObjects.remove(object);
                    break;
                }
            }

            // add new objects
            if(raceSpecial) {
                // When the control bar reports the special is over, the saved speed is restored
                // and the item tracker is cleared so a new special starts fresh.
                if(!mBar.raceSpecialOngoing) {
                    raceSpecial = false;
                    displaySpeed = displaySpeedBeforeSpecialRace;
                    casey.speed = -displaySpeed;
                    raceSpecialLatestObj = null;
                }
                else {
                addNewScoreItemToraceSpecial();
                }
            }
            else {
                addNewScoreItemComponent();
                addNewCarComponents();
            }
            addNewSideComponents();

            return drawNeeded;
        }

        mUpdateTime = mTime;
        renderCount++;
        drawNeeded = true;
        if(gameObjects !=null) {

            // render all dynamic objects
            for(int k= gameObjects.size()-1; k >= 0; k--) {

                // Iterates from the end of the list, so objects added later, such as the CASEY
                // object, are moved before the scenery tiles created at game start.
                xGameObject object = gameObjects.get(k);

                if(!object.removed) {
                    boolean renderOk;
                    int reRenderCount = 0;
                    // A blocked car is retried at most 11 times, losing one speed unit per
                    // attempt, e.g. speed 5 tries 4, 3, 2, 1 and then stays at 0.
                    do {
                        renderOk = renderObject(object, renderDraw);
                        reRenderCount++;
                    }
                    while(reRenderCount <= 10 && !renderOk);
                }
            }

            addNewBird();
            addNewMan();

            // Every 5000 ms outside a race special, the speed rises by scoreStep and the music
            // speeds up.
            if(System.currentTimeMillis()-timeLastSpeedUp > 5000 && !raceSpecial) {
                displaySpeed = displaySpeed + (xGameUtil.scoreStep);
                casey.speed = -displaySpeed;
                timeLastSpeedUp = System.currentTimeMillis();
                sound.speedUpTitelSong();
                // mark that the maximum speed has been reached
                if(displaySpeed > 68) {
                    displaySpeedMax = true;
                }
            }

            // Records how long this move pass took, measured from its start time mUpdateTime.
            mBar.rTime = System.currentTimeMillis()-mUpdateTime;

            // casey plate long enough time?
            if(casey.caseyPlate && ((System.currentTimeMillis()-casey.caseyPlateStartTime) > 2000)) {
                // Protection ends 2000 ms after the last car hit.
                casey.caseyPlate = false;
            }
        }
        return drawNeeded;
    }


    // private helper methods
    private void destroyObject(xGameObject object, xGameObject destroyer) {
    }

    private void createObject(int x, int y, int Type) {
    }

    private void createMineNormal(int x, int y) {
    }

	/**
	 * Adds an explosion effect at (x, y) with subtype 0; a type of 1 also plays the explosion
	 * sound.
	 */
	private void createEffect(int x, int y, int type) {
        xGameEffect effect = new xGameEffect(mRes, xGameEffect.EXPLOSION, x, y, 0);
        gameEffect.add(effect);
        if(type == 1) {
            sound.play(xGameSound.EXPLOSION);
        }
	}

    /**
     * Adds an effect of the object's own type and subtype at its centre point.
     */
    public void createEffectByComponent(xGameObject obj) {
        xGameEffect effect = new xGameEffect(mRes, obj.mType, obj.mPos.mX + obj.objSizeW/2, obj.mPos.mY + obj.objSizeH/2, obj.mSubType);
        gameEffect.add(effect);
    }
}
