// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Surface the players render video into. The stand-in players render nothing. */
public class GSVideoView extends SurfaceView {
    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the empty picture; nothing was drawn, so nothing changes. */
    public void renderDefault() {
    }
}
