/*
 * Builds digit glyph bitmaps at four heights from one strip image, then draws or measures strings
 * with them. initFont cuts eleven glyphs out of the numbersfont drawable using the x ranges in
 * fontPoints. It scales each glyph to the title, large, small and item heights from xGameUtil
 * while keeping its aspect ratio. drawString and stringWidth map each character to a glyph by
 * subtracting '0', so only '0' to '9' and ':' have glyphs; other characters are skipped or count
 * as zero width.
 */
package com.mellelio.traffic.traffic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class xGameFont
{
    
    public static final String TAG = "xGameFont";
    public static final int TITLE_FONT =1;
    public static final int SMALL_FONT =2;
    public static final int LARGE_FONT =3;
	public static final int ITEM_FONT =4;
	
    public Bitmap[] eBitmapFontSmall = new Bitmap[11];
    public Bitmap[] eBitmapFontLarge = new Bitmap[11];
    public Bitmap[] eBitmapFontTitle = new Bitmap[11];
    public Bitmap[] eBitmapFontItem = new Bitmap[11];
	
    private Resources mRes = null;
    public  BitmapFactory.Options opts;
    /**
     * Start and end x of each glyph in the source strip; index 10 is the character after '9',
     * which is ':'.
     */
    private int[][] fontPoints = {
		{  0,160} ,
		{162,344} ,
		{356,522} ,
		{538,710} ,
		{730,882} ,
		{890,1072} ,
		{1084,1260} ,
		{1272,1448} ,
		{1452,1630} ,
		{1640,1808} ,
		{1820,1900}
    };
	
    public xGameFont(Resources res) {
		mRes = res;
		initFont();    
    }

    public void initFont() {
		opts = new BitmapFactory.Options();
		// Turns off density scaling so that the fontPoints values match raw pixel columns.
		opts.inScaled = false;
		Bitmap numberOrgBitmap= BitmapFactory.decodeResource(mRes,R.drawable.numbersfont , opts);
		int glyphY= 0;
		int glyphHeight = numberOrgBitmap.getHeight();
		for (int i=0; i<11; i++) {
			int x = fontPoints[i][0];
			int w = fontPoints[i][1] - x;	
			// The width keeps the glyph's aspect ratio: a glyph 160 px wide in a strip 200 px
			// tall, scaled to height 50, becomes 160*50/200 = 40 px wide.
			int fontFinalW = xGameUtil.titleHeight*w/glyphHeight;
			Bitmap glyph = Bitmap.createBitmap(numberOrgBitmap,x , glyphY, w , glyphHeight);
            eBitmapFontTitle[i] = Bitmap.createScaledBitmap(glyph,fontFinalW,xGameUtil.titleHeight, true);
			
			fontFinalW = xGameUtil.infoBoxItemHeightLarge*w/glyphHeight;
            eBitmapFontLarge[i] = Bitmap.createScaledBitmap(glyph,fontFinalW,xGameUtil.infoBoxItemHeightLarge, true);

			fontFinalW = xGameUtil.infoBoxItemHeightSmall*w/glyphHeight;
            eBitmapFontSmall[i] = Bitmap.createScaledBitmap(glyph,fontFinalW,xGameUtil.infoBoxItemHeightSmall, true);

			// Item glyphs are a third of gameItemHeight tall.
			fontFinalW = xGameUtil.gameItemHeight*w/3/glyphHeight;
            eBitmapFontItem[i] = Bitmap.createScaledBitmap(glyph,fontFinalW,xGameUtil.gameItemHeight/3, true);

		}
	}

    /**
     * Adds up glyph widths with the same character mapping as drawString, so callers can place
     * text before drawing it.
     */
    public int stringWidth(String str, int fontType) {
		int retVal=0;
		for (int i=0; i<str.length(); i++) {
			retVal += getNumberWidth(str.charAt(i),fontType );
		}
		return retVal;
    }

    public void drawString(Canvas canvas, String str,int x,int y, int fontType) {
		// Pen position; each glyph moves it right by its own width, so digits are packed with no
		// spacing.
		int startX =x;
		 for (int i=0; i<str.length(); i++) {
			 char c  = str.charAt(i);
			 
			 int  nro = c  - 48;

			 // An unknown fontType draws nothing.
			 if (fontType == TITLE_FONT) {
				 if (nro<0 || nro>10) continue;
				 if (eBitmapFontTitle[nro] == null) continue;
				 canvas.drawBitmap(eBitmapFontTitle[nro],startX,y, null);
				 startX +=eBitmapFontTitle[nro].getWidth();
			 } else if (fontType ==SMALL_FONT ){
				 if (nro<0 || nro>10) continue;
				 if (eBitmapFontSmall[nro] == null) continue;
				 canvas.drawBitmap(eBitmapFontSmall[nro],startX,y, null);
				 startX +=eBitmapFontSmall[nro].getWidth();
			 } else if (fontType ==LARGE_FONT ){
				 if (nro<0 || nro>10) continue;
				 if (eBitmapFontLarge[nro] == null) continue;
				 canvas.drawBitmap(eBitmapFontLarge[nro],startX,y, null);
				 startX +=eBitmapFontLarge[nro].getWidth();
			 } else if (fontType ==ITEM_FONT ){
				 if (nro<0 || nro>10) continue;
				 if (eBitmapFontLarge[nro] == null) continue;
				 canvas.drawBitmap(eBitmapFontItem[nro],startX,y, null);
				 startX +=eBitmapFontItem[nro].getWidth();
			 }
		 }
    }

    private int getNumberWidth(char nroChar, int fontType) {
		int retVal=0;
		int nro  = nroChar - 48;
		// Characters outside '0' to ':' add no width, which matches drawString skipping them.
		if (nro<0 || nro>10) return 0;
		 if (fontType == LARGE_FONT){
			retVal += eBitmapFontLarge[nro].getWidth();
		} else if (fontType== TITLE_FONT) {
			retVal += eBitmapFontTitle[nro].getWidth();
		} else if (fontType== SMALL_FONT) {
			retVal += eBitmapFontSmall[nro].getWidth();
		} else if (fontType== ITEM_FONT) {
			retVal += eBitmapFontItem[nro].getWidth();
		} 
			
		return retVal;
    }

}
