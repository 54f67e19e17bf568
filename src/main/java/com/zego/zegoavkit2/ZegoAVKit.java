/*
 * Wraps the native audio/video live-streaming engine in a single Java object. Public methods check
 * and log their arguments, then forward them to the shared ZegoAVKitJNI instance, and the same
 * object receives native callbacks and relays them to listeners the app supplies. init must run
 * first: it stores the app ID, sign and Context, sets up logging, initializes the native side and
 * registers receivers for connectivity, wired-headset and Bluetooth changes, which from then on
 * keep the native audio route and network state current. Settings that a native re-initialization
 * would lose (business type, test environment, log directory, AV config) are cached in fields so
 * reInitAvKit can replay them when setLiveMode switches between camera and screen capture. Most
 * listener events are posted to the main thread, while the buffer and data callbacks run
 * synchronously on the calling thread. unInit unregisters the receivers, clears the cached state
 * and listeners, and shuts the native side down.
 */
package com.zego.zegoavkit2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;

import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback;
import com.zego.zegoavkit2.callback.ZegoDeviceEventCallback;
import com.zego.zegoavkit2.callback.ZegoExternalRenderCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback_jni;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zego.zegoavkit2.listener.OnBluetoothHeadsetChangeListener;
import com.zego.zegoavkit2.listener.OnNetworkStateChangeListener;
import com.zego.zegoavkit2.listener.OnWiredHeadsetChangeListener;
import com.zego.zegoavkit2.receiver.BluetoohBroadcastReceiver;
import com.zego.zegoavkit2.receiver.NetworkStateChangeReceiver;
import com.zego.zegoavkit2.receiver.WiredHeadsetChangeReceiver;
import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Implements ZegoLiveCallback_jni so the native layer can call back into this object. Each
 * callback reads the matching listener field once and forwards the event to that listener, or
 * drops it when none is set.
 */
public class ZegoAVKit implements ZegoLiveCallback_jni {

    /**
     * The setters swap these listener fields and unInit clears them. Callbacks copy a field into a
     * local before using it, so a listener replaced or cleared in the meantime never causes a null
     * dereference inside a posted Runnable.
     */
    private ZegoLiveCallback mZegoLiveCallback = null;
    private ZegoExternalRenderCallback mZegoExternalRenderCallback = null;
    private ZegoAudioRecordCallback mZegoAudioRecordCallback = null;
    private ZegoLiveEventCallback mZegoLiveEventCallback = null;
    private ZegoDeviceEventCallback mZegoDeviceEventCallback = null;

    /**
     * Set by init and cleared by unInit. setNetworkState and initHeadsetState dereference it
     * directly, so they rely on init having run, while GetNetType returns NETTYPE_UNKNOWN when it
     * is null.
     */
    private Context mContext = null;

    /**
     * Bound to the main looper, so events coming from the native layer reach listeners on the UI
     * thread.
     */
    private Handler mUIHandler;

    /**
     * The three receivers are created in the constructor, but they are registered with mContext
     * only in init and unregistered in unInit.
     */
    private WiredHeadsetChangeReceiver mWiredHeadsetChangeReceiver = null;
    private NetworkStateChangeReceiver mNetworkStateChangeReceiver = null;
    private BluetoohBroadcastReceiver mBluetoohBroadcastReceiver = null;

    /**
     * The receivers and initHeadsetState keep one routing precedence: a wired headset wins over
     * Bluetooth, and Bluetooth wins over the built-in speaker. These two flags record which
     * devices are present so that removing one device can restore the next in line.
     */
    private boolean mIsWiredHeadsetOn = false;
    private boolean mIsBluetoothHeadsetOn = false;
    /**
     * Stays false until the wired-headset receiver has seen its first broadcast after
     * registration. That first delivery only sets this flag, because initHeadsetState has already
     * applied the state it reports.
     */
    private boolean mIsWiredHeadsetReceiverInited = false;

    /**
     * 视频直播模式，通过直播视频的录制获取画面
     *
     * @see #setLiveMode(int)
     */
    public static final int LIVE_MODE_CAMERA = 1;

    /**
     * 视频直播模式，通过屏幕录制获取屏幕画面
     *
     * @see #setLiveMode(int)
     */
    public static final int LIVE_MODE_SCREEN_CAPTURE = 2;

    public static final int LOG_FILE_MAX_SIZE = 3145728;

    /**
     * Log levels run from least to most verbose. createLog clamps any requested level into the
     * range 0 to 4 instead of rejecting it.
     */
    public static final int LOG_LEVEL_GRIEVOUS = 0;
    public static final int LOG_LEVEL_ERROR = 1;
    public static final int LOG_LEVEL_WARNING = 2;
    public static final int LOG_LEVEL_GENERIC = 3;
    public static final int LOG_LEVEL_DEBUG = 4;

    /**
     * Holds the last mode setLiveMode accepted, which can also be the bare value 101. unInit
     * resets it to camera mode.
     */
    private int mLiveMode = LIVE_MODE_CAMERA;

    /**
     * Kept together with mAppSign so reInitAvKit can run native init again without the caller
     * passing them a second time.
     */
    private long mAppID = 0;

    private byte[] mAppSign = null;

    /**
     * createLog sets this to the directory it actually used. A directory chosen through
     * setLogLevel is therefore reused by init and by every reInitAvKit.
     */
    private String mLogDir = null;

    /**
     * The last config passed to setAVConfig. reInitAvKit replays it, and setLiveMode uses its
     * encode size to size screen capture when switching to screen mode.
     */
    private ZegoAvConfig mZegoAvConfig = null;

    /**
     * Non-null only after setLiveMode has created it for screen capture. Camera mode discards it,
     * and setMediaProjection fails without it.
     */
    private ZegoScreenCaptureFactory mZegoScreenCaptureFactory = null;

    /**
     * Cached together with mBusinessType so reInitAvKit can resend both to the native side after a
     * mode switch.
     */
    private boolean mUseTestEnv = false;

    private int mBusinessType = 0;

    // -1: 未确定, 0: 仅后置, 1: 仅前置, 2: 前后置均有
    private int mCamType = -1;

    private ZegoAVKitJNI mZegoAVKitJNI = null;
    /**
     * Only wires objects together. It binds the shared JNI instance to this object as its callback
     * target and builds the three receivers with their listeners. Nothing is registered with
     * Android until init supplies a Context.
     */
    public ZegoAVKit() {
        mZegoAVKitJNI = ZegoAVKitJNI.getInstance();
        mZegoAVKitJNI.setZegoLiveCallback_jni(this);
        mUIHandler = new Handler(Looper.getMainLooper());
        mWiredHeadsetChangeReceiver = new WiredHeadsetChangeReceiver(new OnWiredHeadsetChangeListener() {
            @Override
            public void onWiredHeadsetOn() {
                // The flag is recorded even on the first delivery, so later Bluetooth changes know
                // that a wired headset is present.
                mIsWiredHeadsetOn = true;
                if (mIsWiredHeadsetReceiverInited) {
                    // Plugging in a wired headset moves audio off Bluetooth and off the built-in
                    // speaker, keeping the wired-first precedence.
                    if (mIsBluetoothHeadsetOn) {
                        mZegoAVKitJNI.setBluetoothOn(false);
                    }
                    mZegoAVKitJNI.setBuiltInSpeakerOn(false);
                }
                else {
                    mIsWiredHeadsetReceiverInited = true;
                }
            }

            @Override
            public void onWiredHeadsetOff() {
                mIsWiredHeadsetOn = false;
                if (mIsWiredHeadsetReceiverInited) {
                    // On unplug, audio goes back to Bluetooth if a Bluetooth headset is still
                    // connected, and otherwise to the built-in speaker.
                    if (mIsBluetoothHeadsetOn) {
                        mZegoAVKitJNI.setBluetoothOn(true);
                    }
                    else {
                        mZegoAVKitJNI.setBuiltInSpeakerOn(true);
                    }
                }
                else {
                    mIsWiredHeadsetReceiverInited = true;
                }
            }
        });
        mNetworkStateChangeReceiver = new NetworkStateChangeReceiver(new OnNetworkStateChangeListener() {
            @Override
            public void onNetworkStateChange() {
                // Each connectivity broadcast re-reads the active network and pushes both its type
                // and its connected state to native.
                setNetworkState();
            }
        });
        mBluetoohBroadcastReceiver = new BluetoohBroadcastReceiver(new OnBluetoothHeadsetChangeListener() {
            @Override
            public void onBluetoothHeadsetOn() {
                mIsBluetoothHeadsetOn = true;
                // Connecting a Bluetooth headset turns Bluetooth routing on at once and records
                // the headset so wired unplug handling can fall back to it.
                mZegoAVKitJNI.setBluetoothOn(true);
            }

            @Override
            public void onBluetoothHeadsetOff() {
                mIsBluetoothHeadsetOn = false;
                mZegoAVKitJNI.setBluetoothOn(false);
                // On disconnect the speaker is enabled only when no wired headset is plugged in.
                // Otherwise it is explicitly kept off so audio stays on the wired headset.
                if (!mIsWiredHeadsetOn) {
                    mZegoAVKitJNI.setBuiltInSpeakerOn(true);
                }
                else {
                    mZegoAVKitJNI.setBuiltInSpeakerOn(false);
                }
            }
        });
    }

    /**
     * Called from the connectivity receiver, by which time init has set mContext. The type comes
     * from GetNetType, which queries the same ConnectivityManager. A null active network reports
     * disconnected; otherwise isConnected decides. A network that is still connecting therefore
     * reports false here, while GetNetType may already classify it.
     */
    private void setNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        ZegoAVKitJNI.setNetType(GetNetType().nCode);
        if (networkInfo == null) {
            mZegoAVKitJNI.setNetworConnected(false);
        }
        else {
            mZegoAVKitJNI.setNetworConnected(networkInfo.isConnected());
        }
    }

    /**
     * 设置 ZegoLiveCallback 回调
     *
     * @param callback
     */
    public void setZegoLiveCallback(ZegoLiveCallback callback) {
        mZegoLiveCallback = callback;
    }

    /**
     *
     * 设置 ZegoExternalRenderCallback
     *
     * @param callback
     */
    public void setZegoExternalRenderCallback(ZegoExternalRenderCallback callback) {
        mZegoExternalRenderCallback = callback;
    }

    public void setZegoAudioRecordCallback(ZegoAudioRecordCallback callback) {
        mZegoAudioRecordCallback = callback;
    }

    public void setZegoLiveEventCallback(ZegoLiveEventCallback callback) {
        mZegoLiveEventCallback = callback;
    }

    public void setZegoDeviceEventCallback(ZegoDeviceEventCallback callback) {
        mZegoDeviceEventCallback = callback;
    }

    /**
     * 初始化 SDK，并注册网络、有线耳机和蓝牙耳机状态的监听
     *
     * @param appId current appId
     * @param signKey current signKey
     * @param context current context
     *
     * @return 返回是否初始化成功
     */
    public boolean init(long appId, byte[] signKey, Context context) {

        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_init], appID:" + appId + ", appSign:" + signKey + ", context:" + context);
        // appId is later cast to int for the native call, so only values that fit in 32 unsigned
        // bits are accepted. For example, 0xFFFFFFFF passes and reaches native as the int -1 with
        // the same bit pattern, while 0x100000000 returns false before any state changes.
        if ((appId > 0xFFFFFFFFL) || (null == context)) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_init] invalid params, context is null or appID overflow");
            return false;
        }

        // This runs before mContext is assigned, so on a fresh or uninitialized instance
        // GetNetType finds no Context and sends NETTYPE_UNKNOWN (32). The connectivity receiver
        // registered below reports the real type through setNetworkState.
        ZegoAVKitJNI.setNetType(GetNetType().nCode);

        mContext = context;
        mAppID = appId;
        mAppSign = signKey;

        // Logging is set up before native init at debug level. It uses mLogDir if an earlier
        // setLogLevel call chose a directory, and otherwise the default directory that createLog
        // resolves.
        setLogLevelInner(mContext, LOG_LEVEL_DEBUG, mLogDir);
        // The native init result becomes the return value at the end, but the receivers below are
        // registered whatever it is.
        boolean bInitRet = mZegoAVKitJNI.initAVKit((int) appId, signKey, context);
        reportOsInfo();

        // 监听网络状态
        IntentFilter netStateFilter = new IntentFilter();
        netStateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers are registered only after native init, so the route and network calls they
        // make reach an initialized native side.
        mContext.registerReceiver(mNetworkStateChangeReceiver, netStateFilter);

        // 监听有线耳机
        initHeadsetState();
        // initHeadsetState has just applied the current headset state. ACTION_HEADSET_PLUG is a
        // sticky broadcast, so registering delivers it once more, and
        // mIsWiredHeadsetReceiverInited absorbs that first delivery.
        IntentFilter wiredHeadsetFilter = new IntentFilter();
        wiredHeadsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(mWiredHeadsetChangeReceiver, wiredHeadsetFilter);

        // 监听蓝牙耳机
        IntentFilter bluetoothFilter = new IntentFilter();
        // Both adapter on/off changes and headset connection changes reach the Bluetooth receiver,
        // which turns them into headset-on and headset-off events.
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(mBluetoohBroadcastReceiver, bluetoothFilter);

        return bInitRet;
    }

    /**
     * Joins manufacturer, model, OS release and hardware with underscores and then turns every
     * comma into a dot. For example, manufacturer M, model X,1, release 9 and hardware h give
     * M_X.1_9_h.
     */
    private void reportOsInfo() {
        String osInfo = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.HARDWARE;
        osInfo = osInfo.replaceAll(",", ".");
        mZegoAVKitJNI.setHostOSInfo(osInfo);
    }

    /**
     * 反初始化 SDK，注销监听并清空保存的状态
     *
     * @return 返回是否反初始化成功
     */
    public boolean unInit() {
        // Receivers are unregistered before any state is cleared. If a step throws, for instance
        // when init never registered them or mContext is null, the exception is printed and the
        // fields after it keep their values. Native uninit below still runs either way.
        try {
            mContext.unregisterReceiver(mNetworkStateChangeReceiver);
            mContext.unregisterReceiver(mWiredHeadsetChangeReceiver);
            mContext.unregisterReceiver(mBluetoohBroadcastReceiver);
            mIsWiredHeadsetOn = false;
            mIsBluetoothHeadsetOn = false;
            mIsWiredHeadsetReceiverInited = false;
            mContext = null;
            mAppID = 0;
            mAppSign = null;
            mZegoScreenCaptureFactory = null;
            mZegoAvConfig = null;
            mLogDir = null;
            mLiveMode = LIVE_MODE_CAMERA;
            mUseTestEnv = false;
            mBusinessType = 0;
            // Listeners are cleared as well, so events arriving after this find null and are
            // dropped. Runnables that were already posted still hold the listener they captured.
            mZegoLiveCallback = null;
            mZegoExternalRenderCallback = null;
            mZegoAudioRecordCallback = null;
            mZegoLiveEventCallback = null;
            mZegoDeviceEventCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Native uninit runs even when clearing the Java state failed, and its result is what this
        // method returns.
        return mZegoAVKitJNI.unInitAVKit();
    }

    /**
     * 设置视频直播模式
     *
     * @param liveMode 视频直播模式
     */
    public void setLiveMode(int liveMode) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLiveMode], liveMode:" + liveMode + ", currentLiveMode:" + mLiveMode);
        // Only the values 1, 2 and 101 are acted on, and only when they differ from the current
        // mode. Any other value, or a repeat of the current mode, is logged and ignored.
        if (((liveMode == LIVE_MODE_CAMERA) || (liveMode == LIVE_MODE_SCREEN_CAPTURE) || (liveMode == 101)) && mLiveMode != liveMode) {
            // The mode is stored before the switch work starts, so getLiveMode already reports the
            // new mode while the native side is being re-initialized.
            mLiveMode = liveMode;
            if (mLiveMode == LIVE_MODE_CAMERA) {
                // Switching to camera tears down native state and removes the custom capture
                // factory. It also detaches the projection before dropping the screen factory.
                mZegoAVKitJNI.unInitAVKit();
                mZegoAVKitJNI.setVideoCaptureFactory(null);
                if (null != mZegoScreenCaptureFactory) {
                    mZegoScreenCaptureFactory.setMediaProjection(null);
                    mZegoScreenCaptureFactory = null;
                }
                // AEC is enabled for camera mode.
                reInitAvKit(true);
            }
            else if(mLiveMode == LIVE_MODE_SCREEN_CAPTURE) {
                mZegoAVKitJNI.unInitAVKit();

                // The factory is created only if none exists. Camera mode discards it, so an
                // existing one survives only across other transitions, such as a pass through 101.
                if (null == mZegoScreenCaptureFactory) {
                    mZegoScreenCaptureFactory = new ZegoScreenCaptureFactory();
                }
                mZegoAVKitJNI.setVideoCaptureFactory(mZegoScreenCaptureFactory);
                // Screen capture is sized to the stored encode resolution, not the capture
                // resolution. Without a stored config, no size is set here.
                if (mZegoAvConfig != null) {
                    mZegoScreenCaptureFactory.setVideoResolution(mZegoAvConfig.getVideoEncodeResolutionWidth(), mZegoAvConfig.getVideoEncodeResolutionHeight());
                }

                // AEC is turned off for screen capture. setMediaProjection has to be called after
                // this switch, because it needs the factory created above.
                reInitAvKit(false);

            }
            else if (liveMode == 101) {
                // The value 101 only disables AEC and does not re-initialize. Because mLiveMode
                // now holds 101, a later request for camera or screen mode counts as a change and
                // performs the full switch.
                ZegoAVKitJNI.enableAEC(false);
            }
        }
    }

    /**
     * Replays everything native init would lose, in the same order init uses: business type and
     * test environment, net type, logging, native init with the stored app ID and sign, OS info,
     * headset routing, the stored AV config and finally AEC. The receivers stay registered from
     * init and are not registered again. The parameter selects AEC: true for camera mode, false
     * for screen capture.
     */
    private void reInitAvKit(boolean isCameraOrScreen) {
        setBusinessType(mBusinessType);
        setTestEnv(mUseTestEnv);

        // Unlike in init, mContext is already set here, so the real network type is sent.
        ZegoAVKitJNI.setNetType(GetNetType().nCode);

        setLogLevelInner(mContext, LOG_LEVEL_DEBUG, mLogDir);
        // The native init result is not checked; setLiveMode has no return value that could report
        // it.
        mZegoAVKitJNI.initAVKit((int) mAppID, mAppSign, mContext);
        reportOsInfo();
        // 检查耳机状态
        initHeadsetState();

        // The config is reapplied after native init, so encode size, capture size, FPS and bitrate
        // survive the mode switch.
        if (mZegoAvConfig != null) {
            setAVConfig(mZegoAvConfig);
        }

        ZegoAVKitJNI.enableAEC(isCameraOrScreen);
    }

    /**
     * 设置 MediaProjection 对象，仅在屏幕录制模式下有效
     *
     * @param mediaProjection 屏幕录制对象
     * @return 调用是否成功
     */
    public boolean setMediaProjection(MediaProjection mediaProjection) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setMediaProjection], mediaProjection:" + mediaProjection + ", mZegoScreenCaptureFactory:" + mZegoScreenCaptureFactory);
        // Fails unless setLiveMode(LIVE_MODE_SCREEN_CAPTURE) has created the factory. In camera
        // mode the factory is null, so the projection is rejected rather than stored for later.
        if (null == mediaProjection || null == mZegoScreenCaptureFactory) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setMediaProjection] invalid params, mediaProjection is null or mZegoScreenCaptureFactory is null");
            return false;
        }

        mZegoScreenCaptureFactory.setMediaProjection(mediaProjection);
        return true;
    }

    /**
     * 获取当前视频直播模式
     *
     * @return 返回当前视频直播模式
     * @see #setLiveMode(int)
     */
    public int getLiveMode() {
        // Can return 101 after setLiveMode(101), not only the two named mode constants.
        return mLiveMode;
    }

    //此函数用于检查初始化时的耳机状态
    private void initHeadsetState() {
        // Reads the current wired state through AudioManager, since no broadcast has been seen
        // yet, and sets the speaker to the opposite of it.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
            mIsWiredHeadsetOn = true;
            mZegoAVKitJNI.setBuiltInSpeakerOn(false);
        }
        else {
            mIsWiredHeadsetOn = false;
            mZegoAVKitJNI.setBuiltInSpeakerOn(true);
        }

        // A connected Bluetooth headset is enabled only when no wired headset is plugged in, which
        // keeps the wired-first precedence. mIsBluetoothHeadsetOn still records it, so unplugging
        // the wired headset later restores Bluetooth.
        if (BluetoohBroadcastReceiver.isBlueToothHeadsetConnected()) {
            mIsBluetoothHeadsetOn = true;
            if (!mIsWiredHeadsetOn) {
                mZegoAVKitJNI.setBluetoothOn(true);
            }
            else {
                mZegoAVKitJNI.setBluetoothOn(false);
            }
        }
        else {
            mIsBluetoothHeadsetOn = false;
            mZegoAVKitJNI.setBluetoothOn(false);
        }
    }

    public void setBusinessType(int businessType) {
        // Cached so reInitAvKit can resend it after a live-mode switch.
        mBusinessType = businessType;
        mZegoAVKitJNI.setBusinessType(businessType);
    }

    /**
     * 设置用于显示远端流画面的 Surface 实例
     * <p>
     *
     * @param index , Surface实例对应的远端 view 索引值
     * @param view  Surface实例
     * @return 是否设置成功
     * @see ZegoAVKitCommon.ZegoRemoteViewIndex
     */
    public boolean setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex index, Object view) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteView], idx:" + index + ", view:" + view);
        // Only the index is checked; the view is passed on to native whether or not it is null.
        if (null == index) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteView] invalid params, viewIndex is null");
            return false;
        }

        // Native identifies the view slot by the code carried in the enum value.
        return mZegoAVKitJNI.setRemoteView(index.code, view);
    }

    /**
     * 设置远端AVKit画面的显示模式
     * <p>
     *
     * @param index ，view 索引
     * @param mode  显示模式，见  {@link ZegoAVKitCommon.ZegoVideoViewMode}
     * @return 是否设置成功
     * @see ZegoAVKitCommon.ZegoVideoViewMode
     * @see ZegoAVKitCommon.ZegoRemoteViewIndex
     */
    public boolean setRemoteViewMode(ZegoAVKitCommon.ZegoRemoteViewIndex index, ZegoAVKitCommon.ZegoVideoViewMode mode) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewMode], idx:" + index + ", mode:" + mode);
        // Both index and mode must be non-null. If either is missing, the method returns false
        // without reaching native.
        if ((null == index) || (null == mode)) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewMode] invalid params, viewIndex or mode is null");
            return false;
        }

        return mZegoAVKitJNI.setRemoteViewMode(index.code, mode.code);
    }

    /**
     * 设置用于显示本地预览画面的  Surface 实例
     *
     * @param view Surface实例
     * @return 是否设置成功
     */
    public boolean setLocalView(Object view) {
        // Unlike the other view setters, this one checks and logs nothing before forwarding.
        return mZegoAVKitJNI.setLocalView(view);
    }

    /**
     * 设置本地AVKit画面的显示模式
     * mode 显示模式
     *
     * @param mode 显示模式，见 {@link ZegoAVKitCommon.ZegoVideoViewMode}
     * @see ZegoAVKitCommon.ZegoVideoViewMode
     * @return 是否设置成功
     */
    public boolean setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode mode) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLocalViewMode], mode:" + mode);
        if (null == mode) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLocalViewMode] invalid params, mode is null");
            return false;
        }
        return mZegoAVKitJNI.setLocalViewMode(mode.code);
    }

    /**
     * 设置 AV 配置信息
     * <p>
     * 依次设置编码分辨率、采集分辨率、帧率和码率，并保存配置供重新初始化时使用
     *
     * @param config ，参照 {@link ZegoAvConfig}
     * @see ZegoAvConfig
     * @return 是否设置成功
     */
    public boolean setAVConfig(ZegoAvConfig config) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setAVConfig], config:" + config);
        if (null == config) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setAVConfig] invalid params, config is null");
            return false;
        }

        // The config is stored before any native call, so it is kept for replay even if a native
        // setter fails.
        mZegoAvConfig = config;

        // The four setters are chained with &&, so the first failure stops the rest. If the encode
        // resolution call returns false, capture size, FPS and bitrate are not sent and the method
        // returns false.
        return mZegoAVKitJNI.setVideoEncodeResolution(config.getVideoEncodeResolutionWidth(), config.getVideoEncodeResolutionHeight())
                && mZegoAVKitJNI.setVideoCaptureResolution(config.getVideoCaptureResolutionWidth(), config.getVideoCaptureResolutionHeight())
                && mZegoAVKitJNI.setVideoFPS(config.getVideoFPS())
                && mZegoAVKitJNI.setVideoBitrate(config.getVideoBitrate());
    }

    /**
     * 开始预览
     *
     * @return 是否预览成功
     */
    public boolean startPreview() {
        return mZegoAVKitJNI.startPreview();
    }

    /**
     * 停止预览
     *
     * @return 是否停止预览成功
     */
    public boolean stopPreview() {
        return mZegoAVKitJNI.stopPreview();
    }

    /**
     * 设置是否使用前置摄像头
     * <p>
     *
     * @param isUseFrontCam ，true为前置，false为后置
     * @return 设置是否成功
     */
    public boolean setFrontCam(boolean isUseFrontCam) {
        // mCamType starts at -1, so the camera layout is probed on the first call and then cached
        // for the life of the object. unInit does not reset it.
        if (mCamType == -1) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int camCount = Camera.getNumberOfCameras();

            // With one camera, its facing value is used directly:
            // Camera.CameraInfo.CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, matching the
            // codes in the field comment. Any other count, including zero, is recorded as 2.
            if (camCount == 1) {
                Camera.getCameraInfo(0, info);
                mCamType = info.facing;
            }
            else {
                mCamType = 2;
            }
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setFrontCam]," + "camera count: " + camCount + " type: " + mCamType);
        }

        // With both cameras present, every request goes straight to native.
        if (mCamType == 2) {
            return mZegoAVKitJNI.setFrontCam(isUseFrontCam);
        }

        boolean canExe = false;
        // && binds tighter than ||, so this reads as front requested with only a front camera
        // present, or rear requested with only a rear camera present.
        if (isUseFrontCam
                && mCamType == 1
                || !isUseFrontCam
                && mCamType == 0) {
            canExe = true;
        }
        if (canExe) {
            return mZegoAVKitJNI.setFrontCam(isUseFrontCam);
        }
        else {
            // When the requested side is missing, native is pointed at the side that exists and
            // false is returned. For example, on a rear-only device (mCamType 0) a front request
            // calls setFrontCam(false) and returns false.
            mZegoAVKitJNI.setFrontCam(!isUseFrontCam);
            return false;
        }

    }

    /**
     * 开启或关闭麦克风，false为关闭麦克风，true为开启麦克风
     * <p>
     *
     * @param mic false为关闭麦克风，true为开启麦克风
     * @return 是否设置成功
     */
    public boolean enableMic(boolean mic) {
        return mZegoAVKitJNI.enableMic(mic);
    }

    /**
     * 截取当前远端流的快照
     * <p>
     *
     * @param index 远端AVKit view 索引
     * @return 是否截图成功
     */
    public boolean takeRemoteViewSnapshot(ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_takeRemoteViewSnapshot], idx:" + index);

        if (null == index) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_takeRemoteViewSnapshot] invalid params, viewIndex is null");
            return false;
        }

        return mZegoAVKitJNI.takeRemoteViewSnapshot(index.code);
    }

    /**
     * 截取当前本地流的快照
     *
     * @return 是否截图成功
     */
    public boolean takeLocalViewSnapshot() {
        return mZegoAVKitJNI.takeLocalViewSnapshot();
    }

    /**
     * 开关闪光灯，true：打开闪光灯，false：关闭闪光灯
     *
     * @param enable 是否使用闪光灯
     * @return 是否开启或关闭闪光灯成功
     */
    public boolean enableTorch(boolean enable) {
        return mZegoAVKitJNI.enableTorch(enable);
    }

    /**
     * 开启或关闭外放扬声器
     * <p>
     *
     * @param on true为开启外放扬声器，false为关闭外放扬声器
     * @return 是否设置成功
     */
    public boolean enableSpeaker(boolean on) {
        return mZegoAVKitJNI.enableSpeaker(on);
    }

    /**
     * 设置是否使用内置扬声器
     *
     * @param bOn ，true为使用内置扬声器，false为不使用内置扬声器
     * @return 设置是否成功
     */
    public boolean setBuiltInSpeakerOn(boolean bOn) {
        return mZegoAVKitJNI.setBuiltInSpeakerOn(bOn);
    }
    
    /**
     * 设置是否使用蓝牙耳机
     *
     * @param bOn ，true为使用蓝牙耳机，false为不使用蓝牙耳机
     * @return 设置是否成功
     */
    public boolean setBluetoothOn(boolean bOn) {
        return mZegoAVKitJNI.setBluetoothOn(bOn);
    }

    /**
     * 登录频道
     *
     * @param user        ，登录的user信息
     * @param liveChannel ，频道号
     * @return 是否登录成功
     */
    public boolean loginChannel(ZegoUser user, String liveChannel) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_loginChannel], user:" + user + ", liveChannel:" + liveChannel);
        if (null == user) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_loginChannel] invalid params, user is null");
            return false;
        }
        // The network type is sampled at login time and sent along with the user ID, user name and
        // channel.
        NetType netType = GetNetType();
        return mZegoAVKitJNI.loginChannel(user.getUserId(), user.getUserName(), liveChannel, netType.nCode);
    }

    /**
     * 退出频道
     *
     * @return 是否退出频道成功
     */
    public boolean logoutChannel() {
        return mZegoAVKitJNI.logoutChannel();
    }

    /**
     * 直播推流
     *
     * @param streamID   直播ID
     * @param liveTittle 直播标题
     * @return 外层是否调用推流接口是否成功
     */
    public boolean startPublish(String streamID, String liveTittle) {
        return mZegoAVKitJNI.startPublishWithTitle(streamID, liveTittle);
    }

    public boolean startPublishMixStream(String streamID, String liveTitle, String mixedStreamConfigJson, int width, int height, int bitrate) {
        // Forwarded unchanged: the JSON config, the output size and the bitrate are not checked
        // here.
        return mZegoAVKitJNI.startPublishMixStream(streamID, liveTitle, mixedStreamConfigJson, width, height, bitrate);
    }

    public boolean updateMixStreamConfig(MixStreamInfo[] infos) {
        return mZegoAVKitJNI.updateMixStreamConfig(infos);
    }

    /**
     * 终止直播推流
     *
     * @return 是否终止推流成功
     */
    public boolean stopPublish() {
        // Ends publishing through the same native call as stopPublishWithMsg, with error code 0
        // and no message.
        return mZegoAVKitJNI.stopPublish(0, null);
    }

    /**
     * 终止直播推流，带错误信息
     *
     * @param errorCode 错误码
     * @param strMsg    错误信息，可以为null
     * @return 是否终止推流成功
     */
    public boolean stopPublishWithMsg(int errorCode, String strMsg) {
        return mZegoAVKitJNI.stopPublish(errorCode, strMsg);
    }

    /**
     * 开始拉流
     *
     * @param streamID ，播放的流ID
     * @param index    ,  远端AVKit view 索引
     * @return ，是否开启拉流成功
     */
    public boolean startPlayStream(String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_startPlayStream], streamID:" + streamID + ", index:" + index);
        // Only the index is checked; the stream ID reaches native unchanged, even if it is null.
        if (null == index) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_startPlayStream] invalid params, viewIndex is null");
            return false;
        }


        return mZegoAVKitJNI.startPlayStream(streamID, index.code);
    }

    /**
     * 停止指定流拉流
     *
     * @param streamID ，拉流的流ID
     * @return 是否停止拉流成功
     */
    public boolean stopPlayStream(String streamID) {
        return mZegoAVKitJNI.stopPlayStream(streamID);
    }

    /**
     * 设置美颜效果
     *
     * @param beautyType ，美颜类型
     * @return 是否设置成功
     */
    public boolean enableBeautifying(int beautyType) {
        return mZegoAVKitJNI.enableBeautifying(beautyType);
    }

    /**
     * 设置滤镜
     * <p>
     *
     * @param filterType ，功能编号，参照 {@link ZegoAVKitCommon.ZegoFilter}
     * @return 是否设置成功
     */
    public boolean setFilter(ZegoAVKitCommon.ZegoFilter filterType) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setFilter], filter:" + filterType);
        if (null == filterType) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setFilter] invalid params, filter is null");
            return false;
        }

        return mZegoAVKitJNI.setFilter(filterType.code);

    }

    /**
     * 设置美颜磨皮算法的粒度
     * <p>
     *
     * @param value ，粒度
     * @return 是否设置成功
     */
    public boolean setPolishStep(float value) {
        return mZegoAVKitJNI.setPolishStep(value);
    }

    /**
     * 设置美颜磨皮的程度
     * <p>
     *
     * @param value ，磨皮程度
     * @return 是否设置成功
     */
    public boolean setPolishFactor(float value) {
        return mZegoAVKitJNI.setPolishFactor(value);
    }

    /**
     * 设置美颜美白的程度
     * <p>
     *
     * @param value ，美白程度
     * @return 是否设置成功
     */
    public boolean setWhitenFactor(float value) {
        return mZegoAVKitJNI.setWhitenFactor(value);
    }

    /**
     *
     * 设置美颜锐化的程度
     *
     * @param value 锐化程度
     * @return 是否设置成功
     */
    public boolean setSharpenFactor(float value) {
        return mZegoAVKitJNI.setSharpenFactor(value);
    }

    /**
     * 设置日志等级和日志目录
     *
     * @param context  当前 context
     * @param logLevel log 等级，取值 {@link #LOG_LEVEL_GRIEVOUS} 到 {@link #LOG_LEVEL_DEBUG}
     * @param dirPath  log文件的存储路径，如果path为null或空字符串，则使用应用的外部 files 目录，不可用时使用内部 files 目录
     * @return 是否设置成功
     */
    @Deprecated
    public boolean setLogLevel(Context context, int logLevel, String dirPath) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLogLevel], context:" + context + ", logLevel:" + logLevel + ", logDir:" + dirPath);

        // Logs the call and then applies the same checks as the internal path. A directory it
        // resolves is stored in mLogDir, and init and reInitAvKit reuse it.
        return setLogLevelInner(context, logLevel, dirPath);
    }

    /**
     * Guards only against a null Context before delegating to createLog. init and reInitAvKit
     * always call it with LOG_LEVEL_DEBUG.
     */
    private boolean setLogLevelInner(Context context, int logLevel, String dirPath) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLogLevelInner], context:" + context + ", logLevel:" + logLevel + ", logDir:" + dirPath);

        if (null == context) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLogLevelInner] invalid params, context is null");
            return false;
        }

        return createLog(context, logLevel, dirPath);
    }

    /**
     * 上传Log文件到后台
     */
    public void uploadLog() {
        mZegoAVKitJNI.uploadLog();
    }

    /**
     * 设置摄像头采集视频的旋转角度
     *
     * @param rotation 功能编号，参照 {@link ZegoAVKitCommon.ZegoCameraCaptureRotation}
     * @return 是否设置成功。
     * @see ZegoAVKitCommon.ZegoCameraCaptureRotation
     */
    @Deprecated
    public boolean setCaptureRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setCaptureRotation], rotation:" + rotation);

        if (null == rotation) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setCaptureRotation] invalid params, rotation is null");
            return false;
        }
        return mZegoAVKitJNI.setCaptureRotation(rotation.code);
    }

    /**
     * 设置视频采集和预览显示的旋转角度
     *
     * @param rotation 功能编号，参照 {@link ZegoAVKitCommon.ZegoCameraCaptureRotation}
     */
    @Deprecated
    public boolean setDisplayRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setDisplayRotation], rotation:" + rotation);
        if (null == rotation) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setDisplayRotation] invalid params, rotation is null");
            return false;
        }
        return mZegoAVKitJNI.setDisplayRotation(rotation.code);

    }

    /**
     * 设置拉流显示画面的旋转方向
     * <p>
     *
     * @param rotation ，功能编号，参照{@link ZegoAVKitCommon.ZegoCameraCaptureRotation}
     * @param index    ，远端AVKit view 索引
     * @return ，是否设置成功
     */
    public boolean setRemoteViewRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewRotation], rotation:" + rotation + ", index:" + index);
        if ((null == rotation) || (null == index)) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setRemoteViewRotation] invalid params, rotation or index is null");
            return false;
        }

        return mZegoAVKitJNI.setRemoteViewRotation(rotation.code, index.code);
    }

    /**
     * 设置推流显示（本地效果）画面的旋转方向
     * <p>
     *
     * @param rotation ，功能编号，参照{@link ZegoAVKitCommon.ZegoCameraCaptureRotation}
     * @return ，是否设置成功
     */
    @Deprecated
    public boolean setLocalViewRotation(ZegoAVKitCommon.ZegoCameraCaptureRotation rotation) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLocalViewRotation], rotation:" + rotation);
        if (null == rotation) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setLocalViewRotation] invalid params, rotation is null");
            return false;
        }
        return mZegoAVKitJNI.setLocalViewRotation(rotation.code);
    }

    /**
     * 设置App旋转角度
     * <p>
     * 应用程序发生方向变化时，调用此接口，使推流画面和预览画面转正
     *
     * @param rotation ，该参数取值范围：Surface.ROTATION_0,Surface.ROTATION_90,Surface.ROTATION_180,Surface.ROTATION_270
     * @return 返回是否旋转成功
     */
    public boolean setAppOrientation(int rotation) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setAppOrientation], orientation:" + rotation);
        // Surface.ROTATION_0 through ROTATION_270 are the values 0 through 3, so only 0 to 3 are
        // accepted. Passing degrees such as 90 is rejected and returns false.
        if (Surface.ROTATION_0 > rotation || Surface.ROTATION_270 < rotation) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setAppOrientation] invalid params,  orientation < Surface.ROTATION_0 or orientation > Surface.ROTATION_270");
            return false;
        }
        return mZegoAVKitJNI.setAppOrientation(rotation);
    }

    /**
     * 启动或关闭摄像头
     * <br/>
     * false为关闭摄像头，true为启动摄像头
     *
     * @param enable 启动或关闭摄像头
     * @return 操作是否成功
     */
    public boolean enableCamera(boolean enable) {
        return mZegoAVKitJNI.enableCamera(enable);
    }

    public boolean enableNoiseSuppress(boolean enable) {
        return mZegoAVKitJNI.enableNoiseSuppress(enable);
    }

    /**
     * get version of sdk
     *
     * @return 版本号
     */
    public String version() {
        return mZegoAVKitJNI.version();
    }

    /**
     * @param enable 是否使用测试环境推流播放
     */
    public void setTestEnv(boolean enable) {
        // Cached so reInitAvKit can replay it after a mode switch.
        mUseTestEnv = enable;
        mZegoAVKitJNI.setTestEnv(enable);
    }

    /**
     * @param enableAux 是否使用伴音模式
     * @return 操作是否成功
     */
    public boolean enableAux(boolean enableAux) {
        return mZegoAVKitJNI.enableAux(enableAux);
    }

    /**
     * @param enableVerbose 是否打开详细日志
     */
    public void setVerbose(boolean enableVerbose) {
        mZegoAVKitJNI.setVerbose(enableVerbose);
    }

    /**
     * 设置是否启用外部数据渲染
     *
     * @param enable 是否启用外部数据渲染
     */
    public void setExternalRender(boolean enable) {
        mZegoAVKitJNI.setExternalRender(enable);
    }

    /**
     * @param enable 是否启用声音数据录制
     * @return 操作是否成功
     */
    public boolean enableAudioRecord(boolean enable) {
        return mZegoAVKitJNI.enableAudioRecord(enable);
    }

    /**
     * 启用前置摄像头数据是否镜像
     *
     * @param isMirror 是否镜像
     * @return 操作是否成功
     */
    public boolean enablePreviewMirror(boolean isMirror) {
        return mZegoAVKitJNI.enablePreviewMirror(isMirror);
    }

    /**
     * 启用推流的视频数据是否镜像
     *
     * @param isMirror 是否镜像
     * @return 操作是否成功
     */
    public boolean enableCaptureMirror(boolean isMirror) {
        return mZegoAVKitJNI.enableCaptureMirror(isMirror);
    }

    /**
     * 返回当前本地音频的采集音量
     *
     * @return 音量
     */
    public float getCaptureSoundLevel() {
        return mZegoAVKitJNI.getCaptureSoundLevel();
    }

    /**
     * 返回当前拉流的音量
     *
     * @param index 设置的播放视频的索引
     * @return 音量，index 为 null 时返回 0
     */
    public float getRemoteSoundLevel(ZegoAVKitCommon.ZegoRemoteViewIndex index) {
        if (null == index) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_getRemoteSoundLevel] invalid params, index is null");
            return 0;
        }

        return mZegoAVKitJNI.getRemoteSoundLevel(index.code);
    }

    /**
     * 运行时是否开启码率控制
     *
     * @param enable true, 开启，false, 关闭
     * @return true为成功 false为失败
     */
    public boolean enableRateControl(boolean enable) {
        return mZegoAVKitJNI.enableRateControl(enable);
    }

    /**
     * 设置 ZegoVideoCaptureFactory
     *
     * @param factory ZegoVideoCaptureFactory
     * @return 操作是否成功
     */
    public boolean setVideoCaptureFactory(ZegoVideoCaptureFactory factory) {
        // setLiveMode replaces the factory installed here when it switches modes: camera mode sets
        // it to null and screen mode installs the screen factory.
        return mZegoAVKitJNI.setVideoCaptureFactory(factory);
    }

    /**
     * 设置 ZegoVideoFilterFactory
     * @param factory 定义的用于处理视频数据的factory，参见{@link com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory}
     * @return 操作是否成功
     */
    public boolean setVideoFilterFactory(ZegoVideoFilterFactory factory) {
        return mZegoAVKitJNI.setVideoFilterFactory(factory);
    }

    /**
    * 设置拉流音视频质量更新时间间隔
    * <p>
    * @param cycle 更新频率
    * @return 操作是否成功
    */
    public static boolean setPlayQualityMonitorCycle(int cycle){

        // Static, so the call reaches the JNI layer without an instance or a prior init.
        return ZegoAVKitJNI.setPlayQualityMonitorCycle(cycle);
    }

    /**
     * 设置水印图片的路径
     *
     * @param imagePath 水印路径，为空时返回 false
     * @return 操作是否成功
     */
    public static boolean setWaterMarkImagePath(String imagePath) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setWaterMarkImagePath], imagePath:" + imagePath);
        // TextUtils.isEmpty rejects both null and an empty string.
        if (TextUtils.isEmpty(imagePath)) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setWaterMarkImagePath] invalid params, imagePath is null");
            return false;
        }

        ZegoAVKitJNI.setWaterMarkImagePath(imagePath);
        // true reports only that the path passed the emptiness check; the native call's outcome is
        // not used.
        return true;
    }

    /**
     * 预览水印区域
     *
     * @param rect 画面位置
     * @return 操作是否成功
     */
    public static boolean setPreviewWaterMarkRect(Rect rect) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPreviewWaterMarkRect], rect:" + rect);
        if (null == rect) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPreviewWaterMarkRect] invalid params, rect is null");
            return false;
        }

        // The Rect is unpacked into left, top, right and bottom, so native receives edge
        // coordinates rather than a width and height.
        ZegoAVKitJNI.setPreviewWaterMarkRect(rect.left, rect.top, rect.right, rect.bottom);
        return true;
    }

    /**
     * 推流出去的水印区域
     *
     * @param rect 水印在推流画面中的位置
     * @return 操作是否成功
     */
    public static boolean setPublishWaterMarkRect(Rect rect) {
        ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPublishWaterMarkRect], rect:" + rect);
        if (null == rect) {
            ZegoAVKitJNI.logVNotice("[Java_ZegoAVKit_setPublishWaterMarkRect] invalid params, rect is null");
            return false;
        }

        // Unpacked the same way as the preview rect; the publish rect is set independently of the
        // preview one.
        ZegoAVKitJNI.setPublishWaterMarkRect(rect.left, rect.top, rect.right, rect.bottom);
        return true;
    }

    /**
     * 配置编码方式
     *
     * @param requireHardwareEncoder 是否启用硬编码
     * @return 操作是否成功
     */
    public static boolean requireHardwareEncoder(boolean requireHardwareEncoder) {
        return ZegoAVKitJNI.requireHardwareEncoder(requireHardwareEncoder);
    }

    /**
     * 配置解码方式
     *
     * @param requireHardwareDecoder 是否启用硬解解码
     * @return 操作是否成功
     */
    public static boolean requireHardwareDecoder(boolean requireHardwareDecoder) {
        return ZegoAVKitJNI.requireHardwareDecoder(requireHardwareDecoder);
    }

    /**
     * 获取SDK可同时播放流的数量
     *
     * @return 最大播放路数
     */
    public static int getMaxPlayChannelCount() {
        return ZegoAVKitJNI.getMaxPlayChannelCount();
    }

    /**
     * 设置是否开启AGC
     * @param enable 是否开启
     * @return true是设置成功，false是设置失败
     */
    public boolean enableAGC(boolean enable){
        // Goes through the static JNI entry point, unlike most instance methods here, which use
        // mZegoAVKitJNI.
        return ZegoAVKitJNI.enableAGC(enable);

    }

    /**
     * 设置混流输出的音频声道数
     *
     * @param type 1 是单通道，2是双通道
     */
    public void setMixStreamOutputAudioConfig(int type){
        ZegoAVKitJNI.setMixStreamOutputAudioConfig(type);
    }

    /**
     * 设置采集音频编码的码率
     *
     * @param bitrate 编码码率
     * @return 操作是否成功
     */
    public boolean setAudioBitrate(int bitrate){
        return ZegoAVKitJNI.setAudioBitrate(bitrate);
    }

    /**
     * @param context 当前 context
     * @param level  log 等级，超出范围时截取到 {@link #LOG_LEVEL_GRIEVOUS} 到 {@link #LOG_LEVEL_DEBUG}
     * @param path  log文件的存储路径，如果path为null或空字符串，则使用应用的外部 files 目录，不可用时使用内部 files 目录
     * @return 是否设置成功
     */
    private boolean createLog(Context context, int level, String path) {
        if (null == context) {
            return false;
        }

        File sdcard = null;

        // An explicit non-empty path wins. It is used even if the directory does not exist yet, in
        // which case it is created below.
        if (path != null && path.length() > 0) {
            sdcard = new File(path);
        } else {
            // Without a path, the app-specific external files directory is tried, but only when
            // external storage is mounted and that directory resolves to a non-empty absolute
            // path.
            if (Environment.getExternalStorageState().equals(

                    Environment.MEDIA_MOUNTED)) {
                // 存在外置sd卡
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    String dir = externalFilesDir.getAbsolutePath();
                    if (!TextUtils.isEmpty(dir)) {
                        sdcard = new File(dir);
                    }
                }
            }
            // Falls back to the internal files directory when external storage was unavailable or
            // gave no usable path.
            if (sdcard == null) {
                // 获取内存路径
                File file = context.getFilesDir();
                if (file != null) {
                    String dir = file.getAbsolutePath();
                    if (!TextUtils.isEmpty(dir)) {
                        sdcard = new File(dir);
                    }
                }
            }
        }
        // When no usable directory was found, logging is not configured and mLogDir keeps its
        // previous value.
        if (sdcard == null) {
            return false;
        }

        // The result of mkdirs is not relied on. Existence is checked again, and a directory that
        // still does not exist fails the call.
        if (!sdcard.exists()) {
            sdcard.mkdirs();
            if (!sdcard.exists()) {
                return false;
            }
        }

        // Levels are clamped rather than rejected: -2 becomes LOG_LEVEL_GRIEVOUS (0) and 7 becomes
        // LOG_LEVEL_DEBUG (4).
        if (level < 0) {
            level = LOG_LEVEL_GRIEVOUS;
        }
        if (level > LOG_LEVEL_DEBUG) {
            level = LOG_LEVEL_DEBUG;
        }
        // The resolved directory is remembered before the native call, so later re-initializations
        // reuse it even if native reports failure.
        mLogDir = sdcard.toString();
        return mZegoAVKitJNI.setLogLevel(level, sdcard.toString());
    }

    /**
     * 登录频道的回调通知函数
     *
     * @param liveChannel 频道号
     * @param retCode     错误码
     */
    @Override
    public void onLoginChannel(final String liveChannel, final int retCode) {
        // The listener is read once into a final local. The Runnable needs a final reference, and
        // a later setter call or unInit clearing the field cannot make it null before run
        // executes. The event is posted to the main thread, and the native caller returns at once.
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onLoginChannel(liveChannel, retCode);
                }
            });
        }
    }

    /**
     * 推流成功的回调通知函数
     *
     * @param streamID    直播ID
     * @param liveChannel 直播channel
     * @param otherinfo   其他信息
     */
    @Override
    public void onPublishSucc(final String streamID, final String liveChannel, final HashMap<String, Object> otherinfo) {
        // Same pattern as onLoginChannel. The same otherinfo map object is handed to the listener
        // when the Runnable runs on the main thread.
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onPublishSucc(streamID, liveChannel, otherinfo);
                }
            });

        }
    }

    /**
     * 结束推流的回调通知函数
     *
     * @param retCode     错误码
     * @param streamID    直播ID
     * @param liveChannel 直播channel
     */
    @Override
    public void onPublishStop(final int retCode, final String streamID, final String liveChannel) {
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onPublishStop(retCode, streamID, liveChannel);
                }
            });

        }
    }

    @Override
    public void onMixStreamConfigUpdate(final int retCode, final String mixStreamID, final HashMap<String, Object> otherinfo){
        // Posted to the main thread like the other ZegoLiveCallback events. The return code,
        // stream ID and info map are passed through unchanged.
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onMixStreamConfigUpdate(retCode, mixStreamID, otherinfo);
                }
            });

        }
    }

    /**
     * 拉流成功的回调通知函数
     *
     * @param streamID    直播ID
     * @param liveChannel 直播channel
     */
    @Override
    public void onPlaySucc(final String streamID, final String liveChannel) {
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onPlaySucc(streamID, liveChannel);
                }
            });

        }
    }

    /**
     * 播放结束的回调通知函数
     *
     * @param retCode     错误信息或提示信息
     * @param streamID    直播ID
     * @param liveChannel 直播channel
     */
    @Override
    public void onPlayStop(final int retCode, final String streamID, final String liveChannel) {
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onPlayStop(retCode, streamID, liveChannel);
                }
            });

        }
    }


    /**
     * 播放视频尺寸改变的通知
     *
     * @param streamID 直播ID
     * @param width    视频宽的大小
     * @param height   视频高的大小
     */
    @Override
    public void onVideoSizeChanged(final String streamID, final int width, final int height) {
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onVideoSizeChanged(streamID, width, height);
                }
            });

        }
    }

    /**
     * 对远端AVKit进行快照后会回调此函数
     *
     * @param bmp 远端AVKit的快照信息
     * @param idx 远端AVKit view 的索引
     */
    @Override
    public void onTakeRemoteViewSnapshot(final Bitmap bmp, final ZegoAVKitCommon.ZegoRemoteViewIndex idx) {
        // Snapshot bitmaps arrive here later on the main thread, not as the return value of the
        // take...Snapshot methods, which return only booleans.
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onTakeRemoteViewSnapshot(bmp, idx);
                }
            });
        }
    }

    /**
     * 对本地显示进行快照后会回调此函数
     *
     * @param bitmap 本地显示快照信息
     */
    @Override
    public void onTakeLocalViewSnapshot(final Bitmap bitmap) {
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onTakeLocalViewSnapshot(bitmap);
                }
            });
        }
    }

    @Override
    public void onCaptureVideoSize(final int width, final int height) {
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onCaptureVideoSize(width, height);
                }
            });
        }
    }

    /**
     * 拉流质量更新通知
     *
     * @param streamID ，直播ID
     * @param quality  ，拉流质量
     * @param fps      ，拉流帧率
     * @param kbs      ，拉流码率
     */
    @Override
    public void onPlayQualityUpdate(final String streamID, final int quality, final double fps, final double kbs) {
        // Quality, frame rate and bitrate are passed to the listener unchanged, on the main
        // thread.
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onPlayQualityUpdate(streamID, quality, fps, kbs);
                }
            });
        }
    }

    /**
     * 推流质量更新通知
     *
     * @param streamID ，直播ID
     * @param quality  ，推流质量
     * @param fps      ，推流帧率
     * @param kbs      ，推流码率
     */
    @Override
    public void onPublishQulityUpdate(final String streamID, final int quality, final double fps, final double kbs) {
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (null != zegoLiveCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveCallback.onPublishQulityUpdate(streamID, quality, fps, kbs);
                }
            });
        }
    }

    /**
     * Audio Auxiliary Callback
     *
     * @param dataLen dataLen
     * @return 伴音数据，未设置回调时为 null
     */
    @Override
    public AuxData onAuxCallback(final int dataLen) {
        // Runs synchronously on the calling thread because native needs the returned data. With no
        // listener set, it returns null.
        final ZegoLiveCallback zegoLiveCallback = mZegoLiveCallback;
        if (zegoLiveCallback != null) {
            return zegoLiveCallback.onAuxCallback(dataLen);
        }
        return null;
    }

    @Override
    public int dequeueInputBuffer(final int width, final int height, final int format) {
        // The external render callbacks are forwarded synchronously. Without a listener, dequeue
        // returns 0, getInputBuffer returns null and queueInputBuffer does nothing.
        final ZegoExternalRenderCallback zegoExternalRenderCallback = mZegoExternalRenderCallback;
        if (null != zegoExternalRenderCallback) {
            return zegoExternalRenderCallback.dequeueInputBuffer(width, height, format);
        }

        return 0;
    }

    @Override
    public ByteBuffer getInputBuffer(final int bufferIdx) {
        final ZegoExternalRenderCallback zegoExternalRenderCallback = mZegoExternalRenderCallback;
        if (null != zegoExternalRenderCallback) {
            return zegoExternalRenderCallback.getInputBuffer(bufferIdx);
        }

        return null;
    }

    @Override
    public void queueInputBuffer(final int bufferIdx, final int size, final int presentationTimeUs, final int streamType, final int reserved) {
        final ZegoExternalRenderCallback zegoExternalRenderCallback = mZegoExternalRenderCallback;
        if (null != zegoExternalRenderCallback) {
            zegoExternalRenderCallback.queueInputBuffer(bufferIdx, size, presentationTimeUs, streamType, reserved);
        }
    }

    @Override
    public void onAudioRecordCallback(byte[] data, int size, int sampleRate, int channelCount) {
        // Delivered on the calling thread without posting to the main thread. The listener
        // receives the same byte array object that native passed in.
        final ZegoAudioRecordCallback zegoAudioRecordCallback = mZegoAudioRecordCallback;
        if (null != zegoAudioRecordCallback) {
            zegoAudioRecordCallback.onAudioRecordCallback(data, size, sampleRate, channelCount);
        }
    }

    @Override
    public void onLiveEvent(final int nEventID, final HashMap<String, String> param) {
        // Uses the separate live-event listener, posted to the main thread; with no listener set,
        // the event is dropped.
        final ZegoLiveEventCallback zegoLiveEventCallback = mZegoLiveEventCallback;
        if (null != zegoLiveEventCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoLiveEventCallback.onLiveEvent(nEventID, param);
                }
            });
        }
    }

    @Override
    public void onDeviceError(final String deviceName, final int nErrorCode) {
        // Device errors go to the device-event listener on the main thread and are dropped when
        // none is set.
        final ZegoDeviceEventCallback zegoDeviceEventCallback = mZegoDeviceEventCallback;
        if (null != zegoDeviceEventCallback) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    zegoDeviceEventCallback.onDeviceError(deviceName, nErrorCode);
                }
            });
        }
    }

    /*
    *
    *网络类型
    */
    private enum NetType {

        /**
         * setNetType and loginChannel send these nCode values to native. Unknown is 32, not the
         * number after 5.
         */
        NETTYPE_LINE(1),         /// / LAN内网

        NETTYPE_WIFI(2),         /////wifi

        NETTYPE_2G(3),            /////2g

        NETTYPE_3G(4),            ////3g

        NETTYPE_4G(5),            ////4g

        NETTYPE_UNKNOWN(32);        ///// unknow


        NetType(int value) {
            this.nCode = value;
        }

        int nCode = 0;

    }

    /*
        *
        *获取网络类型
        */
    private NetType GetNetType() {
        // Defaults to unknown, which is also the result when no Context has been set yet.
        NetType nType = NetType.NETTYPE_UNKNOWN;

        if (mContext == null) {
            return nType;
        }

        ConnectivityManager connectMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectMgr.getActiveNetworkInfo();

        // A network that is still connecting counts here, so setNetworkState can report a type
        // together with connected=false.
        if (info == null || !info.isConnectedOrConnecting()) {
            nType = NetType.NETTYPE_UNKNOWN;
        } else {

            int netType = info.getType();

            // Wi-Fi maps directly, and mobile is split by radio subtype. Any other transport type
            // falls to the default and counts as unknown.
            switch (netType) {

                case ConnectivityManager.TYPE_WIFI:
                    nType = NetType.NETTYPE_WIFI;
                    break;

                case ConnectivityManager.TYPE_MOBILE:
                    int subType = info.getSubtype();

                    // Subtypes are grouped by generation. For example, EDGE gives 2G (code 3),
                    // HSPA gives 3G (code 4), LTE gives 4G (code 5), and any subtype not listed
                    // gives unknown (32).
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            nType = NetType.NETTYPE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        // Subtypes 14 and 15 are matched by their raw numbers next to the named
                        // constants, and both count as 3G.
                        case 14: // ehrpd
                        case 15: // hspap
                            nType = NetType.NETTYPE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            nType = NetType.NETTYPE_4G;
                            break;
                        default:
                            nType = NetType.NETTYPE_UNKNOWN;
                            break;
                    }
                    break;
                default:
                    nType = NetType.NETTYPE_UNKNOWN;

            }

        }


        return nType;
    }



}
