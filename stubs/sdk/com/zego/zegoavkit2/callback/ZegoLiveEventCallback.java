// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.callback;

import java.util.HashMap;

/** Live events by id. */
public interface ZegoLiveEventCallback {
    void onLiveEvent(int eventId, HashMap<String, String> param);
}
