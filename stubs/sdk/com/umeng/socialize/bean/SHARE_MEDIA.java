// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.bean;

/** Platforms content can be shared to. */
public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
