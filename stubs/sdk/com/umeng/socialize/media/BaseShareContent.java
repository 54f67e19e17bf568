// Stand-in for the Umeng Social SDK 4.x (closed, not served by any registry); obfuscated names kept as the code calls them.
package com.umeng.socialize.media;

/** Content shared to one platform: link, text, image and title. */
public abstract class BaseShareContent {
    private String targetUrl;
    private String content;
    private UMImage image;
    private String title;

    /** setTargetUrl */
    public void d(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** setShareContent */
    public void a(String content) {
        this.content = content;
    }

    /** setShareImage */
    public void a(UMImage image) {
        this.image = image;
    }

    /** setTitle */
    public void b(String title) {
        this.title = title;
    }
}
