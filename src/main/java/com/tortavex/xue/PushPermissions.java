/*
 * Holds one permission name string as a constant in a nested class.
 */
package com.tortavex.xue;

/**
 * 个推使用的权限
 */
public final class PushPermissions {
    public static final class Permissions {
        public static final String GETUI_SERVICE_PERMISSION =
                "getui.permission.GetuiService.com.kaoyan.xue";
    }
}
