// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.media;

/** Content shared to Sina Weibo. */
public class SinaShareContent extends BaseShareContent {
}
