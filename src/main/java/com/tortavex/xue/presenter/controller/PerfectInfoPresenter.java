/*
 * Runs the profile-completion form: one bachelor school id, a list of master schools, a major id,
 * a year and subject names, which are all needed before the form can be submitted. bindView must
 * run first because it sets the view and data source and prefills the fields from stored user
 * info. setView supplies the navigator that opens the selection screens. Choices come back through
 * event-bus subscriptions that update the fields and the view. submit validates and sends the
 * form, and on success the user info is fetched again, flagged as done, and the main screen is
 * opened.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.PerfectInfoBean;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.model.bean.SelectMajorEvent;
import com.tortavex.xue.model.bean.UserInfoBean;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.datacallback.PerfectInfoDataCallBack;
import com.tortavex.xue.model.datasupport.PerfectInfoDataSupport;
import com.tortavex.xue.model.event.SelectSchoolEvent;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.PerfectInfoContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SchoolListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PerfectInfoPresenter extends BaseController
        implements PerfectInfoDataCallBack, PerfectInfoContract{

    private SchoolListCallBack view;
    private PerfectInfoDataSupport dataSupport;

    /**
     * Subject names; an empty value blocks submit.
     */
    private String subjectNames;
    /**
     * Bachelor school id; 0 means none chosen, and checkInputValid rejects it.
     */
    private int schoolId;
    private int majorId;
    /**
     * Graduation year as text; null, empty or "0" all block submit.
     */
    private String year;

    /**
     * 0 means the next non-bachelor school selection is appended to schools; any other value is
     * the id of the entry that selection replaces.
     */
    private int editingSchoolId;
    /**
     * Master schools in the order they were added; their ids are sent comma-joined by
     * joinSchoolIds.
     */
    private ArrayList<SchoolItemBean> schools = new ArrayList<SchoolItemBean>();

    @Override
    public void attachView(BaseCallBack callBack) {
        bindView((SchoolListCallBack)callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        unbindView((SchoolListCallBack)callBack);
    }

    public void bindView(SchoolListCallBack callBack) {
        // The view and data source are set before the prefill below, which writes straight to the
        // view.
        this.view = callBack;
        dataSupport = new PerfectInfoDataSupport(this);
        EventBusManager.getInstance().register(this);

        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo != null){
            fillFromUserInfo(userInfo);
        }
    }

    /**
     * Only unsubscribes from the bus; the view and data source references stay set.
     */
    public void unbindView(SchoolListCallBack schoolCallBack) {

        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void selectBachelorSchool() {

        Map<String,String> umEvent = new HashMap<>();
        umEvent.put("action", "bachlercolleges");
        trackEvent("fillinformation", umEvent);

        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // With no bachelor school chosen yet this passes "0".
        bundle.putString("SCHOOLIDS", String.valueOf(schoolId));

        navigator.startSelectSchoolActivity(bundle);
    }

    @Override
    public void selectBachelorMajor() {

        Map<String,String> umEvent = new HashMap<>();
        umEvent.put("action", "bachlermajor");
        trackEvent("fillinformation", umEvent);

        Bundle bundle = new Bundle();
        bundle.putInt("MAJORID", majorId);
        navigator.startSelectMajorActivity(bundle);
    }

    @Override
    public void selectMasterSchool() {

        Map<String,String> umEvent = new HashMap<>();
        umEvent.put("action", "mastercolleges");
        trackEvent("fillinformation", umEvent);

        // Resetting to 0 makes the school that comes back get appended instead of replacing an
        // existing entry.
        editingSchoolId = 0;
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        // The ids already listed go to the picker, e.g. "12,40".
        bundle.putString("SCHOOLIDS", joinSchoolIds());

        navigator.startSelectSchoolActivity(bundle);
    }

    @Override
    public void removeSchool(int sId) {

        // Removes every entry with that id, including duplicates; an unknown id leaves the list
        // unchanged.
        Iterator<SchoolItemBean> it = schools.iterator();
        while (it.hasNext()){
            final SchoolItemBean s = it.next();
            if(s.id == sId){
                it.remove();
            }
        }
        view.showSchools(schools);
        // Adding is turned back on once fewer than three schools remain, the inverse of the cap
        // applied when schools are added.
        if(schools.size()<3){
            view.setEnabled(true);
        }
    }

    @Override
    public void selectYear() {

        Map<String, String> umEvent = new HashMap<String, String>();
        umEvent.put("action", "year");
        trackEvent("fillinformation", umEvent);

        // Only logs the action and calls the view; the chosen year is stored later by setYear.
        view.showLoading();
    }

    @Override
    public void setYear(String year) {

        view.showTitle(year);
        this.year = year;
    }

    @Override
    public void submit() {

        Map<String,String> umEvent = new HashMap<>();
        umEvent.put("action", "start");
        trackEvent("fillinformation", umEvent);

        // Built before validation, so an empty list yields "" here, but checkInputValid then stops
        // the submit.
        String masterSchoolIds = joinSchoolIds();
        if(checkInputValid()){
            // Marks the form busy; setResponse on failure, setUserInfoResponse and netError clear
            // it.
            view.setChecked(true);
            // Ids go out as decimal strings, e.g. schoolId 7 becomes "7".
            dataSupport.submitInfo(String.valueOf(schoolId), masterSchoolIds,
                    String.valueOf(majorId), year);
        }
    }

    @Override
    public void selectSchoolAt(int sId) {

        // Remembers which listed school the picker result will overwrite in onSchoolSelected.
        editingSchoolId = sId;

        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("SCHOOLIDS", joinSchoolIds());

        navigator.startSelectSchoolActivity(bundle);
    }

    @Override
    public void selectSubject() {

        Map<String,String> umEvent = new HashMap<>();
        umEvent.put("action", "subject");
        trackEvent("fillinformation", umEvent);

        Bundle bundle = new Bundle();
        navigator.startChangeSubjectActivity(bundle);
    }

    /**
     * Joins the ids of the selected schools.
     * @return joined string such as "1,2,3"
     */
    private String joinSchoolIds() {

        // Separator only between entries: ids 3, 7, 9 give "3,7,9"; one id gives "5"; an empty
        // list gives "".
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<schools.size(); i++){

            final SchoolItemBean s = schools.get(i);
            if(i == schools.size()-1){
                sb.append(String.valueOf(s.id));
            }else{
                sb.append(String.valueOf(s.id)+",");
            }
        }
        return sb.toString();
    }

    /**
     * Each value goes to a fixed view slot: subject names to showSchool, year to showTitle, major
     * name to showProvince, bachelor school name to showMessage.
     */
    private void fillFromUserInfo(UserInfoBean userInfo) {

        subjectNames = userInfo.subnames;
        view.showSchool(userInfo.subnames);
        view.showTitle(userInfo.year);
        year = userInfo.year;
        view.showProvince(userInfo.spename);
        majorId = userInfo.speid;
        view.showMessage(userInfo.preschname);
        schoolId =  userInfo.preschid;

        String[] ids = userInfo.schids.split(",");
        String[] names = userInfo.schnames.split(",");

        // Ids and names are paired by position, so any count mismatch, e.g. "5,8" against a single
        // name, adds no schools; an id string of exactly "0" also adds none.
        if (ids.length != names.length || userInfo.schids.equals("0")) {
            return;
        }

        for (int i = 0; i < ids.length; i++) {
            SchoolItemBean s = new SchoolItemBean();
            s.id = Integer.parseInt(ids[i]);
            s.name = names[i];
            schools.add(s);
            // The list is redrawn after every append, and adding is disabled once it holds three
            // or more.
            view.showSchools(schools);
            if (schools.size() >= 3) {
                view.setEnabled(false);
            }
        }

    }

    /**
     * Every required field is checked first under one prompt; a year of "0" passes that check and
     * gets its own prompt.
     */
    boolean checkInputValid() {
        if(schoolId==0 || schools.isEmpty() || majorId==0
                || TextUtils.isEmpty(year)||TextUtils.isEmpty(subjectNames)){

            view.showCity("请完善资料后开始");
            return false;
        }
        if(year.equals("0")){
            view.showCity("请选择年份");
            return false;
        }
        return true;
    }

    @Subscribe
    public void onSchoolSelected(SelectSchoolEvent e){

        if(e == null){
            return;
        }

        // Type 1 is the bachelor picker, matching the type selectBachelorSchool puts in the
        // bundle; every other type goes to the master list.
        if(e.type == 1){
            schoolId =  e.id;
            view.showMessage(e.sname);
        }else{

            // Appending does not check for duplicates or the cap; the cap only disables the view
            // once three are listed.
            if(editingSchoolId == 0){

                final SchoolItemBean schoolBean = new SchoolItemBean();
                schoolBean.id = e.id;
                schoolBean.name = e.sname;
                schools.add(schoolBean);
                view.showSchools(schools);
                if(schools.size()>=3){
                    view.setEnabled(false);
                }

            }else{

                // Overwrites every entry holding editingSchoolId; editingSchoolId keeps its value
                // until selectMasterSchool or selectSchoolAt changes it.
                for(SchoolItemBean s : schools){
                    if(s.id == editingSchoolId){
                        s.id = e.id;
                        s.name = e.sname;
                    }
                }
                view.showSchools(schools);
            }
        }
    }

    @Subscribe
    public void onMajorSelected(SelectMajorEvent e){
        if(e == null){
            return;
        }
        majorId = e.id;
        view.showProvince(e.name);
    }

    @Subscribe
    public void onNamesMessage(Message msg){

        // Code 15 carries the subject names under the "names" key; PracticePresenter also reacts
        // to code 15 by reloading.
        if(msg.what == 15){
            final Bundle bundle = msg.getData();
            subjectNames = bundle.getString("names");
            view.showSchool(subjectNames);
        }
    }

    @Override
    public void setResponse(PerfectInfoBean bean) {

        // A positive state means success; any non-null coupon list from the response is kept in
        // XApplication.couponList.
        if(bean.state>0){
            try{
                if(bean.getRes().getList() != null){
                    XApplication.couponList = bean.getRes().getList();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // The fresh profile arrives in setUserInfoResponse.
            dataSupport.requestUserInfo();
        }else{
            view.showCity(bean.errmsg);
            view.setChecked(false);
        }
    }

    @Override
    public void setUserInfoResponse(UserLoginResponseBean bean) {

        // Cleared first so every outcome below leaves the form idle.
        view.setChecked(false);

        // A null bean or null res counts as a network error, so the res check further down always
        // passes.
        if(bean==null || bean.res == null){
            view.showCity(navigator.getString2(R.string.net_error));
            return;
        }

        if(bean.state>0){
            if(bean.res != null){

                //save user info for later use
                UserInfoManager.getInstance().setUserInfo(bean.res);
                UserInfoBean infoBean = UserInfoManager.getInstance().getUserInfo();
                // The stored profile is re-read, marked done with isdone 1, and stored again.
                infoBean.setIsdone(1);
                UserInfoManager.getInstance().setUserInfo(infoBean);

                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);

                // The shared HTTP client's headers are rebuilt from the application before the
                // main screen opens.
                TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
                navigator.startMainActivity(bundle); //goto main page
                view.hideLoading();
            }
        }else{
            view.showCity(bean.errmsg);
        }
    }

    @Override
    public void netError(int... code) {
        // Shows a generic network error and clears the busy state set by submit.
        view.showCity(navigator.getString2(R.string.net_error));
        view.setChecked(false);
    }
}
