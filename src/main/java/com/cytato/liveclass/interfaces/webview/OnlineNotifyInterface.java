/*
 * Receiver for page flips by doc id, page and step, and for documents opened by URL.
 */
package com.cytato.liveclass.interfaces.webview;

public interface OnlineNotifyInterface {
    void onPageFlip(String docId, int page, int step);
    void onOpenDoc(String docUrl);
}
