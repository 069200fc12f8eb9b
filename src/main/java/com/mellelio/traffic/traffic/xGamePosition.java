package com.mellelio.traffic.traffic;

/**
 *
 * Game object position
 *
 */
public class xGamePosition {

    public static final String TAG = "xGamePosition";
    //
    public int mY = 0;
    public int mX = 0;

    public xGamePosition() {
    }

    /**
     * Compare two positions, returns 0 when equal and -1 otherwise
     * 
     */
    public int equals(xGamePosition pos)
    {
        // Overloads rather than overrides Object.equals, so hashing and collections still compare
        // by identity. Returns 0 when equal.
        if (mY == pos.mY && mX == pos.mX) {
            return (0);
        }

        return (-1);
    }
    
    
}
