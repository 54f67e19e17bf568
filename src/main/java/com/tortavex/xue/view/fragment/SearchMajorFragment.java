/*
 * Search page for majors. The text box feeds a SearchMajorPresenter registered as its TextWatcher,
 * and the presenter replies through showMajors, showIndex and showMessage. initPresenter uses
 * searchInput and cancelButton, so initViews must run before it. The soft keyboard is requested on
 * resume and whenever the fragment is shown again, and it is hidden when the fragment is hidden.
 */
package com.tortavex.xue.view.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.MajorParentBean;
import com.tortavex.xue.presenter.controller.SearchMajorPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.MajorListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.SelectSchoolAdapter2;

import java.util.List;

/**
 * ================================================
 * 描    述：专业搜索页面
 * ================================================
 */
public class SearchMajorFragment extends BaseFragment implements View.OnClickListener, MajorListCallBack {

    public static String TAG = "SearchMajorFragment";

    /**
     * 视图对象
     */
    private EditText searchInput;           //搜索输入框
    private RecyclerView resultList;        //搜索结果列表
    private TextView cancelButton;          //取消按钮
    private ImageView deleteButton;          //删除按钮

    /**
     * Adapter对象
     */
    private SelectSchoolAdapter2 adapter;
    /**
     * Navigator kept as a field after it is handed to the presenter.
     */
    private ActivityNavigator viewContext;
    private SearchMajorPresenter presenter;

    @Override
    public View inflateView() {
        return View.inflate(getActivity(), R.layout.fragment_searchmajor, null);
    }

    @Override
    public void onResume() {
        // Focus and the keyboard request come before super.onResume; SHOW_IMPLICIT asks for the
        // keyboard without forcing it.
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        super.onResume();
    }

    @Override
    public void initViews() {
        searchInput = (EditText) findView(R.id.et_fragment_searchmajor_input);
        resultList = (RecyclerView) findView(R.id.rv_fragment_searchmajor_list);
        cancelButton = (TextView) findView(R.id.tv_fragment_searchmajor_cancle);
        deleteButton = (ImageView) findView(R.id.iv_fragment_searchmajor_delete);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void setListeners() {
        // Only the delete button is wired here; the cancel button is wired in initPresenter.
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        //初始化presenter对象
        presenter = new SearchMajorPresenter();
        presenter.attachView(this);
        viewContext = new ActivityNavigator(getContext());
        presenter.setView(viewContext);
        // Every edit of the search text, including a programmatic clear, reaches the presenter.
        searchInput.addTextChangedListener(presenter);

        //取消事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter handles the cancel action.
                presenter.cancelSearch();
            }
        });

        //初始化参数信息
        presenter.readArguments(getArguments());
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Nothing to do here, because results arrive directly through showMajors.
     */
    @Override
    public void showLoading() {

    }

    /**
     * States are ignored on this page.
     */
    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void onDestroy() {
        presenter.detachView(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, the keyboard is closed using the input's window token. When shown again,
        // focus and the keyboard come back as in onResume.
        if (hidden) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } else {
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showMajors(List<MajorParentBean> majors) {
        // A null list clears the results by removing the adapter; an empty list still creates a
        // new, empty adapter.
        if (majors == null) {
            resultList.setAdapter(null);
            return;
        }
        // Each result set gets a fresh adapter rather than updating the old one, and item clicks
        // go to the presenter.
        adapter = null;
        adapter = new SelectSchoolAdapter2(getActivity(), majors);
        // Turns off the adapter's parent-number display for search results.
        adapter.setShowParentNumber(false);
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(presenter);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showIndex(int index) {
        // The value goes straight to setVisibility, so the presenter must send View.VISIBLE,
        // INVISIBLE or GONE.
        deleteButton.setVisibility(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_searchmajor_delete:
                // Clearing the text triggers the presenter's text watcher with an empty query.
                searchInput.setText("");
                break;
            default:
                break;
        }
    }
}
