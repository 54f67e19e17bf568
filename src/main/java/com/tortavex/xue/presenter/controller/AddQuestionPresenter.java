/*
 * Drives a screen that submits either a correction report (type 0) or a new Q&A question or
 * follow-up (other types), each with an optional uploaded image. attachView must run before
 * readIntentExtras: it fetches the shared data support, registers as its callback and requests
 * error types, and readIntentExtras then sets the mode, ids and folder and calls refreshView.
 * Image flow runs onTakePhoto or onPickAlbum (with runtime permission checks), then
 * onActivityResult crops to request 2 and uploads, and upLoadResponse stores the URL that submit
 * sends. A successful submit posts an event-bus Message with what 1013 and the subject id, and a
 * what 1008 message clears the stored image.
 */
package com.tortavex.xue.presenter.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AddQuestionResponseBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ErrorCollectionTypeBean;
import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.model.bean.UploadImgResponseBean;
import com.tortavex.xue.model.datacallback.ErrorCollectionDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ErrorCollectionDataSupport;
import com.tortavex.xue.presenter.contract.AddQuestionContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.DiskSpaceUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SettingsCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.SelectGetPhotoWindow;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加答疑与纠错控制器
 */
public class AddQuestionPresenter extends BaseController implements ErrorCollectionDataCallBack,AddQuestionContract,SelectGetPhotoWindow.PhotoSourceListener {

    /**
     * Key used to look up this presenter's data support in DataSupportFactory.
     */
    public static final String TAG = "v";
    private ErrorCollectionDataSupport dataSupport = null;
    private SettingsCallBack viewCallback = null;
    /**
     * In error mode holds the chosen error type id (refreshView defaults it to 3); in other modes
     * selectItem stores the raw list position here.
     */
    private int errorTypeId = 0;
    /**
     * Lets only the first setErrorType callback act; every later callback is ignored.
     */
    private boolean typesRequested = false;

    /**
     * 添加的类别
     */
    private int type = 0;
    private int subjectId = 0;
    private int answerId = 0;
    private int parentId = 0;
    /**
     * True for a follow-up to an existing answer; selects submitAddQA over submitQA and drops the
     * title check.
     */
    private boolean isAdd = false;
    /**
     * hasUploaded and uploadedUrl are set by a successful upload and reset by the what 1008 event;
     * submit sends uploadedUrl as is, so "" means no image.
     */
    private boolean hasUploaded = false;
    private String uploadedUrl = "";
    /**
     * Read from the "fid" string of the "data" bundle and sent only with correction reports.
     */
    private String folderId = "";
    /**
     * Values of type; refreshView and submit test the literal 0, which equals MODE_ERROR.
     */
    private static final int MODE_ERROR = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_OTHER = 2;


    @Override
    public void attachView(BaseCallBack view) {
        viewCallback = (SettingsCallBack) view;
        dataSupport = (ErrorCollectionDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(TAG);
        dataSupport.registerCallBack(this);
        // The call here starts the error-type load; its return value is discarded, but selectItem
        // later reads this method's result as a list.
        dataSupport.getErrorType();
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void detachView(BaseCallBack view) {
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.view = view;
    }

    @Override
    public void setErrorType(List<ErrorCollectionTypeBean.ResEntity.ListEntity> listEntities) {
        // The flag is set even when nothing is shown, so a null list or a non-error mode on the
        // first call means options are never pushed.
        if (!typesRequested) {
            if (listEntities != null && type == MODE_ERROR) {
                String[] lists = new String[listEntities.size()];
                for (int i = 0; i < listEntities.size(); i++) {
                    lists[i] = listEntities.get(i).getName();
                }
                viewCallback.setSettingOptions(lists);
            }
            typesRequested = true;
        }
    }

    @Override
    public void setResponse(AddQuestionResponseBean addQuestionResponseBean) {
        // Each response first sets the enabled flag back to false, undoing the true set by submit
        // before the request.
        viewCallback.setSettingEnabled(false);
        if(addQuestionResponseBean == null){
            return;
        }
        if(addQuestionResponseBean.state<=0){
            viewCallback.setSettingLabel(addQuestionResponseBean.errmsg);
            return;
        }
        if(addQuestionResponseBean.res!=null){
            // Only this response type carries scores, which are copied into the shared user info
            // before the success message is shown.
            UserInfoManager.getInstance().getUserInfo().setScores(addQuestionResponseBean.res.scores);
            viewCallback.setSettingLabel(addQuestionResponseBean.res.msg);
        }
        // Listeners on the event bus receive what 1013 with the subject id in arg1; the inputs are
        // cleared only on this success path.
        Message addFinishMsg = Message.obtain();
        addFinishMsg.what = 1013;
        addFinishMsg.arg1 = subjectId;
        EventBusManager.getInstance().post(addFinishMsg);
        viewCallback.clearSettings();
    }

    @Override
    public void setBaseresponse(BaseResponseBean baseResponseBean) {
        viewCallback.setSettingEnabled(false);
        if(baseResponseBean == null){
            return;
        }
        if(baseResponseBean.state<=0){
            viewCallback.setSettingLabel(baseResponseBean.errmsg);
            return;
        }
        Message addFinishMsg = Message.obtain();
        addFinishMsg.what = 1013;
        addFinishMsg.arg1 = subjectId;
        EventBusManager.getInstance().post(addFinishMsg);
        viewCallback.clearSettings();
    }

    @Override
    public void uploadWrong() {
        viewCallback.setSettingLabel(view.getString2(R.string.upload_failed_string));
        viewCallback.setSettingEnabled(false);
    }

    @Override
    public void upLoadResponse(UploadImgResponseBean uploadImgResponseBean) {
        viewCallback.setSettingEnabled(false);
        if (uploadImgResponseBean == null) {
            return;
        }
        if (uploadImgResponseBean.state <= 0) {
            viewCallback.setSettingLabel(uploadImgResponseBean.errmsg);
            return;
        }
        hasUploaded = true;
        // res is read without a null check, so a state above 0 is taken to mean res is present.
        uploadedUrl = uploadImgResponseBean.res.url;
        viewCallback.showSettingError(uploadImgResponseBean.res.url);

    }

    /**
     * Type 0 fixes the correction layout and defaults errorTypeId to 3. Otherwise the index is 8
     * for a follow-up and 0 for a new question, and a single subject is preselected; with zero or
     * several subjects subjectId stays 0 until selectItem sets it.
     */
    void refreshView() {
        if (type == 0) {
            viewCallback.setSettingIndex(8);
            viewCallback.showSettingHint("纠错");
            viewCallback.setSettingValue("录播视频");
            errorTypeId = 3;
        } else {
            if(isAdd) {
                viewCallback.setSettingIndex(8);
            } else {
                viewCallback.setSettingIndex(0);
            }
            viewCallback.showSettingHint("添加答疑");
            viewCallback.showSettingToast("请输入答疑内容");
            if (dataSupport.getSubjectBeans() != null && dataSupport.getSubjectBeans().size() == 1) {
                viewCallback.setSettingValue(dataSupport.getSubjectBeans().get(0).name);
                subjectId = dataSupport.getSubjectBeans().get(0).id;
            } else {
                viewCallback.setSettingValue("请选择科目");
            }

        }
    }

    @Override
    public String[] getSubjectNames() {
        // Returns null in error mode or when there are no subjects, rather than an empty array.
        if (type == MODE_ERROR) {
            return null;
        }
        ArrayList<QuestionListResponseBean.SubjectBean> subjectBeen = dataSupport.getSubjectBeans();
        if (subjectBeen != null && subjectBeen.size() > 0) {
            String[] subjectName = new String[subjectBeen.size()];
            for (int i = 0; i < subjectBeen.size(); i++) {
                subjectName[i] = subjectBeen.get(i).name;
            }
            return subjectName;
        } else {
            return null;
        }
    }

    @Override
    public void submit(String value) {
        // Correction mode only checks that the trimmed label text is non-empty, then sends value,
        // the error type id, image URL and folder id.
        if (type == 0) {
            if(TextUtils.isEmpty(viewCallback.getSettingLabel().trim())){
                viewCallback.setSettingLabel("请输入纠错内容");
                return;
            }
            // Set to true just before each request; every response callback, uploadWrong and
            // netError set it back to false.
            viewCallback.setSettingEnabled(true);
            dataSupport.submitError(errorTypeId, value, uploadedUrl, folderId);
        } else {
            // Checks run in order title (new questions only), content, subject, and the first
            // failure is written to the label and stops the submit.
            if(!isAdd&& TextUtils.isEmpty(viewCallback.getSettingValue().trim())){
                viewCallback.setSettingLabel("请输入标题");
                return;
            }
            if(TextUtils.isEmpty(viewCallback.getSettingLabel().trim())){
                viewCallback.setSettingLabel("请输入答疑内容");
                return;
            }
            // subjectId 0 means no subject chosen: refreshView sets it only when there is exactly
            // one subject, and selectItem only in MODE_ADD.
            if(subjectId==0){
                viewCallback.setSettingLabel("请选择科目");
                return;
            }
            viewCallback.setSettingEnabled(true);
            if(isAdd) {
                dataSupport.submitAddQA(subjectId,answerId, parentId, viewCallback.getSettingLabel(), uploadedUrl);
            } else {
                dataSupport.submitQA(subjectId,viewCallback.getSettingLabel(),viewCallback.getSettingValue(), uploadedUrl);
            }
        }
    }

    @Override
    public void readIntentExtras(Intent savedInstance) {
        if(savedInstance.getExtras()!=null) {
            ArrayList<QuestionListResponseBean.SubjectBean> subjectList = (ArrayList<QuestionListResponseBean.SubjectBean>) savedInstance.getExtras().getSerializable("list");
            dataSupport.setSubjectBeans(subjectList);
            // getInt yields 0 when "type" is absent, which selects correction mode; with no extras
            // at all type also stays 0.
            type = savedInstance.getExtras().getInt("type");
            answerId = savedInstance.getIntExtra("aid",0);
            parentId = savedInstance.getIntExtra("pid",0);
            isAdd = savedInstance.getBooleanExtra("isadd",false);
        }
        Bundle dataBundle = savedInstance.getBundleExtra("data");
        if(dataBundle!=null){
            String fid = dataBundle.getString("fid");
            if(fid!=null){
                folderId = fid;
            }
        }
        // Runs whether or not extras were present, so the view is always set up for the current
        // mode.
        refreshView();
    }

    /**
     * 已上传图片时打开图片预览，否则重置界面
     */
    @Override
    public void finishWithResult() {
        if(hasUploaded){
            // The preview reads the image URL under the "url" key.
            Bundle imageBundle = new Bundle();
            imageBundle.putString("url",uploadedUrl);
            view.startImageViewActivity(imageBundle);
        } else {
            viewCallback.resetSettings();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // A result code of 0 (Activity.RESULT_CANCELED) ends the flow with no crop or upload.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            // Request codes chain: 1 is the camera (from onTakePhoto), 0 the gallery (from
            // onPickAlbum), and both crop into request 2.
            case 1:
                view.cropUserHeadImage(activity,2);
                break;
            case 0:
                Uri uri = data.getData();
                String urlStr2 = DiskSpaceUtils.getPathFromUri(viewCallback.getSettingActivity(), uri);

                File file = new File(urlStr2);
                view.cropImage(viewCallback.getSettingActivity(), 2, Uri.fromFile(file));
                break;
            case 2:
                viewCallback.setSettingEnabled(true);
                // Request 2 uploads the file cropImage writes.
                File head_photo = new File(ActivityNavigator.appDirectory, "userhead_crop.jpg");
                dataSupport.upLoadPic(head_photo);
                viewCallback.saveSettings();
                break;
            default:
                break;
        }
    }

    @Override
    public void selectItem(int position) {
        // In error mode the position indexes the error-type list; otherwise it is kept as is.
        if (type == MODE_ERROR) {
            errorTypeId = dataSupport.getErrorType().get(position).getId();
        } else {
            errorTypeId = position;
        }
        // With several subjects the position picks the subject, e.g. subjects with ids 7 and 9 and
        // position 1 give subjectId 9; with one subject refreshView has already set it.
        if (type == MODE_ADD && dataSupport.getSubjectBeans().size() > 1) {
            subjectId = dataSupport.getSubjectBeans().get(errorTypeId).id;
        }

    }

    @Override
    public void netError(int... manipulateEntity) {
        viewCallback.setSettingLabel(view.getString2(R.string.net_error));
        viewCallback.setSettingEnabled(false);
    }

    @Subscribe
    public void onClearEvent(Message msg) {
        // 1008 is the code DeleteQuestionPresenter.confirmDelete posts; clearing here makes the
        // next submit send an empty image URL.
        if (msg.what == 1008) {
            viewCallback.showSettingError("");
            uploadedUrl = "";
            hasUploaded = false;
        }
    }

    /**
     * 返回该控制器的类型
     */
    public int getType() {
        return type;
    }

    /**
     * 相机权限
     */
    private static final int PERM_CAMERA = 0;
    /**
     * 相册权限
     */
    private static final int PERM_GALLERY = 1;

    @Override
    public void onTakePhoto() {
        // Below API 23 permissions are granted at install time, so the camera opens directly;
        // otherwise camera and both storage permissions must all be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.openUserHeadCamera(viewCallback.getSettingActivity(), 1);
        } else {
            if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                view.openUserHeadCamera(viewCallback.getSettingActivity(), 1);
            } else {
                // Denied permissions are requested with PERM_CAMERA, and
                // onRequestPermissionsResult reopens the camera once they are granted.
                ActivityCompat.requestPermissions(viewCallback.getSettingActivity(),
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERM_CAMERA);
            }
        }
    }

    @Override
    public void onPickAlbum() {
        // Same pattern as onTakePhoto but only the two storage permissions are needed, and request
        // code 0 routes the result to the gallery branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.openImagePicker(viewCallback.getSettingActivity(), 0);
        } else {
            if (ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                view.openImagePicker(viewCallback.getSettingActivity(), 0);
            } else {
                ActivityCompat.requestPermissions(viewCallback.getSettingActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERM_GALLERY);
            }
        }
    }

    @Override
    public void onCancel2() {
        viewCallback.saveSettings();
    }

    /**
     * 动态权限申请接收
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only runs if the hosting activity forwards its permission results here; if the grant
        // results fail DiskSpaceUtils.verifyPermissions, nothing happens.
        if (requestCode == PERM_CAMERA) {
            if (DiskSpaceUtils.verifyPermissions(grantResults)) {
                view.openUserHeadCamera(viewCallback.getSettingActivity(), 1);
            }
        } else if (requestCode == PERM_GALLERY) {
            if (DiskSpaceUtils.verifyPermissions(grantResults)) {
                view.openImagePicker(viewCallback.getSettingActivity(), 0);
            }
        }
    }
}
