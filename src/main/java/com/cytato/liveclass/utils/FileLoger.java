/*
 * Sets up file logging: init installs a LogImpl as the LogUtils logger and opens it, uninit closes
 * it, and a static flag makes a repeated init or uninit return at once. Log writes through the
 * Logger library, whether or not init ran.
 */
package com.cytato.liveclass.utils;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLoger {
    private static boolean isInit = false;
    public static void init(String fileName){
        if(isInit){
            return ;
        }

        if(TextUtils.isEmpty(fileName)){
            // Without a file name, the current time in MM-dd HH:mm:ss form becomes the name.
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);//设置日期格式
            fileName = df.format(new Date());
        }

        LogUtils.getInstance().setLogger(new LogImpl(fileName));
        ((LogImpl) LogUtils.getInstance().getLogger()).open();
        isInit = true;
    }

    public static void uninit(){
        if(!isInit){
            return ;
        }
        ((LogImpl) LogUtils.getInstance().getLogger()).close();
        isInit = false;
    }

    public static void Log(String tag, String message){
        Logger.d(tag +" %s",message);
    }
}
