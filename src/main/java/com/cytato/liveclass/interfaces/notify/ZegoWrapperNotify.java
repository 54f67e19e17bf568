/*
 * Callbacks for the teacher's sound level, the teacher being on the platform, and publish start
 * and stop for a stream id.
 */
package com.cytato.liveclass.interfaces.notify;

public interface ZegoWrapperNotify {
    void onUpdateTeacherVolume(int soundLevel);
    void onTeacherOnPlatform(boolean isTeacherOnPlatform);

    void onPublishSuccess(String id);
    void onPublishStop(String id);
}
