/*
 * Presenter for a forced update prompt. attachView reads view.getContext(), so setView must be
 * called first. It shows a dialog that touching outside does not dismiss. Confirming starts a
 * version check through ForceUpdateDataSupport and reports success to the view, while cancelling
 * finishes all activities and reports failure. When the check returns update info, forceUpdate
 * makes sure both storage permissions are granted on API 23 and later, then starts the download
 * service with the returned url.
 */
package com.tortavex.xue.presenter.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.tortavex.xue.model.bean.CheckVersionResponseBean;
import com.tortavex.xue.model.datacallback.ForceUpdateDataCallBack;
import com.tortavex.xue.model.datasupport.ForceUpdateDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.ForceUpdateContract;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SimpleCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.dialog.TwoButtonDialog;

public class ForceUpdateController extends BaseController implements
        ForceUpdateDataCallBack, ForceUpdateContract {

    public static final String dataSupportTag = "";
    private SimpleCallBack viewCallBack = null;
    private ForceUpdateDataSupport dataSupport = null;
    private CheckVersionResponseBean updateInfo;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (SimpleCallBack) callBack;
        dataSupport = new ForceUpdateDataSupport(this);

        // view must already be set here, or this line throws.
        TwoButtonDialog dialog = new TwoButtonDialog(view.getContext());
        dialog.setTitleText("您使用的应用版本过低,请升级后继续使用");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new TwoButtonDialog.OnTwoButtonListener() {
            @Override
            public void onSubmit() {
                dataSupport.checkUpdate();
                // onSimpleSuccess runs right after the check starts, without waiting for
                // checkVersionResponse.
                viewCallBack.onSimpleSuccess();
            }

            @Override
            public void onCancel() {
                XApplication.getInstance().finishAllActivities();
                viewCallBack.onSimpleFailure();
            }
        });
        dialog.show();
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void checkVersionResponse(CheckVersionResponseBean responseBean) {
        // The response is stored even when it reports failure. forceUpdate reads it from this
        // field.
        updateInfo = responseBean;
        // A state of zero or below, or a success with null res, only shows a toast. Only a success
        // that carries res leads to forceUpdate.
        if (responseBean.state <= 0) {
            Toast.makeText(XApplication.getInstance(), "",
                    Toast.LENGTH_SHORT).show();
        } else if (responseBean.res != null) {
            forceUpdate();
        } else {
            Toast.makeText(XApplication.getInstance(), "",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void netError(int... errorCode) {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    public void forceUpdate() {
        // Without a stored response the method does nothing.
        if (updateInfo == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, if either storage permission is missing, both are requested
            // with request code 3 and the method returns. It does not resume by itself, so the
            // download starts only on a later forceUpdate call that finds both permissions
            // granted.
            if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {// 检查是否有存储和获取的权限
                // The cast requires view.getContext() to be an Activity.
                ActivityCompat.requestPermissions((Activity) view.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return;
            }
        }
        Bundle bundle = new Bundle();
        // The download service receives res.url under the "url" key.
        bundle.putString("url", updateInfo.res.url);
        view.startDownLoadFileService(bundle);
    }
}
