/*
 * Backs the settings page. attachView copies the stored switches, the cache size and the storage
 * path into the view, and each setter writes a change straight back to its manager. Logout is a
 * request through SettingDataSupport, answered in logoutResponse or netError. Sharing fills a
 * platform's content and posts it through the share service, whose login results come back through
 * onActivityResult. setView must run before attachView, which uses view for strings.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.datacallback.SettingDataCallBack;
import com.tortavex.xue.model.datasupport.SettingDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.StorageUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SettingsPageCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.SharePopWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 设置界面逻辑控制: the switches kept by SettingsManager and ThemeManager, the image cache, the
 * video path, about, sharing the app, recommended apps and logout.
 */
public class SettingController extends BaseController implements SettingDataCallBack,
        SharePopWindow.OnShareClick {

    private SettingsPageCallBack viewCallBack;
    private SettingDataSupport dataSupport;

    /**
     * Created with the controller, so attachView registers the platform handlers on the same
     * service that share and onActivityResult use.
     */
    final UMSocialService umengService = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (SettingsPageCallBack) callBack;
        dataSupport = new SettingDataSupport(this);

        // Each switch is set from its stored value: push sound to setEnabled, hot reminder to
        // setChecked, push to setSystemNoticeChecked, mobile download to setExpanded, and night
        // mode to setFocusable.
        SettingsManager settings = SettingsManager.getInstance(viewCallBack.getActivity());
        viewCallBack.setEnabled(settings.isPushSoundEnabled());
        viewCallBack.setChecked(settings.isHotReminderEnabled());
        viewCallBack.setSystemNoticeChecked(settings.isPushEnabled());
        viewCallBack.setExpanded(settings.isMobileDownloadEnabled());
        viewCallBack.setFocusable(ThemeManager.getInstance().isNightMode());
        viewCallBack.showTitle(StorageUtil.formatSize(ImageLoader.getInstance().getCacheSize()));
        // Storage type 2 shows the external-path text, and any other value shows the internal one.
        viewCallBack.showDescription(view.getString2(settings.getStorageType() == 2
                ? R.string.path_out_string : R.string.path_in_string));

        // A handler is built with the activity for QQ, WeChat, WeChat circle and QZone, and the
        // Sina handler is added to the service. They are set up here because they need the
        // activity, which exists only once the view is attached.
        new UMQQSsoHandler(viewCallBack.getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").i();
        new UMWXHandler(viewCallBack.getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").i();
        UMWXHandler wxCircleHandler = new UMWXHandler(viewCallBack.getActivity(),
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Only the circle handler gets this call with true before its final call, which sets it
        // apart from the plain WeChat handler above.
        wxCircleHandler.d(true);
        wxCircleHandler.i();
        new QZoneSsoHandler(viewCallBack.getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").i();
        umengService.c().a(new SinaSsoHandler());
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    public void setAllowDownload(boolean allow) {
        // Writes through at once; the view is not refreshed because the switch already shows the
        // new value.
        SettingsManager.getInstance(view.getContext()).setMobileDownloadEnabled(allow);
    }

    public void setPushSound(boolean enabled) {
        SettingsManager.getInstance(view.getContext()).setPushSoundEnabled(enabled);
    }

    public void setHotReminder(boolean enabled) {
        SettingsManager.getInstance(view.getContext()).setHotReminderEnabled(enabled);
    }

    public void setNightMode(boolean nightMode) {
        // Night mode is held by ThemeManager, not SettingsManager.
        ThemeManager.getInstance().setNightMode(nightMode);
    }

    public void clearCache() {
        ImageLoader.getInstance().clearCache();
        // The label is set to the formatted size of 0 without measuring the cache again.
        viewCallBack.showTitle(StorageUtil.formatSize(0));
        viewCallBack.showMessage("缓存已清除");
    }

    /** The view opens the path dialog, which stores the choice itself. */
    public void selectVideoPath() {
        viewCallBack.hideLoading();
    }

    public void openAbout() {
        view.startAboutActivity();
    }

    public void openRecommendApps() {
        view.startBrowserActivity(UrlConstant.KAOYAN_DOWNLOADURL);
    }

    public void logout() {
        // With no stored user nothing is sent, and the busy flag stays off.
        if (UserInfoManager.getInstance().getUserInfo() == null) {
            viewCallBack.showMessage("您还没有登录");
            return;
        }
        // setSelected(true) marks the request as pending, and both logoutResponse and netError set
        // it back to false.
        viewCallBack.setSelected(true);
        dataSupport.requestLogout();
    }

    /**
     * The stored user goes, the user's downloads are removed, the open pages hear message 1000
     * and every page closes behind a new login page.
     */
    @Override
    public void logoutResponse(BaseResponseBean bean) {
        // Cleared first, so the flag goes off on failure as well as on success.
        viewCallBack.setSelected(false);
        if (bean == null || bean.state <= 0) {
            // A null bean shows the network-error string, and a state of 0 or less shows the
            // server's errmsg.
            viewCallBack.showMessage(bean == null ? view.getString2(R.string.net_error) : bean.errmsg);
            return;
        }
        // The user is cleared before the headers are rebuilt, so the new headers are built with no
        // stored user.
        UserInfoManager.getInstance().clearUserInfo();
        TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
        viewCallBack.showEmpty();
        Message message = Message.obtain();
        message.what = 1000;
        EventBusManager.getInstance().post(message);
        XApplication.getInstance().logoutToLogin();
    }

    @Override
    public void netError(int... errorCode) {
        viewCallBack.setSelected(false);
        viewCallBack.showMessage(view.getString2(R.string.net_error));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Looks up the handler registered for this request code. A null result means the activity
        // result does not belong to a share login and is ignored.
        com.umeng.socialize.sso.d ssoHandler = umengService.c().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, intent);
        }
    }

    /**
     * Reports the outcome of each share as a toast. Code 200 means success, -101 adds the
     * unauthorized text as in "分享失败[-101] 没有授权", and any other code shows only the number.
     */
    private SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void a(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            if (eCode == 200) {
                Toast.makeText(view.getContext(), "分享成功.", Toast.LENGTH_SHORT).show();
            } else {
                String eMsg = "";
                if (eCode == -101) {
                    eMsg = "没有授权";
                }
                Toast.makeText(view.getContext(), "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void a() {
        }
    };

    /**
     * Every share recommends the app: its web page, the share title, the launcher icon and the
     * app name.
     */
    private void share(BaseShareContent content, SHARE_MEDIA platform) {
        content.d(UrlConstant.INDEX_URL);
        content.a(view.getString2(R.string.share_content_title));
        content.a(new UMImage(view.getContext(), R.drawable.ic_launcher));
        content.b(view.getString2(R.string.app_name));
        // The content is set on the service before the post call, and shareListener receives the
        // result.
        umengService.a(content);
        umengService.a(view.getContext(), platform, shareListener);
    }

    @Override
    public void onClickQQ() {
        share(new QQShareContent(), SHARE_MEDIA.QQ);
    }

    @Override
    public void onClickWeibo() {
        share(new SinaShareContent(), SHARE_MEDIA.SINA);
    }

    @Override
    public void onClickWeiXin() {
        share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onClickCircle() {
        // The circle share goes to WEIXIN_CIRCLE, which attachView set up with its own WeChat
        // handler.
        share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    public void onClickKongjian() {
        share(new QZoneShareContent(), SHARE_MEDIA.QZONE);
    }

    /** The refresh entry is hidden on this page. */
    @Override
    public void onClickFlush() {
    }
}
