/*
 * Lists rights items loaded by RightsListPresenter in a divided RecyclerView that follows the day
 * or night theme. initData wires everything in one pass: the title bar, the intent, the layout
 * manager and a divider chosen by the current theme. It also sets an adapter whose row clicks pass
 * the position to presenter.selectItem, then shows the loading status and starts the load. The
 * presenter answers with showRights and showState and can set the title through showMessage. Its
 * showLoading call re-applies the theme to the background, status view, title bar and dividers.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.RightsListBean;
import com.tortavex.xue.presenter.controller.RightsListPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.RightsListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.RightsListDataAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;

import java.util.List;

public class RightsListActivity extends BaseActivity2 implements View.OnClickListener, RightsListCallBack {
    
    public static final String TAG = "RightsListActivity";
    
    private CTitleBar titleBar = null;
    
    private RecyclerView listView = null;
    
    private RightsListPresenter presenter = null;
    
    private RightsListDataAdapter adapter = null;
    
    private CStatusView statusView = null;
    
    /**
     * Kept so showLoading can remove the current divider before adding one for the new theme.
     */
    private DividerItemDecoration decoration = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rights_list_main;
    }

	@Override
	public String getPageName() {
		return "";
	}

	@Override
    public void initView() {
        titleBar = (CTitleBar) findView(R.id.ctb_rights_list_title);
        listView = (RecyclerView) findView(R.id.rv_rights_list);
        statusView = (CStatusView) findView(R.id.sv_rights_list_status);
    }

    @Override
    public void initListener() {
        
    }

    @Override
    public void initData() {
        presenter = new RightsListPresenter();
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        // Back closes the screen; the function slot is hidden and ignores clicks.
        titleBar.initTitleBar(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            
            @Override
            public void onFunctionClick() {
                
            }
            
            @Override
            public void back() {
                finish();
            }
        });
        presenter.readIntent(getIntent());
        
        this.listView.setLayoutManager(new LinearLayoutManager(this));
        decoration = new DividerItemDecoration(this,
                ThemeManager.getInstance().isNightMode()
                        ? R.drawable.shape_list_divider_nopadding_night
                        : R.drawable.shape_list_divider_nopadding);
        this.listView.addItemDecoration(decoration);
        // The adapter is made before any data arrives and is filled later through updateData in
        // showRights. Row clicks report only the position.
        this.listView.setAdapter(adapter = new RightsListDataAdapter(this, new RightsListDataAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(int position) {
                presenter.selectItem(position);
            }
        }));
        // The overlay shows loading until showState replaces it.
        this.statusView.setStatus(CStatusView.STATUS.LOADING);
        presenter.loadData();
    }
    
    @Override
    public void onClick(View v) {
        // Retry path: a click reported with the status image's id shows loading again and repeats
        // the load.
        if(v.getId()==R.id.list_status_image){
            statusView.setStatus(CStatusView.STATUS.LOADING);
            presenter.loadData();
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Any other state, Lodding included, leaves the overlay unchanged; initData and onClick
        // set loading themselves.
        if(state==BaseCallBack.State.Error){
            this.statusView.setStatus(CStatusView.STATUS.ERROR);
        }else if(state==BaseCallBack.State.NoData){
            this.statusView.setStatus(CStatusView.STATUS.NOTHING);
        }else if(state==BaseCallBack.State.Success){
            this.statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    @Override
    public void showRights(List<RightsListBean> list, int position, boolean purchased) {
        // The list, the position and the purchased flag go to the adapter unchanged; the adapter
        // decides how rows show them.
        adapter.updateData(list, position, purchased);
    }

    @Override
    public void showMessage(String message) {
        // Messages from the presenter become the page title rather than a toast.
        this.titleBar.setTitle(message);
    }

    @Override
    public void showLoading() {
        // re-applies the day or night theme to the page
        if(ThemeManager.getInstance().isNightMode()){
            this.findViewById(R.id.rl_rights_list).setBackgroundResource(R.color.black_191a1e);
        }else{
            this.findViewById(R.id.rl_rights_list).setBackgroundResource(R.color.gray_eeeeee);
        }
        this.statusView.applyTheme();
        this.titleBar.applyTheme();
        // The old divider must be removed first. RecyclerView keeps every added decoration, so
        // each theme switch would otherwise stack one more divider.
        this.listView.removeItemDecoration(decoration);
        decoration = new DividerItemDecoration(this,
                ThemeManager.getInstance().isNightMode()
                        ? R.drawable.shape_list_divider_nopadding_night
                        : R.drawable.shape_list_divider_nopadding);
        this.listView.addItemDecoration(decoration);
        // Rebinds every row so their views pick up the new theme.
        this.listView.getAdapter().notifyDataSetChanged();
    }

}
