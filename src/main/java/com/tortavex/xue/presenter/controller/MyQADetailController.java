/*
 * Controls one question's detail screen. It loads the question and its answers from the aid extra,
 * sends follow-ups made of text and at most one uploaded picture, and opens pictures full screen.
 * Loading uses its own MyQADetailDataSupport, while follow-ups and uploads use the
 * ErrorCollectionDataSupport found under AddQuestionPresenter.TAG, whose answers come back here
 * through ErrorCollectionDataCallBack. Adding a picture runs through camera or album, then
 * cropping, then upload, and photoUrl holds the uploaded picture until the next successful send
 * clears it. A successful follow-up posts event 1013 with the subject id and reloads the detail.
 */
package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AddQuestionResponseBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ErrorCollectionTypeBean;
import com.tortavex.xue.model.bean.MyQADetailBean;
import com.tortavex.xue.model.bean.MyQADetailResponseBean;
import com.tortavex.xue.model.bean.UploadImgResponseBean;
import com.tortavex.xue.model.datacallback.ErrorCollectionDataCallBack;
import com.tortavex.xue.model.datacallback.MyQADetailDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ErrorCollectionDataSupport;
import com.tortavex.xue.model.datasupport.MyQADetailDataSupport;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.presenter.util.DiskSpaceUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MyQADetailView;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.SelectGetPhotoWindow;
import com.tortavex.xue.view.listener.OnTextSelectListener;

import java.io.File;
import java.util.List;

/**
 * 答疑详情页面的控制器：问题和回答，追问（文字加一张图片）
 */
public class MyQADetailController extends BaseController implements MyQADetailDataCallBack,
        ErrorCollectionDataCallBack, OnTextSelectListener, SelectGetPhotoWindow.PhotoSourceListener {

    private MyQADetailView detailView;
    private MyQADetailDataSupport dataSupport;
    // 追问与图片上传
    private ErrorCollectionDataSupport replySupport;
    /**
     * Both stay 0 until initData reads the extras; sendReply sends them with each follow-up.
     */
    private int subjectId = 0;
    private int questionId = 0;
    // 已上传图片的地址
    private String photoUrl = "";

    @Override
    public void attachView(BaseCallBack callBack) {
        attachView((MyQADetailView) callBack);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
        detachView((MyQADetailView) callBack);
    }

    public void attachView(MyQADetailView view) {
        detailView = view;
        // Found by the add-question tag in the factory; registerCallBack routes its upload and
        // follow-up answers to this controller.
        replySupport = (ErrorCollectionDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(AddQuestionPresenter.TAG);
        replySupport.registerCallBack(this);
        // The loading state set here is replaced by setResponse or netError.
        detailView.onStateChanged(BaseCallBack.State.Lodding);
    }

    public void detachView(MyQADetailView view) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    public void setViewBridge(ActivityNavigator activityNavigator) {
        setView(activityNavigator);
    }

    /**
     * Reads the question from the intent ("sid", "aid") and loads it; pulling down calls this
     * again.
     */
    public void initData(Intent intent) {
        subjectId = intent.getIntExtra("sid", 0);
        questionId = intent.getIntExtra("aid", 0);
        // Created once and reused when initData runs again, so the same data list stays with the
        // view.
        if (dataSupport == null) {
            dataSupport = new MyQADetailDataSupport(this);
        }
        // The same call runs again after a successful follow-up, which refreshes the list.
        dataSupport.requestData(questionId, 0);
    }

    @Override
    public void setResponse(MyQADetailResponseBean response) {
        detailView.stopRefresh();
        if (response == null) {
            detailView.onStateChanged(BaseCallBack.State.Error);
            return;
        }
        // A non-positive state, a missing res or a missing info each count as a failure, and
        // errmsg is shown.
        if (response.state <= 0 || response.res == null || response.res.info == null) {
            detailView.showToast(response.errmsg);
            detailView.onStateChanged(BaseCallBack.State.Error);
            return;
        }
        // The list object stays the same, as the adapter keeps it.
        dataSupport.getDatalist().clear();
        if (response.res.list != null) {
            dataSupport.getDatalist().addAll(response.res.list);
        }
        dataSupport.setMyQADetailInfo(response.res.info);
        detailView.showDetail(dataSupport.getDatalist(), response.res.info);
        detailView.onStateChanged(BaseCallBack.State.Success);
    }

    /**
     * 追问：回复的是最后一条回答
     */
    public void sendReply(String content) {
        // Input made only of spaces is refused with a hint in the field instead of a toast.
        if (TextUtils.isEmpty(content.trim())) {
            detailView.setInputHint(view.getString2(R.string.pleaseinput_string));
            return;
        }
        List<MyQADetailBean.MyQADetailItem> items = dataSupport.getDatalist();
        // The follow-up goes under the last item: with answers whose ids are 11, 15 and 20 the
        // parent is 20, and with no answers it is 0.
        int parentId = items.size() > 0 ? items.get(items.size() - 1).id : 0;
        detailView.setLoading(true);
        // photoUrl is empty unless a picture was uploaded, so a text-only follow-up sends an empty
        // url.
        replySupport.submitAddQA(subjectId, questionId, parentId, content, photoUrl);
    }

    @Override
    public void setResponse(AddQuestionResponseBean response) {
        detailView.setLoading(false);
        if (response == null) {
            return;
        }
        if (response.state <= 0) {
            detailView.showToast(response.errmsg);
            return;
        }
        if (response.res != null) {
            // The user's stored score is replaced by the scores the server returns.
            UserInfoManager.getInstance().getUserInfo().setScores(response.res.scores);
            detailView.showToast(response.res.msg);
        }
        // Cleared only after a successful send, so after a refusal the picture stays attached for
        // another try.
        photoUrl = "";
        detailView.clearInput();
        // Event 1013 tells the question lists of subject arg1 to reload.
        Message addFinishMsg = Message.obtain();
        addFinishMsg.what = 1013;
        addFinishMsg.arg1 = subjectId;
        EventBusManager.getInstance().post(addFinishMsg);
        // Reloads with the same arguments initData used, so the new follow-up appears in the list.
        dataSupport.requestData(questionId, 0);
    }

    @Override
    public void setBaseresponse(BaseResponseBean data) {
    }

    @Override
    public void setErrorType(List<ErrorCollectionTypeBean.ResEntity.ListEntity> datas) {
    }

    public void selectPhoto() {
        detailView.showPhotoPicker();
    }

    @Override
    public void onTakePhoto() {
        detailView.dismissPhotoPicker();
        // Request code 1 here and 0 for the album are the codes that handleActivityResult switches
        // on.
        view.openUserHeadCamera(detailView.getActivity(), 1);
    }

    @Override
    public void onPickAlbum() {
        detailView.dismissPhotoPicker();
        view.openImagePicker(detailView.getActivity(), 0);
    }

    @Override
    public void onCancel2() {
        detailView.dismissPhotoPicker();
    }

    /**
     * Request 1 comes back from the camera and 0 from the album, both go on to cropping (2), whose
     * picture is uploaded.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Cancelling the camera, the album or the crop ends the chain with nothing uploaded.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The camera branch passes no uri to cropping, unlike the album branch below.
                view.cropUserHeadImage(activity, 2);
                break;
            case 0:
                Uri uri = data.getData();
                // The album returns a content uri; it is turned into a file path and then into a
                // file uri for the crop.
                String path = DiskSpaceUtils.getPathFromUri(activity, uri);
                view.cropImage(activity, 2, Uri.fromFile(new File(path)));
                break;
            case 2:
                detailView.setLoading(true);
                // The crop result is read from the fixed file userhead_crop.jpg in the app
                // directory.
                replySupport.upLoadPic(new File(ActivityNavigator.appDirectory, "userhead_crop.jpg"));
                break;
            default:
                break;
        }
    }

    @Override
    public void upLoadResponse(UploadImgResponseBean response) {
        // The spinner is turned off before any check, so it also stops when there is no response.
        detailView.setLoading(false);
        if (response == null) {
            return;
        }
        if (response.state <= 0 || response.res == null) {
            detailView.showToast(response.errmsg);
            return;
        }
        // A new upload before sending replaces the previous url, so only one picture goes with a
        // follow-up.
        photoUrl = response.res.url;
        detailView.showPhoto(photoUrl);
    }

    @Override
    public void uploadWrong() {
        detailView.setLoading(false);
        detailView.showToast(view.getString2(R.string.upload_failed_string));
    }

    /**
     * 查看问题的图片
     */
    public void viewImage() {
        MyQADetailBean.MyQADetailInfo info = dataSupport.getMyQADetailInfo();
        // A missing info or an empty pic does nothing.
        if (info != null && !TextUtils.isEmpty(info.pic)) {
            onTextSelected(info.pic);
        }
    }

    @Override
    public void onTextSelected(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isdelete", false);
        view.startImageViewActivity(bundle);
    }

    @Override
    public void netError(int... state) {
        // Resets both the send spinner and the pull refresh. The error page shows only when no
        // detail has loaded yet, so a failed refresh keeps the question on screen.
        detailView.setLoading(false);
        detailView.stopRefresh();
        detailView.showToast(view.getString2(R.string.net_error));
        if (dataSupport.getMyQADetailInfo() == null) {
            detailView.onStateChanged(BaseCallBack.State.Error);
        }
    }
}
