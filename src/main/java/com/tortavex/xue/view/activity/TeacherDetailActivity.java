/*
 * Shows one teacher's avatar, name and introduction, loaded by a TeacherDetailPresenter for the id
 * passed in the launching Intent. initData attaches the presenter, sets up a title bar with only a
 * back action, puts the status view into loading and starts the request. The presenter then calls
 * showTeacherDetail with the data and showState with the outcome. A click on the status image
 * repeats the same request.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.TeacherDetailBean;
import com.tortavex.xue.presenter.controller.TeacherDetailPresenter;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.TeacherDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;

/**
 * 显示老师详情页面
 */
public class TeacherDetailActivity extends BaseActivity2 implements View.OnClickListener, TeacherDetailCallBack {

    public static final String TAG = "TeacherDetailActivity";

    /**
     * 顶部
     */
    private CTitleBar titleBar = null;

    /**
     * 背景
     */
    private ImageView backgroundImage = null;

    /**
     * 头像
     */
    private ImageView headImage = null;

    /**
     * 名字
     */
    private TextView nameText = null;

    /**
     * 介绍
     */
    private TextView introText = null;

    /**
     * 老师详情页面
     */
    private TeacherDetailPresenter controller = null;

    /**
     * 状态页面
     */
    private CStatusView statusView = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_detail_main;
    }

    @Override
    public void initView() {
        backgroundImage = (ImageView) findView(R.id.iv_teacher_detail_background);
        headImage = (ImageView) findView(R.id.sdv_teacher_detail_head);
        nameText = (TextView) findView(R.id.tv_teacher_detail_name);
        introText = (TextView) findView(R.id.tv_teacher_detail_introduce);
        titleBar = (CTitleBar) findView(R.id.ctb_teacher_titlebar);
        statusView = (CStatusView) findView(R.id.sv_teacher_detail_status);
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The presenter is attached before the request below is started.
        controller = new TeacherDetailPresenter();
        controller.attachView(this);
        controller.setView(new ActivityNavigator(TeacherDetailActivity.this));

        titleBar.setup(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {

            }
        });

        // 请求加载老师详情
        statusView.setStatus(CStatusView.STATUS.LOADING);
        // The id is a String extra. getStringExtra gives null when the launcher did not set it,
        // and that null is passed on unchanged.
        controller.loadTeacherInfo(getIntent().getStringExtra("id"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A retry from the status overlay re-reads the same id and puts the page back into
            // loading.
            case R.id.list_status_image:

                statusView.setStatus(CStatusView.STATUS.LOADING);
                controller.loadTeacherInfo(getIntent().getStringExtra("id"));
                break;
        }
    }

    /**
     * 老师详情填充
     *
     * @param data 老师详情
     */
    @Override
    public void showTeacherDetail(TeacherDetailBean.ResEntity data) {
        // Reads the entity's fields directly, so data must not be null; the avatar goes through
        // the shared ImageLoader, while the name and intro are set as plain text.
        ImageLoader.getInstance().displayAvatar(headImage,data.getImg());
        nameText.setText(data.getName());
        introText.setText(data.getIntro());
    }

    /**
     * 设置加载状态
     *
     * @param state 状态
     */
    @Override
    public void showState(BaseCallBack.State state) {
        // Success and NoData both hide the overlay, so an empty result shows no message, and Error
        // shows the retry overlay. Any other state, such as loading, leaves the overlay unchanged.
        if (state == BaseCallBack.State.Error) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        } else if (state == BaseCallBack.State.Success) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        } else if (state == BaseCallBack.State.NoData) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }
}
