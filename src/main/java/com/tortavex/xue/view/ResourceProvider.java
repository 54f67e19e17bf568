/*
 * Abstract lookup of strings, drawables, floats and ints by integer resource id, with the lookups
 * implemented by subclasses.
 */
package com.tortavex.xue.view;

import android.graphics.drawable.Drawable;

public abstract class ResourceProvider {
    public abstract String getString2(int res);
    public abstract Drawable getDrawable(int res);
    public abstract Float getFloat(int res);
    public abstract int getInt(int res);
}
