/*
 * Shows two lists of shopping-cart courses supplied by a JointConflictPresenter, with cancel and
 * OK buttons. initData sets up the title bar, then creates the presenter, gives it a navigator and
 * this callback, and only then lets it read the launch intent. The presenter delivers both lists
 * through showCartItems. OK calls confirmAdd. Cancel and the title bar's back both just finish,
 * without telling the presenter. The presenter also closes the screen through showLoading.
 */
package com.tortavex.xue.view.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ShoppingCartListBean;
import com.tortavex.xue.presenter.controller.JointConflictPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ShoppingCartCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.MutipleCourseLinear;

import java.util.List;

public class JointConflictActivity extends BaseActivity2 implements View.OnClickListener, ShoppingCartCallBack {

    public static final String TAG = "JointConflictActivity";

    private CTitleBar titleBar = null;
    private MutipleCourseLinear currentList = null;
    private MutipleCourseLinear replaceList = null;
    private TextView cancelText = null;
    private TextView okText = null;

    private JointConflictPresenter controller = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_joint_conflict_main;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.ctb_joint_conflict_title);
        currentList = (MutipleCourseLinear) findView(R.id.mcl_joint_conflict_current);
        replaceList = (MutipleCourseLinear) findView(R.id.mcl_joint_conflict_replace);
        cancelText = (TextView) findView(R.id.tv_joint_conflict_cancel);
        okText = (TextView) findView(R.id.tv_joint_conflict_ok);
    }

    @Override
    public void bindListeners() {
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Back here calls finish() directly, not onBackPressed().
        titleBar.setupTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {
            }
        });
        controller = new JointConflictPresenter();
        controller.setView(new ActivityNavigator(this));
        controller.attachView(this);
        // Runs after setView and attachView, so the presenter already holds both the navigator and
        // the callback while it handles the intent.
        controller.readIntent(getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_joint_conflict_cancel: {
                finish();
                break;
            }
            case R.id.tv_joint_conflict_ok: {
                // Closing after confirmation is left to the presenter, which does it through
                // showLoading.
                controller.confirmAdd();
                break;
            }
        }
    }

    @Override
    public void showCartItems(List<ShoppingCartListBean> currents, List<ShoppingCartListBean> replaces) {
        // Both listeners are empty, so the rows only display data. The same "2" argument is passed
        // to both lists.
        currentList.bindCourses(replaces, new MutipleCourseLinear.CourseActionListener() {
            @Override
            public void onCourseClick(int position) {

            }

            @Override
            public void onCourseButtonClick(String courseid) {

            }
        }, "2");
        replaceList.bindCourses(currents, new MutipleCourseLinear.CourseActionListener() {
            @Override
            public void onCourseClick(int position) {

            }

            @Override
            public void onCourseButtonClick(String courseid) {

            }
        }, "2");
    }

    @Override
    public void showLoading() {
        // The presenter uses this callback to close the screen.
        finish();
    }

    @Override
    public void hideLoading() {
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Load states are not displayed on this screen.
     */
    @Override
    public void showState(BaseCallBack.State state) {
    }
}
