/*
 * Runs the about screen: it shows the app version, a rounded logo and a set of links, plus a
 * debug-only panel holding an IP switch, and sends each tap to an AboutController. The overridden
 * setup hooks find the views, attach listeners and create the controller. The controller is
 * attached with this activity as its callback, so it can call showMessage, showLoading, showResult
 * and setEnabled. Turning the IP switch writes the flag to both SettingsManager and
 * TOkHttpClientManager. An update prompt opened through showResult starts the download through the
 * controller when accepted.
 */
package com.tortavex.xue.view.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.AboutController;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.LoginCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.dialog.UpdateDialog;

public class AboutActivity extends BaseActivity2 implements View.OnClickListener, LoginCallBack {
  private TextView introText;
  private TextView checkUpdateText;
  private TextView qrCodeText;
  private TextView weiboText;
  private TextView weichatText;
  private CTitleBar titleBar;
  private TextView versionText;
  private AboutController presenter;
  /**
   * Dialog whose content is the inflated QR code layout; it is shown by showLoading.
   */
  private android.support.v7.app.AlertDialog qrDialog;
  /**
   * Update prompt whose title is replaced by the text passed to showResult.
   */
  private UpdateDialog progressDialog;
  private RelativeLayout hideView;
  private ImageView logoView;
  private SwitchCompat ipSwitch;

  @Override public int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override public void initViews() {
    introText = (TextView) findView(R.id.tv_about_intro);
    checkUpdateText = (TextView) findView(R.id.tv_about_checkupdate);
    qrCodeText = (TextView) findView(R.id.tv_about_qrcode);
    weiboText = (TextView) findView(R.id.tv_about_follow_weibo);
    versionText = (TextView) findView(R.id.tv_about_version);
    weichatText = (TextView) findView(R.id.tv_about_weichat);
    titleBar = (CTitleBar) findView(R.id.titlebar);
    hideView = (RelativeLayout) findView(R.id.rl_about_hideview);
    ipSwitch = (SwitchCompat) findView(R.id.sc_aboutip_switch);
    logoView = (ImageView) findView(R.id.iv_about_logo);

    // Built once here and reused; inflating with a null parent works because the dialog gives the
    // view its own container.
    qrDialog = new AlertDialog.Builder(this).setView(
        LayoutInflater.from(this).inflate(R.layout.view_qrcode, null, false)).create();
    progressDialog = new UpdateDialog(this);
    progressDialog.setTitleText("");

    ImageLoader.getInstance().displayRoundedImageResAlt(logoView, R.mipmap.ic_launcher, 8, 0);

    // Stays empty if the package lookup fails, so the version label then shows nothing.
    String version = "";
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      version = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    // The panel holding the IP switch is removed from the layout unless debug mode is on;
    // setEnabled can show it again later.
    if (!SettingsManager.getInstance(this).isDebugMode()) {
      hideView.setVisibility(View.GONE);
    }
    // The checked state is restored from settings; if this runs before bindListeners attaches the
    // change listener, restoring it does not echo the value back to the managers.
    ipSwitch.setChecked(SettingsManager.getInstance(this).isIpEnabled());
    versionText.setText(version);
  }

  @Override public String getTitleText() {
    return getString(R.string.about_title_string);
  }

  @Override public void bindListeners() {
    qrCodeText.setOnClickListener(this);
    checkUpdateText.setOnClickListener(this);
    introText.setOnClickListener(this);
    weiboText.setOnClickListener(this);
    weichatText.setOnClickListener(this);
    titleBar.initTitleBar(true, getString(R.string.about_title_string),
        CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarCallback() {
          @Override public void back() {
            onBackPressed();
          }

          @Override public void onFunctionClick() {

          }
        });

    // Accepting the prompt asks the controller to download and then closes the dialog; closing
    // only dismisses it.
    progressDialog.setListener(new UpdateDialog.OnUpdateDialogListener() {
      @Override public void onClose() {
        progressDialog.dismiss();
      }

      @Override public void onUpdate() {
        presenter.downloadUpdate();
        progressDialog.dismiss();
      }
    });
    logoView.setOnClickListener(this);
    // Each toggle is written to the settings manager and to the HTTP client manager, so both hold
    // the same flag.
    ipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsManager.getInstance(AboutActivity.this).setIpEnabled(isChecked);
        TOkHttpClientManager.getInstance().setIpEnabled(isChecked);
      }
    });
  }

  /**
   * This activity becomes the controller's callback, and an ActivityNavigator wrapping it is also
   * handed over.
   */
  @Override public void initPresenter() {
    presenter = new AboutController();
    presenter.attachView(this);
    presenter.setView(new ActivityNavigator(this));
  }

  @Override public void showMessage(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Shows the QR code dialog at 250 by 250 dp; the size is applied after show(), once the dialog's
   * window has been set up.
   */
  @Override public void showLoading() {
    qrDialog.show();
    qrDialog.getWindow()
        .setLayout(NetworkUtil.dpToPx(250.0F, this), NetworkUtil.dpToPx(250.0F, this));
  }

  @Override public void showState(BaseCallBack.State state) {

  }

  /**
   * A true status shows the update prompt titled with stringBody, and false dismisses it; the
   * title is set after show().
   */
  @Override public void showResult(boolean status, String stringBody) {
    if (progressDialog != null) {
      if (status) {
        progressDialog.show();
        progressDialog.setTitleText(stringBody);
      } else {
        progressDialog.dismiss();
      }
    }
  }

  @Override public void setEnabled(boolean isShow) {
    if (isShow) {
      hideView.setVisibility(View.VISIBLE);
    } else {
      hideView.setVisibility(View.GONE);
    }
  }

  /**
   * Each tappable view maps to exactly one controller call; a logo tap calls countDownUpdate.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_about_intro:
        presenter.openAboutPage();
        break;
      case R.id.tv_about_checkupdate:
        presenter.checkUpdate();
        break;
      case R.id.tv_about_qrcode:
        presenter.onUpdateDismissed();
        break;
      case R.id.tv_about_follow_weibo:
        presenter.onStart();
        break;
      case R.id.tv_about_weichat:
        presenter.onStop();
        break;
      case R.id.iv_about_logo:
        presenter.countDownUpdate();
      default:
        break;
    }
  }

  /**
   * Request code 3 calls downloadUpdate again; grantResults are not read here, so the controller
   * is called whatever the user chose.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 3:
        presenter.downloadUpdate();
        break;
    }
  }
}
