/*
 * Lets the user pick a school either from an expandable grouped list or from a search list. The
 * controller is wired in as the search box's text watcher and as the selection listener of both
 * adapters, so typing and picking go straight to it. setEnabled switches the screen between browse
 * mode and search mode, including the soft keyboard. showIndex controls the clear button, and
 * showState drives a status view that reloads when tapped. Back presses go to the controller, and
 * showLoading is the call that runs the real back handling.
 */
package com.tortavex.xue.view.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SchoolItemBean;
import com.tortavex.xue.model.bean.SchoolParentBean;
import com.tortavex.xue.presenter.controller.SelectSchoolController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.SchoolGroupCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.SchoolExpandableAdapter;
import com.tortavex.xue.view.adapter.SchoolSearchAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.listener.OnCompleteListener;

import java.util.List;

public class SelectSchoolActivity extends BaseActivity2 implements View.OnClickListener, SchoolGroupCallBack {

    private RecyclerView schoolList;
    private EditText searchInput;
    private LinearLayout searchTips;
    private LinearLayout searchTitle;
    private TextView cancelButton;
    private RecyclerView searchList;
    private SchoolExpandableAdapter schoolParentAdapter;
    private SchoolSearchAdapter schoolItemAdapter;
    private SelectSchoolController controller;
    private CTitleBar titleBar;
    private ActivityNavigator viewHelper;
    private CStatusView statusView;
    private ImageView deleteButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectschool;
    }

    @Override
    public void initView() {
        schoolList = (RecyclerView) findView(R.id.rv_selectschool_list);
        schoolList.setLayoutManager(new LinearLayoutManager(this));
        searchList = (RecyclerView) findView(R.id.rv_selectschool_searchlist);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        // The search adapter is made here, before initData gives it a listener. The grouped
        // adapter is made later, on the first showSchoolGroups call.
        schoolItemAdapter = new SchoolSearchAdapter();
        searchList.setAdapter(schoolItemAdapter);
        titleBar = (CTitleBar) findView(R.id.titlebar);
        searchTips = (LinearLayout) findView(R.id.ll_selectschool_searchtips);
        searchTitle = (LinearLayout) findView(R.id.ll_selectschool_searchtitle);
        searchInput = (EditText) findView(R.id.et_selectschool_searchinput);
        cancelButton = (TextView) findView(R.id.tv_selectschool_cancle);
        deleteButton = (ImageView) findView(R.id.iv_selectschool_delete);
        statusView = (CStatusView) findView(R.id.status_view);
    }

    @Override
    protected void onDestroy() {
        controller.detachView(this);
        super.onDestroy();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.selectschool_string);
    }

    @Override
    public void initListener() {
        // The function slot is hidden with empty text, so onFunctionClick is never expected to do
        // anything.
        titleBar.init(true, getString(R.string.selectschool_string), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void onFunctionClick() {

            }
        });
        cancelButton.setOnClickListener(this);
        searchTips.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        statusView.setOnclickCallBack(new OnCompleteListener() {
            @Override
            public void onComplete() {
                controller.reload();
            }
        });
    }

    @Override
    public void initData() {
        controller = new SelectSchoolController();
        // readArguments runs before attachView and setView, so anything the controller does while
        // reading the intent happens with no view or navigator attached yet.
        controller.readArguments(getIntent());
        controller.attachView(this);
        viewHelper = new ActivityNavigator(this);
        controller.setView(viewHelper);
        // Every edit of the search box, including the clear done in onClick, reaches the
        // controller.
        searchInput.addTextChangedListener(controller);
        schoolItemAdapter.setSelectListener(controller);
    }

    @Override
    public void onBackPressed() {
        controller.onBackPressed();
    }

    @Override
    public void showSchoolGroups(List<SchoolParentBean> schoolGroups) {
        // Only the first call builds and attaches the adapter; later calls with new groups are
        // ignored.
        if (schoolParentAdapter == null) {
            schoolParentAdapter = new SchoolExpandableAdapter(SelectSchoolActivity.this, schoolGroups);
            schoolList.setAdapter(schoolParentAdapter);
            schoolParentAdapter.setSelectListener(controller);
        }
    }

    @Override
    public void showSchoolItems(List<SchoolItemBean> items) {
        // Items are replaced first, then a full refresh is requested so the RecyclerView redraws
        // every row.
        schoolItemAdapter.setItems(items);
        schoolItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setEnabled(boolean b) {
        // true enters search mode: the browse list, title bar and search tip are hidden, and the
        // search header and results are shown. false reverses all five.
        if(b) {
            schoolList.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            searchTips.setVisibility(View.GONE);
            searchTitle.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.VISIBLE);
            // Focus is requested first because the input method only opens for the view that has
            // focus.
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, 0);
        } else {
            schoolList.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            searchTips.setVisibility(View.VISIBLE);
            searchTitle.setVisibility(View.GONE);
            searchList.setVisibility(View.GONE);
            InputMethodManager imm = ( InputMethodManager ) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs the window token of the view that holds the keyboard, here the search
            // box.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading() {
        // Runs the inherited back handling directly, skipping the override above that forwards to
        // the controller.
        super.onBackPressed();
    }


    @Override
    public void showIndex(int i) {
        // The value goes straight into setVisibility, so callers must pass View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        deleteButton.setVisibility(i);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_selectschool_delete:
                // Setting empty text fires the text watcher, so the controller also sees the
                // cleared query.
                searchInput.setText("");
                break;
            case R.id.tv_selectschool_cancle:
                controller.cancelSearch();
                break;
            case R.id.ll_selectschool_searchtips:
                controller.startSearch();
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Same mapping as the status view elsewhere: each presenter state picks a status, and
        // Success hides the view.
        switch (state) {
            case NoData:
                statusView.setStatus(CStatusView.STATUS.NOTHING);
                break;
            case Lodding:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                break;
            case Error:
                statusView.setStatus(CStatusView.STATUS.ERROR);
                break;
            case Success:
                statusView.setStatus(CStatusView.STATUS.INVISIBLE);
                break;
        }
    }

}
