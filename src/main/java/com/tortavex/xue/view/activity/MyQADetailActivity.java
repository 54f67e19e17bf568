/*
 * Shows one question thread as a pull-to-refresh list, with an input row at the bottom for typing
 * a reply and attaching a photo. MyQADetailController owns the data and logic: it fills the list
 * through showDetail and refreshList, drives the status view and loading dialog, and calls back to
 * set the input hint, open or close the photo picker and preview the attached photo. Clicks on the
 * photo icon and send button, and every activity result, are forwarded to the controller, which is
 * also handed to the adapter and the photo window. The controller is detached in onDestroy.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MyQADetailBean;
import com.tortavex.xue.presenter.controller.MyQADetailController;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MyQADetailView;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MyQADetailAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.SelectGetPhotoWindow;
import com.tortavex.xue.view.dialog.LoadingDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

/**
 * Describe:答疑详情
 */

public class MyQADetailActivity extends BaseActivity implements View.OnClickListener, MyQADetailView {

    MyQADetailController controller;

    //标题栏
    private CTitleBar titleBar;
    private LoadingDialog loadingDialog;
    private CStatusView statusView;
    private EditText inputEdit;
    private ImageView photoView;
    private Button sendButton;
    private SelectGetPhotoWindow photoWindow;

    //答疑
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private MyQADetailAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_myqadetail;
    }

    @Override
    public void initViews() {
        recyclerView = findView(R.id.rv_myqadetail_list);
        refreshLayout = findView(R.id.ptr_myqadetail_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyQADetailActivity.this));

        titleBar = findView(R.id.titlebar);
        statusView = findView(R.id.status_view);
        inputEdit = findView(R.id.et_dialog_edit);
        photoView = findView(R.id.iv_dialog_photo);
        sendButton = findView(R.id.bt_dialog_send);
        // Built once here so setLoading always shows and hides the same dialog; before this runs
        // setLoading does nothing.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.loading_string));

        // Configures the pull-to-refresh layout; the handler that reacts to a pull is attached
        // later in bindListeners.
        NetworkUtil.setupRefreshLayout(this, refreshLayout);
    }

    @Override
    public String getTitleText() {
        return "答疑详情";
    }

    @Override
    public void bindListeners() {
        refreshLayout.setPtrHandler(new MyQADetailRefreshListener(this));
        titleBar.setup(true, "答疑详情", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new MyQADetailTitleBarListener(this));
        photoView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public void initPresenter() {
        controller=new MyQADetailController();
        // Here initData reads the intent before the view is attached, the reverse of the order
        // used in MyQAActivity.
        controller.initData(getIntent());
        controller.attachView(this);
        controller.setViewBridge(new ActivityNavigator(this));
    }

    @Override
    public void onStateChanged(BaseCallBack.State state) {
        switch (state) {
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING);
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
        }
    }

    @Override
    public void showDetail(ArrayList<MyQADetailBean.MyQADetailItem>getList, MyQADetailBean.MyQADetailInfo question) {
        // The adapter is built and given data only on the first call; later calls only notify it,
        // so new items appear only if they were put into the same list instances passed the first
        // time.
        if (adapter == null) {
            adapter=new MyQADetailAdapter(MyQADetailActivity.this,controller);
            adapter.setData(getList, question);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends the pull-to-refresh animation.
        refreshLayout.refreshComplete();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setInputHint(String hint) {
        inputEdit.setHint(hint);
        // Focuses the input and then toggles the soft keyboard so the user can type straight away
        // under the new hint.
        inputEdit.requestFocus();
        //调用显示键盘
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loadingDialog != null) {
            if (loading){
                loadingDialog.show();
            }else{
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void refreshList() {
        // Requires showDetail to have run first, because the adapter is created there.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPhotoPicker() {
        ((InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        // The keyboard is hidden before this, and one picker window is reused across calls and
        // shown at the bottom of the root container.
        if (photoWindow == null) {
            photoWindow = new SelectGetPhotoWindow(this, controller);
        }
        // ADJUST_RESIZE makes the picker window resize rather than stay covered if an input method
        // opens while it is shown.
        photoWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoWindow.showAtLocation(findViewById(R.id.container), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public Activity getActivity() {
        // Gives the controller this activity through the view interface.
        return this;
    }

    @Override
    public void dismissPhotoPicker() {
        if (photoWindow != null) {
            photoWindow.dismiss();
        }
    }

    @Override
    public void showPhoto(String imgPath) {
        // A null or empty path restores the default take-photo icon; otherwise the image at the
        // path is loaded into the preview.
        if (TextUtils.isEmpty(imgPath)) {
            photoView.setImageResource(R.mipmap.xuetang_takephoto_small);
        } else {
            ImageLoader.getInstance().displayImage(photoView, imgPath);
        }
    }

    @Override
    public void clearInput() {
        // Resets both parts of the reply: the typed text and the attached-photo preview.
        inputEdit.setText("");
        photoView.setImageResource(R.mipmap.xuetang_takephoto_small);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_myqadetail_image:
                controller.viewImage();
                break;
            case R.id.iv_dialog_photo://显示图片选取框
                controller.selectPhoto();
                break;
            case R.id.bt_dialog_send://提交回复
                // Passes the text exactly as typed, including empty text.
                controller.sendReply(inputEdit.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the controller together with this
        // activity; super runs first so that fragments still receive their own results.
        controller.handleActivityResult(requestCode, resultCode, data, this);
    }
}
