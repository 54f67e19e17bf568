/*
 * Dialog click handler for a push message. It posts a user notification with the message's title
 * and body, then runs the message's callback. Finally it reports to the application with the
 * message's chat and message ids and the current user id, or an empty string when there is no user
 * info.
 */
package com.tortavex.xue.presenter.controller;

import android.content.DialogInterface;

import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.CommonUtil;

class PushHandleController$1 implements DialogInterface.OnClickListener {
    final PushMessage pushMessage;

    PushHandleController$1(PushMessage pushMessage) {
        this.pushMessage = pushMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtil.notifyUser(pushMessage.title, pushMessage.body, null);
        pushMessage.callback.run();
        String string = UserInfoManager.getInstance().getUserInfo() != null ? String.valueOf(UserInfoManager.getInstance().getUserInfo().getUid()) : "";
        XApplication.getInstance().sendPushInfo(1, string, pushMessage.chatId, 22, pushMessage.msgId);
    }
}
