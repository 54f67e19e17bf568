/*
 * Receives the intents that the WeChat SDK routes to this activity, both on creation and on later
 * reuse, and lets the SDK call back onResp. Pay responses are turned into a Message whose what
 * code depends on errCode and is sent through EventBusManager; the activity then finishes.
 */
package com.tortavex.xue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.WxConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before onNewIntent runs, since that method uses it without a
        // null check.
        wxApi = WXAPIFactory.createWXAPI(this, WxConfig.wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the intent just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            Message message = new Message();
            // Codes 0, -1 and -2 map to what values 25, 26 and 27; any other code leaves what at
            // the Message default of 0 and still sends it.
            if (resp.errCode == 0) {
                message.what = 25;
            } else if (resp.errCode == -1) {
                message.what = 26;
            } else if (resp.errCode == -2) {
                message.what = 27;
            }
            Log.d("bangxue", "code = " + resp.errCode);
            EventBusManager.getInstance().sendMessage(message);
        }
        // Runs for every response type, so this screen closes even when nothing was sent.
        finish();
    }

}
