package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.tortavex.xue.presenter.manager.EventBusManager;

/**
 * Click handler for one ad entry. It captures the list position when it is created, so the ad read
 * later is whatever sits at that index at click time.
 */
class AdAdapter$1 implements View.OnClickListener {
    final AdAdapter adapter;
    final int position;
    AdAdapter$1(AdAdapter this$0, int position) {
        this.adapter = this$0;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        Message msg = new Message();
        // Message code 37 is read by whoever subscribes to EventBusManager. The bundle carries the
        // ad's url, type and id.
        msg.what = 37;
        Bundle data = new Bundle();
        data.putString("url", adapter.ads.get(position).getUrl());
        data.putInt("type", adapter.ads.get(position).getType());
        data.putString("id", adapter.ads.get(position).getId());
        msg.setData(data);
        EventBusManager.getInstance().post(msg);

    }
}
