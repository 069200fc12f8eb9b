/*
 * Builds, once at construction, a set of scaled sprite bitmaps for a traffic game and hands them
 * out by type code and frame index. The constructor decodes each drawable through one shared
 * BitmapFactory.Options, scales it to a size taken from xGameUtil, and stores the result in a
 * public field or array; rotated and shrunken variants are derived from those scaled copies rather
 * than decoded again. loadGraphics, loadEffect and loadCarParts only read these fields, so they
 * give back null for any slot the constructor did not fill. The two static size methods answer
 * from xGameUtil alone and need no instance.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class xGameGraphics{
	public static final String TAG = "xGameGraphics";

	/**
	 * Slots 0-2 hold frames at caseyWidth by caseyHeight and slots 3-6 hold the plate images at
	 * twice both sides, so for example a 40 by 60 frame pairs with 80 by 120 plates.
	 */
	public Bitmap[] eBitmapCasey = new Bitmap[7];
	/**
	 * Eleven frames, indexed 0-10 by the objectCount passed to loadGraphicsOrginal, all carWidth
	 * by carHeight.
	 */
	public Bitmap[] eBitmapCar = new Bitmap[11];
	/**
	 * Slot 0 is the plain tile, slot 1 the crossing tile, and slots 2-4 are slot 1 turned by 90,
	 * 270 and 180 degrees in that order.
	 */
	public Bitmap[] eBitmapSideWalk = new Bitmap[5]; 
	/**
	 * Returned for CROSSROADS, but the constructor never assigns it, so unless other code sets
	 * this public field that lookup yields null.
	 */
	public Bitmap eBitmapIntersection = null; 
	/**
	 * Ten frames indexed 0-9, each manWidth by manHeight.
	 */
	public Bitmap[] eBitmapMan = new Bitmap[10];
	/**
	 * Dog and people are each built from the item1 drawable at a fixed 50 by 50, the same 50 that
	 * the size methods report for these types.
	 */
	public Bitmap eBitmapDog = null;
	public Bitmap eBitmapPeople = null;
	public Bitmap eBitmapSewer = null;	
	/**
	 * Slot 0 is the scaled bridge tile and slot 1 the same tile turned 180 degrees.
	 */
	public Bitmap[] eBitmapBridge = new Bitmap[2]; 
	/**
	 * The constructor fills only slots 0-6; the coin lookup maps counts 0-13 onto those seven.
	 */
	public Bitmap[] eBitmapCoin = new Bitmap[29];
	public Bitmap eBitmapRoadstop = null;
	public Bitmap eBitmapgrass = null;
	/**
	 * Item1, Item2 and ExtraLife each hold one image at six sizes, from the full gameItemSize down
	 * to ten fifteenths of it.
	 */
	public Bitmap[] eBitmapItem1 = new Bitmap[6];
	public Bitmap[] eBitmapItem2 = new Bitmap[6];
	public Bitmap eBitmapWaterpost = null;
	public Bitmap eBitmapTrafficLight = null; 
	/**
	 * Returned for WAYMARK, but like the intersection field it is not assigned by the constructor.
	 */
	public Bitmap eBitmapWayMark = null;
	public Bitmap eBitmapbird = null;	
	public Bitmap[] eBitmapExtraLife = new Bitmap[6];
	public Bitmap eBitmapExplosionItem = null; 
	public Bitmap eBitmapRaceSpecial = null; 
	public Bitmap eBitmapOil = null; 
	public Bitmap eBitmapTree = null;
	/**
	 * Fourteen frames 0-13, loaded after the type loop no matter what OBJMAX is, and served
	 * through loadEffect.
	 */
	public Bitmap[] eBitmapExplosion = new Bitmap[14];
	public Bitmap carParts = null;

    /**
     * This one Options instance goes to every decode in the constructor, so any setting placed on
     * it, such as a sample size, applies to all images alike; as created it carries the library
     * defaults.
     */
    public BitmapFactory.Options opts = new BitmapFactory.Options();

	/**
	 * Must finish before any lookup, since every lookup reads fields filled only here. If a
	 * drawable fails to decode, BitmapFactory returns null and the scaling call on it throws, so
	 * construction does not complete.
	 */
	public xGameGraphics(Resources resource)
	{
		// Load Car parts Image
        Bitmap orgBitmapCarparts = BitmapFactory.decodeResource(resource, R.drawable.carparts,opts);
        // The parts image is made square, with both sides carHeight, whatever its source shape.
        carParts = Bitmap.createScaledBitmap(orgBitmapCarparts, xGameUtil.carHeight, xGameUtil.carHeight, true);

        // Walks type codes downward from 255 and stops once it reaches OBJMAX, so each code from
        // 255 down to OBJMAX + 1 gets exactly one pass and matches at most one branch below. A
        // type whose constant is OBJMAX or less, or above 255, loads nothing and its fields stay
        // null. If two constants shared a value, only the earlier branch in the chain would run.
        int objCount = 255;
        while(objCount > xGameObject.OBJMAX) { // number of usefull obj.
			if (objCount == xGameObject.CASEY){// casey
				// Load Casey Images
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.casey1,opts);
		        // Walking frames use the base Casey size that getComponentSizeW and
		        // getComponentSizeH report for CASEY.
		        eBitmapCasey[0] = Bitmap.createScaledBitmap(orgBitMap, xGameUtil.caseyWidth, xGameUtil.caseyHeight, true);
		        Bitmap orgBitMap1 = BitmapFactory.decodeResource(resource, R.drawable.casey2,opts);
		        eBitmapCasey[1] = Bitmap.createScaledBitmap(orgBitMap1, xGameUtil.caseyWidth, xGameUtil.caseyHeight, true);
		        Bitmap orgBitMap2 = BitmapFactory.decodeResource(resource, R.drawable.casey3,opts);
		        eBitmapCasey[2] = Bitmap.createScaledBitmap(orgBitMap2, xGameUtil.caseyWidth, xGameUtil.caseyHeight, true);
		        Bitmap orgBitMap3 = BitmapFactory.decodeResource(resource, R.drawable.caseyplate1,opts);
		        // Plate images are scaled to double width and height, while the size methods still
		        // report the single caseyWidth and caseyHeight for CASEY.
		        eBitmapCasey[3] = Bitmap.createScaledBitmap(orgBitMap3, xGameUtil.caseyWidth*2, xGameUtil.caseyHeight*2, true);
		        Bitmap orgBitMap4 = BitmapFactory.decodeResource(resource, R.drawable.caseyplate2,opts);
		        eBitmapCasey[4] = Bitmap.createScaledBitmap(orgBitMap4, xGameUtil.caseyWidth*2, xGameUtil.caseyHeight*2, true);
		        Bitmap orgBitMap5 = BitmapFactory.decodeResource(resource, R.drawable.caseyplate3,opts);
		        eBitmapCasey[5] = Bitmap.createScaledBitmap(orgBitMap5, xGameUtil.caseyWidth*2, xGameUtil.caseyHeight*2, true);
		        Bitmap orgBitMap6 = BitmapFactory.decodeResource(resource, R.drawable.caseyplate4,opts);
		        eBitmapCasey[6] = Bitmap.createScaledBitmap(orgBitMap6, xGameUtil.caseyWidth*2, xGameUtil.caseyHeight*2, true);
			}else if(objCount == xGameObject.CAR){// car
				// Load car Image
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.car1,opts);
		        eBitmapCar[0]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap1 = BitmapFactory.decodeResource(resource, R.drawable.car2,opts);
		        eBitmapCar[1] = Bitmap.createScaledBitmap(orgBitMap1, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap2 = BitmapFactory.decodeResource(resource, R.drawable.car3,opts);
		        eBitmapCar[2] = Bitmap.createScaledBitmap(orgBitMap2, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap3 = BitmapFactory.decodeResource(resource, R.drawable.car4,opts);
		        eBitmapCar[3] = Bitmap.createScaledBitmap(orgBitMap3, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap4 = BitmapFactory.decodeResource(resource, R.drawable.car5,opts);
		        eBitmapCar[4] = Bitmap.createScaledBitmap(orgBitMap4, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap5 = BitmapFactory.decodeResource(resource, R.drawable.car6,opts);
		        eBitmapCar[5] = Bitmap.createScaledBitmap(orgBitMap5, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap6 = BitmapFactory.decodeResource(resource, R.drawable.car7,opts);
		        eBitmapCar[6] = Bitmap.createScaledBitmap(orgBitMap6, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap7 = BitmapFactory.decodeResource(resource, R.drawable.car8,opts);
		        eBitmapCar[7] = Bitmap.createScaledBitmap(orgBitMap7, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap8 = BitmapFactory.decodeResource(resource, R.drawable.car9,opts);
		        eBitmapCar[8] = Bitmap.createScaledBitmap(orgBitMap8, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap9 = BitmapFactory.decodeResource(resource, R.drawable.car10,opts);
		        eBitmapCar[9] = Bitmap.createScaledBitmap(orgBitMap9, xGameUtil.carWidth, xGameUtil.carHeight, true);
		        Bitmap orgBitMap10 = BitmapFactory.decodeResource(resource, R.drawable.car11,opts);
		        eBitmapCar[10] = Bitmap.createScaledBitmap(orgBitMap10, xGameUtil.carWidth, xGameUtil.carHeight, true);
			}else if(objCount == xGameObject.SIDEWALK){// sidewalk
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.sidewalk, opts);
		        // Sidewalk tiles are square with side sideWayWidth, the same side grass, tree,
		        // traffic light and bridge use.
		        eBitmapSideWalk[0] = Bitmap.createScaledBitmap(orgBitMap, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, true);
		        Bitmap orgBitMap1 = BitmapFactory.decodeResource(resource, R.drawable.sidewalkcross, opts);
		        eBitmapSideWalk[1] = Bitmap.createScaledBitmap(orgBitMap1, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, true);		
		        // rotations accumulate on the same matrix
		        Matrix matrix = new Matrix();
		        matrix.postRotate(90);
		        // The matrix now holds 90 degrees; the crop from 0,0 at sideWayWidth square covers
		        // all of slot 1 because slot 1 was just scaled to exactly that size.
		        eBitmapSideWalk[2] = Bitmap.createBitmap(eBitmapSideWalk[1], 0,0, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, matrix, true);
		        matrix.postRotate(180);
		        // 90 plus 180 leaves the matrix at 270 degrees for slot 3.
		        eBitmapSideWalk[3] = Bitmap.createBitmap(eBitmapSideWalk[1], 0,0, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, matrix, true);
		        matrix.postRotate(270);
		        // 270 plus 270 is 540, which is 180 modulo 360, so slot 4 is the crossing tile
		        // upside down rather than a further 270 degree turn.
		        eBitmapSideWalk[4] = Bitmap.createBitmap(eBitmapSideWalk[1], 0,0, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, matrix, true);
			}else if(objCount == xGameObject.GRASS){// grass
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.grass, opts);
		        // Grass is one square tile with no rotated variants.
		        eBitmapgrass = Bitmap.createScaledBitmap(orgBitMap, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, true);
			}else if(objCount == xGameObject.TREE){// tree
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.tree, opts);
		        eBitmapTree = Bitmap.createScaledBitmap(orgBitMap, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, true);
			}else if(objCount == xGameObject.DOG){// dog
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.item1, opts);
		        // The dog reuses the item1 drawable at a fixed 50 by 50 instead of a size from
		        // xGameUtil.
		        eBitmapDog = Bitmap.createScaledBitmap(orgBitMap, 50, 50, true);
			}else if(objCount == xGameObject.BRIDGE){// bridge
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.bridge, opts);
		        eBitmapBridge[0] = Bitmap.createScaledBitmap(orgBitMap, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, true);
		        Matrix matrix = new Matrix();
		        matrix.postRotate(180);
		        // A fresh matrix is used here, so this is a single 180 degree turn with nothing
		        // carried over from the sidewalk rotations.
		        eBitmapBridge[1] = Bitmap.createBitmap(eBitmapBridge[0], 0,0, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, matrix, true);
			}else if(objCount == xGameObject.OIL){// oil
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.oil, opts);
		        // Oil is scaled to gameItemWidth by gameItemHeight, while the size methods report
		        // gameItemSize for OIL.
		        eBitmapOil = Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemWidth, xGameUtil.gameItemHeight, true);
			}else if(objCount == xGameObject.MAN){// man
		        // All ten drawables are decoded first and scaled afterwards, in the same order, so
		        // orgBitMap1 lands in slot 0 and orgBitMap10 in slot 9.
		        Bitmap orgBitMap1 = BitmapFactory.decodeResource(resource, R.drawable.ukko11, opts);
		        Bitmap orgBitMap2 = BitmapFactory.decodeResource(resource, R.drawable.ukko12, opts);
		        Bitmap orgBitMap3 = BitmapFactory.decodeResource(resource, R.drawable.akka11, opts);
		        Bitmap orgBitMap4 = BitmapFactory.decodeResource(resource, R.drawable.akka12, opts);
		        Bitmap orgBitMap5 = BitmapFactory.decodeResource(resource, R.drawable.ukko21, opts);
		        Bitmap orgBitMap6 = BitmapFactory.decodeResource(resource, R.drawable.ukko22 , opts);
		        Bitmap orgBitMap7 = BitmapFactory.decodeResource(resource, R.drawable.ukkof11, opts);
		        Bitmap orgBitMap8 = BitmapFactory.decodeResource(resource, R.drawable.ukkof12, opts);
		        Bitmap orgBitMap9 = BitmapFactory.decodeResource(resource, R.drawable.ukkof21, opts);
		        Bitmap orgBitMap10 = BitmapFactory.decodeResource(resource, R.drawable.ukkof22 , opts);
		        
		        eBitmapMan[0] = Bitmap.createScaledBitmap(orgBitMap1, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[1] = Bitmap.createScaledBitmap(orgBitMap2, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[2] = Bitmap.createScaledBitmap(orgBitMap3, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[3] = Bitmap.createScaledBitmap(orgBitMap4, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[4] = Bitmap.createScaledBitmap(orgBitMap5, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[5] = Bitmap.createScaledBitmap(orgBitMap6, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[6] = Bitmap.createScaledBitmap(orgBitMap7, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[7] = Bitmap.createScaledBitmap(orgBitMap8, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[8] = Bitmap.createScaledBitmap(orgBitMap9, xGameUtil.manWidth, xGameUtil.manHeight, true);
		        eBitmapMan[9] = Bitmap.createScaledBitmap(orgBitMap10, xGameUtil.manWidth, xGameUtil.manHeight, true);
			}else if(objCount == xGameObject.PEOPLE){// people
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.item1, opts);
		        // People decode the same item1 drawable again, at the same fixed 50 by 50 as the
		        // dog.
		        eBitmapPeople = Bitmap.createScaledBitmap(orgBitMap, 50, 50, true);
			}else if(objCount == xGameObject.SEWER){// sewer
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.sewer, opts);
		        // Sewer is the one tile-like object scaled to separate width and height constants,
		        // matching what the two size methods report for SEWER.
		        eBitmapSewer = Bitmap.createScaledBitmap(orgBitMap, xGameUtil.sewerWidth, xGameUtil.sewerHeight, true);
			}else if(objCount == xGameObject.WATERPOST){// waterpost
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.waterpost, opts);
		        // Waterpost is square, using the one waterPost constant for both sides.
		        eBitmapWaterpost= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.waterPost, xGameUtil.waterPost, true);
			}else if(objCount == xGameObject.TRAFFICLIGHT){// traffic signal
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.trafficsignal, opts);
		        eBitmapTrafficLight = Bitmap.createScaledBitmap(orgBitMap, xGameUtil.sideWayWidth, xGameUtil.sideWayWidth, true);
			}else if(objCount == xGameObject.COIN){// coin
				// Load coin image
					Bitmap orgCoin1 = BitmapFactory.decodeResource(resource, R.drawable.coins11, opts);
					Bitmap orgCoin2 = BitmapFactory.decodeResource(resource, R.drawable.coins12, opts);
					Bitmap orgCoin3 = BitmapFactory.decodeResource(resource, R.drawable.coins13, opts);
					Bitmap orgCoin4 = BitmapFactory.decodeResource(resource, R.drawable.coins14, opts);
					Bitmap orgCoin5 = BitmapFactory.decodeResource(resource, R.drawable.coins15, opts);
					Bitmap orgCoin6 = BitmapFactory.decodeResource(resource, R.drawable.coins16, opts);
					Bitmap orgCoin7 = BitmapFactory.decodeResource(resource, R.drawable.coins17, opts);
					// Seven decoded frames fill slots 0-6, each gameItemSize square; the lookup
					// runs them backwards for counts 7-13.
					eBitmapCoin[0] = Bitmap.createScaledBitmap(orgCoin1, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        	eBitmapCoin[1] = Bitmap.createScaledBitmap(orgCoin2, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        	eBitmapCoin[2] = Bitmap.createScaledBitmap(orgCoin3, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        	eBitmapCoin[3] = Bitmap.createScaledBitmap(orgCoin4, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        	eBitmapCoin[4] = Bitmap.createScaledBitmap(orgCoin5, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        	eBitmapCoin[5] = Bitmap.createScaledBitmap(orgCoin6, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        	eBitmapCoin[6] = Bitmap.createScaledBitmap(orgCoin7, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
			}else if(objCount == xGameObject.ROADSTOP){// roadblock
				// Load roadstop Image
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.roadblock1,opts);
		        // The road block uses a fixed 50 by 50, the value the size methods return for
		        // ROADSTOP.
		        eBitmapRoadstop = Bitmap.createScaledBitmap(orgBitMap, 50, 50, true);
			}else if(objCount == xGameObject.EXPLOSIONITEM){// explosion item
				// Load item Image
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.explosionitem,opts);
		        // Explosion item is scaled to gameItemWidth by gameItemHeight, the same box as oil
		        // and race special.
		        eBitmapExplosionItem= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemWidth, xGameUtil.gameItemHeight, true);
			}else if(objCount == xGameObject.RACESPECIAL){// race special
				// Load item Image
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.racespecial,opts);
		        eBitmapRaceSpecial= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemWidth, xGameUtil.gameItemHeight, true);
			}else if(objCount == xGameObject.BIRD){// bird
				// Load item Image
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.airplane,opts);
		        // The bird is made square with birdWidth on both sides.
		        eBitmapbird= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.birdWidth, xGameUtil.birdWidth, true);
			}else if(objCount == xGameObject.EXTRALIFE){// extra life
				// Load item Image
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.extralife,opts);
		        // Six sizes come from one decode. Multiplying before the integer divide matters:
		        // with gameItemSize 30 the sides are 30, 28, 26, 24, 22, 20, and with 40 the
		        // second is 560 / 15 = 37. Writing gameItemSize*(14/15) would give 0, which
		        // createScaledBitmap rejects.
		        eBitmapExtraLife[0]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        eBitmapExtraLife[1]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*14/15, xGameUtil.gameItemSize*14/15, true);
		        eBitmapExtraLife[2]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*13/15, xGameUtil.gameItemSize*13/15, true);
		        eBitmapExtraLife[3]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*12/15, xGameUtil.gameItemSize*12/15, true);
		        eBitmapExtraLife[4]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*11/15, xGameUtil.gameItemSize*11/15, true);
		        eBitmapExtraLife[5]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*10/15, xGameUtil.gameItemSize*10/15, true);
			}
			else if(objCount == xGameObject.ITEM1){// item box 1
				// Load item Image
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.item1,opts);
		        // Same six-step shrink as the extra life images, so a caller indexing 0-5 gets a
		        // smaller box at each step.
		        eBitmapItem1[0]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        eBitmapItem1[1]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*14/15, xGameUtil.gameItemSize*14/15, true);
		        eBitmapItem1[2]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*13/15, xGameUtil.gameItemSize*13/15, true);
		        eBitmapItem1[3]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*12/15, xGameUtil.gameItemSize*12/15, true);
		        eBitmapItem1[4]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*11/15, xGameUtil.gameItemSize*11/15, true);
		        eBitmapItem1[5]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*10/15, xGameUtil.gameItemSize*10/15, true);
			} else if(objCount == xGameObject.RACETIME){// item box 2
				// Load item Image
		        Bitmap orgBitMap = BitmapFactory.decodeResource(resource, R.drawable.racetime,opts);
		        // The RACETIME type fills the Item2 array, not a field of its own name.
		        eBitmapItem2[0]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize, xGameUtil.gameItemSize, true);
		        eBitmapItem2[1]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*14/15, xGameUtil.gameItemSize*14/15, true);
		        eBitmapItem2[2]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*13/15, xGameUtil.gameItemSize*13/15, true);
		        eBitmapItem2[3]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*12/15, xGameUtil.gameItemSize*12/15, true);
		        eBitmapItem2[4]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*11/15, xGameUtil.gameItemSize*11/15, true);
		        eBitmapItem2[5]= Bitmap.createScaledBitmap(orgBitMap, xGameUtil.gameItemSize*10/15, xGameUtil.gameItemSize*10/15, true);
			}
			// Decrementing after the branch chain means code 255 is tried first and OBJMAX + 1
			// last.
			objCount--;
		}

	    // Explosion frames share one box from xGameUtil, so every frame of the effect draws at the
	    // same size.
	    int effect_widht = xGameUtil.explosionWidth;
		int effect_height = xGameUtil.explosionHeight;
        Bitmap orgExplosionMap1 = BitmapFactory.decodeResource(resource, R.drawable.explosion01,opts);
        eBitmapExplosion[0] = Bitmap.createScaledBitmap(orgExplosionMap1, effect_widht, effect_height, true);
        Bitmap orgExplosionMap2 = BitmapFactory.decodeResource(resource, R.drawable.explosion02,opts);
        eBitmapExplosion[1] = Bitmap.createScaledBitmap(orgExplosionMap2, effect_widht, effect_height, true);
        Bitmap orgExplosionMap3 = BitmapFactory.decodeResource(resource, R.drawable.explosion03,opts);
        eBitmapExplosion[2] = Bitmap.createScaledBitmap(orgExplosionMap3, effect_widht, effect_height, true);
        Bitmap orgExplosionMap4 = BitmapFactory.decodeResource(resource, R.drawable.explosion04,opts);
        eBitmapExplosion[3] = Bitmap.createScaledBitmap(orgExplosionMap4, effect_widht, effect_height, true);
        Bitmap orgExplosionMap5 = BitmapFactory.decodeResource(resource, R.drawable.explosion05,opts);
        eBitmapExplosion[4] = Bitmap.createScaledBitmap(orgExplosionMap5, effect_widht, effect_height, true);
        Bitmap orgExplosionMap6 = BitmapFactory.decodeResource(resource, R.drawable.explosion06,opts);
        eBitmapExplosion[5] = Bitmap.createScaledBitmap(orgExplosionMap6, effect_widht, effect_height, true);
        Bitmap orgExplosionMap7 = BitmapFactory.decodeResource(resource, R.drawable.explosion07,opts);
        eBitmapExplosion[6] = Bitmap.createScaledBitmap(orgExplosionMap7, effect_widht, effect_height, true);
        Bitmap orgExplosionMap8 = BitmapFactory.decodeResource(resource, R.drawable.explosion08,opts);
        eBitmapExplosion[7] = Bitmap.createScaledBitmap(orgExplosionMap8, effect_widht, effect_height, true);
        Bitmap orgExplosionMap9 = BitmapFactory.decodeResource(resource, R.drawable.explosion09,opts);
        eBitmapExplosion[8] = Bitmap.createScaledBitmap(orgExplosionMap9, effect_widht, effect_height, true);
        Bitmap orgExplosionMap10 = BitmapFactory.decodeResource(resource, R.drawable.explosion10,opts);
        eBitmapExplosion[9] = Bitmap.createScaledBitmap(orgExplosionMap10, effect_widht, effect_height, true);
        Bitmap orgExplosionMap11 = BitmapFactory.decodeResource(resource, R.drawable.explosion11,opts);
        eBitmapExplosion[10] = Bitmap.createScaledBitmap(orgExplosionMap11, effect_widht, effect_height, true);
        Bitmap orgExplosionMap12 = BitmapFactory.decodeResource(resource, R.drawable.explosion12,opts);
        eBitmapExplosion[11] = Bitmap.createScaledBitmap(orgExplosionMap12, effect_widht, effect_height, true);
        Bitmap orgExplosionMap13 = BitmapFactory.decodeResource(resource, R.drawable.explosion13,opts);
        eBitmapExplosion[12] = Bitmap.createScaledBitmap(orgExplosionMap13, effect_widht, effect_height, true);
        Bitmap orgExplosionMap14 = BitmapFactory.decodeResource(resource, R.drawable.explosion14,opts);
        eBitmapExplosion[13] = Bitmap.createScaledBitmap(orgExplosionMap14, effect_widht, effect_height, true);
	}
	
	/**
	 * Delegates straight to loadGraphicsOrginal with the same arguments and adds nothing.
	 */
	public Bitmap loadGraphics(int objectType, int objectCount){

			return loadGraphicsOrginal(objectType, objectCount);
	}
	
	/**
	 * Picks a bitmap by type code. objectCount is an array index for Casey, car, man, bridge,
	 * coin, sidewalk, extra life, item1 and RACETIME, and is ignored for the single-image types.
	 * An index outside the array throws ArrayIndexOutOfBoundsException, and a code that matches no
	 * branch returns null.
	 */
	public Bitmap loadGraphicsOrginal(int objectType, int objectCount){
		Bitmap objectBitmap = null;
		
		// Valid counts are 0-6; 0-2 give walking frames and 3-6 the double-size plates.
		if(objectType == xGameObject.CASEY){// casey
				objectBitmap = eBitmapCasey[objectCount];		
		}
		else if(objectType == xGameObject.OIL){// oil
			objectBitmap = eBitmapOil;
		}	
		else if(objectType == xGameObject.EXTRALIFE){// extra life
			objectBitmap = eBitmapExtraLife[objectCount];	
		}	
		else if(objectType == xGameObject.EXPLOSIONITEM){// explosion item
			objectBitmap = eBitmapExplosionItem;	
		}	
		else if(objectType == xGameObject.RACESPECIAL){// race special
			objectBitmap = eBitmapRaceSpecial;	
		}	
		else if(objectType == xGameObject.CAR){// car
				objectBitmap = eBitmapCar[objectCount];		
		}			
		else if(objectType == xGameObject.CROSSROADS){// intersection
				objectBitmap = eBitmapIntersection;	
		}	
		else if(objectType == xGameObject.MAN){// man
				objectBitmap = eBitmapMan[objectCount];	
		}	
		else if(objectType == xGameObject.DOG){// dog
				objectBitmap = eBitmapDog;	
		}
		else if(objectType == xGameObject.PEOPLE){// people
				objectBitmap = eBitmapPeople;	
		}
		else if(objectType == xGameObject.SEWER){// sewer
				objectBitmap = eBitmapSewer;	
		}
		else if(objectType == xGameObject.WATERPOST){// waterpost
				objectBitmap = eBitmapWaterpost;	
		}				
		else if(objectType == xGameObject.WAYLINE){// line
				// WAYLINE has no image here, only the wayLine sizes given by the size methods, so
				// callers always get null for it.
				objectBitmap = null;	
		}	
		else if(objectType == xGameObject.WAYMARK){// waymark
				objectBitmap = eBitmapWayMark;	
		}						
		else if(objectType == xGameObject.BRIDGE){// bridge
			// Only 0 and 1 are valid: upright or turned 180 degrees.
			objectBitmap = eBitmapBridge[objectCount];	
		}
		else if(objectType == xGameObject.TREE){// tree
			objectBitmap = eBitmapTree;	
		}
		else if(objectType == xGameObject.COIN){// coin
			// Counts 7 to 13 step back through the seven frames. For example, 13 - 7 = 6 and 13 -
			// 13 = 0, so a cycle runs 0..6 and then back down to 0. A count above 13 gives a
			// negative index and throws ArrayIndexOutOfBoundsException.
			if(objectCount > 6){
				objectBitmap = eBitmapCoin[13-objectCount];	
			}else{
				objectBitmap = eBitmapCoin[objectCount];
			}
		}
		else if(objectType == xGameObject.TRAFFICLIGHT){// traffic signal
				objectBitmap = eBitmapTrafficLight;	
		}							
		else if(objectType == xGameObject.SIDEWALK){// sidewalk
				// Counts 0-4 pick plain, crossing, or the crossing tile turned 90, 270 or 180
				// degrees.
				objectBitmap = eBitmapSideWalk[objectCount];	
		}	
		else if(objectType == xGameObject.GRASS){// grass
				objectBitmap = eBitmapgrass;	
		}	
		else if(objectType == xGameObject.BIRD){// bird
				objectBitmap = eBitmapbird;	
		}			
		else if(objectType == xGameObject.ROADSTOP){// roadblock
				objectBitmap = eBitmapRoadstop;	
		}			
		else if(objectType == xGameObject.ITEM1){// item box 1
			// Counts 0-5 step from full size down to ten fifteenths; 6 or more throws.
			objectBitmap = eBitmapItem1[objectCount];
		}	
		else if(objectType == xGameObject.RACETIME){// item box 2
			// RACETIME reads the Item2 array with the same 0-5 range.
			objectBitmap = eBitmapItem2[objectCount];
		}				
		return objectBitmap;
	}
	
	/**
	 * Only EXPLOSION has frames, and objectCount must be 0-13 or the lookup throws; any other
	 * effect code returns null.
	 */
	public Bitmap loadEffect(int eCode, int objectCount){
		Bitmap effectBitmap = null;
		
		if(eCode==xGameEffect.EXPLOSION)
			effectBitmap = eBitmapExplosion[objectCount];
		
		return effectBitmap;
	}
	
	/**
	 * Static and reads only xGameUtil, so it works without an instance. Any code not named below
	 * keeps the default 30. Bird reports birdHeight as its width, and the items report
	 * gameItemSize even where their bitmaps were scaled to gameItemWidth.
	 */
	public static int getComponentSizeW(int objectType){
		int size = 30;
		
		if(objectType == xGameObject.CASEY)// casey
				size = xGameUtil.caseyWidth;
			else if (objectType == xGameObject.CAR)// car
				size = xGameUtil.carWidth;
			else if (objectType == xGameObject.MAN)// man
				size = xGameUtil.manWidth;
			else if (objectType == xGameObject.WAYLINE)// line
				size = xGameUtil.wayLineWidth;
			else if (objectType == xGameObject.COIN || objectType == xGameObject.OIL || objectType == xGameObject.ITEM1 || objectType == xGameObject.RACETIME
					|| objectType == xGameObject.EXPLOSIONITEM || objectType == xGameObject.EXTRALIFE || objectType == xGameObject.RACESPECIAL)// coin and items
				size = xGameUtil.gameItemSize;
			else if (objectType == xGameObject.BIRD)// bird
				size = xGameUtil.birdHeight;
			else if (objectType == xGameObject.WAYMARK)// waymark
				size = xGameUtil.wayMarkHeight;
			else if (objectType == xGameObject.SEWER)// sewer
				size = xGameUtil.sewerWidth;
			else if (objectType == xGameObject.SIDEWALK || objectType == xGameObject.GRASS || objectType == xGameObject.TRAFFICLIGHT || objectType == xGameObject.TREE ||
					 objectType == xGameObject.CROSSROADS)// sidewalk, grass, traffic signal, tree, intersection
				size = xGameUtil.sideWayWidth;
			else if (objectType == xGameObject.WATERPOST)// waterpost
				size = xGameUtil.waterPost;
			else if (objectType == xGameObject.ROADSTOP || objectType == xGameObject.PEOPLE || objectType == xGameObject.DOG)// roadblock, people, dog
				size = 50;
		
		return size;
	}
	
	/**
	 * Mirrors getComponentSizeW branch for branch and keeps the same default of 30. Only Casey,
	 * car, man, wayline and sewer switch to separate height constants; bird and waymark return the
	 * same value from both methods, so their reported box is square.
	 */
	public static int getComponentSizeH(int objectType){
		int size = 30;

			if (objectType == xGameObject.CASEY)// casey
				size = xGameUtil.caseyHeight;
			else if (objectType == xGameObject.CAR)// car
				size = xGameUtil.carHeight;
			else if (objectType == xGameObject.MAN)// man
				size = xGameUtil.manHeight;
			else if (objectType == xGameObject.WAYLINE)// line
				size = xGameUtil.wayLineHeight;
			else if (objectType == xGameObject.COIN || objectType == xGameObject.OIL || objectType == xGameObject.ITEM1 || objectType == xGameObject.RACETIME
					|| objectType == xGameObject.EXPLOSIONITEM || objectType == xGameObject.EXTRALIFE || objectType == xGameObject.RACESPECIAL)// coin and items
				size = xGameUtil.gameItemSize;
			else if (objectType == xGameObject.BIRD)// bird
				size = xGameUtil.birdHeight;
			else if (objectType == xGameObject.WAYMARK)// waymark
				size = xGameUtil.wayMarkHeight;
			else if (objectType == xGameObject.SEWER)// sewer
				size = xGameUtil.sewerHeight;
			else if (objectType == xGameObject.SIDEWALK || objectType == xGameObject.GRASS || objectType == xGameObject.TRAFFICLIGHT || objectType == xGameObject.TREE ||
					objectType == xGameObject.CROSSROADS)// sidewalk, grass, traffic signal, tree, intersection
				size = xGameUtil.sideWayWidth;
			else if (objectType == xGameObject.WATERPOST)// waterpost
				size = xGameUtil.waterPost;
			else if (objectType == xGameObject.ROADSTOP || objectType == xGameObject.PEOPLE || objectType == xGameObject.DOG)// roadblock, people, dog
				size = 50;
		
		return size;
	}
	
	/**
	 * Returns the one shared parts bitmap built in the constructor, carHeight square; every caller
	 * gets that same object.
	 */
	public Bitmap loadCarParts(){
		return carParts;
	}
}
