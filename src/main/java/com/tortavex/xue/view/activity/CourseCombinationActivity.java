/*
 * Lists the products of a course combination and forwards taps to ProductDetailPresenter2, which
 * also supplies the list. The presenter reads the launching intent before the adapter is filled.
 * The list is taken once from getProductList during initData and is not loaded asynchronously. The
 * screen has no status view, and showState does nothing.
 */
package com.tortavex.xue.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.ProductDetailPresenter2;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.IdleCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CourseCombinationAdapter;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;

public class CourseCombinationActivity extends BaseActivity2 implements View.OnClickListener, IdleCallBack {
    public static final String TAG = "CourseCombinationActivity";

    private RecyclerView recyclerView = null;
    private CourseCombinationAdapter adapter = null;
    private ProductDetailPresenter2 presenter = null;
    private CTitleBar titleBar = null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_course_combination_main;
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.rv_course_combination_list);
        titleBar = (CTitleBar) findView(R.id.ctb_course_combination_titlebar);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        titleBar.initTitle(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.TitleBarListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void onFunctionClick() {

            }
        });
        presenter = new ProductDetailPresenter2();
        presenter.attachView(this);
        presenter.setView(new ActivityNavigator(this));
        // readIntent must run before getProductList below, because the adapter is filled from the
        // presenter right after this.
        presenter.readIntent(getIntent());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_list_divider));
        recyclerView.setAdapter(adapter = new CourseCombinationAdapter(new CourseCombinationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the position is passed on; the presenter resolves it against the same list
                // it gave the adapter.
                presenter.onItemClick(position);
            }
        }));
        // This is a single synchronous fill, and nothing on this screen refreshes the adapter
        // later.
        adapter.setData(presenter.getProductList());
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void onClick(View v) {

    }
}
