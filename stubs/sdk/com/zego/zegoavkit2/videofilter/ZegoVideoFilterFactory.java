// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.videofilter;

/** Source of filters applied to captured frames. */
public abstract class ZegoVideoFilterFactory {
}
