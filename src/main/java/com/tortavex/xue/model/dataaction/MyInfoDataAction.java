/*
 * Covers profile calls: an avatar upload from a File, fetching or flushing user info, string edits
 * of school, place, year and major, and a CityBean location getter.
 */
package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.CityBean;

import java.io.File;
import java.util.ArrayList;

public interface MyInfoDataAction {
    void upLoadAvatar(File file);

    void getUserInfo();

    void flushUserInfo();

    void modifyPreschool(String preschool);

    /**
     * Province and city ids travel together in one call.
     */
    void modifyProidCity(String proid, String cityid);

    void modifySchoolids(String schoolIds);

    void modifyYearInfo(String yearInfo);

    void modifyMajor(String majorId);

    ArrayList<CityBean> getLocationData();
}
