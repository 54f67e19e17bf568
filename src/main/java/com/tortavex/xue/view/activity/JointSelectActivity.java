/*
 * Lists items from a JointSelectController so the user can pick some and submit them with OK.
 * initData gives the controller a navigator and this callback, sets up the title bar, installs an
 * adapter bound to the controller, lets the controller parse the intent and then starts the load
 * with the status view showing loading. Results return through showJointSelectList and showState.
 * OK submits the selection and closes the screen straight away.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.JointSelectListBean;
import com.tortavex.xue.presenter.controller.JointSelectController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.JointSelectCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.JointSelectAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;

import java.util.List;

public class JointSelectActivity extends BaseActivity2 implements View.OnClickListener, JointSelectCallBack {

    public static final String TAG = "JointSelectActivity";

    private CTitleBar titleBar = null;
    private RecyclerView recyclerView = null;
    private TextView okText = null;

    private JointSelectController controller = null;
    private JointSelectAdapter adapter = null;
    private CStatusView statusView = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_joint_select_main;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.ctb_joint_select_title);
        recyclerView = (RecyclerView) findView(R.id.rv_joint_select_list);
        okText = (TextView) findView(R.id.tv_joint_select_ok);
        statusView = (CStatusView) findView(R.id.sv_joint_select_status);
    }

    @Override
    public void bindListeners() {
        okText.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider drawable is fixed and does not depend on night mode.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_list_divider_nopadding));
    }

    @Override
    public void initData() {
        controller = new JointSelectController();
        controller.setView(new ActivityNavigator(this));
        controller.attachView(this);
        titleBar.setupTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
            }
        });
        // The adapter is created and stored in the same step, before any load begins, so
        // showJointSelectList always finds it non-null.
        recyclerView.setAdapter(adapter = new JointSelectAdapter(controller));
        controller.parseIntent(getIntent());
        // Loading is shown before the request starts, so a fast reply through showState overrides
        // it rather than being overwritten.
        statusView.setStatus(CStatusView.STATUS.LOADING);
        controller.loadJointData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry path: starts the load again and sets the overlay back to loading.
            case R.id.list_status_image:
                controller.loadJointData();
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            case R.id.tv_joint_select_ok:
                // The screen finishes right after submitting and does not wait for any result from
                // the controller.
                controller.submitSelected();
                finish();
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Only Error, NoData and Success change the overlay. Any other state, including the
        // loading one, leaves it as it was set before the request.
        if (state == BaseCallBack.State.Error) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        } else if (state == BaseCallBack.State.NoData) {
            statusView.setStatus(CStatusView.STATUS.NOTHING);
        } else if (state == BaseCallBack.State.Success) {
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    @Override
    public void showJointSelectList(List<JointSelectListBean> datas) {
        // The adapter replaces its items with the delivered list.
        adapter.setItems(datas);
    }
}
