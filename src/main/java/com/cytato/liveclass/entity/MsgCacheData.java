/*
 * Holds one message tracked on the message channel: its id, JSON body, a Unix timestamp, a flag
 * for whether a callback is expected, and the MsgChannelManager.SendListener attached to it. Every
 * field stays null, 0 or false until its setter is called.
 */
package com.cytato.liveclass.entity;

import com.cytato.liveclass.manager.MsgChannelManager;

import org.json.JSONObject;

public class MsgCacheData {
	private String mId;
	private JSONObject mData;
	private long mUnixTime;
	private boolean mHaveCallBack;
	private MsgChannelManager.SendListener mListerner;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public JSONObject getData() {
		return mData;
	}

	public void setData(JSONObject data) {
		this.mData = data;
	}

	public long getUnixTime() {
		return mUnixTime;
	}

	public void setUnixTime(long unixTime) {
		this.mUnixTime = unixTime;
	}

	public boolean ismHaveCallBack() {
		return mHaveCallBack;
	}

	public void setmHaveCallBack(boolean haveCallBack) {
		this.mHaveCallBack = haveCallBack;
	}

	public MsgChannelManager.SendListener getListerner() {
		return mListerner;
	}

	public void setListerner(MsgChannelManager.SendListener lister) {
		this.mListerner = lister;
	}

}
