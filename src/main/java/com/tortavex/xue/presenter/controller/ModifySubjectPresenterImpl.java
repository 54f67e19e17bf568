/*
 * Loads and edits the user's exam year, target schools and major. On attach it requests the
 * current values, and the response fills the view and seeds the working school list. Edits go out
 * through ModifySubjectDataSupport: modifyYear, onConfirm for school ids, and onMajorSelected.
 * Each result returns to setResponse(BaseResponseBean, int), which writes the change into the
 * cached user bean and saves it. That method then rebuilds the HTTP headers and posts bus messages
 * so other screens can refresh. School and major picks made on other screens arrive as bus events.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ModifyInfoResponseBean;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.model.bean.SelectMajorEvent;
import com.tortavex.xue.model.datacallback.ModifySubjectDataCallBack;
import com.tortavex.xue.model.datasupport.ModifySubjectDataSupport;
import com.tortavex.xue.model.event.SelectSchoolEvent;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.ModifySubjectContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SchoolSelectCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.SelectSchoolPopupWindow;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ModifySubjectPresenterImpl extends BaseController implements
        ModifySubjectDataCallBack, ModifySubjectContract, SelectSchoolPopupWindow.OnSchoolSelectListener2 {
    SchoolSelectCallBack schoolView;

    private ModifySubjectDataSupport dataSupport;
    /**
     * Holds a picked major from onMajorSelected until the eventType 3 response applies it.
     */
    private int selectedMajorId;
    private String selectedMajorName;
    /**
     * Holds the requested year from modifyYear until the eventType 0 response shows and saves it.
     */
    private String year;
    /**
     * Stays null until the first info response reaches showUserInfo. Adding a school, confirming
     * or reloading the saved schools before then has no list to work on.
     */
    private ArrayList<SchoolItemBean> schools;

    @Override
    public void attachView(BaseCallBack view) {
        SchoolSelectCallBack schoolCallBack = (SchoolSelectCallBack) view;

        setView(schoolCallBack);
    }

    @Override
    public void detachView(BaseCallBack view) {
        SchoolSelectCallBack schoolCallBack = (SchoolSelectCallBack) view;
        stop(schoolCallBack);
    }

    /**
     * The request goes out before the bus registration, which is fine because its result returns
     * through the data callback rather than the bus. The final line expects a stored profile.
     */
    public void setView(SchoolSelectCallBack schoolView) {
        this.schoolView = schoolView;
        dataSupport = new ModifySubjectDataSupport(this);
        dataSupport.requestData();
        schoolView.showState(BaseCallBack.State.Lodding);
        EventBusManager.getInstance().register(this);
        schoolView.showSchool(UserInfoManager.getInstance().getUserInfo().getSpename());
    }

    /**
     * Only unregisters; schoolView and the school list are kept.
     */
    public void stop(SchoolSelectCallBack view) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void netError(int... errorCode) {
        schoolView.showState(BaseCallBack.State.Error);
    }

    @Override
    public void setResponse(ModifyInfoResponseBean bean) {
        // A missing res shows Error even when the state is positive.
        if (bean != null && bean.res != null) {
            if (bean.state <= 0) {
                schoolView.showMessage(bean.errmsg);
                schoolView.showState(BaseCallBack.State.Error);
            } else {
                schoolView.showState(BaseCallBack.State.Success);
                showUserInfo(bean.res);
            }

        } else {
            schoolView.showState(BaseCallBack.State.Error);
        }
    }

    @Override
    public void setResponse(BaseResponseBean bean, int eventType) {
        // A failed edit only shows the message: the view state, the saved bean and the bus are
        // left untouched.
        if (bean.state <= 0) {
            schoolView.showMessage(bean.errmsg);
        } else {
            // The progress message is posted only for schools (1030). The close message, 1031,
            // follows every successful edit, even for an eventType the switch does not handle.
            Message progressMsg = Message.obtain();
            Message closeProgressMsg = Message.obtain();
            // eventType: 0 year, 1 schools, 3 major
            switch (eventType) {
                case 0:
                    schoolView.showTitle(year);
                    dataSupport.getUserInfoBean().year = year;
                    dataSupport.getUserInfoBean().save();
                    TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
                    break;
                case 1:
                    // Example: schools A (id 3) and B (id 7) show "A/B" and save schids "3,7" and
                    // schnames "A,B". The first school, A with id 3, becomes the single schid and
                    // schname.
                    schoolView.showCity(joinSchoolNames("/"));
                    dataSupport.getUserInfoBean().schids = joinSchoolIds();
                    dataSupport.getUserInfoBean().schnames = joinSchoolNames(",");
                    if (schools.size() >= 1) {
                        dataSupport.getUserInfoBean().schid = schools.get(0).id;
                        dataSupport.getUserInfoBean().schname = schools.get(0).name;
                    }
                    dataSupport.getUserInfoBean().save();
                    progressMsg.what = 1030;
                    EventBusManager.getInstance().post(progressMsg);
                    TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
                    break;
                case 3:
                    schoolView.showSchool(selectedMajorName);
                    dataSupport.getUserInfoBean().speid = selectedMajorId;
                    dataSupport.getUserInfoBean().spename = selectedMajorName;
                    dataSupport.getUserInfoBean().save();
                    TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
                    Message message = Message.obtain();
                    message.what = 62;
                    EventBusManager.getInstance().post(message);
                    break;
            }
            closeProgressMsg.what = 1031;
            EventBusManager.getInstance().post(closeProgressMsg);

            // Every successful edit ends by replacing the profile held by UserInfoManager with the
            // data support's saved bean.
            UserInfoManager.getInstance().setUserInfo(dataSupport.getUserInfoBean());
            TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));
        }
    }

    /**
     * Joins the ids in list order with commas, so ids 3 and 7 give "3,7" and an empty list gives
     * "".
     */
    private String joinSchoolIds() {
        StringBuilder str = new StringBuilder();//定义变长字符串
        for (int i = 0; i < schools.size(); i++) {
            if (i < schools.size() - 1) {
                str.append(schools.get(i).id + ",");
            } else {
                str.append(schools.get(i).id);
            }

        }
        return str.toString();
    }

    /**
     * Names over five characters keep four plus "...": "ABCDEF" gives "ABCD...", while "ABCDE" is
     * kept whole.
     */
    private String abbreviateName(String subjects) {
        String result;

        if (subjects.length() > 5) {
            result = subjects.substring(0, 4) + "...";
        } else {
            result = subjects;
        }
        return result;
    }

    /**
     * Puts the delimiter only between names, with none at the end.
     */
    private String joinSchoolNames(String delimeter) {
        StringBuilder str = new StringBuilder();//定义变长字符串

        for (int i = 0; i < schools.size(); i++) {
            if (i < schools.size() - 1) {
                str.append(schools.get(i).name + delimeter);
            } else {
                str.append(schools.get(i).name);
            }
        }
        return str.toString();
    }

    /**
     * Same joining as joinSchoolNames, but each name is first shortened by abbreviateName.
     */
    private String joinAbbreviatedNames(String delimeter) {
        StringBuilder str = new StringBuilder();//定义变长字符串
        for (int i = 0; i < schools.size(); i++) {
            if (i < schools.size() - 1) {
                str.append(abbreviateName(schools.get(i).name) + delimeter);
            } else {
                str.append(abbreviateName(schools.get(i).name));
            }

        }
        return str.toString();
    }

    /**
     * Course names and school names are each joined with "/" for display. The response's own
     * school list then becomes the working list, not a copy, so later additions change that list.
     * A null school list is replaced by an empty one.
     */
    void showUserInfo(ModifyInfoResponseBean.ModifyInfoBean bean) {

        schoolView.showTitle(bean.year);
        String course = "";
        if (bean.course != null) {
            for (int i = 0; i < bean.course.size(); i++) {
                if (i == bean.course.size() - 1) {

                    course = course + bean.course.get(i).name;
                } else {
                    course = course + bean.course.get(i).name + "/";
                }
            }
        }

        schoolView.showProvince(course);

        String school = "";
        if (bean.school != null) {
            for (int i = 0; i < bean.school.size(); i++) {
                if (i == bean.school.size() - 1) {

                    school = school + bean.school.get(i).name;
                } else {
                    school = school + bean.school.get(i).name + "/";
                }
            }
        }
        schoolView.showCity(school);

        schools = bean.school != null ? bean.school : new ArrayList<SchoolItemBean>();
    }

    @Subscribe
    public void onSchoolSelected(SelectSchoolEvent event) {
        // Only type 0 events are taken. The pick is appended even if that school is already in the
        // list.
        if (event.type == 0) {
            SchoolItemBean bean = new SchoolItemBean();
            bean.id = event.id;
            bean.name = event.sname;
            schools.add(bean);
            schoolView.hideLoading();
        }
    }

    @Subscribe
    public void onMessageEvent(Message msg) {
        switch (msg.what) {
            // Message 15 fetches the current info again and then posts 1031.
            case 15:
                dataSupport.requestData();
                Message message = Message.obtain();
                message.what = 1031;
                EventBusManager.getInstance().post(message);
                break;

        }

    }

    @Override
    public void onConfirm() {
        // Builds the same comma-joined ids as joinSchoolIds; the result comes back as eventType 1.
        StringBuilder str = new StringBuilder();//定义变长字符串
        for (int i = 0; i < schools.size(); i++) {
            if (i < schools.size() - 1) {
                str.append(schools.get(i).id + ",");
            } else {
                str.append(schools.get(i).id);
            }
        }
        dataSupport.modifySchoolids(str.toString());

    }

    @Override
    public void onCancel() {
        // Opens school selection with the current ids; picks return as SelectSchoolEvent type 0 to
        // onSchoolSelected.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        bundle.putString("SCHOOLIDS", joinSchoolIds());
        view.startSelectSchoolActivity(bundle);
    }

    @Override
    public void hideLoading() {
        // Forwards to the view's showLoading, keeping the callback's names as they are.
        schoolView.showLoading();
    }

    @Override
    public void openSubjectPicker() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isfromproduct", false);
        view.startChangeSubjectActivity(bundle);
    }



    /**
     * Rebuilds the list from the saved bean, pairing ids with names by position. For schids "3,,7"
     * and schnames "A,B", id 3 gets A, the empty slot is skipped, and id 7 gets "" because there
     * is no third name. A non-numeric id makes parseInt throw.
     */
    @Override
    public void loadSelectedSchools() {
        schools.clear();
        String[] ids = dataSupport.getUserInfoBean().schids.split(",");
        String[] names = dataSupport.getUserInfoBean().schnames.split(",");
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].length() == 0) {
                continue;
            }
            SchoolItemBean bean = new SchoolItemBean();
            if (i < names.length) {
                bean.name = names[i];
            } else {
                bean.name = "";
            }
            bean.id = Integer.parseInt(ids[i]);
            schools.add(bean);
        }
        schoolView.showSchools(schools);
    }

    @Override
    public void modifyYear(String year) {
        // The year is kept so the eventType 0 response can show and save it.
        this.year = year;
        dataSupport.modifyYearInfo(year);
    }

    @Override
    public void reloadData() {
        dataSupport.requestData();
        schoolView.showState(BaseCallBack.State.Lodding);
    }

    @Override
    public void openMajorSelect() {
        Bundle bundle = new Bundle();
        // Passes the current major id so the picker can mark it.
        bundle.putInt("MAJORID", UserInfoManager.getInstance().getUserInfo().speid);
        view.startSelectMajorActivity(bundle);
    }

    @Subscribe
    public void onMajorSelected(SelectMajorEvent event) {
        // A null event is ignored; otherwise the pick is remembered and sent as a string id.
        if (event != null) {
            selectedMajorName = event.name;
            selectedMajorId = event.id;
            dataSupport.modifyMajor(String.valueOf(event.id));
        }
    }
}
