/*
 * Shows a list of auditions loaded by an AuditionListController and passes item taps to it by
 * position. The controller is given the launching intent, loads the list and answers through
 * showAuditionList and showState. Those two methods refill the adapter and switch the status view.
 * Both do nothing once the activity is finishing.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AuditionListBean;
import com.tortavex.xue.presenter.controller.AuditionListController;
import com.tortavex.xue.presenter.viewcallback.AuditionListCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.AuditionListAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;

import java.util.List;

public class AuditionListActivity extends BaseActivity2 implements View.OnClickListener, AuditionListCallBack {
  public static final String TAG = "AuditionListActivity";

  private CTitleBar titleBar = null;
  private RecyclerView recyclerView = null;
  private AuditionListAdapter adapter = null;
  private AuditionListController presenter = null;
  private CStatusView statusView = null;

  @Override public int getLayoutId() {
    return R.layout.activity_audition_list_main;
  }

  @Override public void initViews() {
    titleBar = (CTitleBar) findView(R.id.ctb_audition_list_titlebar);
    recyclerView = (RecyclerView) findView(R.id.rv_audition_list_list);
    statusView = (CStatusView) findView(R.id.sv_audition_list_status);
  }

  @Override public void bindListeners() {
  }

  /**
   * The title bar, list and controller are all set up here, and bindListeners is left empty.
   */
  @Override public void initPresenter() {
    titleBar.initTitleBar(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarCallback() {
      @Override public void back() {
        finish();
      }

      @Override public void onFunctionClick() {

      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(
        new DividerItemDecoration(this, R.drawable.shape_list_divider_nopadding));
    // The adapter is kept in the field in the same statement so that showAuditionList can refill
    // it later.
    recyclerView.setAdapter(
        adapter = new AuditionListAdapter(new AuditionListAdapter.AuditionClickListener() {
          @Override public void onItemClick(int index) {
            presenter.onItemClick(index);
          }
        }));

    // The controller gets its view and intent before loadAuditions runs, and the status view shows
    // loading until showState answers.
    presenter = new AuditionListController();
    presenter.attachView(this);
    presenter.setView(new ActivityNavigator(this));
    presenter.handleIntent(getIntent());
    statusView.setStatus(CStatusView.STATUS.LOADING);

    presenter.loadAuditions();
  }

  @Override public String getTitleText() {
    return "";
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      // Tapping the status image shows loading again and retries the load.
      case R.id.list_status_image:
        statusView.setStatus(CStatusView.STATUS.LOADING);
        presenter.loadAuditions();
        break;
      default:
        break;
    }
  }

  @Override public void showAuditionList(List<AuditionListBean.ResEntity.ListEntity> list) {
    // Results that arrive while the activity is finishing are dropped.
    if (isFinishing()) {
      return;
    }
    adapter.setItems(list);
  }

  @Override public void showState(BaseCallBack.State state) {
    if (isFinishing()) {
      return;
    }
    // Error, Success and NoData each map to a status view state; any other state leaves the view
    // unchanged.
    if (state == BaseCallBack.State.Error) {
      statusView.setStatus(CStatusView.STATUS.ERROR);
    } else if (state == BaseCallBack.State.Success) {
      statusView.setStatus(CStatusView.STATUS.INVISIBLE);
    } else if (state == BaseCallBack.State.NoData) {
      statusView.setStatus(CStatusView.STATUS.NOTHING);
    }
  }
}
