/*
 * Shows an exam answer card as a five-column grid with a commit bar below it. initPresenter
 * creates an ExamPagerController2, binds this fragment to it and makes it the adapter's item
 * listener. The controller calls back through AnswerCardCallBack to fill the grid, show toasts,
 * open the confirm-submit dialog and recolour the screen. A tap on the commit bar asks the
 * controller to check first; it answers with showProgress, whose dialog calls submitExam on
 * confirm. The binding is released in onDestroyView.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.presenter.controller.ExamPagerController2;
import com.tortavex.xue.presenter.viewcallback.AnswerCardCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.AnswerCardAdapter;
import com.tortavex.xue.view.dialog.ConfirmSubmitDialog;
import com.tortavex.xue.presenter.manager.ThemeManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AnswerCardFragment extends BaseFragment implements View.OnClickListener, AnswerCardCallBack {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private AnswerCardAdapter adapter;
    private LinearLayout commitLayout;
    private ExamPagerController2 controller;
    private ConfirmSubmitDialog confirmDialog;

    @Override
    public View inflateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_answercard, null, false);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_answercard_grid);
        commitLayout = (LinearLayout) findView(R.id.ll_answercard_commitresult);
        // Five columns; separator rows take all five through the span lookup set up in
        // showAnswerCard.
        gridLayoutManager = new GridLayoutManager(getContext(), 5);
    }

    @Override
    public void setListeners() {
        commitLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with bindView in initPresenter and runs before the view is torn down.
        controller.unbindView(this);
        super.onDestroyView();
    }

    @Override
    public void initPresenter() {
        controller = new ExamPagerController2();
        controller.bindView(this);
        controller.setView(new ActivityNavigator(getContext()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_answercard_commitresult) {
            controller.checkBeforeSubmit();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the support library's child fragment manager after detaching
        try {
            // The field is found by name on the support Fragment class; if it is absent, the
            // checked exception is rethrown unchecked and the detach fails.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showAnswerCard(ArrayList<AnswerCardNumBean> data) {
        // The first call builds the adapter, span lookup and layout manager.
        if (adapter == null) {
            adapter = new AnswerCardAdapter(data);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A separator fills a whole row, e.g. a separator at position 0 spans 5
                    // columns and each question cell after it spans 1.
                    return adapter.isSeparator(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            // The controller receives taps on answer-card items.
            adapter.setListener(controller);
        } else {
            // Later calls ignore data and only notify, so the grid changes only if the list given
            // on the first call was itself updated.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String msg) {
        // Skips the toast when the fragment has no context or is not attached.
        if (getContext() == null || !isAdded()) return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(int all, int unDo) {
        // A new dialog is made on every call, and confirmDialog then points to the newest one.
        confirmDialog = new ConfirmSubmitDialog(getContext());
        confirmDialog.setListener(new ConfirmSubmitDialog.OnConfirmSubmitListener() {
            @Override
            public void onSubmit() {
                controller.submitExam();
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog; nothing is sent to the controller.
                confirmDialog.dismiss();
            }
        });
        // all - unDo is the number answered, e.g. all 20 and unDo 20 gives 0 and the "nothing
        // answered, submit?" text, while all 20 and unDo 5 gives "5 questions left undone,
        // submit?".
        if (all - unDo == 0) {
            confirmDialog.setMessage("一道题都没做，是否提交");
        } else {
            confirmDialog.setMessage("还有" + unDo + "题未做，是否提交");
        }
        confirmDialog.show();
    }

    @Override
    public void showLoading() {
        // Recolours the commit bar for night or day mode, and returns early when the fragment is
        // not attached.
        if (!isAdded()) return;
        if (ThemeManager.getInstance().isNightMode()) {
            findView(R.id.root_answercard_commitresult).setBackgroundResource(R.color.black_1d1f23);
            ((TextView) findView(R.id.tv_answercard_commitresult)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.tv_answercard_commitresult).setBackgroundResource(R.color.black_191a1e);
            findView(R.id.v_answercard_commitresult).setBackgroundResource(R.color.white_1Affffff);
            findView(R.id.ll_answercard_commitresult).setBackgroundResource(R.color.black_191a1e);
        }else {
            findView(R.id.root_answercard_commitresult).setBackgroundResource(R.color.white_ffffff);
            ((TextView) findView(R.id.tv_answercard_commitresult)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.tv_answercard_commitresult).setBackgroundResource(R.color.gray_f2f2f2);
            findView(R.id.v_answercard_commitresult).setBackgroundResource(R.color.gray_e5e5e5);
            findView(R.id.ll_answercard_commitresult).setBackgroundResource(R.color.gray_f2f2f2);
        }
        // Redraws the grid cells so they pick up the current mode.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Re-themes the confirm dialog only if showProgress has created one.
        if (confirmDialog != null) {
            confirmDialog.applyTheme();
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public String getPageName() {
        return "答题卡";
    }
}
