/*
 * Base for the app's activities. onCreate locks portrait, inflates the subclass's layout and binds
 * its views with ButterKnife. The lifecycle keeps stop and destroy flags, hides the keyboard and
 * reports to MobclickAgent on pause and resume, and cancels this activity's requests on destroy.
 * requestPermissions shows a rationale dialog or asks the system directly. Results for
 * REQUEST_PERMISSION_RECORD_AUDIO go to every registered IPermissionDone listener. A denial can
 * also open a dialog that leads to the app's system settings page.
 */
package com.cytato.liveclass.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.cytato.liveclass.R;
import com.cytato.liveclass.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, so it is null until then.
     */
    protected Context context;
    /**
     * The only request code that onRequestPermissionsResult acts on; results for any other code
     * are ignored.
     */
    public static final int REQUEST_PERMISSION_RECORD_AUDIO = 10011;
    /**
     * Passed to startActivityForResult when the app settings screen is opened after a
     * never-ask-again denial.
     */
    public static final int SETTINGS_REQ_CODE = 16061;
    /**
     * Listeners are notified in registration order; a listener added twice is called twice.
     */
    private List<IPermissionDone> mPermissionList = new ArrayList<>();
    /**
     * Backs the isDestroyed override: false from onCreate until super.onDestroy has returned.
     */
    private boolean mDestoryed;
    /**
     * True between onStop and the next onResume, so subclasses can tell if the screen is hidden.
     */
    protected boolean isStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mDestoryed = false;

        //统一竖屏处理
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before ButterKnife.bind, which looks up views in the layout inflated here.
        setContentView(getLayoutResource());

        // bind all views as member of sub activities
        ButterKnife.bind(this);
    }

    /**
     * 所有 Activity 取 layout ID 的方法
     */
    protected abstract int getLayoutResource();

    /**
     * Overrides the framework's answer with this activity's own flag.
     */
    @Override
    public boolean isDestroyed() {
        return mDestoryed;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so the flag is already false when resume work runs.
        isStop = false;
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open keyboard before the screen leaves the foreground.
        hideSoftKeyboard();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set only after super.onDestroy, so isDestroyed still returns false during the
        // framework's teardown.
        mDestoryed = true;

        // 将当前 activity 中的所有 request 取消
        RequestManager.cancelPendingRequests(this);
    }

    /**
     * Unchecked cast to the caller's type; a wrong type fails with ClassCastException where the
     * result is assigned.
     */
    protected <T extends View> T findViewByid(int id) {
        return (T) findViewById(id);
    }

    /**
     * 动态申请权限
     */
    public boolean requestPermissions(int requestCode, String[] permission, int reason) {
        // Only permission[0] is checked, and an empty array throws. A true return means it is
        // already granted. A false return means a rationale or request is in flight and the answer
        // comes later through onRequestPermissionsResult. reason is a string resource id.
        if (ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
                //弹窗提示用户同意授权
                showRequestPermissionRationale(requestCode, getString(reason), permission);
            } else {
                ActivityCompat.requestPermissions(this, permission, requestCode);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_RECORD_AUDIO:
                // Only the first result decides; an empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionsGranted(requestCode, permissions);
                } else {
                    onPermissionsDenied(requestCode, permissions);
                }
                break;
        }
    }

    public interface IPermissionDone {
        void doSuccess(int requestCode, String[] per);

        void doFailed(int requestCode, String[] per);
    }

    public void onPermissionsGranted(int requestCode, String[] permission) {
        for (IPermissionDone client : mPermissionList) {
            client.doSuccess(requestCode, permission);
        }
    }

    public void onPermissionsDenied(int requestCode, String[] permission) {
        for (IPermissionDone client : mPermissionList) {
            client.doFailed(requestCode, permission);
        }
        // The record-audio note is shown whatever requestCode is; listeners are told before the
        // dialog appears.
        checkDeniedPermissionsNeverAskAgain(getString(R.string.rationale_record_audio_note), permission);
    }

    /**
     * The positive button asks again with the same request code; the negative button only
     * dismisses.
     */
    private void showRequestPermissionRationale(final int requestCode, String message, final String[] perms) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(BaseActivity.this, perms, requestCode);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Shows at most one dialog, for the first permission whose rationale flag is false, and
     * returns true. It returns false when every permission would still show a rationale.
     */
    private boolean checkDeniedPermissionsNeverAskAgain(String message, final String[] perms) {
        for (final String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //资源跳转到系统设置里
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI makes the settings screen open this app's detail
                                // page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, SETTINGS_REQ_CODE);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                return true;
            }
        }
        return false;
    }

    /**
     * No duplicate check; see mPermissionList.
     */
    public void registerPermission(IPermissionDone iPermissionDone) {
        mPermissionList.add(iPermissionDone);
    }

    public void unRegisterPermission(IPermissionDone iPermissionDone) {
        // Removes only the first matching entry.
        mPermissionList.remove(iPermissionDone);
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
        }
    }
}
