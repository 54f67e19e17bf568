/*
 * Hosts a ForceUpdateController on a plain Activity and hands it the launching intent at creation.
 * A success callback shows a loading dialog that a touch outside cannot cancel. A failure callback
 * finishes the activity. Pressing back ends the whole process instead of returning to a previous
 * screen.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tortavex.xue.presenter.controller.ForceUpdateController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SimpleCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class AppTranslucentActivity extends Activity implements SimpleCallBack {

  public static final String TAG = "AppTranslucentActivity";
  private ForceUpdateController presenter = null;
  private LoadingDialog progressDialog = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new ForceUpdateController();
    presenter.setView(new ActivityNavigator(this));
    presenter.attachView(this);
    Intent intent = getIntent();
    presenter.handleIntent(intent);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onBackPressed() {

    // Reports the process kill to MobclickAgent before System.exit(0) ends the app.
    MobclickAgent.onKillProcess(this);
    System.exit(0);
  }

  @Override public void onSimpleSuccess() {
    // The dialog is created once and then reused, and show is skipped if it is already showing.
    if (progressDialog == null) {
      progressDialog = new LoadingDialog(this);
    }
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setMessage("");
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  @Override public void onSimpleFailure() {
    finish();
  }

  @Override public void showState(BaseCallBack.State state) {

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Request code 3 calls forceUpdate again without reading grantResults.
    switch (requestCode) {
      case 3:
        presenter.forceUpdate();
        break;
    }
  }
}
