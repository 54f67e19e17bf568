/*
 * Chat view contract that takes a list of ChatMsg objects, plus clear and refresh commands.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.gensee.entity.ChatMsg;

import java.util.ArrayList;

/**
 * Chat messages display callback
 */
public interface ChatCallBack extends BaseCallBack {

    void showChatMessages(ArrayList<ChatMsg> messages);

    void clearChatMessages();

    void refreshChat();
}
