/*
 * Shows a product's service content in one of two modes picked by the presenter's callback: a tab
 * strip over a course RecyclerView (showCourseService) or an expandable grouped list
 * (showCourseServiceList). Each callback shows its own view and hides the other. The presenter
 * gets the selected tab index, course-row clicks and child clicks in the expandable list. While
 * the fragment is hidden, the expandable list is taken out of its container and put back when it
 * is shown again.
 */
package com.tortavex.xue.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.CourseServiceBean_;
import com.tortavex.xue.presenter.controller.ProductServicePresenter;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseServiceCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.CourseExpandableAdapter;
import com.tortavex.xue.view.adapter.CourseServiceCourseAdapter;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.custom.FullyLinearLayoutManager;
import com.tortavex.xue.view.custom.Tabs;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

public class CourseServiceFragment extends BaseFragment implements View.OnClickListener, CourseServiceCallBack,
        CourseServiceCourseAdapter.OnCourseClickListener {
    public static final String TAG = CourseServiceFragment.class.getSimpleName();

    private Tabs tabs = null;
    private RecyclerView courseRecycler = null;
    private ProductServicePresenter presenter = null;
    private CourseServiceCourseAdapter courseAdapter = null;

    private TreeNode rootNode = null;

    private LinearLayout treeContainer = null;
    private RelativeLayout listContainer = null;

    private TreeNode firstNode = null;
    private TreeNode secondNode = null;

    private ExpandableListView treeList = null;
    private CourseExpandableAdapter treeAdapter = null;

    @Override
    public View inflateView() {
        return View.inflate(getActivity(), R.layout.fragment_product_course_service, null);
    }

    @Override
    public void initViews() {
        tabs = (Tabs) findView(R.id.t_product_course_service_tab);
        courseRecycler = (RecyclerView) findView(R.id.rv_course_service_course_attribute);
        // Holds the tabs and the course list; it is the view showCourseService reveals.
        treeContainer = (LinearLayout) findView(R.id.ll_course_service_course_container);
        rootNode = TreeNode.root();

        listContainer = (RelativeLayout) findView(R.id.rl_product_course_service_container);
        treeList = (ExpandableListView) findView(R.id.elv_course_service_list);

    }

    @Override
    public void initPresenter() {
        presenter = new ProductServicePresenter();
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.attachView(this);

        // Passes this fragment as the course-row click listener, so row taps arrive in
        // onItemClick.
        courseAdapter = new CourseServiceCourseAdapter(getContext(), this);
        courseRecycler.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        // The divider drawable is chosen once, from the theme at setup time.
        courseRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), ThemeManager.getInstance().isNightMode() ?
                R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding));
        courseRecycler.setAdapter(courseAdapter);

        treeAdapter = new CourseExpandableAdapter(getActivity());
        treeList.setAdapter(treeAdapter);
        // Removes the default group arrow and the row dividers; the adapter draws its own rows.
        treeList.setGroupIndicator(null);
        treeList.setDivider(null);
        treeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The selection is stored in the adapter and redrawn before the presenter acts on
                // it; returning true consumes the click.
                treeAdapter.setSelectedPosition(groupPosition, childPosition);
                treeAdapter.notifyDataSetChanged();
                presenter.onSubItemClick(groupPosition, childPosition);
                return true;
            }
        });
        treeList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open. With groups 0 to 2, expanding 2 collapses 0 and 1
                // if they are open.
                for (int i = 0; i < treeAdapter.getGroupCount(); i++) {
                    if (i != groupPosition && treeList.isGroupExpanded(i)) {
                        treeList.collapseGroup(i); //收缩分组
                    }
                }
            }
        });

        // Loads data only after the adapters and listeners are in place; the reply arrives through
        // one of the two show callbacks.
        presenter.loadService();

    }

    @Override
    public void showCourseService(final CourseServiceBean_.ResEntity resEntity) {
        treeContainer.setVisibility(View.VISIBLE);
        treeList.setVisibility(View.GONE);

        // The catch covers a null or empty list. With no groups, get(0) throws after the empty
        // tabs are set, so the course list is not updated.
        try {
            String[] titles = new String[resEntity.getList().size()];
            for (int i = 0; i < resEntity.getList().size(); i++) {
                titles[i] = resEntity.getList().get(i).getName();
            }

            tabs.setTabs(titles);
            // A tab tap records the group index with the presenter, then shows that group's
            // sub-courses together with the product type and the presenter's bought flag.
            tabs.setOnTabsClickListener(new Tabs.OnTabClickListener() {
                @Override
                public void onTabSelected(int index) {
                    presenter.setGroupIndex(index);
                    courseAdapter.updateCourses(resEntity.getList().get(index).getSub(),
                            resEntity.getInfo().getType(), presenter.isBought());
                }
            });

            // The first group is shown without a tap, matching the initial tab.
            courseAdapter.updateCourses(resEntity.getList().get(0).getSub(),
                    resEntity.getInfo().getType(), presenter.isBought());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public String getPageName() {
        return "商品服务";
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void onItemClick(int position) {
        // The row position is passed on unchanged; mapping it to a course is left to the
        // presenter.
        presenter.onItemClick(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void showCourseServiceList(List<CourseListBean> list) {
        // The list mode hides the tab view; showCourseService does the reverse.
        treeContainer.setVisibility(View.GONE);
        treeList.setVisibility(View.VISIBLE);

        treeAdapter.setCourses(list);
        // Only the first group is opened, with animation, and only when there is at least one
        // group.
        if (list.size() > 0)
            treeList.expandGroup(0, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list is removed while hidden and re-added on show, which appends it as the
        // container's last child.
        if (hidden)
            listContainer.removeView(treeList);
        else
            listContainer.addView(treeList);
    }
}
