/*
 * Callback that reports whether getting the configuration succeeded, with a message.
 */
package com.cytato.liveclass.interfaces.notify;

public interface CloudConfigManagerNotify {
    void onGetConfigResult(boolean success, String msg);
}
