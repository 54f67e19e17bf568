/*
 * Runs the profile screen by loading the user's info, sending each edit to MyInfoDataSupport, and
 * writing the edit into the stored user bean once the server confirms it. start registers this
 * object on the event bus and requests the user info, and setUserInfoResponse fills every field of
 * the view from it. Each edit keeps its new value in a pending field until setResponse gets a
 * success with the matching type, then copies it into the bean, saves it and refreshes
 * UserInfoManager and the HTTP headers. The avatar goes from gallery or camera, through a crop
 * step, to upload, driven by onPhotoResult's request codes and by runtime permission checks. start
 * must run before any other call, since it creates infoSupport and sets infoView.
 */
package com.tortavex.xue.presenter.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.CityBean;
import com.tortavex.xue.model.bean.LocationResponseBean;
import com.tortavex.xue.model.bean.ProvinceBean;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.model.bean.SelectMajorEvent;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.model.datacallback.MyInfoDataCallBack;
import com.tortavex.xue.model.datasupport.MyInfoDataSupport;
import com.tortavex.xue.model.event.SelectSchoolEvent;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.MyInfoResponseListener;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.DiskSpaceUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SchoolPickerCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.SelectCityPopupWindow;
import com.tortavex.xue.view.custom.SelectGetPhotoWindow;
import com.tortavex.xue.view.custom.SelectSchoolPopupWindow;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人资料页面的控制器
 */

public class MyInfoPresenter extends BaseController implements MyInfoDataCallBack,
        MyInfoResponseListener, SelectCityPopupWindow.ProvinceCityListener,
        SelectGetPhotoWindow.PhotoSourceListener, SelectSchoolPopupWindow.OnSchoolSelectListener2 {

    /**
     * Activity request codes given to the ActivityNavigator launchers and matched in
     * onPhotoResult, so the three values must stay distinct.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    /**
     * Permission request codes, compared only in onPermissionsResult.
     */
    private static final int PERMISSION_CAMERA = 0;
    private static final int PERMISSION_STORAGE = 1;
    /**
     * Working list of chosen schools: rebuilt from the bean's comma strings, added to by
     * onSchoolSelected, and turned back into comma strings by the join helpers.
     */
    private ArrayList<SchoolItemBean> selectedSchools = new ArrayList<>();
    /**
     * Pending values kept between a modify request and its success response, when setResponse
     * copies them into the user bean.
     */
    private String majorName;
    private String prepSchoolName;
    private int provinceId;
    private int cityId;
    private String cityName;
    private String year;
    private int prepSchoolId;
    private int majorId;

    private MyInfoDataSupport infoSupport;
    private SchoolPickerCallBack infoView;

    @Override
    public void attachView(BaseCallBack baseCallBack) {
        // The view passed in must be a SchoolPickerCallBack, otherwise this cast throws
        // ClassCastException.
        start((SchoolPickerCallBack) baseCallBack);
    }

    @Override
    public void detachView(BaseCallBack baseCallBack) {
        stop((SchoolPickerCallBack) baseCallBack);
    }

    public void start(SchoolPickerCallBack b) {
        // A new data support is created on each start, with this object as its callback.
        this.infoView = b;
        infoSupport = new MyInfoDataSupport(this);
        EventBusManager.getInstance().register(this); // 注册事件
        infoSupport.getUserInfo();
    }

    public void stop(SchoolPickerCallBack b) {
        // Only unregisters from the bus; infoView and infoSupport stay set.
        EventBusManager.getInstance().unregister(this);// 取消注册事件
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    @Override
    public void onActivityReady(Activity activity) {
        infoView.showEmpty();
    }

    @Override
    public void loadLocationData() {
        // A null result shows nothing; otherwise the flat city list is grouped into provinces.
        ArrayList<CityBean> loca = infoSupport.getLocationData();
        if (loca != null) {
            ArrayList<ProvinceBean> pro = buildProvinceList(loca);
            infoView.showProvinces(pro, 0, 0);
        }
    }

    /**
     * Two passes: entries with pid 0 become provinces, then every entry whose pid equals a
     * province id joins that province's city list. Example: [{1,pid 0,A},{5,pid 1,B},{2,pid 0,C}]
     * gives A with cities [B] and C with none. Entries whose pid matches no top-level id are
     * dropped.
     */
    ArrayList<ProvinceBean> buildProvinceList(ArrayList<CityBean> source) {
        ArrayList<ProvinceBean> result = new ArrayList<ProvinceBean>();
        for (CityBean bean: source){
            if(bean.pid == 0){
                ProvinceBean pro = new ProvinceBean();
                pro.id = bean.id;
                pro.name = bean.name;
                pro.cityList = new ArrayList<CityBean>();
                result.add(pro);
            }
        }
        for(ProvinceBean pro: result){
            for(CityBean city: source){
                if(city.pid == pro.id){
                    pro.cityList.add(city);
                }
            }
        }
        return result;
    }

    @Override
    public void openPreschoolPicker() {
        Bundle b = new Bundle();
        b.putInt("type", 1);
        // Type 1 picks the preferred school, and the id is passed as a String under SCHOOLIDS;
        // onSchoolSelected branches on the same type values 0 and 1.
        b.putString("SCHOOLIDS",infoSupport.getUserInfoBean().preschid+"");
        view.startSelectSchoolActivity(b);
    }

    @Override
    public void dismissLoading() {
        infoView.showLoading();
    }

    @Override
    public void openMajorPicker() {
        Bundle b = new Bundle();
        b.putInt("MAJORID",infoSupport.getUserInfoBean().speid);
        view.startSelectMajorActivity(b);

    }

    @Override
    public void loadSchoolList() {
        selectedSchools.clear();
        // Needs a non-null bean with non-null schids and schnames; loadSelectedSchools checks
        // these. Ids and names are paired by index, empty ids are skipped and missing names become
        // "". Example: "12,,7" with "X,Y" gives {12,X} and {7,""}. A non-numeric id throws
        // NumberFormatException.
        String[] schools = infoSupport.getUserInfoBean().schids.split(",");
        String[] schoolnames = infoSupport.getUserInfoBean().schnames.split(",");
        for(int i=0; i< schools.length; i++){
            if(schools[i].length() == 0){
                continue;
            }
            SchoolItemBean bean = new SchoolItemBean();
            if(i< schoolnames.length) {
                bean.name = schoolnames[i];
            } else {
                bean.name = "";
            }
            bean.id = Integer.parseInt(schools[i]);
            selectedSchools.add(bean);
        }
        infoView.showSchools(selectedSchools);
    }

    @Override
    public void onPhoneClick() {
        if(!TextUtils.isEmpty(infoSupport.getUserInfoBean().phone)){
            infoView.showMessage("");
            return;
        }
        Bundle b = new Bundle();
        b.putInt(PhoneConfirmPresenter.INTENT_TYPE_KEY,0);
        view.startPhoneConfirmActivity(b);
    }

    @Override
    public void onPhoneBindTap() {
       // Type 1 if a phone is already bound, otherwise 2 (also when the bean is null), passed
       // under PhoneConfirmPresenter's key.
       int type = 2;
        if (infoSupport.getUserInfoBean() != null && !TextUtils.isEmpty(infoSupport.getUserInfoBean().phone)) {
            type = 1;
        }
        Bundle b = new Bundle();
        b.putInt(PhoneConfirmPresenter.INTENT_TYPE_KEY, type);
        view.startPhoneConfirmActivity(b);
    }

    @Override
    public void onYearChanged(String year) {
        // The request is sent first, and the year is kept for setResponse type 0.
        infoSupport.modifyYearInfo(year);
        this.year = year;
    }

    @Override
    public void onPhotoResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Only a cancelled result is ignored, so the pick case never reads data from a cancel.
        if (resultCode == Activity.RESULT_CANCELED) return;

        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // The gallery Uri is resolved to a file path, which is sent to cropping with
                // REQUEST_CROP so the cropped result comes back to the third case.
                Uri uri = data.getData();
                String filepaht = DiskSpaceUtils.getPathFromUri(infoView.getActivity(), uri);

                File file = new File(filepaht);
                //剪切所选图片
                view.cropImage(infoView.getActivity(),REQUEST_CROP, Uri.fromFile(file));
                break;
            case REQUEST_CAMERA:
                // The camera photo is cropped the same way before upload.
                view.cropUserHeadImage(activity,REQUEST_CROP);
                break;
            case REQUEST_CROP:
                //上传编辑图片
                infoView.setEnabled(true);
                // The view is enabled before the upload, and upLoadResponse and uploadWrong both
                // set it back to false.
                File path = new File(ActivityNavigator.appDirectory, "userhead_crop.jpg");// the file cropImage writes
                infoSupport.upLoadAvatar(path);
                infoView.showPicker();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onSchoolSelected(SelectSchoolEvent event){
        // Type 0 only appends to selectedSchools, with no duplicate check, and nothing is sent
        // until onConfirm. Type 1 sends the preferred school at once and keeps its name and id for
        // setResponse type 4. Other types are ignored.
        if(event.type == 0) {
            SchoolItemBean bean = new SchoolItemBean();
            bean.id = event.id;
            bean.name = event.sname;
            selectedSchools.add(bean);
            infoView.hideLoading();
        } else if (event.type == 1) {
            infoSupport.modifyPreschool(String.valueOf(event.id));
            prepSchoolName = event.sname;
            prepSchoolId = event.id;
        }
    }

    @Subscribe
    public void onMajorSelected(SelectMajorEvent event){

        // The major id is sent and the name and id are kept for setResponse type 3; a null event
        // does nothing.
        if(event != null){
            infoSupport.modifyMajor(String.valueOf(event.id));
            majorName = event.name;
            majorId = event.id;
        }
    }

    @Subscribe
    public void onMessageEvent(Message message) {
        // 1016 reloads the user info through the data support, 1001 dismisses the picker, and
        // other codes are ignored.
        switch (message.what) {
            case 1016:
                this.infoSupport.flushUserInfo();
                break;
            case 1001:
                infoView.dismissPicker();
                break;
        }
    }

    @Override
    public void uploadWrong() {
        infoView.setEnabled(false);
        infoView.showMessage(this.view.getString2(R.string.upload_failed_string));
    }

    @Override
    public void setResponse(BaseResponseBean bean, int type) {

        // Any state at or below zero shows the server error and leaves the bean unchanged.
        if(bean.state<=0){
            infoView.showMessage(bean.errmsg);
        }else{
            // Both messages are made each time, but msgTotheme (what 1030) is posted only for
            // types 2 and 3, while msgToindex (what 1031) goes out for every type except 1.
            Message msgTotheme = Message.obtain();
            Message msgToindex = Message.obtain();
            msgToindex.what = 1031;
            // Type shows which edit succeeded: 0 year, 1 city, 2 school list, 3 major, 4 preferred
            // school. Each case writes its pending values into the user bean and saves it.
            switch(type) {
                case 0:
                    infoView.showTip(year);
                    infoSupport.getUserInfoBean().year = year;
                    infoSupport.getUserInfoBean().save();
                    break;
                case 1:
                    infoView.showTitle(cityName);
                    infoSupport.getUserInfoBean().cityid = cityId;
                    infoSupport.getUserInfoBean().proid = provinceId;
                    infoSupport.getUserInfoBean().subcity = cityName;
                    infoSupport.getUserInfoBean().save();
                    break;
                case 2:
                    infoView.showSchool(joinShortSchoolNames());

                    // The ids and names are rebuilt from selectedSchools, and the first school
                    // also becomes schid/schname. Example: [{3,Alpha},{9,Beta}] gives "3,9",
                    // "Alpha,Beta" and schid 3. An empty list leaves schid and schname unchanged.
                    infoSupport.getUserInfoBean().schids = joinSchoolIds();
                    infoSupport.getUserInfoBean().schnames = joinSchoolNames();
                    if(selectedSchools.size() >= 1){
                        infoSupport.getUserInfoBean().schid = selectedSchools.get(0).id;
                        infoSupport.getUserInfoBean().schname = selectedSchools.get(0).name;
                    }
                    infoSupport.getUserInfoBean().save();

                    msgTotheme.what = 1030;
                    EventBusManager.getInstance().post(msgTotheme);
                    break;
                case 3:
                    infoView.showCity(majorName);
                    infoSupport.getUserInfoBean().speid = majorId;
                    infoSupport.getUserInfoBean().spename = majorName;
                    infoSupport.getUserInfoBean().save();

                    msgTotheme.what = 1030;
                    EventBusManager.getInstance().post(msgTotheme);
                    break;
                case 4:
                    infoView.showProvince(prepSchoolName);
                    infoSupport.getUserInfoBean().preschid = prepSchoolId;
                    infoSupport.getUserInfoBean().preschname = prepSchoolName;
                    infoSupport.getUserInfoBean().save();
                    break;
            }

            // Runs after every successful type, so the shared user info and the headers of the
            // shared client always match the saved bean.
            UserInfoManager.getInstance().setUserInfo(infoSupport.getUserInfoBean());
            TOkHttpClientManager.getInstance().setHeaders(XApplication.getInstance().buildHeaders(true));

            if(type != 1) {
                EventBusManager.getInstance().post(msgToindex);
            }
        }
    }

    @Override
    public void setLocationResponse(LocationResponseBean source) {
        // A null response or null res is ignored, and provinces are built from res.list.
        if (source == null || source.res == null) return;
        ArrayList<ProvinceBean> pro = buildProvinceList(source.res.list);
        infoView.showProvinces(pro, 0, 0);
    }

    @Override
    public void setUserInfoResponse(UserLoginResponseBean info) {
        // Only state 0 counts as failure here; any other state fills the view.
        if (info == null) return;

        if (info.state == 0) {
            infoView.showMessage(info.errmsg);
            return;
        }

        //选中学校信息
        loadSelectedSchools();



        // 首选学校
        infoView.showProvince(info.res.preschname);
        //选中专业信息
        infoView.showCity(info.res.spename);

        // 年级显示
        infoView.showTip(info.res.year);

        // 手机显示
        infoView.showArea(info.res.phone);

        // 选中学校显示
        infoView.showSchool(joinShortSchoolNames());

        // 所在城市显示
        infoView.showTitle(info.res.subcity);



        // 头像显示
        long currentimg = System.currentTimeMillis();
        // The avatar time is set only if none is recorded yet (zero), so the "?time=" query stays
        // the same across visits until an upload changes it. The URL is the onpic from
        // UserInfoManager plus that millisecond value.
        if(!(ThemeManager.getInstance().getAvatarTime()!=0l))ThemeManager.getInstance().setAvatarTime(currentimg);
        String s =UserInfoManager.getInstance().getUserInfo().getOnpic()+"?time="
                +ThemeManager.getInstance().getAvatarTime();
        infoView.showStatus(s);
    }

    @Override
    public void upLoadResponse(BaseResponseBean bean) {
        // The view is disabled on every upload response, success or failure.
        infoView.setEnabled(false);
        if (bean.state <= 0) {//上传失败，提示错误信息
            infoView.showMessage(bean.errmsg);
            return;
        }

        infoView.showMessage(this.view.getString2(R.string.upload_succed_string));

        // Blocks the calling thread for 1000 ms before building the new avatar URL; an
        // interruption is printed and ignored.
        try{
            Thread.sleep(1000);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        // 刷新图片
        long currentimg = System.currentTimeMillis();
        // A fresh timestamp changes the query string, so the avatar URL differs from the one shown
        // before. After that, a message with what 1002 is posted.
        ThemeManager.getInstance().setAvatarTime(currentimg);
        String s =UserInfoManager.getInstance().getUserInfo().getOnpic()+"?time="
                +ThemeManager.getInstance().getAvatarTime();
        infoView.showStatus(s);

        Message msg = Message.obtain();
        msg.what = 1002;
        EventBusManager.getInstance().post(msg);
    }

    @Override
    public void onCitySelected(ProvinceBean pro, CityBean city) {
        // Ids are sent as strings. cityName joins province and city with a space, for example
        // "Hebei Baoding", and is kept with both ids for setResponse type 1.
        infoSupport.modifyProidCity(""+pro.id,""+city.id);
        cityName = pro.name+" "+city.name;
        provinceId = pro.id;
        cityId = city.id;
    }

    @Override
    public void netError(int... type) {
        infoView.showMessage(this.view.getString2(R.string.net_error));
    }

    /**
     * Comma-joined short names with no trailing comma; an empty list gives "".
     */
    private String joinShortSchoolNames(){
        StringBuilder builder = new StringBuilder();
        for(int i=0; i< selectedSchools.size(); i++){
            if(i< (selectedSchools.size()-1)){
                builder.append(abbreviateName(selectedSchools.get(i).name) + ",");
            } else {
                builder.append(abbreviateName(selectedSchools.get(i).name));
            }
        }
        return builder.toString();
    }

    /**
     * Names longer than five characters become their first four plus "...", e.g. "ABCDEF" becomes
     * "ABCD..."; a five-character name is kept whole. A null name throws.
     */
    private String abbreviateName(String name){
        if(name.length() > 5){
            return name.substring(0, 4) + "...";
        } else {
            return name;
        }
    }

    /**
     * The full-name form stored in schnames, paired by position with joinSchoolIds.
     */
    private String joinSchoolNames(){
        StringBuilder builder = new StringBuilder();
        for(int i=0; i< selectedSchools.size(); i++){
            if(i< (selectedSchools.size()-1)){
                builder.append(selectedSchools.get(i).name + ",");
            } else {
                builder.append(selectedSchools.get(i).name);
            }
        }
        return builder.toString();
    }

    /**
     * Same parsing as loadSchoolList, but guarded against nulls and without updating the view. The
     * list is cleared first, so missing data leaves it empty.
     */
    private void loadSelectedSchools(){
        selectedSchools.clear();
        if(infoSupport.getUserInfoBean() == null || infoSupport.getUserInfoBean().schids == null
                || infoSupport.getUserInfoBean().schnames == null) return;
        String[] schools = infoSupport.getUserInfoBean().schids.split(",");
        String[] schoolnames = infoSupport.getUserInfoBean().schnames.split(",");
        for(int i=0; i<schools.length; i++){
            if(schools[i].length() == 0){
                continue;
            }
            SchoolItemBean bean = new SchoolItemBean();
            if(i< schoolnames.length) {
                bean.name = schoolnames[i];
            } else {
                bean.name = "";
            }
            bean.id = Integer.parseInt(schools[i]);
            selectedSchools.add(bean);
        }
    }

    /**
     * Example: ids 3 and 9 give "3,9".
     */
    private String joinSchoolIds(){
        StringBuilder builder = new StringBuilder();
        for(int i=0; i<selectedSchools.size(); i++){
            if(i< selectedSchools.size()-1){
                builder.append(selectedSchools.get(i).id + ",");
            } else {
                builder.append(selectedSchools.get(i).id);
            }
        }
        return builder.toString();
    }

    @Override
    public void onConfirm() {
        // Builds the same string as joinSchoolIds and sends it; the bean's school fields are
        // written from selectedSchools only in setResponse case 2.
        StringBuilder ids = new StringBuilder();
        for(int i=0; i<selectedSchools.size(); i++){
            if(i< selectedSchools.size()-1){
                ids.append(selectedSchools.get(i).id + ",");
            } else {
                ids.append(selectedSchools.get(i).id);
            }
        }
        infoSupport.modifySchoolids(ids.toString());
    }

    @Override
    public void onCancel() {
        // Opens the picker in type 0 with the current ids, so a pick comes back through
        // onSchoolSelected as an append.
        Bundle b = new Bundle();
        b.putInt("type", 0);
        b.putString("SCHOOLIDS", joinSchoolIds());
        view.startSelectSchoolActivity(b);
    }

    @Override
    public void onTakePhoto() {
        // Below API 23 the camera opens directly. Otherwise all three permissions must already be
        // granted; if not, they are requested under PERMISSION_CAMERA and onPermissionsResult
        // opens the camera once they are granted.
        if(Build.VERSION.SDK_INT < 23) {
            view.openUserHeadCamera(infoView.getActivity(),REQUEST_CAMERA);
        } else {
            if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                view.openUserHeadCamera(infoView.getActivity(),REQUEST_CAMERA);
            } else {
                ActivityCompat.requestPermissions(infoView.getActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CAMERA);
            }
        }
    }

    /**
     * Must be forwarded from the activity's permission callback. If
     * DiskSpaceUtils.verifyPermissions rejects the results, nothing happens.
     */
    public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA) {
            // Request for camera permission.
            if (DiskSpaceUtils.verifyPermissions(grantResults)) {
                view.openUserHeadCamera(infoView.getActivity(),REQUEST_CAMERA);
            }
        } else if (requestCode == PERMISSION_STORAGE) {
            // Request for storage permission.
            if (DiskSpaceUtils.verifyPermissions(grantResults)) {
                view.openImagePicker(infoView.getActivity(), REQUEST_PICK_IMAGE);
            }
        }
    }

    @Override
    public void onPickAlbum() {
        // Same flow as onTakePhoto, with only the two storage permissions and the
        // PERMISSION_STORAGE code.
        if(Build.VERSION.SDK_INT < 23) {
            this.view.openImagePicker(infoView.getActivity(),REQUEST_PICK_IMAGE);
        } else {
            if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this.view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                view.openImagePicker(infoView.getActivity(),REQUEST_PICK_IMAGE);
            } else {
                ActivityCompat.requestPermissions(infoView.getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
            }
        }
    }

    @Override
    public void onCancel2() {

    }
}
