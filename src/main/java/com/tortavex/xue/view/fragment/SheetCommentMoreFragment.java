/*
 * Shows one comment with its replies and lets the user reply through a CommentDialog. A
 * CommunityReplyController reads the fragment arguments, supplies the initial comment bean and is
 * given to the adapter. Replies go out through sendReply. Progress comes back through
 * onCommentPosted, which opens a loading dialog, and showCommentEmpty, which closes it. The input
 * dialog and the loading dialog are each created on first use and reused, and the input dialog's
 * listener is replaced each time it opens.
 */
package com.tortavex.xue.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.controller.CommunityReplyController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCommunityDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CommentAdapter;
import com.tortavex.xue.view.dialog.CommentDialog;
import com.tortavex.xue.view.dialog.LoadingDialog;

/**
 * ================================================
 * 描    述：试卷查看评论回复更多页面
 * ================================================
 */
public class SheetCommentMoreFragment extends BaseFragment implements View.OnClickListener, VideoCommunityDetailCallBack {

    public static final String TAG = "SheetCommentMoreFragment";

    /**
     * View对象
     */
    private RecyclerView recyclerView = null;  //回复列表
    /**
     * Tapping this container opens the reply input dialog instead of an inline text field.
     */
    private LinearLayout editContainer = null; //评论文本

    /**
     * Presenter对象
     */
    private CommunityReplyController presenter = null;  //试卷更多回复处理器

    /**
     * Adapter对象
     */
    private CommentAdapter adapter = null;          //评论回复adapter

    /**
     * Dialog对象
     */
    private CommentDialog inputDialog = null;           //评论输入界面
    /**
     * Created in onCommentPosted and closed in showCommentEmpty.
     */
    private LoadingDialog submitDialog = null;     //正在提交的dialog

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_video_community_more_main, null);
    }

    @Override
    public void initViews() {

        //初始化控件
        recyclerView = (RecyclerView) findView(R.id.rv_video_info_list_more);
        editContainer = (LinearLayout) findView(R.id.dialog_edit_container);
    }

    @Override
    public void setListeners() {
        editContainer.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

        //初始化Presenter对象
        presenter = new CommunityReplyController();
        // The navigator and view are attached before readArguments, and getCommunity is queried
        // only after the arguments are read.
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.attachView(this);
        presenter.readArguments(getArguments());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created here, before any data, and it is given the presenter.
        recyclerView.setAdapter(adapter = new CommentAdapter(getActivity(), presenter));
        adapter.setBean(presenter.getCommunity());
        // Hides the adapter's close control on this page.
        adapter.setCloseVisible(false);
    }

    @Override
    public String getPageName() {
        return "试卷查看评论回复更多";
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showCommunityDetail(VideoCommunityListBean data) {
        // Replaces the adapter's bean with the data the presenter delivers.
        adapter.setBean(data);
    }

    @Override
    public void clearCommunityDetail() {

    }

    @Override
    public void setCommentLoading(boolean isLoading) {

    }

    @Override
    public void showCommentError(String errormsg) {
        // Reopens the reused input dialog with the error message as its hint and an empty field. A
        // reply sent from here passes false to sendReply, while the edit container passes true.
        if (inputDialog == null)
            inputDialog = new CommentDialog(getActivity());
        inputDialog.setHint(errormsg);
        inputDialog.clearInput();
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.setListener(new CommentDialog.CommentDialogListener() {
            @Override
            public void onSubmit(String commentstr) {
                // A null or empty reply only shows a toast and keeps the dialog open.
                if (commentstr != null && !commentstr.equals("")) {
                    //填入值后，点击sure按钮
                    presenter.sendReply(commentstr, false);
                    inputDialog.dismiss();
                } else
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            }
        });
        if (!inputDialog.isShowing())
            inputDialog.show();
        // The keyboard is requested even if the dialog was already showing.
        inputDialog.showSoftInput();
    }

    @Override
    public void showCommentText(String text) {

    }

    @Override
    public void onCommentPosted() {
        // Shows the blocking "正在提交" dialog, reusing one instance; showCommentEmpty dismisses it.
        if (submitDialog == null)
            submitDialog = new LoadingDialog(getActivity());
        submitDialog.setMessage("正在提交");
        submitDialog.setCanceledOnTouchOutside(false);
        if (!submitDialog.isShowing())
            submitDialog.show();
    }

    @Override
    public void showCommentEmpty() {
        // Dismisses the submit dialog only if it exists and is showing.
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.dismiss();
        }
    }

    @Override
    public void onCommentDeleted() {

    }

    @Override
    public void refreshComments() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_edit_container:
                // Same flow as showCommentError, but with the default hint, and it passes true to
                // sendReply.
                if (inputDialog == null)
                    inputDialog = new CommentDialog(getActivity());
                inputDialog.setHint("我来说两句...");
                inputDialog.clearInput();
                inputDialog.setCanceledOnTouchOutside(true);
                inputDialog.setListener(new CommentDialog.CommentDialogListener() {
                    @Override
                    public void onSubmit(String commentstr) {
                        if (commentstr != null && !commentstr.equals("")) {
                            //填入值后，点击sure按钮
                            presenter.sendReply(commentstr, true);
                            inputDialog.dismiss();
                        } else
                            Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                    }
                });
                if (!inputDialog.isShowing())
                    inputDialog.show();
                inputDialog.showSoftInput();
                break;
            default:
                break;
        }
    }
}
