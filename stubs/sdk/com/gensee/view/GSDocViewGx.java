// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/** Surface the players show documents on. The stand-in players open no document. */
public class GSDocViewGx extends SurfaceView {
    private boolean touchForbidden;

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When true, touches are not taken by the document view. */
    public void setTouchforbidden(boolean forbidden) {
        touchForbidden = forbidden;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchForbidden && super.onTouchEvent(event);
    }

    /** Closes the open document; none is ever open here. */
    public void closeDoc() {
    }
}
