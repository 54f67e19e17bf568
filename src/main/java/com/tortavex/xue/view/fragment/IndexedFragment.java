/*
 * PracticeDetailPresenter reads the subject index from the arguments, then calls back through
 * PracticeCallBack. showMessage stores the subject name, which getPageName returns. showSubject
 * builds a PracticeAdapter with this fragment as its click listener, and showFinished rebinds the
 * rows. Clicks arrive through OnIndexChangeListener: grid entries by position, header entries by
 * view id. Both are forwarded to the presenter, which is bound in initPresenter and unbound in
 * onDestroy.
 */
package com.tortavex.xue.view.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.PracticeSubjectBean;
import com.tortavex.xue.presenter.controller.PracticeDetailPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.PracticeCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.PracticeAdapter;
import com.tortavex.xue.view.listener.OnIndexChangeListener;

/**
 * One practice subject of ExamFragment, chosen by the "index" argument: a header with the
 * subject's counts and its top modules, then a grid of its other modules. Each entry opens its
 * module.
 */
public class IndexedFragment extends BaseDocFragment implements PracticeCallBack, OnIndexChangeListener {
    /**
     * Number of grid columns; a header row takes all of them.
     */
    private static final int SPAN_COUNT = 3;

    private RecyclerView recyclerView;
    private PracticeAdapter adapter;
    private PracticeDetailPresenter presenter;
    private String subjectName;

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_indexed, null);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_indexed_modules);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a header position returns 3 and fills a row, while each module returns
                // 1, so three modules share a row. Before showSubject the adapter is null and
                // every position gets 1.
                return adapter != null && adapter.isHeader(position) ? SPAN_COUNT : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initPresenter() {
        presenter = new PracticeDetailPresenter();
        presenter.setView(new ActivityNavigator(getContext()));
        // The subject index is read from the arguments before the view is bound.
        presenter.readIndex(getArguments());
        presenter.bindView(this);
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unbindView(this);
    }

    /**
     * The subject's name, known once the presenter has shown it.
     */
    @Override
    public String getPageName() {
        return subjectName;
    }

    @Override
    public void showSubject(PracticeSubjectBean subject) {
        adapter = new PracticeAdapter(subject);
        // Item clicks come back to onIndexSelected and onIndexDeselected below.
        adapter.setOnPracticeItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {
        // The text is kept as the page name rather than shown to the user.
        subjectName = message;
    }

    /**
     * The subject's counts have been updated.
     */
    @Override
    public void showFinished() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A grid entry; its position counts the header, so the first module is 1.
     */
    @Override
    public void onIndexSelected(int selectIndex) {
        presenter.openModuleItem(selectIndex);
    }

    /**
     * A header entry, given by its view id.
     */
    @Override
    public void onIndexDeselected(int viewId) {
        // Any other view id is ignored.
        if (viewId == R.id.ll_item_practice_header_everydaytest) {
            presenter.openFirstTModule();
        } else if (viewId == R.id.ll_item_practice_header_smarttest) {
            presenter.openSecondTModule();
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
    }

    @Override
    public void showCatagoryEmpty() {
        if (!isAdded()) return;
        // Sets the list background for the theme, then rebinds the rows through showFinished so
        // they restyle too.
        recyclerView.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.color.black_191a1e : R.color.gray_eeeeee);
        showFinished();
    }
}
