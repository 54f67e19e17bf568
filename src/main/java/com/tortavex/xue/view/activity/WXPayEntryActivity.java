/*
 * Receives WeChat SDK callbacks, turns a payment response into a Message posted on
 * EventBusManager, and closes itself. onCreate and onNewIntent both hand the current intent to the
 * IWXAPI created with WxConfig.wxAppId, which calls back onReq or onResp.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.WxConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxConfig.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the activity is reused for a later callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // forward the payment result to the event bus
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Message msg = new Message();
            // errCode 0, -1 and -2 map to what values 25, 26 and 27; any other code posts a
            // message whose what stays at the default 0.
            if (resp.errCode == 0) {
                msg.what = 25;
            } else if (resp.errCode == -1) {
                msg.what = 26;
            } else if (resp.errCode == -2) {
                msg.what = 27;
            }
            EventBusManager.getInstance().post(msg);
        }
        // Finishes for every response, including non-payment types, which post nothing.
        finish();
    }
}
