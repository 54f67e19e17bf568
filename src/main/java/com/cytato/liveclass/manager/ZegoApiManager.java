package com.cytato.liveclass.manager;

import android.content.Context;

import com.zego.zegoavkit2.ZegoAVKit;

/**
 * Holds the one ZegoAVKit of the process; initSDK readies it with the app's credentials,
 * releaseSDK undoes that.
 */
public class ZegoApiManager {

    /**
     * The SDK's own app id and sign key are not in the tree; initSDK(context) passes these empty
     * values.
     */
    private static final long DEFAULT_APP_ID = 0;
    private static final byte[] DEFAULT_SIGN_KEY = new byte[0];

    private static ZegoApiManager sInstance;

    /**
     * Created with the manager and never replaced, so releaseSDK leaves the same object behind and
     * getZegoAVKit keeps returning it.
     */
    private ZegoAVKit mZegoAVKit;

    private ZegoApiManager() {
        mZegoAVKit = new ZegoAVKit();
    }

    public static ZegoApiManager getInstance() {
        if (sInstance == null) {
            synchronized (ZegoApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ZegoApiManager();
                }
            }
        }
        return sInstance;
    }

    public void initSDK(Context context) {
        initSDK(context, DEFAULT_APP_ID, 0, DEFAULT_SIGN_KEY);
    }

    /**
     * With the credentials of the room's configuration; the business type is set before init, as
     * the kit applies it when initialising.
     */
    public void initSDK(Context context, long appId, int businessType, byte[] signKey) {
        mZegoAVKit.setBusinessType(businessType);
        mZegoAVKit.init(appId, signKey, context);
    }

    public void releaseSDK() {
        // Undoes init on the kit; it does not drop the object.
        mZegoAVKit.unInit();
    }

    public ZegoAVKit getZegoAVKit() {
        return mZegoAVKit;
    }
}
