/*
 * Holds one frame's drawable resource id and lock flag. setLocked changes the flag in place, so
 * every list holding this object sees it.
 */
package com.midevex.featherphotoframes;

import java.io.Serializable;

/**
 * One frame of the grid: its drawable and whether it is still locked. Serializable so it can be
 * handed to CropImageActivity as an intent extra.
 */
public class SampleData implements Serializable
{
    int drawableId;
    boolean locked;

    public SampleData(int drawableId, boolean locked)
    {
        this.drawableId = drawableId;
        this.locked = locked;
    }

    public int getDrawableId()
    {
        return drawableId;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }
}
