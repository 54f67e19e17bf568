package com.cytato.liveclass.utils;

/**
 * Static log-to-file and directory name settings.
 */
public interface GlobalConfig {
    /**
     * log to file flag.
     * <p>
     * 是否将log记录到文件中
     */
    boolean recordLogFile = true;

    /**
     * 目录名称
     */
    public static final String appDirName = "futurecloud";
}
