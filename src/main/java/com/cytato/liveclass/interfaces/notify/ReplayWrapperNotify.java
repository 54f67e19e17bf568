/*
 * Callbacks for replay stages: video ready on the server, prepared, started, missing, and failed.
 */
package com.cytato.liveclass.interfaces.notify;

public interface ReplayWrapperNotify {
    void replayVedioReadyOnServer();
    void replayPrepareReady();
    void replayStart();
    void replayVedioNotExist();
    void replayErrorHappend();
}
