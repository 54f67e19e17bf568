/*
 * Loads the native library x_sec when the class is initialized and exposes one native method that
 * returns a String.
 */
package com.tortavex.xue.presenter.util;

public class XSecGenerator {

    static {
        System.loadLibrary("x_sec");
    }

    public native static String getSecUUid();
}
