// Stand-in for the Gensee live and VOD SDK (closed, not served by any registry).
package com.gensee.player;

import com.gensee.entity.PingEntity;
import com.gensee.entity.UserInfo;

import java.util.List;

/** Events of a live room joined through Player. */
public interface OnPlayListener {
    void onJoin(int result);

    void onLeave(int reason);

    void onErr(int errCode);

    void onReconnecting();

    void onPublicMsg(long type, String content);

    void onPageSize(int width, int height, int pageId);

    void onLiveText(String text, String img);

    void onInvite(int type, boolean isOpen);

    void onIdcList(List<PingEntity> idcList);

    void onFileShareDl(int cmd, String fileName, String fileUrl);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onUserJoin(UserInfo user);

    void onUserLeave(UserInfo user);

    void onUserUpdate(UserInfo user);

    void onPublish(boolean isPlaying);

    void onAudioLevel(int level);

    void onCaching(boolean isCaching);

    void onVideoBegin();

    void onVideoEnd();

    void onRollcall(int timeout);

    void onLottery(int cmd, String info);

    void onDocSwitch(int docType, String docName);

    void onVideoSize(int width, int height, boolean isAs);

    void onScreenStatus(boolean isAs);

    void onSubject(String subject);

    void onMicNotify(int notify);

    void onRosterTotal(int total);

    void onModuleFocus(int focus);
}
