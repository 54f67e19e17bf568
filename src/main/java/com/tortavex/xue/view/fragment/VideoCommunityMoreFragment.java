/*
 * Shows the comment list for one video community item and lets the user post comments.
 * VideoCommentPresenter reads the fragment arguments and supplies the item that CommentAdapter
 * renders. The presenter then calls back into the VideoCommunityDetailCallBack methods to show a
 * loading dialog, report a failed comment, replace the item or remove the fragment. A
 * CommentDialog for typing and a LoadingDialog for progress are each created on first use and
 * reused afterwards. refreshComments re-colours the page and both dialogs for the day or night
 * theme and then rebinds the list.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.controller.VideoCommentPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCommunityDetailCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CommentAdapter;
import com.tortavex.xue.view.dialog.CommentDialog;
import com.tortavex.xue.view.dialog.LoadingDialog;

public class VideoCommunityMoreFragment extends BaseFragment implements View.OnClickListener,
        VideoCommunityDetailCallBack {

    public static final String TAG = "VideoCommunityMoreFragment";
    private RecyclerView recyclerView = null;
    private VideoCommentPresenter presenter = null;
    private CommentAdapter adapter = null;

    private LinearLayout editContainer = null;
    /**
     * Null until the edit bar is first tapped or a comment error arrives, then reused for every
     * later comment.
     */
    private CommentDialog commentDialog = null;
    /**
     * Created the first time a comment is posted, then reused; showCommentEmpty is the only place
     * that hides it.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_video_community_more_main, null);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_video_info_list_more);
        editContainer = (LinearLayout) findView(R.id.dialog_edit_container);
    }

    @Override
    public void initPresenter() {
        presenter = new VideoCommentPresenter();
        // setView and attachView run before readArguments, and readArguments runs before
        // getCommunityBean, so the adapter gets the item parsed from the arguments. recyclerView
        // comes from initViews, so initViews must run first.
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.attachView(this);
        presenter.readArguments(getArguments());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CommentAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
        adapter.setBean(presenter.getCommunityBean());
    }

    @Override
    public void setListeners() {
        editContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.dialog_edit_container:
                if(commentDialog == null) {
                    commentDialog = new CommentDialog(getActivity());
                }
                // Hint, input and listener are reset on every open because the same dialog is also
                // reopened by showCommentError with a different hint and submit flag.
                commentDialog.setHint("我来说两句...");
                commentDialog.clearInput();
                commentDialog.setOnCommitListener(new CommentDialog.CommentDialogListener() {
                    @Override
                    public void onCommit(String message) {
                        // A null or empty message keeps the dialog open and shows a toast. Any
                        // other text is sent with flag true and the dialog closes.
                        if (message != null && !message.equals("")) {
                            presenter.submitComment(message, true);
                            commentDialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The guard avoids calling show on a dialog that is already on screen.
                // requestInput is still called either way.
                if (!commentDialog.isShowing()) {
                    commentDialog.show();
                }
                commentDialog.requestInput();
                break;
        }
    }

    @Override
    public void showCommentError(String message) {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(getActivity());
        }
        commentDialog.setHint(message);
        commentDialog.clearInput();
        commentDialog.setOnCommitListener(new CommentDialog.CommentDialogListener() {
            @Override
            public void onCommit(String message) {
                if (message != null && !message.equals("")) {
                    presenter.submitComment(message, false);
                    commentDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (!commentDialog.isShowing()) {
            commentDialog.show();
        }
        commentDialog.requestInput();
    }

    @Override
    public void clearCommunityDetail() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCommentPosted() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage("正在提交");
        // Touches outside the dialog do not close it, so it stays up until showCommentEmpty
        // dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void showCommentEmpty() {
        // The null check covers the case where no comment was posted and the dialog was never
        // created.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCommentDeleted() {

    }

    @Override
    public void showCommentText(String text) {

    }

    @Override
    public void setCommentLoading(boolean isAdd) {

    }

    @Override
    public void showCommunityDetail(VideoCommunityListBean bean) {
        adapter.setBean(bean);
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public String getPageName() {
        return "视频交流更多";
    }

    @Override
    public void refreshComments() {
        // findView and getContext need an attached fragment, so a call that arrives while detached
        // does nothing.
        if (!isAdded()) {
            return;
        }
        // Only dialogs that already exist are re-themed. One created later is built with its own
        // defaults.
        if (commentDialog != null) {
            commentDialog.applyTheme();
        }
        if (loadingDialog != null) {
            loadingDialog.applyTheme();
        }
        if(ThemeManager.getInstance().isNightMode()) {
            //夜间
            findView(R.id.video_info_list_more).setBackgroundResource(R.color.black_1d1f23);
            editContainer.setBackgroundResource(R.color.black_191a1e);
            findView(R.id.v_dialog_edit_container).setBackgroundResource(R.color.white_1Affffff);
            ((TextView)findView(R.id.et_dialog_edit)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.et_dialog_edit).setBackgroundResource(R.drawable.shape_edit_dialog_bg_night);
        } else {
            editContainer.setBackgroundResource(R.color.gray_eeeeee);
            findView(R.id.v_dialog_edit_container).setBackgroundResource(R.color.gray_dddddd);
            ((TextView)findView(R.id.et_dialog_edit)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.et_dialog_edit).setBackgroundResource(R.drawable.shape_edit_dialog_bg);
            findView(R.id.video_info_list_more).setBackgroundResource(R.color.white_ffffff);
        }
        // Rebinds every row so the list items also pick up the new theme.
        adapter.notifyDataSetChanged();
    }
}
