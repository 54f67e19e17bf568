/*
 * Handles an opened push notification. handlePush reads type, content, id, url and a confirm flag
 * from the intent's "push" bundle. When XApplication.enabled is set, it hands the whole bundle to
 * the splash screen instead. Otherwise type 4 routes to a scheme, optionally after a confirm
 * dialog; type 5 shows the content in a dialog; other types are only reported. Most paths report
 * the push through XApplication.sendPushInfo with the current user id and show the view's loading
 * state, which a bus message with what 63 hides again.
 */
package com.tortavex.xue.presenter.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.PushHandleContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.LoadingCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.PushHandleActivity;
import com.tortavex.xue.view.activity.SplashActivity;
import com.tortavex.xue.view.dialog.NormalDialog;
import com.squareup.otto.Subscribe;

/**
 * 推送消息的解析与处理
 */
public class PushHandlePresenter extends BaseController implements PushHandleContract{

    public static final String tag = PushHandleActivity.class.getSimpleName();

    /**
     * Set in attachView; the attached view must implement LoadingCallBack.
     */
    private LoadingCallBack viewCallback = null;
    private int pushType = 0;
    private String content = null;
    private boolean needConfirm = false;
    private String pushPayload = null;
    private String url = null;


    @Override
    public void attachView(BaseCallBack baseCallBack) {
        this.viewCallback = (LoadingCallBack)baseCallBack;
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator a) {
        this.view =a;

    }

    @Override
    public void handlePush(Intent intent) {
        // The intent must carry a "push" bundle, or this line throws. A missing type reads as 0,
        // and a missing "need" reads as false.
        pushType = intent.getBundleExtra("push").getInt("type");
        content = intent.getBundleExtra("push").getString("content");
        pushPayload = intent.getBundleExtra("push").getString("id");
        url = intent.getBundleExtra("push").getString("url");
        needConfirm = intent.getBundleExtra("push").getBoolean("need", false);
        // This path only forwards the bundle and shows loading; it does not report the push.
        if(XApplication.enabled){
            //启动SplashActivity
            Intent data = new Intent(view.getContext(),SplashActivity.class);
            data.putExtra("push",intent.getBundleExtra("push"));
            view.getContext().startActivity(data);
            viewCallback.showLoading();
            return;
        }
        if(pushType==4){
            // In the dialog, the positive button routes to url and reports the push. Cancelling
            // only shows loading and sends no report.
            if(needConfirm){
                //弹出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                        .setTitle("")
                        .setMessage(content != null ? content : "您有一条新的消息,是否查看?")
                        .setCancelable(true)
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //点击跳转页面
                                UrlSchemeRouter.handleScheme(view, url, null);
                                viewCallback.showLoading();
                                // uid is empty when no user info is stored.
                                String uid = UserInfoManager.getInstance()
                                        .getUserInfo() != null ? String.valueOf(UserInfoManager
                                        .getInstance().getUserInfo()
                                        .getUid()) : "";
                                XApplication.getInstance().sendPushInfo(1, uid,pushPayload,22,pushType);

                            }
                        });
                AlertDialog gotoPage = builder.create();
                gotoPage.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        viewCallback.showLoading();
                    }
                });
                gotoPage.show();
            }else{
                // Without confirmation, the push is reported first and then routed. Note that this
                // path routes content, not url.
                String uid = UserInfoManager
                        .getInstance().getUserInfo() != null ? String.valueOf(UserInfoManager
                        .getInstance().getUserInfo()
                        .getUid()) : "";
                XApplication.getInstance().sendPushInfo(1, uid,pushPayload,22,pushType);
                viewCallback.showLoading();
                UrlSchemeRouter.handleScheme(view, content, null);
            }

            return;
        }
        // Type 5 reports at once and then shows content as the dialog title; both submit and
        // cancel end in the loading state.
        if(pushType==5){
            String uid = UserInfoManager
                    .getInstance().getUserInfo() != null ? String.valueOf(UserInfoManager
                    .getInstance().getUserInfo()
                    .getUid()) : "";
            XApplication.getInstance().sendPushInfo(1, uid,pushPayload,22,pushType);

            final NormalDialog normalDialog = new NormalDialog(view.getContext());
            normalDialog.setTitleText(content);
            normalDialog.setCanceledOnTouchOutside(true);
            normalDialog.setListener(new NormalDialog.OnSubmitListener() {
                @Override
                public void onSubmit() {
                    normalDialog.dismiss();
                    viewCallback.showLoading();
                }
            });
            normalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    viewCallback.showLoading();
                }
            });
            normalDialog.show();

        }else{
            // Any other type is reported and then shows loading.
            String uid = UserInfoManager
                    .getInstance().getUserInfo() != null ? String.valueOf(UserInfoManager
                    .getInstance().getUserInfo()
                    .getUid()) : "";
            XApplication.getInstance().sendPushInfo(1, uid,pushPayload,22,pushType);
            viewCallback.showLoading();
        }
    }
    /**
     * what 63 hides loading; every other code is ignored.
     */
    @Subscribe
     public void onBusEvent(Message message){
        switch (message.what) {
            case 63:
                viewCallback.hideLoading();

                break;
        }

    }
}
