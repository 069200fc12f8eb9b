/*
 * Represents one object of a lane-based traffic scene, and its type code in mType decides how it
 * moves and how it is painted. Once per frame, renderPosition is called with the display scroll
 * speed: it moves the object (the touch-steered CASEY object eases sideways and drifts against the
 * scroll, while every other type scrolls down) and advances the animation frame drawCount. draw
 * then sends the object to a painter for its type, and each painter loads bitmaps from
 * xGameGraphics by type plus frame or subtype. caseyAction only sets caseyTargetPosX; later
 * renderPosition calls do the movement, and drawCasey reads the same target to pick a sideways
 * sprite. isOutOffScreen sets removed once the object is far below the screen.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class xGameObject extends xGameBaseObject {

    public static final int OBJMAX = 230;
    public static final int MIN_RENDER_POSITION = 1;
    /**
     * Object kind codes stored in mType. draw gives CAR, WAYLINE, GRASS, CROSSROADS, MAN,
     * SIDEWALK, CASEY, COIN and ITEM1 their own painters, and every other code uses the generic
     * frame-indexed bitmap path.
     */
    public static final int HIDDEN = 234;
    public static final int OIL = 233;
    public static final int TREE = 232;
    public static final int BRIDGE = 231;
    public static final int BIRD = 235;
    public static final int WAYMARK = 236;
    public static final int WAYLINE = 237;
    public static final int ROADSTOP = 238;
    public static final int RACESPECIAL  = 239;
    public static final int EXPLOSIONITEM = 240;
    public static final int EXTRALIFE = 241;
    public static final int RACETIME = 242;
    public static final int ITEM1 = 243;
    public static final int COIN = 244;
    public static final int WATERPOST = 245;
    public static final int TRAFFICLIGHT = 246;
    public static final int SEWER = 247;
    public static final int PEOPLE = 248;
    public static final int DOG = 249;
    public static final int MAN = 250;
    public static final int CROSSROADS = 251;
    public static final int GRASS = 252;
    public static final int SIDEWALK = 253;
    public static final int CAR = 254;
    public static final int CASEY = 255;
    
    public int mType = 0;
    public xGamePosition mPos;
    public boolean buttonUp = false;
    /**
     * Current animation frame, used as a bitmap index by most painters. It wraps at
     * numberOfBitmaps, or at twice that when zoomInOut plays the frames forward and then back.
     */
    public int drawCount = 0;
    /**
     * X the CASEY object is sliding toward. The value 0 means no lane change is under way, so
     * renderPosition and drawCasey treat a target of exactly 0 as idle.
     */
    public int caseyTargetPosX = 0;
    public int caseyMoveStep = 0;
    public boolean removed = false;
    //traffic lights
    public boolean trafficLights = false;
    /**
     * Picks which SIDEWALK bitmap (0..4) drawsideWay shows for subtype 0. Any other value draws no
     * bitmap.
     */
    public int crossCircle = 0;
    
    /**
     * Used on CROSSROADS objects. The top stop line is checked first, and only the bottom one also
     * draws the side stubs and the cross-traffic cars.
     */
    public boolean drawWayStopTopLine = false;
    public boolean drawWayStopBottomLine = false;
    /**
     * Rotated car bitmaps, built on first need and cached per object so the rotation runs once.
     * drawCrossRoads and drawsideWay both fill tempBitMap, each in its own branch.
     */
    private Bitmap tempBitMap = null;
    private Bitmap tempBitMap2 = null;
    /**
     * Current CASEY lane, clamped to 1..4 by caseyAction; starts in lane 2.
     */
    public int caseyWayNro = 2;
    /**
     * While caseyPlate is set, renderPosition cycles caseyPlateCount through 0..6. drawCasey maps
     * those counts to plate frames 3,4,5,6,5,4,3.
     */
    public boolean caseyPlate=false;
    public int caseyPlateCount=0;
    public long caseyPlateStartTime=0;
    /**
     * X of the two cross-traffic cars in drawCrossRoads. Each is set when its bitmap is first
     * built, then stepped on every draw call.
     */
    private int crossAreaCarPosX=0;
    private int crossAreaCarPos2X=0;
    /**
     * Frame counter, 0..refreshRate, for the alternating light on subtype-1 cars.
     */
    private int policeCarLight=0;
    /**
     * 0 draws the grass tile with two dots; 1 and 2 draw BRIDGE bitmaps 0 and 1 instead.
     */
    public int grassDifferFormat=0;
    
    public Resources mRes;
    

    /**
     * Keeps the resources for the mm-to-pixel conversions in renderPosition. Starts at (0,0) with
     * a new position object.
     */
    public xGameObject(Resources res,int type) {
        super(res,type);
        mRes = res;
        mType = type;
        mPos = new xGamePosition();
    }

    /**
     * Mark object as removed when it has moved below the screen area
     */
    public void isOutOffScreen() {
         // The 200-pixel margin lets an object scroll fully past the bottom before it is flagged.
         // Nothing here ever clears removed.
         if(mPos.mY > xGameUtil.mDispHeight + 200)
         {
                    removed = true;
         }
    }
    /**
     * render new position for object, change to draw it in another position
     */
    public void renderPosition(int dispSpeed) {
     
     
     if(mType == CASEY)
     {
       
       // Lane change: each frame moves x by laneWidth/(refreshRate/4), so a one-lane move takes
       // about refreshRate/4 frames. On reaching or passing the target, x snaps to it and the
       // target clears. Example: laneWidth 120 and refreshRate 40 give 12 px per frame, ten frames
       // per lane. refreshRate must be at least 4 or this divides by zero.
       if(caseyTargetPosX!= 0)
       {
        if(mPos.mX<caseyTargetPosX)
        {
         mPos.mX+=xGameUtil.laneWidth/(xGameStateMachine.refreshRate/4); 
         if(mPos.mX>=caseyTargetPosX)
         {
          mPos.mX = caseyTargetPosX;
          caseyTargetPosX=0;
         }
        }else if(mPos.mX>caseyTargetPosX)
        {
         mPos.mX-=xGameUtil.laneWidth/(xGameStateMachine.refreshRate/4); 
         if(mPos.mX<=caseyTargetPosX)
         {
          mPos.mX = caseyTargetPosX;
          caseyTargetPosX=0;
         }       
        }
       }
       int speedN=0;
       int dispSpeedN=0;
       speedN = xGameUtil.calcmmInPixel(mRes,speed);
       dispSpeedN = xGameUtil.calcmmInPixel(mRes,dispSpeed);
                 
       // CASEY moves by the gap between scroll and own speed, converted to pixels and split per
       // frame. It drifts down when the scroll is faster and up when its own speed is higher.
       // Example: dispSpeedN 400, speedN 320 and refreshRate 40 give +2 px per frame.
       int tempSpeedN = (dispSpeedN - speedN) / xGameStateMachine.refreshRate;
       mPos.mY=mPos.mY+tempSpeedN;
       // Keeps y between objSizeH and two heights above the bottom. At either limit speed is set
       // to dispSpeed, so the next frame's step is zero.
       if(mPos.mY > xGameUtil.mDispHeight-objSizeH*2)
       {
         mPos.mY = xGameUtil.mDispHeight-objSizeH*2;
         speed=dispSpeed;         
       }
       if(mPos.mY < objSizeH)
       {
         mPos.mY = objSizeH;
         speed=dispSpeed;    
       } 

       
       if(caseyPlate)
       {
        caseyPlateCount++;
        if(caseyPlateCount>6)
        {
          caseyPlateCount = 0;
        }
       }
     }else if(mType!=CASEY)
     {
       int speedN=0;
       int dispSpeedN=0;
       speedN = xGameUtil.calcmmInPixel(mRes,speed);
       dispSpeedN = xGameUtil.calcmmInPixel(mRes,dispSpeed);
       // Other objects move down by their own speed plus the scroll speed, split into a per-frame
       // step. Integer division drops the remainder, so a sum under refreshRate pixels (e.g. 30
       // with rate 40) gives no movement.
       int tempSpeedN = (speedN + dispSpeedN) / xGameStateMachine.refreshRate;
       mPos.mY=mPos.mY+tempSpeedN;
       // Optional sideways drift, also truncated per frame.
       if(speedX!=0)
       {
          int speedNx = xGameUtil.calcmmInPixel(mRes,speedX);
          int tempSpeedNx =  speedNx / xGameStateMachine.refreshRate;
          mPos.mX=mPos.mX+tempSpeedNx;
       }
     }
     
        // With subDrawCountEnabled, the frame advances once every refreshRate/2 calls; otherwise
        // it advances on every call.
        if (subDrawCountEnabled) {
            if (subDrawCount >= xGameStateMachine.refreshRate / 2) {
                drawCount++;
                subDrawCount = 0;
            }
            subDrawCount++;
        } else {
            // In ping-pong mode, drawCount runs 0..2*numberOfBitmaps-1 and draw maps the upper
            // half back in reverse. On frames 0 and numberOfBitmaps-1 the stay counter holds
            // drawCount still until the counter passes refreshRate/2 and resets to 0.
            if(zoomInOut)
            {
                if(drawCount==numberOfBitmaps-1 ||  drawCount==0)
                {
                    //stay a while on the first and the last image
                    zoomInOutStayCounter++;
                    if(zoomInOutStayCounter>xGameStateMachine.refreshRate/2)
                    {
                       zoomInOutStayCounter = 0; 
                    }
                }
                
                if(zoomInOutStayCounter==0)
                {
                    drawCount++;
                    if(drawCount>=numberOfBitmaps*2)
                    {
                     //start pic
                     drawCount = 0;   
                    }
                }
                
                    
            }else
            {
                drawCount++;
            }
        }

        //draw animation one by one
        if (drawCount >= numberOfBitmaps && !zoomInOut) {
            drawCount = 0;
        }


    }

    /**
     * Set position
     * @param x
     * @param y
     */
    public void setPosition(int x, int y) {
        mPos.mY = y;
        mPos.mX = x;
    }

    /**
     * Set position
     * @param new_position
     */
    public void setPosition(xGamePosition new_position) {
        // Keeps the caller's object itself, so later moves change that instance too.
        mPos = new_position;
    }

    /**
     * Retrieve current position
     */
    public xGamePosition getPosition() {
        // Returns the live position, not a copy.
        return (mPos);
    }

    

    public void drawMan(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict) {

        // Frames are offset by two per subtype, so the index is drawCount + 2*mSubType. Example:
        // subtype 1 at drawCount 1 loads frame 3.
        Bitmap eBitmap = mGraphics.loadGraphics(mType, (drawCount + mSubType*2));
        if (eBitmap != null) {
            canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY, null);
        }
        
    }
    
    public void drawCar(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict) {

        Bitmap eBitmap = mGraphics.loadGraphics(mType, mSubType);
        if (eBitmap != null) {
            canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY, null);
        }
        // Subtype 1 gets a blue dot at 28/62 of the car height, on the left quarter for counts
        // below refreshRate/2 and the right quarter below refreshRate. At count refreshRate
        // nothing is drawn, then the counter passes the limit and resets to 0.
        if(mSubType==1)
        {
          Paint paint = new Paint();
          paint.setStyle(Paint.Style.FILL);
          paint.setColor(Color.BLUE); 
          if(policeCarLight<xGameStateMachine.refreshRate/2)
          {
            canvas.drawCircle(mPos.mX+xGameUtil.carWidth/4,(mPos.mY+xGameUtil.carHeight*28/62), xGameUtil.carWidth/10, paint );
          }else if(policeCarLight<xGameStateMachine.refreshRate)
          {
            canvas.drawCircle(mPos.mX+xGameUtil.carWidth*3/4,(mPos.mY+xGameUtil.carHeight*28/62), xGameUtil.carWidth/10, paint );            
          }
          policeCarLight++;
          if(policeCarLight>xGameStateMachine.refreshRate)
          {
           policeCarLight=0; 
          }
        }
    }
    
    public void drawGrass(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict) {
        if(grassDifferFormat == 0)
        {
          Bitmap eBitmap = mGraphics.loadGraphics(mType,drawCount);
          if (eBitmap != null) {
             canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY, null);
          }
          // The two dots sit at per-object offsets mSubX/mSubY from the tile corner, with radius
          // sideWayWidth/30.
          Paint paint = new Paint();
          paint.setStyle(Paint.Style.FILL);
          paint.setColor(Color.WHITE);
          
          //draw two small white dots on the grass place
          canvas.drawCircle(mPos.mX+mSubX1, mPos.mY+mSubY1, xGameUtil.sideWayWidth/30, paint );
          canvas.drawCircle(mPos.mX+mSubX2, mPos.mY+mSubY2, xGameUtil.sideWayWidth/30, paint );
        }else if(grassDifferFormat == 1)
        {
          Bitmap eBitmap = mGraphics.loadGraphics(BRIDGE,0);
          if (eBitmap != null) {
             canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY, null);
          }
        }else if(grassDifferFormat == 2)
        {
          Bitmap eBitmap = mGraphics.loadGraphics(BRIDGE,1);
          if (eBitmap != null) {
             canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY, null);
          }
        }
               
    }
    
    public void drawWayLine(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict) {

        Paint paint = new Paint();

        // Two full-width bars cover the top and bottom quarters of the height, leaving the middle
        // half empty. Example: objSizeH 80 gives bars at y+0..20 and y+60..80.
        Rect item1 = new Rect(mPos.mX, mPos.mY, mPos.mX + objSizeW, mPos.mY + objSizeH / 4);
        Rect item2 = new Rect(mPos.mX, mPos.mY + (objSizeH * 3) / 4, mPos.mX + objSizeW, mPos.mY + objSizeH);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        canvas.drawRect(item1, paint);
        canvas.drawRect(item2, paint);

    }

    public void drawWayMark(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict) {

    }
    
    public void drawCoin(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict,xGameFont mFont) {
        if(mType==COIN)
        {
         Bitmap eBitmap =  mGraphics.loadGraphics(mType,drawCount );
         if (eBitmap != null) {
           canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY,null);
         }   
         
         // COIN also draws a fixed label at its corner in the item font. ITEM1 reuses the COIN
         // frames without the label.
         mFont.drawString(canvas, ":3", mPos.mX, mPos.mY, xGameFont.ITEM_FONT);
        }else if(mType==ITEM1)
        {
         Bitmap eBitmap =  mGraphics.loadGraphics(COIN,drawCount );
         if (eBitmap != null) {
           canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY,null);
         }   
        }  
        
    }
    
    
    public void drawCasey(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict) {

        Bitmap eBitmap = null;
        
        // Sprite follows the lane change in renderPosition: frame 0 when idle or at the target, 2
        // while x is below the target, 1 while above it.
        if(caseyTargetPosX==0)
        {
          eBitmap =  mGraphics.loadGraphics(mType,0 );
        }else if(mPos.mX<caseyTargetPosX)
        {
          eBitmap =  mGraphics.loadGraphics(mType,2 );
        }else if(mPos.mX>caseyTargetPosX)
        {
          eBitmap =  mGraphics.loadGraphics(mType,1 );
        }else{
          eBitmap =  mGraphics.loadGraphics(mType,0 );
        }
        
        // The plate is drawn before the body so the body covers it. It is shifted up and left by
        // half the Casey size.
        if(caseyPlate)
        {
          Bitmap eBitmapPlate = null;
          // Counts 0..6 map to plate frames 3,4,5,6,5,4,3; any other count falls back to frame 3.
          if(caseyPlateCount==0 || caseyPlateCount==6 )
          {
             eBitmapPlate = mGraphics.loadGraphics(mType,3 );
          }else if(caseyPlateCount==1 || caseyPlateCount==5 )
          {
             eBitmapPlate = mGraphics.loadGraphics(mType,4 );
          }else if(caseyPlateCount==2 || caseyPlateCount==4 )
          {
             eBitmapPlate = mGraphics.loadGraphics(mType,5 );
          }else if(caseyPlateCount==3)
          {
             eBitmapPlate = mGraphics.loadGraphics(mType,6 );
          }else
          {
             eBitmapPlate = mGraphics.loadGraphics(mType,3 );
          }
          
          if (eBitmapPlate != null) {
           canvas.drawBitmap(eBitmapPlate,mPos.mX-xGameUtil.caseyWidth/2, mPos.mY-xGameUtil.caseyHeight/2,null);
          } 
        }
         if (eBitmap != null) {
            canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY,null);
         }
         
        
    }
    
      
    
    public void drawCrossRoads(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict) {
                
               Paint paint = new Paint(); 
               Rect item1=null;
               // Vertical edge half a line wide: on the tile's right side when left of lane 3's
               // start, otherwise on its left side.
               if(mPos.mX<xGameUtil.way3StartX)
               {
                item1 = new Rect(mPos.mX+objSizeW-xGameUtil.wayLineWidth/2, mPos.mY, mPos.mX+objSizeW, mPos.mY+objSizeH);
               }
               else
               {
                item1 = new Rect(mPos.mX, mPos.mY, mPos.mX+xGameUtil.wayLineWidth/2, mPos.mY+objSizeH);
               }
               paint.setStyle(Paint.Style.FILL);
               paint.setColor(Color.WHITE);

               canvas.drawRect(item1, paint);
              
              if(drawWayStopTopLine)
              {
                // The stop bar runs four lane widths right from the tile's right edge, along its
                // top.
                Rect item2 = new Rect(mPos.mX+objSizeW, mPos.mY, mPos.mX+objSizeW+xGameUtil.laneWidth*4, mPos.mY+xGameUtil.wayLineWidth/2);
                canvas.drawRect(item2, paint);
              }else if(drawWayStopBottomLine)
              {
                Rect item2 = new Rect(mPos.mX+objSizeW, mPos.mY+objSizeH, mPos.mX+objSizeW+xGameUtil.laneWidth*4, mPos.mY+objSizeH+xGameUtil.wayLineWidth/2);
                canvas.drawRect(item2, paint);
                // Bottom stop bar, plus a horizontal line one tile height above it, reaching to
                // the display width.
                canvas.drawLine(mPos.mX,mPos.mY-objSizeH,xGameUtil.mDispWidth,mPos.mY-objSizeH,paint);
                //draw crosscar   
                
                 { 
                   // Two stubs a quarter of the tile wide, one line thick, at the tile's left and
                   // right ends. Loop passes: 0 at mY on the tile, 1 two heights up on the tile, 2
                   // two heights up at the screen's right end, 3 at mY at the screen's right end.
                   int sl1x1,sl1x2,sl1y1,sl1y2;
                   int sl2x1,sl2x2,sl2y1,sl2y2;
                   sl1x1 = mPos.mX;
                   sl1y1 = mPos.mY;
                   sl1x2 = mPos.mX+objSizeW/4;
                   sl1y2 = sl1y1+xGameUtil.wayLineWidth;
                   
                   sl2x1 = mPos.mX+objSizeW-objSizeW/4;
                   sl2y1 = mPos.mY;
                   sl2x2 = mPos.mX+objSizeW;
                   sl2y2 = sl2y1+xGameUtil.wayLineWidth;
                   //draw side line
                   Rect sideLine1 = null;
                   Rect sideLine2 = null;
                    
                  for(int nn=0;nn<4;nn++)
                  { 
                   sideLine1 = new Rect(sl1x1, sl1y1, sl1x2, sl1y2);
                   sideLine2 = new Rect(sl2x1, sl2y1, sl2x2, sl2y2);
                   if(nn==1)
                   {
                    sideLine1.top = mPos.mY-objSizeH*2;
                    sideLine1.bottom = sideLine1.top+xGameUtil.wayLineWidth;
                    sideLine2.top = sideLine1.top;
                    sideLine2.bottom = sideLine1.bottom;                   
                   }else if(nn==2)
                   {
                    sideLine1.top = mPos.mY-objSizeH*2;
                    sideLine1.bottom = sideLine1.top+xGameUtil.wayLineWidth;
                    sideLine2.top = sideLine1.top;
                    sideLine2.bottom = sideLine1.bottom; 
                    
                    sideLine1.left = xGameUtil.mDispWidth-objSizeW;
                    sideLine1.right = xGameUtil.mDispWidth-objSizeW+objSizeW/4;
                    sideLine2.left = xGameUtil.mDispWidth-objSizeW/4;
                    sideLine2.right = xGameUtil.mDispWidth;
                   }else if(nn==3)
                   {
                    sideLine1.left = xGameUtil.mDispWidth-objSizeW;
                    sideLine1.right = xGameUtil.mDispWidth-objSizeW+objSizeW/4;
                    sideLine2.left = xGameUtil.mDispWidth-objSizeW/4;
                    sideLine2.right = xGameUtil.mDispWidth;
                   } 
                   canvas.drawRect(sideLine1,paint);
                   canvas.drawRect(sideLine2,paint);
                  }
                  
                  // First cross car: the subtype's car rotated 270 degrees and cached. It starts
                  // one car length left of the screen, one tile height above mY, and moves 1 px
                  // per draw call until its far end reaches the tile's right edge.
                  if(tempBitMap==null)
                  {
                   Bitmap bitMap = mGraphics.loadGraphics(CAR,mSubType);
                   if(bitMap!=null)
                    {
                     Matrix matrix = new Matrix();
                     matrix.postRotate(270);      
                     tempBitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);    
                     crossAreaCarPosX = 0-xGameUtil.carHeight;
                    }
                  }
                   
                  if(tempBitMap!=null)
                  { 
                    canvas.drawBitmap(tempBitMap,crossAreaCarPosX,mPos.mY-objSizeH,null);
                    if(crossAreaCarPosX+xGameUtil.carHeight<mPos.mX+objSizeW)
                    {
                     crossAreaCarPosX++;
                    } 
                   }
                   
                  if(tempBitMap2==null)
                  {
                   // Second car uses the previous subtype, wrapping 0 to 5, rotated 90 degrees. It
                   // starts one car length past the right edge, three sidewalk widths above mY,
                   // and moves left 2 px per draw while x+carHeight exceeds displayWidth+objSizeW.
                   int tempSubType = mSubType-1;
                   if(tempSubType<0)
                    tempSubType = 5;
                   Bitmap bitMap = mGraphics.loadGraphics(CAR,tempSubType);
                   if(bitMap!=null)
                    {
                     Matrix matrix = new Matrix();
                     matrix.postRotate(90);      
                     tempBitMap2 = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);    
                     crossAreaCarPos2X = xGameUtil.mDispWidth+xGameUtil.carHeight;
                    }
                  }
                   
                  if(tempBitMap2!=null)
                  { 
                    canvas.drawBitmap(tempBitMap2,crossAreaCarPos2X,mPos.mY-xGameUtil.sideWayWidth*3,null);
                    if(crossAreaCarPos2X+xGameUtil.carHeight>xGameUtil.mDispWidth+objSizeW)
                    {
                     crossAreaCarPos2X-=2;
                    } 
                   }
                   
                   
                 }
              }
    }
    
    public void drawsideWay(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict) {

          Paint paint = new Paint();
          paint.setStyle(Paint.Style.STROKE);
          paint.setColor(Color.WHITE);
          
          // Subtype 0 draws the crossCircle bitmap. With traffic lights on, it also draws the
          // TRAFFICLIGHT bitmap half a sidewalk width above.
          if(mSubType==0)
          {
            Bitmap eBitmap = null;
            if(crossCircle==0)
             eBitmap = mGraphics.loadGraphics(mType,0 );
            else if(crossCircle==1)
             eBitmap = mGraphics.loadGraphics(mType,1 );
            else if(crossCircle==2)
             eBitmap = mGraphics.loadGraphics(mType,2 );
            else if(crossCircle==3)
             eBitmap = mGraphics.loadGraphics(mType,3 );
            else if(crossCircle==4)
             eBitmap = mGraphics.loadGraphics(mType,4 );  
            
            if (eBitmap != null) {
             canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY,null);
            }
            if(trafficLights)
            {
             Bitmap eBitmap2 = mGraphics.loadGraphics(TRAFFICLIGHT,0 );
             if(eBitmap2 != null)
              canvas.drawBitmap(eBitmap2, mPos.mX, mPos.mY-xGameUtil.sideWayWidth/2,null);
            }
          }else  if(mSubType>0 && mSubType<6 )
          {
            // Subtypes 1..5 draw an outline on the top, right and bottom edges, leaving the left
            // open. They add a cached car of CAR subtype mSubType-1, rotated 270 degrees, centred
            // vertically at x = -width/2 so half of it is off-screen. Subtype 6 and above draw
            // nothing.
            if(tempBitMap==null && mSubType<6)
            {
             Bitmap bitMap = mGraphics.loadGraphics(CAR,mSubType-1);
             if(bitMap!=null)
             {
              Matrix matrix = new Matrix();
              matrix.postRotate(270);      
              tempBitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);    
             }
           }
            canvas.drawLine(mPos.mX, mPos.mY, mPos.mX+objSizeW, mPos.mY, paint );
            canvas.drawLine(mPos.mX+objSizeW, mPos.mY, mPos.mX+objSizeW, mPos.mY+objSizeH, paint );
            canvas.drawLine(mPos.mX, mPos.mY+objSizeH, mPos.mX+objSizeW, mPos.mY+objSizeH, paint );
            if(tempBitMap!=null)
              canvas.drawBitmap(tempBitMap,0-tempBitMap.getWidth()/2,mPos.mY+(objSizeH-tempBitMap.getHeight())/2,null);
           }
          
    }
    

 
    
    /**
     * Draw game object depending on its type.
     *
     */
    public void draw(Canvas canvas, xGameGraphics mGraphics, boolean mIsDict,xGameFont mFont) {

        if (mType == CAR) {
            drawCar(canvas, mGraphics, mIsDict);
        } else if (mType == WAYLINE){
            drawWayLine(canvas, mGraphics, mIsDict);
        } else if (mType == GRASS){
            drawGrass(canvas, mGraphics, mIsDict);
        } else if (mType == CROSSROADS){
            drawCrossRoads(canvas, mGraphics, mIsDict);
        } else if (mType == MAN){
            drawMan(canvas, mGraphics, mIsDict);
        } else if (mType == SIDEWALK){
            drawsideWay(canvas, mGraphics, mIsDict);
        }  else if (mType == CASEY){
            drawCasey(canvas, mGraphics, mIsDict);
        }  else if (mType == COIN || mType == ITEM1){
            drawCoin(canvas, mGraphics, mIsDict,mFont);
        } else {

            Bitmap eBitmap = null;

            // Ping-pong mapping sends drawCount n..2n-1 to frames n-1..0. Example: n=4 and
            // drawCount 5 give 4-1-1 = 2. The guard draws nothing for out-of-range indexes.
            if (zoomInOut) {
                if (drawCount >= numberOfBitmaps) {
                    //play the images backwards
                    int tempDrawCount = numberOfBitmaps - (drawCount - numberOfBitmaps) - 1;
                    if (tempDrawCount < numberOfBitmaps && tempDrawCount >= 0) {
                        eBitmap = mGraphics.loadGraphics(mType, tempDrawCount);
                    }
                } else {
                    eBitmap = mGraphics.loadGraphics(mType, drawCount);
                }
            } else {
                eBitmap = mGraphics.loadGraphics(mType, drawCount);
            }

            if (eBitmap != null) {
                canvas.drawBitmap(eBitmap, mPos.mX, mPos.mY, null);
            }

            
        }

      
    }
    
    
    /**
     * Draws a red outline of the middle three quarters of the object (e.g. width 80 gives
     * x+10..x+70). It also draws object_id in 40px white text with its baseline at mY.
     */
    public void drawDebug(Canvas canvas) {
                Paint paint = new Paint();
          
                int obj1X,obj1Y,obj1W,obj1H;
                obj1X = mPos.mX;
                obj1Y = mPos.mY;
                obj1W = objSizeW;
                obj1H = objSizeH;
          
                obj1X = obj1X+obj1W/8;
                obj1W = obj1W-obj1W/4;
                obj1Y = obj1Y+obj1H/8;
                obj1H = obj1H-obj1H/4;
                Rect item1 = new Rect(obj1X,obj1Y,obj1X+obj1W,obj1Y+obj1H );
          paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
          canvas.drawRect(item1,paint);
                
                
          Paint paintId = new Paint();
            String idStr = "" + object_id;
          paintId.setTextSize(40);
            paintId.setTypeface(Typeface.SANS_SERIF);
            paintId.setColor(Color.WHITE);
            paintId.setStyle(Paint.Style.FILL);
          canvas.drawText(idStr, mPos.mX,mPos.mY, paintId);
     
    }

    public void caseyAction(boolean touchRight, boolean touchLeft,boolean touchUp, boolean touchDown) {
      int way1X = xGameUtil.way1StartX+xGameUtil.caseyMarginX;
      int way2X = xGameUtil.way2StartX+xGameUtil.caseyMarginX;
      int way3X = xGameUtil.way3StartX+xGameUtil.caseyMarginX;
      int way4X = xGameUtil.way4StartX+xGameUtil.caseyMarginX;
      int way4RX = xGameUtil.way4StartX+xGameUtil.caseyMarginX+xGameUtil.caseyMarginX +xGameUtil.caseyWidth;

      // Left takes priority when both sides are touched. Up and down are ignored.
      if(touchLeft)
      {
        caseyWayNro--;
      }else if(touchRight)
      {
        caseyWayNro++;
      }

      if(caseyWayNro<1)
        caseyWayNro=1;
      if(caseyWayNro>4)
        caseyWayNro=4;

      // Target is the lane start plus caseyMarginX. A press at an edge lane still re-sets the
      // target to the current lane.
      if(touchLeft || touchRight)
      {
        if(caseyWayNro==4)
        {
          caseyTargetPosX = xGameUtil.way4StartX+xGameUtil.caseyMarginX;
        }else if(caseyWayNro==3)
        {
          caseyTargetPosX = xGameUtil.way3StartX+xGameUtil.caseyMarginX;
        }else if(caseyWayNro==2)
        {
          caseyTargetPosX = xGameUtil.way2StartX+xGameUtil.caseyMarginX;
        }else if(caseyWayNro==1)
        {
          caseyTargetPosX = xGameUtil.way1StartX+xGameUtil.caseyMarginX;
        }
      }
       
    
    }

  /**
   * Only turns lights on. drawsideWay shows the light for subtype-0 sidewalks.
   */
  public void enableLight() {
    
    trafficLights=true;
    
  }
}
