/*
 * Holds one public, mutable, static app ID string for other code.
 */
package com.tortavex.xue.presenter.util;

/**
 * Wx配置工具类
 *
 */
public class WxConfig {
    public static String wxAppId = "YOUR_WX_APP_ID";
}
