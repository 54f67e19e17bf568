// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.callback;

import java.nio.ByteBuffer;

/** Buffers for rendering decoded video outside the kit. */
public interface ZegoExternalRenderCallback {
    int dequeueInputBuffer(int width, int height, int format);

    ByteBuffer getInputBuffer(int bufferIdx);

    void queueInputBuffer(int bufferIdx, int size, int presentationTimeUs, int streamType, int reserved);
}
