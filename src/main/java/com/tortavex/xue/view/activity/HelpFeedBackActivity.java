/*
 * Help and feedback screen: a list of help items plus two text links, one for the user's own help
 * entries and one for writing feedback. initViews sets up a vertical list whose divider is chosen
 * by night mode. initData attaches this screen to a HelpFeedBackController and then gives it a
 * navigator. The controller fills the list through showFeedBackItems and shows text through
 * showMessage. Clicks on both links and on list items all go to that same controller.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.HelpFeedBackItemBean;
import com.tortavex.xue.presenter.controller.HelpFeedBackController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.HelpFeedBackCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.HelpFeedBackAdapter;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;

import java.util.ArrayList;

public class HelpFeedBackActivity extends BaseActivity2 implements View.OnClickListener, HelpFeedBackCallBack {

    private CTitleBar titleBar = null;
    private TextView writeText = null;
    private TextView myText = null;
    private RecyclerView feedbackList = null;

    private HelpFeedBackController controller = null;
    private HelpFeedBackAdapter adapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_helpfeedback;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void initViews() {
        titleBar = (CTitleBar) findView(R.id.titlebar);
        writeText = (TextView) findView(R.id.tv_helpfeedback_write);
        myText = (TextView) findView(R.id.tv_helpfeedback_my);
        feedbackList = (RecyclerView) findView(R.id.rv_helpfeedback_list);

        feedbackList.setLayoutManager(new LinearLayoutManager(this));
        // The divider is picked once, when the screen is created. Switching theme while the screen
        // is open does not change it.
        feedbackList.addItemDecoration(new DividerItemDecoration(this, ThemeManager.getInstance().isNightMode() ? R.drawable.shape_list_divider_night : R.drawable.shape_list_divider));
    }

    @Override
    public void bindListeners() {
        titleBar.setupTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "",
                new CTitleBar.TitleBarListener() {
                    @Override
                    public void back() {
                        onBackPressed();
                    }

                    @Override
                    public void onFunctionClick() {
                    }
                });
        myText.setOnClickListener(this);
        writeText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The callback is attached before the navigator is supplied.
        controller = new HelpFeedBackController();
        controller.attachView(this);
        controller.setView(new ActivityNavigator(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_helpfeedback_my:{
                controller.openUserHelp();
                break;
            }
            case R.id.tv_helpfeedback_write:{
                controller.openFeedBack();
                break;
            }
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFeedBackItems(ArrayList<HelpFeedBackItemBean> datas) {
        // Only the first call builds and installs an adapter. Later calls are ignored, so the list
        // keeps its first data set.
        if (adapter == null) {
            adapter = new HelpFeedBackAdapter(datas);
            // The controller itself receives item clicks.
            adapter.setOnItemClickListener(controller);
            feedbackList.setAdapter(adapter);
        }
    }

    /**
     * Load states are not shown on this screen.
     */
    @Override
    public void showState(BaseCallBack.State state) {

    }
}
