// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.media;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

/** Base of the recording players; holds their listener type. */
public class GSOLPlayer {

    /** Events of a recording being played. */
    public interface OnOLPlayListener {
        void onInit(int result, boolean isFlvRecord, int duration, List<DocInfo> docInfoList);

        void onVideoStart();

        void onPlayPause();

        void onPlayResume();

        void onPlayStop();

        void onPosition(int position);

        void onSeek(int position);

        void onError(int errCode);

        void onChat(List<ChatMsg> chatList);

        void onDocInfo(List<DocInfo> docInfoList);

        void onVideoSize(int width, int height, int rotation);

        void onPageSize(int width, int height, int pageTotal);

        void onCaching(boolean start);

        void onAudioLevel(int level);
    }
}
