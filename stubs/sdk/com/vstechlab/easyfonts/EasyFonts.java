// Stand-in for EasyFonts (com.vstechlab.easyfonts, open source but not served by any registry).
package com.vstechlab.easyfonts;

import android.content.Context;
import android.graphics.Typeface;

/** Typefaces loaded from the app's assets, one font file per call. */
public class EasyFonts {
    public static Typeface robotoRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    public static Typeface robotoMedium(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
    }
}
