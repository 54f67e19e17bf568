/*
 * Drives the user-centre screen: it fills profile text, the avatar URL and the daily sign-in
 * label, and turns taps into a tracked event followed by a navigator call. setView(PhotoCallBack)
 * must run before sign(), because it creates the MineDataSupport. setView(ActivityNavigator) must
 * run before any open* method, because they all call the navigator it stores. A sign-in request
 * goes out through MineDataSupport, and its result comes back to setResponse or netError.
 * Event-bus messages posted elsewhere, such as 1030 and 62 from ModifySubjectPresenterImpl after a
 * profile edit, make it rebuild the profile fields.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SignBean;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.datacallback.MineDataCallBack;
import com.tortavex.xue.model.datasupport.MineDataSupport;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.MineContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.PhotoCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MinePresenterImpl extends BaseController implements
        MineDataCallBack, MineContract {
    /**
     * Receives the screen output under its existing names: showDescription gets the user name,
     * showPrice the school and major line, showName the avatar URL and showDate the sign-in label.
     */
    private PhotoCallBack mineView;
    /**
     * Stays null until setView(PhotoCallBack) runs, and a new instance is made on each attach.
     */
    private MineDataSupport dataSupport;

    /**
     * Attaching stores the view and registers on the event bus (setView); detaching unregisters.
     */
    @Override
    public void attachView(BaseCallBack view) {
        PhotoCallBack mineCallBack = (PhotoCallBack) view;

        setView(mineCallBack);
    }

    @Override
    public void detachView(BaseCallBack view) {
        PhotoCallBack mineCallBack = (PhotoCallBack) view;
        stop(mineCallBack);
    }

    public void setView(PhotoCallBack mineCallBack) {
        this.mineView = mineCallBack;
        EventBusManager.getInstance().register(this);
        updateUserInfo();
        // The sign-in label is worked out after the profile is drawn. If the stored sign time is
        // yesterday, the flag is cleared first, so the label falls back to the unsigned text.
        dataSupport = new MineDataSupport(this);
        // the signed flag only holds for the day it was set
        if (!TimeUtil.isWithinSameLocalDay(SettingsManager.getInstance(XApplication.getInstance()).getSignTime(), System.currentTimeMillis())) {
            SettingsManager.getInstance(XApplication.getInstance()).setSigned(false);
        }
        if (SettingsManager.getInstance(XApplication.getInstance()).isSigned()) {
            mineView.showDate("已签到");
        } else {
            mineView.showDate("签到");
        }
        // While the settings flag says the score guide has not been shown, every attach posts
        // message 59 with the guide image resource under "guide". Nothing in this class sets that
        // flag.
        if (!SettingsManager.getInstance(XApplication.getInstance()).isScoreGuideShown()) {
            Bundle bundle = new Bundle();
            bundle.putInt("guide", R.mipmap.xuetang_guide_score);
            Message message = new Message();
            message.setData(bundle);
            message.what = 59;
            EventBusManager.getInstance().post(message);
        }
    }

    /**
     * Only leaves the event bus: the argument is ignored and mineView stays set.
     */
    public void stop(PhotoCallBack view) {
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Reads the stored profile and writes the same bean back. A null profile is treated as logged
     * out: only checked and enabled are flipped, and the text fields keep whatever they showed
     * before.
     */
    private void updateUserInfo() {
        UserInfoBean bean = UserInfoManager.getInstance().getUserInfo();
        UserInfoManager.getInstance().setUserInfo(bean);
        if (bean != null) {
            mineView.setChecked(true);
            mineView.setEnabled(false);
            mineView.showDescription(bean.uname);
            // A profile lacking schnames or spename shows that part as empty text.
            mineView.showPrice(parseFirstSchoolName(bean.schnames == null ? "" : bean.schnames) + "  |  " + truncateName(bean.spename == null ? "" : bean.spename));

            long timemap = System.currentTimeMillis();
            // The avatar time is set only while it is still zero. After that it stays fixed here,
            // so the query suffix does not change between refreshes.
            if (ThemeManager.getInstance().getAvatarTime() == 0) {
                ThemeManager.getInstance().setAvatarTime(timemap);
            }
            if (UserInfoManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getOnpic())) {
                // the time parameter keeps a cached picture from being shown
                String ontimemap = UserInfoManager.getInstance().getUserInfo().getOnpic() + "?time=" + ThemeManager.getInstance().getAvatarTime();
                mineView.showName(ontimemap);
            } else {

                mineView.showName("");
            }


        } else {
            mineView.setChecked(false);
            mineView.setEnabled(true);
        }
    }

    @Subscribe
    public void onMessageEvent(Message msg) {
        // Codes 1000, 1030 and 62 rebuild the whole profile. Code 1002 rebuilds only the avatar
        // URL, and it expects a stored profile to exist.
        switch (msg.what) {
            case 1000:

                updateUserInfo();
                break;
            case 1030:
                updateUserInfo();
                break;
            case 62:
                updateUserInfo();
                break;
            case 1002:
                String ontimemap = UserInfoManager.getInstance().getUserInfo().getOnpic() + "?time=" + ThemeManager.getInstance().getAvatarTime();
                mineView.showName(ontimemap);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first comma-separated name is used, cut to six characters plus "...". For example
     * "ABCDEFGH,XY" gives "ABCDEF...", while "" gives "" and "," splits to no parts and also gives
     * "".
     */
    private String parseFirstSchoolName(String schoolNames) {
        String[] splitStrings = schoolNames.split(",");
        if (splitStrings.length >= 1) {
            return splitStrings[0].length() > 6 ? splitStrings[0].substring(0, 6) + "..." : splitStrings[0];
        }
        return "";
    }

    /**
     * Names of six characters or fewer pass through unchanged, so "Mathematics" becomes
     * "Mathem..." and "Math" stays "Math".
     */
    private String truncateName(String name) {
        String result;
        if (name.length() > 6) {
            result = name.substring(0, 6) + "...";
        } else {
            result = name;
        }

        return result;
    }

    /**
     * Splits on commas and shortens any piece longer than four characters to its first four plus
     * "...".
     */
    private String joinSchoolNames(String name) {
        String[] subjectArray = name.split(",");
        String items = "";

        for (int index = 0; index < subjectArray.length; index++) {
            if (index == subjectArray.length - 1) {
                items = items + ((subjectArray[index].length() > 4) ? subjectArray[index].substring(0, 4) + "..." : subjectArray[index]);

            } else {
                items = items + ((subjectArray[index].length() > 4) ? subjectArray[index].substring(0, 4) + "..." : subjectArray[index] + ",");
            }

        }
        return items;
    }

    /**
     * Stores the navigator in the inherited view field that every open* method uses.
     */
    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    /**
     * Each open* method follows one pattern: it logs a "ucenter" event whose single entry is keyed
     * "action" or "other", then asks the navigator for the screen.
     */
    @Override
    public void openSettings() {
        Map<String, String> param = new HashMap<>();
        param.put("other", "设置");
        trackEvent("ucenter", param);
        view.startSettingActivity();
    }

    @Override
    public void openExamSubject() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "考试科\u2f6c");
        trackEvent("ucenter", param);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isfromproduct", false);
        view.startChangeSubjectActivity(bundle);
    }

    @Override
    public void openPersonalInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "个人资料");
        trackEvent("ucenter", param);
        view.startMyInfoActivity();
    }

    @Override
    public void openMyOrders() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "我的订单");
        trackEvent("ucenter", param);
        view.startOrderActivity();
    }

    @Override
    public void openMyQuestions() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "我的答疑");
        trackEvent("ucenter", param);
        // The cast picks the String overload of startQuestionActivity.
        view.startQuestionActivity((String) null);
    }

    @Override
    public void openCart() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "购物车");
        trackEvent("ucenter", param);
        view.startShoppingCartActivity();
    }

    /**
     * Logs no event and opens login with an empty bundle.
     */
    @Override
    public void openMyStudy() {
        view.startLoginActivity(new Bundle());
    }

    @Override
    public void openCourseCache() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "课程缓存");
        trackEvent("ucenter", param);
        view.startVideoManagerActivity();
    }

    @Override
    public void openCoupons() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "优惠劵");
        trackEvent("ucenter", param);

        Bundle bun = new Bundle();
        bun.putBoolean("isuse", false);
        // Both coupon filters are passed as false.
        bun.putBoolean("isover", false);
        view.startCouponActivity(bun);
    }

    @Override
    public void openScan() {
        Map<String, String> param = new HashMap<>();
        param.put("other", "扫一扫");
        trackEvent("ucenter", param);
        view.startCaptureActivity();
    }

    @Override
    public void sign() {
        Map<String, String> param = new HashMap<>();
        param.put("other", "签到");
        trackEvent("ucenter", param);
        // Nothing is shown here; the outcome arrives later in setResponse or netError.
        dataSupport.sign();
    }

    @Override
    public void openCredits() {
        Map<String, String> param = new HashMap<>();
        param.put("other", "学币");
        trackEvent("ucenter", param);
        view.startScoreActivity();
    }

    @Override
    public void openQQGroup() {
        view.startBrowserActivity("http://www.learning-portal.example/zt/qq_qun");
    }

    @Override
    public void openHelpFeedback() {
        Map<String, String> param = new HashMap<>();
        param.put("action", "帮助与反馈");
        // Logged under "setting" rather than "ucenter".
        trackEvent("setting", param);
        view.startHelpFeedBackActivity();

    }

    @Override
    public void netError(int... errorCode) {
        // The error codes are ignored, and any failure shows the Error state.
        mineView.showState(BaseCallBack.State.Error);
    }

    @Override
    public void setResponse(SignBean bean) {
        // State 0 toasts only. States 1 and -1 both mark the user as signed and show the signed
        // label, but only state 1 stores the new score. A null bean or any other state changes
        // nothing.
        if (bean != null) {
            if (bean.state == 0) {
                Toast.makeText(XApplication.getInstance(), bean.errmsg != null ? bean.errmsg : "请求失败", Toast.LENGTH_SHORT).show();
            } else if (bean.state == 1) {
                Toast.makeText(XApplication.getInstance(), bean.getRes().getMsg() != null ? bean.getRes().getMsg() : "签到成功", Toast.LENGTH_SHORT).show();
                // The score is stored as text by concatenating it with an empty string.
                UserInfoManager.getInstance().getUserInfo().setScores("" + bean.getRes().getScores());
                SettingsManager.getInstance(XApplication.getInstance()).setSigned(true);
                mineView.showDate("已签到");

            } else if (bean.state == -1) {
                Toast.makeText(XApplication.getInstance(), bean.getRes().getMsg() != null ? bean.getRes().getMsg() : "签到失败", Toast.LENGTH_SHORT).show();
                mineView.showDate("已签到");
                SettingsManager.getInstance(XApplication.getInstance()).setSigned(true);
            }
        }
    }
}
