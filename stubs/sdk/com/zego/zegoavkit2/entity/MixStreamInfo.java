// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2.entity;

/** One input stream of a mixed stream. */
public class MixStreamInfo {
}
