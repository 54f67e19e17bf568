/*
 * Shows the detail page of a product that has already been bought: a header image, the name, an
 * expiry line, a grid of privileges and the course content, which appears either as an expandable
 * list or as tabs over a list. The activity acts as a passive view. ProductBuyedDetailPresenter
 * reads the intent, loads the data and calls back showProductDetail, showState, showIndex and
 * hideLoading. Taps on rights, courses, tabs and list children go back to the presenter as
 * positions. initData builds the presenter and all adapters before it asks for the load. A scroll
 * listener fades the title bar in, and hideLoading recolours the page for night or day mode.
 */
package com.tortavex.xue.view.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.ProductBuyedDetailBean;
import com.tortavex.xue.model.datasupport.ProductBuyedDetailDataSupport;
import com.tortavex.xue.presenter.controller.ProductBuyedDetailPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ProductBoughtCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CourseServiceCourseAdapter;
import com.tortavex.xue.view.adapter.CourseServiceRightsAdapter;
import com.tortavex.xue.view.adapter.CourseExpandableAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.custom.FullyGridLayoutManager;
import com.tortavex.xue.view.custom.FullyLinearLayoutManager;
import com.tortavex.xue.view.custom.MyScrollView;
import com.tortavex.xue.view.custom.Tabs;
import com.tortavex.xue.view.custom.GridSpacingDecoration;

import java.util.List;

public class ProductBuyedDetailActivity extends BaseActivity2 implements View.OnClickListener,ProductBoughtCallBack {
    private static final String TAG = "ProductBuyedDetailActivity";
    private RelativeLayout backLayout = null;
    /**
     * Created in initData and null until then, so getDataSupport, onClick and onDestroy all assume
     * initData has already run.
     */
    private ProductBuyedDetailPresenter presenter = null;
    private CStatusView statusView = null;
    private TextView nameText = null;
    private TextView endTimeText = null;
    private LinearLayout rightsContainer = null;
    private TextView rightsTitle = null;
    private RecyclerView rightsRecycler = null;
    private LinearLayout courseContainer = null;
    private TextView courseTitle = null;
    private TextView changeDisplayText = null;
    private LinearLayout tabContainer = null;
    private Tabs courseTabs = null;
    private RecyclerView courseRecycler = null;
    /**
     * courseAdapter fills courseRecycler beneath the tabs, while expandableAdapter fills
     * courseList. showProductDetail makes only one of these two displays visible per load.
     */
    private CourseServiceCourseAdapter courseAdapter = null;
    private CourseServiceRightsAdapter rightsAdapter = null;
    private ImageView headImage = null;
    private ExpandableListView courseList = null;
    private CourseExpandableAdapter expandableAdapter = null;
    private CTitleBar titleBar = null;
    private MyScrollView scrollView = null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_product_buyed_detail_main_new;
    }

    @Override
    public String getPageName() {
        return "商品详情购买后";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void findViews() {
        backLayout = (RelativeLayout) findView(R.id.rl_product_buyed_detail_back);
        nameText = (TextView) findView(R.id.tv_product_detail_name);
        statusView = (CStatusView) findView(R.id.sv_product_detail_status);
        endTimeText = (TextView) findView(R.id.tv_product_detail_end_time);
        rightsContainer = (LinearLayout) findView(R.id.ll_course_service_rights_container);
        rightsTitle = (TextView) findView(R.id.tv_course_service_rights_title);
        rightsRecycler = (RecyclerView) findView(R.id.rv_course_service_rights_attribute);
        courseContainer = (LinearLayout) findView(R.id.ll_product_buyed_service_course_container);
        courseTitle = (TextView) findView(R.id.tv_product_buyed_service_course_title);
        changeDisplayText = (TextView) findView(R.id.tv_product_buyed_service_change_display);
        courseTabs = (Tabs) findView(R.id.t_product_course_tab);
        tabContainer = (LinearLayout) findView(R.id.ll_product_course_tab_container);
        courseRecycler = (RecyclerView) findView(R.id.rv_product_buyed_course_attribute);
        rightsRecycler.addItemDecoration(new GridSpacingDecoration(0, 0, 10, 10));
        // Rights are laid out five to a row. The Fully* layout managers are used because both
        // recyclers sit inside the page's scroll view.
        rightsRecycler.setLayoutManager(new FullyGridLayoutManager(this, 5));
        courseRecycler.setLayoutManager(new FullyLinearLayoutManager(this));
        // The divider drawable is chosen once, from the night-mode flag at lookup time.
        // hideLoading recolours other views but never replaces this decoration.
        courseRecycler.addItemDecoration(new DividerItemDecoration(this, ThemeManager.getInstance().isNightMode()?R.drawable.shape_list_divider_nopadding_night:R.drawable.shape_list_divider_nopadding));
        headImage = (ImageView) findView(R.id.iv_product_buyed_detail_head);
        courseList = (ExpandableListView) findView(R.id.elv_product_buyed_course_list);
        titleBar = (CTitleBar) findView(R.id.ctb_product_buyed_title);
        scrollView = (MyScrollView) findView(R.id.sv_product_detail_scroll);
    }

    @Override
    public void setListeners() {
        changeDisplayText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        scrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrollChanged2(int x, int y, int oldx, int oldy) {
                // fade the title bar in over the first 300px of scrolling
                int middleLimit = 300;
                // Worked example: y = 150 lowers middleLimit to 150, giving an alpha of 0.5. y =
                // 450 leaves it at 300, so the alpha stays at 1.0 past the limit.
                if(y <= middleLimit){
                    middleLimit = y;
                }
                // Dividing by the float 300.0F keeps the result fractional. An int division would
                // only ever give 0 or 1.
                titleBar.setAlpha(middleLimit / 300.0F);
            }
        });
    }

    @Override
    public void initData() {
        // Starts fully transparent to match a scroll offset of zero, so the bar appears only as
        // the scroll listener sees movement.
        titleBar.setAlpha(0f);
        titleBar.initTitle(false,"商品详情", CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "",null);
        presenter = new ProductBuyedDetailPresenter();
        // The navigator and the attached view are set before readIntent. readIntent runs before
        // loadProductInfo, so the load works on whatever was taken from the launching intent.
        presenter.setView(new ActivityNavigator(this));
        presenter.attachView(this);
        presenter.readIntent(getIntent());
        // LOADING stays until showProductDetail or showState replaces it.
        statusView.setStatus(CStatusView.STATUS.LOADING);
        // Rights and course taps pass only a position, which the presenter resolves against its
        // own data.
        rightsAdapter = new CourseServiceRightsAdapter(this, new CourseServiceRightsAdapter.OnRightsClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onPrivilegeClick(position);
            }
        });
        courseAdapter = new CourseServiceCourseAdapter(this, new CourseServiceCourseAdapter.OnCourseClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onSubItemClick(position);
            }
        });
        expandableAdapter = new CourseExpandableAdapter(this);
        courseList.setAdapter(expandableAdapter);
        // Null removes the default group arrow and divider, so the adapter's rows draw all of the
        // list's look.
        courseList.setGroupIndicator(null);
        courseList.setDivider(null);
        courseList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int parentPosition, int position, long l) {
                // The selection is stored in the adapter before the redraw so the redraw reflects
                // it. Returning true marks the child click as handled.
                expandableAdapter.setSelectedPosition(parentPosition,position);
                expandableAdapter.notifyDataSetChanged();
                presenter.openSubCourse(parentPosition,position);
                return true;
            }
        });
        courseList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other expanded group, so at most one group is open at a time.
                // This also applies when showIndex expands a group.
                for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
                    if (i!=groupPosition) {
                        if (courseList.isGroupExpanded(i)) {
                            courseList.collapseGroup(i);
                        }
                    }
                }
            }
        });
        // Called last so that the adapters and listeners already exist when a result reaches
        // showProductDetail or hideLoading.
        presenter.loadProductInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view that initData registered with attachView.
        presenter.detachView(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_product_buyed_detail_back:
                finish();
                break;
            // Retry: the status view goes back to loading before the reload, repeating the same
            // start as initData.
            case R.id.list_status_image:
                statusView.setStatus(CStatusView.STATUS.LOADING);
                presenter.loadProductInfo();
                break;
            case R.id.tv_product_buyed_service_change_display:
                // changeDisplayText is only made visible in expandable-list mode, so this click
                // can only come from that mode. Switching is left to the presenter.
                presenter.showCourses();
                break;
        }
    }

    @Override
    public void showProductDetail(final ProductBuyedDetailBean.ResEntity data) {
        ImageLoader.getInstance().displayImageWithError(headImage, data.getInfo().getCover(), R.mipmap.xuetang_image_ad_holder);
        // The status view is hidden as soon as data arrives, before the sections below are filled.
        statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        nameText.setText(data.getInfo().getName());
        endTimeText.setText("有效期至    " + data.getInfo().getDeadline());

        // The rights section is hidden in three cases: the privileges are null, their list is
        // null, or the list is empty. Otherwise the adapter is attached and filled here.
        if (data.getPrivileges() != null && data.getPrivileges().getList() != null) {
            if (data.getPrivileges().getList().size() <= 0) {
                rightsContainer.setVisibility(View.GONE);
            } else {
                rightsContainer.setVisibility(View.VISIBLE);
                rightsTitle.setText(data.getPrivileges().getName());
                // The adapter is attached here rather than in initData, so the recycler only gets
                // one when there are rights to show.
                rightsRecycler.setAdapter(rightsAdapter);
                rightsAdapter.setRights(data.getPrivileges().getList());
            }
        }else{
            rightsContainer.setVisibility(View.GONE);
        }
        // The course section follows the same three-way rule as the rights: null contents, a null
        // list or an empty list all hide it.
        if (data.getContents() != null && data.getContents().getList()!=null) {
            if (data.getContents().getList().size() <= 0) {
                courseContainer.setVisibility(View.GONE);
            }else {
                courseContainer.setVisibility(View.VISIBLE);
                courseTitle.setText(data.getContents().getInfo().getName());

                // content type 5 is shown as an expandable list, others as tabs
                if (data.getContents().getInfo().getType() == 5) {

                    // Expandable mode shows the toggle link, hides the tabs and hands the whole
                    // content list to the expandable adapter.
                    changeDisplayText.setVisibility(View.VISIBLE);
                    tabContainer.setVisibility(View.GONE);
                    courseList.setVisibility(View.VISIBLE);
                    expandableAdapter.setCourses(data.getContents().getList());
                }else{
                    changeDisplayText.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.VISIBLE);
                    courseList.setVisibility(View.GONE);
                    courseRecycler.setAdapter(courseAdapter);
                    try {
                        // Tab labels come from each content entry's name. For example, three
                        // entries give a three-element array and three tabs.
                        String[] names = new String[data.getContents().getList().size()];
                        for (int i = 0; i < data.getContents().getList().size(); i++) {
                            names[i] = data.getContents().getList().get(i).getName();
                        }
                        courseTabs.setTabs(names);
                        // The listener captures the final data from this load. Tapping tab 2 tells
                        // the presenter index 2 and shows the sub-courses of entry 2.
                        courseTabs.setOnTabsClickListener(new Tabs.OnTabClickListener() {
                            @Override
                            public void onTabSelected(int position) {
                                presenter.setCourseIndex(position);
                                courseAdapter.updateCourses(data.getContents().getList().get(position).getSub(),data.getContents().getInfo().getType(),true);
                            }
                        });
                        // Shows the first entry's sub-courses at the start, since the list is
                        // known to be non-empty here. setCourseIndex is not called for this first
                        // entry.
                        courseAdapter.updateCourses(data.getContents().getList().get(0).getSub(),data.getContents().getInfo().getType(),true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else{
            courseContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void showState(BaseCallBack.State state) {
        // Only Error and Success change the status view; any other state leaves it as it was.
        if (state == State.Error) {
            statusView.setStatus(CStatusView.STATUS.ERROR);
        }else if(state == State.Success){
            statusView.setStatus(CStatusView.STATUS.INVISIBLE);
        }
    }

    public ProductBuyedDetailDataSupport getDataSupport(){
        // Delegates to the presenter. Before initData has run the presenter is null, so an earlier
        // call throws NullPointerException.
        return presenter.getDataSupport();
    }

    public void setCourses(List<CourseListBean> subs) {

    }

    @Override
    public void showPriceInfo(String strPrice2, String strPrice1) {

    }

    @Override
    public void showIndex(int index) {
        // Expands the group with animation, and the group-expand listener then collapses all other
        // groups.
        courseList.expandGroup(index,true);
    }

    @Override
    public void hideLoading() {
        // Redraws all three adapters and reapplies the title bar and status view themes. It then
        // sets background and text colours for night or day mode.
        courseAdapter.notifyDataSetChanged();
        rightsAdapter.notifyDataSetChanged();
        expandableAdapter.notifyDataSetChanged();
        titleBar.applyTheme();
        statusView.applyTheme();

        // Both branches set the same views. A view added to one branch needs a counterpart in the
        // other to be repainted when the mode changes.
        if (ThemeManager.getInstance().isNightMode()) {
            findView(R.id.root_product_detail).setBackgroundResource(R.color.black_191a1e);
            findView(R.id.sv_product_detail_scroll).setBackgroundResource(R.color.black_1d1f23);
            findView(R.id.ll_product_detail).setBackgroundResource(R.color.black_191a1e);
            nameText.setTextColor(ContextCompat.getColor(this, R.color.black_1d1f23));
            endTimeText.setTextColor(ContextCompat.getColor(this, R.color.black_1d1f23));
            findViewById(R.id.v_product_detail).setBackgroundResource(R.color.white_1Affffff);
            rightsContainer.setBackgroundResource(R.color.black_1d1f23);
            rightsTitle.setTextColor(ContextCompat.getColor(this, R.color.white_b2ffffff));
            rightsRecycler.setBackgroundResource(R.color.black_1d1f23);
            findView(R.id.v_course_service_rights_container).setBackgroundResource(R.color.white_1Affffff);
            courseContainer.setBackgroundResource(R.color.black_1d1f23);
            courseTitle.setTextColor(ContextCompat.getColor(this, R.color.white_b2ffffff));
            changeDisplayText.setTextColor(ContextCompat.getColor(this, R.color.white_88ffffff));
            findViewById(R.id.rl_product_course_tab_container).setBackgroundResource(R.color.black_1d1f23);
            findViewById(R.id.ll_product_course_tab_container).setBackgroundResource(R.color.black_1d1f23);
        } else {
            findView(R.id.root_product_detail).setBackgroundResource(R.color.gray_f5f5f5);
            findView(R.id.sv_product_detail_scroll).setBackgroundResource(R.color.white_ffffff);
            findView(R.id.ll_product_detail).setBackgroundResource(R.color.gray_eeeeee);
            nameText.setTextColor(ContextCompat.getColor(this, R.color.white_ffffff));
            endTimeText.setTextColor(ContextCompat.getColor(this, R.color.white_ffffff));
            findViewById(R.id.v_product_detail).setBackgroundResource(R.color.gray_dddddd);
            rightsContainer.setBackgroundResource(R.color.white_ffffff);
            rightsTitle.setTextColor(ContextCompat.getColor(this, R.color.gray_888888));
            rightsRecycler.setBackgroundResource(R.color.white_ffffff);
            findView(R.id.v_course_service_rights_container).setBackgroundResource(R.color.gray_e5e5e5);
            courseContainer.setBackgroundResource(R.color.white_ffffff);
            courseTitle.setTextColor(ContextCompat.getColor(this, R.color.gray_888888));
            changeDisplayText.setTextColor(ContextCompat.getColor(this, R.color.gray_333333));
            findViewById(R.id.rl_product_course_tab_container).setBackgroundResource(R.color.white_ffffff);
            findViewById(R.id.ll_product_course_tab_container).setBackgroundResource(R.color.white_ffffff);
        }
    }
}
