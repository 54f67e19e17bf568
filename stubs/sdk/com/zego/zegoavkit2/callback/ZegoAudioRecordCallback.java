// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.callback;

/** Recorded audio data. */
public interface ZegoAudioRecordCallback {
    void onAudioRecordCallback(byte[] data, int size, int sampleRate, int channelCount);
}
