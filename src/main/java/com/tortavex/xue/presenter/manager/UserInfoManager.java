/*
 * Keeps one user record, cached in memory and stored through LitePal: setting a user deletes every
 * stored row and saves the new one, and reading loads the first stored row when nothing is cached.
 */
package com.tortavex.xue.presenter.manager;

import com.tortavex.xue.model.bean.UserInfoBean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * This is the class to manage account info, it only allows one stored account
 */
public class UserInfoManager {

    private final static UserInfoManager instance = new UserInfoManager();

    private UserInfoBean userInfo;


    public static UserInfoManager getInstance() {
        return instance;
    }


    public void setUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) {
            this.userInfo = null;
            return;
        }
        this.clearUserInfo();
        this.userInfo = userInfo;
        // clearSavedState makes LitePal treat the object as unsaved, so save inserts a fresh row
        // instead of updating one that deleteAll just removed.
        this.userInfo.clearSavedState();
        this.userInfo.save();
    }

    public UserInfoBean getUserInfo() {
        if (this.userInfo == null) {
            List<UserInfoBean> users = DataSupport.findAll(UserInfoBean.class);
            if (users.size() == 0) {
                this.userInfo = null;
                return null;
            }
            this.userInfo = users.get(0);
        }
        return this.userInfo;
    }

    public void clearUserInfo() {
        this.userInfo = null;
        DataSupport.deleteAll(UserInfoBean.class);
    }
}
