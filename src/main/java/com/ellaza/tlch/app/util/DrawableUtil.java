/*
 * Builds a GradientDrawable with an optional stroke and fill parsed from colour strings and a
 * corner radius. A null colour skips that part; width and radius are passed straight to the
 * drawable as pixels.
 */
package com.ellaza.tlch.app.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {
    public static Drawable createShape(int strokeWidth,
                                       String strokeColor,
                                       String fillColor,
                                       int radius){
        GradientDrawable gd = new GradientDrawable();
        if (strokeColor != null) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
            // hex string of the wrong length.
            int sc = Color.parseColor(strokeColor);
            gd.setStroke(strokeWidth, sc);
        }

        if (fillColor != null) {
            int fc = Color.parseColor(fillColor);
            gd.setColor(fc);
        }
        gd.setCornerRadius(radius);
        return gd;
    }
}
