package com.tortavex.xue.presenter.controller;

import com.tortavex.xue.model.bean.ScoreBean;
import com.tortavex.xue.model.bean.ScoreListBean;
import com.tortavex.xue.model.datacallback.ScoreDataCallBack;
import com.tortavex.xue.model.datasupport.ScoreDataSupport;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ScoreListCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 学币记录: the user's score records, 20 a page; a refresh starts again from the first page and a
 * later page is added to the records already shown.
 */
public class ScorePresenter extends BaseController implements ScoreDataCallBack {

    public static final int PAGE_SIZE = 20;

    private ScoreListCallBack viewCallBack;
    private ScoreDataSupport dataSupport;
    private List<ScoreListBean> scores = new ArrayList<>();
    private boolean refreshing;

    @Override
    public void attachView(BaseCallBack callBack) {
        viewCallBack = (ScoreListCallBack) callBack;
        dataSupport = new ScoreDataSupport(this);
    }

    @Override
    public void detachView(BaseCallBack callBack) {
    }

    @Override
    public void setView(ActivityNavigator activityNavigator) {
        this.view = activityNavigator;
    }

    public void loadScores(boolean refresh) {
        // A reply is read with the flag of the latest call.
        refreshing = refresh;
        // A later page asks from the number of records held, e.g. 40 after two full pages.
        dataSupport.getData(refresh ? 0 : scores.size(), PAGE_SIZE);
    }

    /** The statement of how scores are earned and spent is among the help answers. */
    public void showStatement() {
        view.startHelpFeedBackActivity();
    }

    @Override
    public void setResponseData(ScoreBean bean) {
        if (bean == null || bean.state <= 0 || bean.getRes() == null) {
            // On error the records already shown stay.
            viewCallBack.showState(BaseCallBack.State.Error);
            return;
        }
        List<ScoreListBean> page = bean.getRes().getList();
        boolean empty = page == null || page.isEmpty();
        if (refreshing) {
            // A new list is made instead of clearing, so the list handed to the view earlier is
            // not changed here.
            scores = new ArrayList<>();
        }
        if (!empty) {
            scores.addAll(page);
        }
        // A refresh always redraws, so an empty first page clears what was shown before.
        if (refreshing || !empty) {
            viewCallBack.showScores(scores);
        }
        if (empty) {
            // An empty refresh means there are no records, while an empty later page means the end
            // was reached.
            viewCallBack.showState(refreshing ? BaseCallBack.State.NoData : BaseCallBack.State.LastPage);
        } else {
            viewCallBack.showState(BaseCallBack.State.Success);
        }
    }

    @Override
    public void netError(int... errorCode) {
        viewCallBack.showState(BaseCallBack.State.Error);
    }
}
