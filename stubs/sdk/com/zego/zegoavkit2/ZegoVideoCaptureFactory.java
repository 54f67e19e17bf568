// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2;

/** Source of captured video frames that replaces the camera. */
public abstract class ZegoVideoCaptureFactory {
}
