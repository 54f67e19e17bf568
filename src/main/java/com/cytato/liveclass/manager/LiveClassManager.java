/*
 * Process-wide holder for the current class session: the join info, document info, server address,
 * speech evaluator and room status, together with SDK setup. Three init variants choose which
 * subsystems start. initSDK starts Zego, scribble and RequestManager. initInteractiveSDK starts
 * scribble, RequestManager and the image loaders. initSDKWithouZego starts only RequestManager and
 * the image loaders. Other managers, such as CloudConfigManager, read the class info through
 * getInstance, so setClassInfo must come before their requests. releaseSDK drops the singleton, so
 * the next getInstance starts with empty state.
 */
package com.cytato.liveclass.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cytato.liveclass.entity.ClassRoomStatus;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.listener.WCRSpeechEvaluator;
import com.cytato.liveclass.utils.UrlConfig;
import com.cytato.scribble.utils.ScribbleManager;

import java.io.File;

/**
 * 直播间管理类
 */
public class LiveClassManager {


    /**
     * 直播间相关信息
     */
    private WCRClassJoinInfo classInfo;

    /**
     * Null until a caller supplies one through setSpeechEvaluator.
     */
    private WCRSpeechEvaluator speechEvaluator;
    /**
     * 直播间信息
     */
    ClassRoomStatus roomStatus = new ClassRoomStatus();

    private OnlineDocInfo docInfo;//文档信息

    private Context context;

    private static LiveClassManager sInstance;

    private static final String FILE_SEPARATOR = File.separator;

    private String channelAddress;

    /**
     * Double-checked lazy creation; the private constructor leaves this as the only way to get an
     * instance.
     */
    public static LiveClassManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveClassManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveClassManager();
                }
            }
        }
        return sInstance;
    }

    private LiveClassManager() {
    }

    /**
     * Writes the static UrlConfig.environment, so it affects every reader of UrlConfig. It returns
     * this so calls can be chained.
     */
    public LiveClassManager setEnvironment(UrlConfig.ENVIRONMENT_VARIABLE variable){
        UrlConfig.environment = variable;
        return this;
    }


    /**
     * 1024*1024*10 = 10,485,760 bytes for ImageCacheManager's disk cache, which is separate from
     * the 50 MB disk cache configured for ImageLoader.
     */
    private static int DISK_IMAGECACHE_SIZE = 1024*1024*10;
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_IMAGECACHE_QUALITY = 100;  //PNG is lossless so quality is ignored but must be provided

    /**
     * 初始化图片加载框架
     */
    public static void initImageLoader(Context context) {
        // Sets up two caches: ImageCacheManager on disk under the package code path, and a global
        // ImageLoader. The method is static, so it needs no instance.
        ImageCacheManager.getInstance().init(context, context.getPackageCodePath(),DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.DISK);
        // LIFO order loads the most recently requested images first.
        // denyCacheImageMultipleSizesInMemory keeps only one size per image URI in the memory
        // cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                //最大存储50M
                .diskCacheSize(50*1024*1024)
                //设置任务队列类型
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 初始化SDK
     */
    public void initSDK(Context context) {
        this.context = context;
        // Unlike the other two variants, this one does not set up the image loaders.
        ZegoApiManager.getInstance().initSDK(context);
        ScribbleManager.getsInstance().initSDK(context);
        RequestManager.init(context);
    }

    /**
     * 互动直播初始化SDK,不初始化Zego
     */
    public void initInteractiveSDK(Context context){
        this.context = context;
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_SEPARATOR + "futurecloud";

        ScribbleManager.getsInstance().initSDK(context);
        RequestManager.init(context);
        initImageLoader(context);
    }

    /**
     * 初始化SDK,不初始化Zego和画笔
     */
    public void initSDKWithouZego(Context context){
        this.context = context;
        RequestManager.init(context);
        initImageLoader(context);
    }

    /**
     * 释放SDK占用资源
     */
    public void releaseSDK() {
        // Only Zego is released here. Dropping the singleton also discards the class info, context
        // and evaluator held by this instance.
        ZegoApiManager.getInstance().releaseSDK();
        sInstance = null;
    }

    public WCRClassJoinInfo getClassInfo() {
        return classInfo;
    }

    /**
     * 设置WCRClassInfo
     *
     * @param classInfo 直播室信息
     */
    public void setClassInfo(WCRClassJoinInfo classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * 获取WCRToken用于用户认证
     *
     * @return Token
     */
    public String getToken() {
        // Returns an empty string, never null, when there is no class info or user.
        if(classInfo != null && classInfo.getUser() != null) {
            return classInfo.getUser().getUserToken();
        }
        else {
            return "";
        }
    }

    /**
     * 获取文档信息
     *
     * @return 文档信息
     */
    public OnlineDocInfo getDocInfo() {
        return docInfo;
    }

    /**
     * 设置当前文档信息
     *
     * @param docInfo 文档信息
     */
    public void setDocInfo(OnlineDocInfo docInfo) {
        this.docInfo = docInfo;
    }


    /**
     * 获取服务地址
     *
     * @return
     */
    public String getGetServerAddress() {
        // Returns what setServerAddress stored; null until it is set.
        return channelAddress;
    }

    /**
     * 设置服务地址
     *
     * @param address
     */
    public void setServerAddress(String address) {
        this.channelAddress = address;
    }

    /**
     * 获取上下文
     *
     * @return
     */
    public Context getContext() {
        return context;
    }


    public WCRSpeechEvaluator getSpeechEvaluator() {
        return speechEvaluator;
    }

    /**
     * 测评接口设置
     * @param speechEvaluator
     */
    public void setSpeechEvaluator(WCRSpeechEvaluator speechEvaluator) {
        this.speechEvaluator = speechEvaluator;
    }

    /**
     * Created together with the instance, so it is never null.
     */
    public ClassRoomStatus getRoomStatus() {
        return roomStatus;
    }
}
