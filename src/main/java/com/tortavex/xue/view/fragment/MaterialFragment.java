/*
 * ExamPagerController3 parses the arguments and drives this view through AnswerCallBack. It sends
 * the passage as image-text items, the type label, and the sub-question list with a starting
 * index. It also moves the pager through selectAnswer and hideAnswers. The controller also listens
 * to the pager's page changes. It is bound in initPresenter and unbound in onDestroyView rather
 * than onDestroy.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.ImageTextMixBean;
import com.tortavex.xue.presenter.controller.ExamPagerController3;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.AnswerCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.AnswerPagerAdapter;
import com.tortavex.xue.view.custom.PicTextView;

import java.util.ArrayList;

/**
 * One material (passage) question of an exam, picked by the "index" argument: the passage on top
 * and its sub-questions below, one QuestionFragment page each.
 */
public class MaterialFragment extends BaseFragment implements AnswerCallBack {

    private TextView typeText;
    private PicTextView contentText;
    private ViewPager viewPager;
    private AnswerPagerAdapter adapter;
    private ExamPagerController3 controller;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_material, null);
    }

    @Override
    public void initViews() {
        typeText = (TextView) findView(R.id.tv_material_type);
        contentText = (PicTextView) findView(R.id.ptv_material_content);
        viewPager = (ViewPager) findView(R.id.vp_material_answers);
    }

    @Override
    public void initPresenter() {
        controller = new ExamPagerController3();
        // The arguments are parsed before the navigator is set and the view is bound.
        controller.parseArguments(getArguments());
        controller.setView(new ActivityNavigator(getContext()));
        controller.bindView(this);
    }

    @Override
    public void setListeners() {
        // The controller itself is the page-change listener, so it is told which sub-question is
        // showing.
        viewPager.addOnPageChangeListener(controller);
    }

    @Override
    public void onDestroyView() {
        // Unbinding happens before super.onDestroyView, while the views the callbacks touch still
        // exist.
        controller.unbindView(this);
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void showAnswerImages(ArrayList<ImageTextMixBean> images) {
        contentText.setDataList(images);
    }

    @Override
    public void showAnswerMessage(String message) {
        typeText.setText(message);
    }

    @Override
    public void showAnswerList(ArrayList<AnswerDataBean> questions, int index) {
        // A null list leaves the pager and any earlier adapter unchanged.
        if (questions == null) return;
        // The child fragment manager keeps the sub-question pages nested in this fragment; the
        // controller's index goes to the adapter.
        adapter = new AnswerPagerAdapter(getChildFragmentManager(), questions, index);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void selectAnswer(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Rebuilds the sub-question pages, e.g. when answers are to be explained.
     */
    @Override
    public void refreshAnswers() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A sub-question was answered: moves on to the next one.
     */
    @Override
    public void hideAnswers() {
        // On the last sub-question the page stays put, since ViewPager clamps an out-of-range
        // item. Example: with 4 pages at item 3, asking for item 4 leaves it on 3.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * The theme changed.
     */
    @Override
    public void clearAnswers() {
        // Skipped when not attached, since it needs getContext.
        if (!isAdded()) return;
        boolean night = ThemeManager.getInstance().isNightMode();
        findView(R.id.ll_material_root).setBackgroundResource(night ? R.color.black_1d1f23 : R.color.white_ffffff);
        findView(R.id.v_material_line).setBackgroundResource(night ? R.color.white_1Affffff : R.color.gray_e5e5e5);
        contentText.setTextColor(ContextCompat.getColor(getContext(), night ? R.color.white_88ffffff : R.color.gray_333333));
    }

    @Override
    public int getAnswerCount() {
        // Returns 0 before any list is shown, or after a null list.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }
}
