// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up recordings. With no Gensee server, a recording's id is its number, and its chat
 * history is empty and complete. Answers arrive later on the main thread.
 */
public class VodSite {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    /** Global set-up; the stand-in has none. */
    public static void init(Context context, Object listener) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam initParam) {
        final String vodId = initParam.getNumber();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVodObject(vodId);
                }
            }
        });
    }

    public void getChatHistory(final String vodId, int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChatHistory(vodId, new ArrayList<ChatMsg>(), 0, true);
                }
            }
        });
    }

    /** Answers to VodSite requests. */
    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onChatHistory(String vodId, List<ChatMsg> chatList, int delayTime, boolean isEnd);

        void onQaHistory(String vodId, List<QAMsg> qaList, int delayTime, boolean isEnd);

        void onVodErr(int errCode);
    }
}
