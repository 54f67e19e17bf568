/*
 * Receiver for chat page events: notices, the unspeak flag, and login result codes.
 */
package com.cytato.liveclass.interfaces.webview;

public interface ChatPageNotifyIterface {
    void noticeNotify(String msg);
    void unspeakState(boolean unspeak);
    void loginStateChanged(int resultCode);
}
