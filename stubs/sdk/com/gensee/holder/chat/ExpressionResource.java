// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.holder.chat;

import android.content.Context;

/** Emoticons for chat text. The stand-in has no emoticon images, so there is nothing to load. */
public class ExpressionResource {
    public static void initExpressionResource(Context context) {
    }
}
