package com.cytato.liveclass.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * View helpers for moving views between the portrait and landscape containers.
 */
public class ViewUtils {

    /**
     * True when child sits directly in parent, so it must be removed before another container
     * can add it.
     */
    public static boolean isChildView(ViewGroup parent, View child) {
        // Only direct children count; a grandchild of parent gives false, as does any null.
        return parent != null && child != null && child.getParent() == parent;
    }

    public static void setActivityFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            // Hides the status bar; clearing the flag brings it back.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
