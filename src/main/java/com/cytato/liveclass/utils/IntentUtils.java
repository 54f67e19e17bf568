package com.cytato.liveclass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * 意图启动Activity公共类
 **/
@SuppressWarnings({"JavaDoc", "unused"})
public class IntentUtils {


    /**
     * 通过Class open一个新的Activity
     *
     * @param context context
     * @param cls     class
     */
    public static void launch(Context context, Class<? extends Activity> cls) {
        launch(context, cls, null);
    }


    /**
     * 通过Class open一个新的Activity
     *
     * @param context context
     * @param cls     class
     * @param bundle  bundle
     */
    public static void launch(Context context,
                              Class<? extends Activity> cls,
                              Bundle bundle) {
        // -1 as requestCode gives a plain start with no result callback.
        launch(context, cls, bundle, -1);
    }


    /**
     * 通过Class 从fragment open一个新的Activity
     *
     * @param context context
     * @param cls     class
     * @param bundle  bundle
     * @param code    requestCode
     */
    public static void launch(Context context,
                              Class<? extends Activity> cls,
                              Fragment fragment, Bundle bundle, int code) {
        Intent intent = new Intent(context, cls);
        // Unlike the other overload, bundle is not null-checked here.
        intent.putExtras(bundle);
        ((AppCompatActivity) context).startActivityFromFragment(fragment, intent, code);
    }


    /**
     * 通过Class open一个新的Activity
     *
     * @param context context
     * @param cls     class
     * @param bundle  bundle
     * @param code    requestCode
     */
    public static void launch(Context context,
                              Class<? extends Activity> cls,
                              Bundle bundle, int code) {
        Intent intent = new Intent(context, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // setFlags replaces any earlier flags; context must be an AppCompatActivity or the cast
        // below throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ((AppCompatActivity) context).startActivityForResult(intent, code);
    }
}
