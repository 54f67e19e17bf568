/*
 * Shows one course's detail page: title, intro, price pair, a header image chosen by image id and
 * a catalog list, styled for day or night theme. initPresenter creates CourseCenterOrderPresenter,
 * gives it a navigator, this view and the fragment arguments, then builds the catalog adapter and
 * starts loading. The presenter answers through the callbacks: showCourseNewData fills the page,
 * showCourseNewPair sets the prices, selectCourseNewData redraws one row and onCourseNewRefresh
 * shows the empty state. Taps on the catalog rows and on the ask, buy, setting and empty views go
 * back to the presenter. showCatagoryEmpty repaints the page for the current theme, and
 * CourseCenterNewFragment calls it on nearby pager pages.
 */
package com.tortavex.xue.view.fragment;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterNewDataBean;
import com.tortavex.xue.model.bean.CourseCenterProductBean;
import com.tortavex.xue.presenter.controller.CourseCenterOrderPresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseCenterDataCallBack2;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CourseNewDataAdapter;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.custom.FullyLinearLayoutManager;

/**
 * @Description: 课程详情（新数据下）
 */

public class CourseCenterNewDataFragment extends BaseDocFragment implements View.OnClickListener, CourseCenterDataCallBack2 {

    /**
     * Kept as a field so that showCatagoryEmpty can remove this exact decoration before adding one
     * for the new theme. Without the removal, the dividers of both themes would be drawn on the
     * list together.
     */
    private DividerItemDecoration dividerDecoration;

    private CourseCenterOrderPresenter presenter = null;  // 详情页面主逻辑

    private TextView titleView = null;                    // 课程标题
    private TextView introView = null;                    // 简介
    private TextView priceView = null;                    // 报名费用
    private TextView castView = null;                     // 课程介绍
    private TextView castTipView = null;                  // 课程介绍外部局
    private TextView askView = null;                      // 课程调查
    private TextView buyView = null;                      // 立即购买
    private RecyclerView listView = null;                 // 报名目录
    private CourseNewDataAdapter adapter = null;          // 课程目录适配器
    private ImageView headImage = null;                   // 头布局图片
    private ImageView settingImage = null;                // 选课
    private LinearLayout emptyLayout = null;              // 数据空状态
    private TextView priceCastView = null;                // 原价
    private TextView emptyView = null;                    // 立即选课

    @Override
    public String getPageName() {
        return "新选课样式";
    }

    @Override
    public View inflateView() {
        View view = View.inflate(getContext(), R.layout.fragment_center_new_data, null);
        return view;
    }

    @Override
    public void initViews() {

        // Every view that later callbacks use is looked up here, so initPresenter, which uses
        // listView, depends on this method having run first.
        titleView = (TextView) findView(R.id.tv_course_detail_name);
        introView = (TextView) findView(R.id.tv_course_detail_info);
        castView = (TextView) findView(R.id.tv_course_detail_cast);
        castTipView = (TextView) findView(R.id.tv_course_detail_cast_tip);
        listView = (RecyclerView) findView(R.id.rv_course_detail_list);
        priceView = (TextView) findView(R.id.tv_course_detail_price);
        priceCastView = (TextView) findView(R.id.tv_course_detail_price_cast);
        askView = (TextView) findView(R.id.tv_course_detail_ask);
        buyView = (TextView) findView(R.id.tv_course_detail_buy);
        headImage = (ImageView) findView(R.id.iv_course_detail_head);
        emptyLayout = (LinearLayout) findView(R.id.ll_course_detail_empty);
        emptyView = (TextView) findView(R.id.tv_course_detail_empty);
        settingImage = (ImageView) findView(R.id.iv_course_detail_setting);
        // 设置画笔为下划线
        emptyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initPresenter() {

        presenter = new CourseCenterOrderPresenter();
        // The navigator, the view and the arguments are all handed over before loadData, so the
        // presenter has everything it needs when loading starts.
        presenter.setView(new ActivityNavigator(getContext()));
        presenter.attachView(this);
        presenter.loadArguments(getArguments());
        // Row taps and status-button taps pass the adapter position to the presenter unchanged;
        // the presenter decides what a selection means.
        adapter = new CourseNewDataAdapter(getContext(), new CourseNewDataAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onItemClick(position);
            }

            @Override
            public void onStatusClick(int position) {
                presenter.toggleSelect(position);
            }
        });
        // The divider drawable is picked once from the theme active at creation; showCatagoryEmpty
        // makes the same choice again when the theme changes.
        dividerDecoration = new DividerItemDecoration(getActivity(), ThemeManager.getInstance().isNightMode() ?
                R.drawable.shape_list_new_course_divider_night : R.drawable.shape_list_new_course_divider);
        listView.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        listView.addItemDecoration(dividerDecoration);
        listView.setAdapter(adapter);
        // Called last so that any showCourseNewData callback finds adapter and listView already
        // set up.
        presenter.loadData();
    }

    @Override
    public void setListeners() {

        askView.setOnClickListener(this);
        buyView.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_course_detail_ask:
                presenter.openH5();
                break;

            case R.id.tv_course_detail_buy:
                presenter.submitOrder();
                break;

            case R.id.iv_course_detail_setting:
            case R.id.tv_course_detail_empty:
                // The setting icon and the underlined empty-state text lead to the same cart
                // action.
                presenter.showCart();
                break;
        }
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void showCourseNewData(CourseCenterNewDataBean data) {

        // The empty state is hidden first, and the list checks below may show it again through
        // onCourseNewRefresh.
        emptyLayout.setVisibility(View.GONE);
        titleView.setText(data.getTitle());
        // 课程信息
        introView.setText(data.getIntro());
        // 课程介绍
        castView.setText(data.getAdintro());
        // 课程问询
        if (data.getH5url() != null) {
            askView.setText(data.getH5url().getName());
        }
        // 头布局图
        if (data.getImgid() == 0) {
            headImage.setBackgroundResource(R.mipmap.xuetang_course_new_bg_1);
        } else if (data.getImgid() == 1) {
            headImage.setBackgroundResource(R.mipmap.xuetang_course_new_bg_2);
        } else {
            headImage.setBackgroundResource(R.mipmap.xuetang_course_new_bg_3);
        }
        // 夜间模式
        if (ThemeManager.getInstance().isNightMode()) {
            castTipView.setAlpha(0.5f);
            headImage.setAlpha(0.5f);
        }

        // A null list, an empty list, or a list whose only item is a CourseCenterProductBean of
        // type "1" shows the empty state and leaves the adapter's data unchanged. For example, one
        // item of type "2" still goes to the adapter, and so does any list of two or more items.
        if (data.getList() == null) {

            onCourseNewRefresh();

        } else {

            if (data.getList().size() == 0) {

                onCourseNewRefresh();

            } else if (data.getList().size() == 1 && TextUtils.equals(((CourseCenterProductBean) data.getList().get(0)).getType(), "1")) {

                onCourseNewRefresh();

            } else {

                adapter.setData(data.getList());
            }
        }

    }

    @Override
    public void selectCourseNewData(int position) {

        // Only the row at this position is redrawn, for example after the presenter toggles its
        // selection.
        adapter.refreshItem(position);
    }

    @Override
    public void showCourseNewPair(String price, String cast) {

        // Both strings come from the presenter already formatted and are shown as they are.
        priceView.setText(price);
        priceCastView.setText(cast);
    }

    @Override
    public void onCourseNewRefresh() {

        // Only shows the empty layout; showCourseNewData is the one that hides it again.
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCatagoryEmpty() {

        // The fragment may not be attached when the pager asks it to refresh, and findView and
        // getContext need an attached fragment.
        if (!isAdded()) {
            return;
        }

        // The two branches recolor the same set of views, so a view added to one branch needs a
        // matching entry in the other, or it keeps the previous theme's look.
        if (ThemeManager.getInstance().isNightMode()) {
            // 夜间模式
            findView(R.id.rl_root_layout).setBackgroundResource(R.drawable.shape_course_bottom_night);
            findView(R.id.sv_product_detail_scroll).setBackgroundResource(R.drawable.shape_course_bottom_night);
            findView(R.id.ll_course_detail_cast).setBackgroundResource(R.color.black_1d1f23);
            castView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            findView(R.id.v_course_detail_cast).setBackgroundResource(R.color.white_1Affffff);
            listView.setBackgroundResource(R.color.black_1d1f23);
            ((TextView) findView(R.id.tv_course_detail_empty_tip)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            findView(R.id.v_course_detail_empty).setBackgroundResource(R.color.white_1Affffff);
            priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_fc6621));
            priceCastView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_fc6621));
            findView(R.id.v_course_detail_price).setBackgroundResource(R.color.white_1Affffff);
            findView(R.id.v_course_detail_ask).setBackgroundResource(R.color.white_1Affffff);
            askView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            buyView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_fc6621));
            // 半透
            castTipView.setAlpha(0.5f);
            headImage.setAlpha(0.5f);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_ffffff_translucence));
            introView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_ffffff_translucence));
        } else {
            // 日间模式
            findView(R.id.rl_root_layout).setBackgroundResource(R.drawable.shape_course_bottom);
            findView(R.id.sv_product_detail_scroll).setBackgroundResource(R.drawable.shape_course_bottom);
            findView(R.id.ll_course_detail_cast).setBackgroundResource(R.color.white_ffffff);
            castView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
            findView(R.id.v_course_detail_cast).setBackgroundResource(R.color.gray_dddddd);
            listView.setBackgroundResource(R.color.white_ffffff);
            ((TextView) findView(R.id.tv_course_detail_empty_tip)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            findView(R.id.v_course_detail_empty).setBackgroundResource(R.color.gray_dddddd);
            priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_fc6621_night));
            priceCastView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_fc6621_night));
            findView(R.id.v_course_detail_price).setBackgroundResource(R.color.gray_dddddd);
            findView(R.id.v_course_detail_ask).setBackgroundResource(R.color.gray_dddddd);
            askView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            buyView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_fc6621_night));
            // 不透明
            castTipView.setAlpha(1f);
            headImage.setAlpha(1f);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_ffffff));
            introView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_ffffff));
        }
        // 白天黑夜下的选课列表分割线
        listView.removeItemDecoration(dividerDecoration);
        dividerDecoration = new DividerItemDecoration(getActivity(), ThemeManager.getInstance().isNightMode() ?
                R.drawable.shape_list_new_course_divider_night : R.drawable.shape_list_new_course_divider);
        listView.addItemDecoration(dividerDecoration);
        listView.getAdapter().notifyDataSetChanged();
    }
}
