/*
 * Callback to start and stop audio publishing for a given teacher stream id.
 */
package com.cytato.liveclass.interfaces.notify;

public interface AuthorizeMicNotify {
    void publishAudioStream(String teacherStreamId);
    void stoppublishAudioStream(String teacherStreamId);
}
