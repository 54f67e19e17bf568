/*
 * Shows an exam sheet's title and introduction, both filled in by an ExamQuestionController
 * through ToastCallBack. showMessage writes the title and showToast writes the introduction.
 * showLoading paints the layout in night or day colours. On detach, the support Fragment's private
 * child fragment manager field is cleared by reflection.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.ExamQuestionController;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ToastCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.lang.reflect.Field;

public class SheetInfoFragment extends BaseFragment implements View.OnClickListener, ToastCallBack {

    private TextView titleView;

    private TextView introView;

    private ExamQuestionController presenter;

    @Override
    public View inflateView() {
        // Inflated with no parent and attachToRoot false.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_sheetinfo, null, false);
    }

    @Override
    public void initViews() {
        titleView = (TextView) findView(R.id.tv_introduction_exam_title);
        introView = (TextView) findView(R.id.tv_introduction_exam_intro);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initPresenter() {
        presenter = new ExamQuestionController();
        // The arguments are read before the navigator and view are attached.
        presenter.readArguments(getArguments());
        presenter.setView(new ActivityNavigator(getContext()));
        presenter.attachView(this);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After super.onDetach, mChildFragmentManager on the support Fragment class is set to
            // null by reflection. The next getChildFragmentManager call then builds a new manager.
            // If the field is missing or inaccessible, the checked exception is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void showMessage(String msg) {
        // The message text becomes the exam title.
        titleView.setText(msg);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the flag to the superclass.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showToast(String text) {
        // The text fills the introduction, not a toast.
        introView.setText(text);
    }

    @Override
    public void showLoading() {
        // Returns early when the fragment is not attached, since getContext, which ContextCompat
        // needs here, is null then.
        if (!isAdded()) {
            return;
        }
        // The night-mode flag is read on each call, so repeated calls repaint the page with the
        // current theme.
        if (ThemeManager.getInstance().isNightMode()) {
            findView(R.id.ll_introduction_exam).setBackgroundResource(R.color.black_1d1f23);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            titleView.setBackgroundResource(R.color.black_191a1e);
            findView(R.id.v_introduction_exam_title).setBackgroundResource(R.color.white_1Affffff);
            introView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
        } else {
            findView(R.id.ll_introduction_exam).setBackgroundResource(R.color.white_ffffff);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            titleView.setBackgroundResource(R.color.gray_f2f2f2);
            findView(R.id.v_introduction_exam_title).setBackgroundResource(R.color.gray_e5e5e5);
            introView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
        }

    }

    @Override
    public void showState(BaseCallBack.State state) {

    }
}
