/*
 * Shows a Q&A list in a RecyclerView and opens an edit dialog when the input bar is tapped, acting
 * as the QAMoreView that CommunityPresenter reports back to. initViews must run before
 * initPresenter, which uses recyclerView and fills the adapter from presenter.getCommunity().
 * After that, the presenter drives the screen through the view callbacks: toasts, the progress
 * dialog, the message dialog, adapter refreshes and removing the fragment. One EditDialog instance
 * is shared by the tap handler and showMessageDialog, and each of them swaps in its own submit
 * listener.
 */
package com.tortavex.xue.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.controller.CommunityPresenter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.QAMoreView;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.MyQAMoreAdapter;
import com.tortavex.xue.view.dialog.EditDialog;
import com.tortavex.xue.view.dialog.LoadingDialog;

public class MyQAMoreFragment extends BaseFragment implements View.OnClickListener, QAMoreView {

    public static final String TAG = MyQAMoreFragment.class.getSimpleName();

    private MyQAMoreAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout editContainer;
    /**
     * Built in initViews, so it stays null until then; showProgress checks for that.
     */
    private LoadingDialog progressDialog;

    CommunityPresenter presenter;
    /**
     * Created lazily on first use and then reused, so its hint and submit listener are whatever
     * the latest caller set.
     */
    EditDialog speechDialog;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_video_community_more_main, null);
    }

    @Override
    public void initViews() {

        recyclerView = (RecyclerView) findView(R.id.rv_video_info_list_more);
        editContainer = (LinearLayout) findView(R.id.dialog_edit_container);

        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading_string));
    }

    @Override
    public void initPresenter() {

        presenter = new CommunityPresenter();
        presenter.attachView(this);
        presenter.setView(new ActivityNavigator(getActivity()));
        // The presenter is attached and given a navigator before it reads the fragment arguments;
        // the adapter below gets the same presenter.
        presenter.readArguments(getArguments());

        // recyclerView is assigned in initViews, so calling this method first would throw a
        // NullPointerException here.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter((adapter = new MyQAMoreAdapter(getActivity(), presenter)));

        // 加载列表数据
        adapter.setItem(presenter.getCommunity());
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in initPresenter and runs before the base class tears the view
        // down.
        presenter.detachView(this);
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return "答疑更多列表";
    }

    @Override
    public void setListeners() {
        editContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_edit_container:
                if (speechDialog == null) {
                    speechDialog = new EditDialog(getActivity());
                }
                speechDialog.setHint("我来说两句...");
                // The dialog may be reused, so input left over from an earlier open is cleared
                // first.
                speechDialog.clearInputIfReady();
                // This replaces any DismissListener set by showMessageDialog, so a submit now goes
                // to SubmitListener.
                speechDialog.setOnInputSubmitListener(new SubmitListener(this));
                // The check avoids calling show on a dialog that is already visible; setupWindow
                // still runs on every tap.
                if (!speechDialog.isShowing()) {
                    speechDialog.show();
                }
                speechDialog.setupWindow();
                break;
        }
    }

    @Override
    public void onStateChanged(BaseCallBack.State stateSucc) {
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onDataLoaded(VideoCommunityListBean data) {

    }

    @Override
    public void showMessageDialog(String msg) {
        if (speechDialog == null) {
            speechDialog = new EditDialog(getActivity());
        }
        speechDialog.setHint(msg);
        speechDialog.clearInputIfReady();
        // Uses the same dialog as onClick, with msg as the hint; a later tap puts SubmitListener
        // back.
        speechDialog.setOnInputSubmitListener(new DismissListener(this));
        if (!speechDialog.isShowing()) {
            speechDialog.show();
        }
        speechDialog.setupWindow();
    }

    @Override
    public void removeFragment() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void showToast(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(boolean flag) {
        if (progressDialog != null) {
            if (flag) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void refreshAdapter() {
        // Redraws every row; it relies on initPresenter having built the adapter.
        adapter.notifyDataSetChanged();
    }
}
