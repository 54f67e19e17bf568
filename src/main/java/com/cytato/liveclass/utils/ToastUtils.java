package com.cytato.liveclass.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * One shared Toast so repeated calls replace the text instead of queuing; it holds the
     * application context of the first context passed in.
     */
    private static Toast mToast;


    public static void show(Context context, CharSequence msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void show(Context context, int msgId) {
        show(context, context.getString(msgId));
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
