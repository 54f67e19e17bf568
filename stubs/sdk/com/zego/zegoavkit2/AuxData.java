// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2;

/** Accompaniment audio handed back from ZegoLiveCallback.onAuxCallback. */
public class AuxData {
}
