/*
 * Drives the chat pane of live or playback viewing, using the data support held by the host
 * activity. Attaching shows its message list and registers on the event bus. Message 1025 clears
 * the chat and stores arg1 + 1 as currentIndex, 1027 marks playback ended and refreshes.
 * sendCurrentIndex posts 1026 carrying currentIndex, and detaching unregisters.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Message;

import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.presenter.contract.LivePlayBackContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ChatCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.LiveOrPlayBackActivity;
import com.tortavex.xue.view.fragment.VodChatFragment;
import com.squareup.otto.Subscribe;

public class LivePlayBackPresenter extends BaseController implements LivePlayBackContract{
	private LiveOrVodDataSupport dataSupport;
	
	private ChatCallBack callBack;
	
	private int currentIndex = 0;
	
	private boolean playEnded = false;
	
	@Override
	public void detachView(BaseCallBack callBack) {
		unbindView((ChatCallBack) callBack);
	}

	@Override
	public void attachView(BaseCallBack callBack) {
		bindView((ChatCallBack)callBack);
	}

	@Override
	public void setView(ActivityNavigator view) {
	}

	public void bindView(ChatCallBack view) {
		// The view must be a VodChatFragment hosted by LiveOrPlayBackActivity, otherwise the casts
		// throw ClassCastException.
		dataSupport = ((LiveOrPlayBackActivity)((VodChatFragment)view).getActivity()).getDataSupport();
		callBack = view;
		callBack.showChatMessages(dataSupport.getList());
		// Registration comes last so bus messages never reach a null callBack.
		EventBusManager.getInstance().register(this);
	}

	public void unbindView(ChatCallBack view) {
		EventBusManager.getInstance().unregister(this);
	}

	@Subscribe
	public void onBusMessage(Message message){
		switch(message.what){
		case 1025:
			callBack.clearChatMessages();
			currentIndex = message.arg1 + 1; 
			break;
		case 1027:
			playEnded = true;
			callBack.refreshChat();
			break;
		default:break;
		}
	}
	
	@Override
	public void sendCurrentIndex() {
		Message message = Message.obtain();
		message.what = 1026;
		message.arg1 = currentIndex;
		EventBusManager.getInstance().post(message);
	}
}
