// Stand-in for the Zego AVKit2 SDK (closed, not served by any registry).
package com.zego.zegoavkit2;

/** Enums whose code is what ZegoAVKit hands to ZegoAVKitJNI. */
public class ZegoAVKitCommon {

    public enum ZegoRemoteViewIndex {
        First(0), Second(1);

        public final int code;

        ZegoRemoteViewIndex(int code) {
            this.code = code;
        }
    }

    public enum ZegoVideoViewMode {
        ScaleAspectFill(1);

        public final int code;

        ZegoVideoViewMode(int code) {
            this.code = code;
        }
    }

    public enum ZegoCameraCaptureRotation {
        ;

        public final int code;

        ZegoCameraCaptureRotation(int code) {
            this.code = code;
        }
    }

    public enum ZegoFilter {
        ;

        public final int code;

        ZegoFilter(int code) {
            this.code = code;
        }
    }
}
