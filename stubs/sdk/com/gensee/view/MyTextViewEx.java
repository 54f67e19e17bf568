// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text view for chat messages, which come as HTML. */
public class MyTextViewEx extends TextView {
    public MyTextViewEx(Context context) {
        super(context);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String richText) {
        setText(Html.fromHtml(richText));
    }
}
