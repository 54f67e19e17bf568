/*
 * Shows the courses of one category, whose id comes from the "sid" argument. readArguments must
 * therefore run before attachView. bindView borrows the data support from the home fragment,
 * registers under categoryId, and either shows cached data or requests it. applyData fills goods,
 * the full list, and filteredGoods, the list on screen. Choosing a course type rebuilds
 * filteredGoods from goods, and sorting reorders a copy of filteredGoods. A tap opens the URL of
 * the item at that position. updateBannerState decides whether the header sticks, based on how far
 * the banner's bottom has scrolled.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AdsBean;
import com.tortavex.xue.model.bean.CourseCenterNewResponseBean;
import com.tortavex.xue.model.bean.CourseCenterResponseBean;
import com.tortavex.xue.model.bean.CourseCenterResponseBean.CourseCenterBean;
import com.tortavex.xue.model.bean.CourseCenterResponseBean.CourseCenterGoodsBean;
import com.tortavex.xue.model.bean.CourseCenterResponseBean.CourseCenterTemplteBean;
import com.tortavex.xue.model.bean.CourseCenterResponseBean.Sort;
import com.tortavex.xue.model.datacallback.CourseCenterDataCallBack;
import com.tortavex.xue.model.datasupport.CourseCenterDataSupport;
import com.tortavex.xue.presenter.contract.CourseCenterPresenterContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseCenterCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.custom.CourseCenterSortWindow;
import com.tortavex.xue.view.custom.SelectCourseTypeWindow;
import com.tortavex.xue.view.fragment.CourseCenterHomeFragment;
import com.tortavex.xue.view.listener.OnIndexChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程中心
 */
public class CourseCenterPresenter extends BaseController implements CourseCenterDataCallBack, CourseCenterPresenterContract,
        OnIndexChangeListener, CourseCenterSortWindow.CourseSortListener, SelectCourseTypeWindow.CourseTypeSelectListener {
	
	private CourseCenterCallBack courseCenterView;
	/**
	 * The full list from the last applyData. Type filtering always starts from here.
	 */
	public ArrayList<CourseCenterGoodsBean> goods = new ArrayList<CourseCenterGoodsBean>();
	/**
	 * The list currently on screen. Taps and sorting read it, so it must match the view's order.
	 */
	public ArrayList<CourseCenterGoodsBean> filteredGoods = new ArrayList<CourseCenterGoodsBean>();
	private ArrayList<CourseCenterTemplteBean> templates;
    private ArrayList<Sort> sorts;
	
	/**
	 * Stays null until sortGoods sets it, which happens just before the comparator is used.
	 */
	private String sortField;
	private String sortOrder = "1";
	
	/**
	 * Starts at 160 and is set to 0 by applyData when the response has no banners.
	 */
	private int bannerHeight = 160;
	
	private CourseCenterDataSupport dataSupport;
	
	/**
	 * 课程分类Id
	 */
	public String categoryId;

    private boolean stickyHeader = false;
	
	@Override
	public void attachView(BaseCallBack callBack) {
		bindView((CourseCenterCallBack) callBack);
	}
	
	@Override
	public void detachView(BaseCallBack callBack) {
		releaseView((CourseCenterCallBack) callBack);
	}
	
	
	public void bindView(CourseCenterCallBack callBack){
		courseCenterView = callBack;
        // Precondition: the view's course fragment is a CourseCenterHomeFragment whose presenter
        // has already bound, so the shared data support exists.
        dataSupport = ((CourseCenterHomeFragment)courseCenterView.getCourseFragment()).getDataSupport();
        dataSupport.registerCallBack(this, categoryId);
        // Data is cached per category. Only a cache miss shows loading and requests with condition
        // "1" for this categoryId.
        if (dataSupport.getData(categoryId) == null) {
            courseCenterView.showState(BaseCallBack.State.Lodding);
            dataSupport.getDataByCondition(categoryId, "1",categoryId);
        }
        else {
            courseCenterView.showCourseCenter(dataSupport.getData(categoryId));
            applyData(dataSupport.getData(categoryId));
        }
		
		EventBusManager.getInstance().register(this);
	}
	
	public void releaseView(CourseCenterCallBack callBack){
        // Removes this category's callback from the shared support before leaving the event bus.
        dataSupport.unregisterCallBack(categoryId);
		EventBusManager.getInstance().unregister(this);
	}
	
	@Override
	public void setView(ActivityNavigator view) {
		this.view = view;
	}

	@Override
	public void netError(int... error) {
		courseCenterView.showCourseCenterError(view.getString2(R.string.net_error));
		courseCenterView.showState(BaseCallBack.State.Error);
	}

	@Override
	public void setResponse(CourseCenterNewResponseBean response) {
	}

	@Override
	public void onIndexSelected(int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hot","列表");
		trackEvent("shop", map);
		// Positions are one past the index into filteredGoods, so position 1 opens the first shown
		// item.
		UrlSchemeRouter.handleScheme(view, filteredGoods.get(position-1).url, null);
	}

	@Override
	public void onIndexDeselected(int position) {
		
	}

	/**
	 * 用于更新 stickyHeader
	 * @param bottomY float
	 */
	public void updateBannerState(float bottomY){
        // Only pages with banners can have a sticky header. Otherwise it is always false.
        if(banners!=null && banners.size()>0){
            // The threshold is 204 dp plus the status bar height, converted to px. With a 24 dp
            // status bar, a banner bottom above 228 dp on screen makes the header sticky.
            if(bottomY < NetworkUtil.dpToPx(204+NetworkUtil.pxToDp(NetworkUtil.getStatusBarHeight(view.getContext()), view.getContext()), view.getContext())){
                stickyHeader = true;
            }
            else
                stickyHeader = false;
        }
        else{
            stickyHeader = false;
        }
	}
	
	public ArrayList<Sort> getSorts(){
		return sorts;
	}

    public ArrayList<CourseCenterTemplteBean> getTemplates(){
        return templates;
    }
	
	public int getBannerHeight() {
		return bannerHeight;
	}

	public boolean isStickyHeader() {
		return stickyHeader;
	}

	private ArrayList<AdsBean> banners = null;

	@Override
	public void readArguments(Bundle bundle) {
		categoryId = bundle.getString("sid");
	}


    /**
     * Each comparison parses the two string fields again. For sort, starttime, endtime and pnums,
     * order "1" is descending and anything else ascending. For price and unums, "2" is ascending
     * and anything else descending. An unknown field returns 0, and since Collections.sort is
     * stable it keeps the current order.
     */
    Comparator<CourseCenterResponseBean.CourseCenterGoodsBean> goodsComparator = new Comparator<CourseCenterGoodsBean>() {
        @Override
        public int compare(CourseCenterGoodsBean lhs, CourseCenterGoodsBean rhs) {
            if (sortField.equals("sort")) {
                Integer lsort = Integer.parseInt(lhs.sort), rsort = Integer.parseInt(rhs.sort);
                if (sortOrder.equals("1")) {
                    return rsort.compareTo(lsort);
                } else {
                    return lsort.compareTo(rsort);
                }
            } else if (sortField.equals("starttime")) {
                Long lstarttime = Long.parseLong(lhs.starttime), rstarttime = Long.parseLong(rhs.starttime);
                if (sortOrder.equals("1")) {
                    return rstarttime.compareTo(lstarttime);
                } else {
                    return lstarttime.compareTo(rstarttime);
                }
            } else if (sortField.equals("price")) {
                Float lprice = Float.parseFloat(lhs.price), rprice = Float.parseFloat(rhs.price);
                if (sortOrder.equals("2")) {
                    return lprice.compareTo(rprice);
                } else {
                    return rprice.compareTo(lprice);
                }
            } else if (sortField.equals("unums")) {
                Long lunums = Long.parseLong(lhs.unums), runums = Long.parseLong(rhs.unums);
                if (sortOrder.equals("2")) {
                    return lunums.compareTo(runums);
                } else {
                    return runums.compareTo(lunums);
                }
            } else if (sortField.equals("endtime")) {
                Long lendtime = Long.parseLong(lhs.endtime), rendtime = Long.parseLong(rhs.endtime);
                if (sortOrder.equals("1")) {
                    return rendtime.compareTo(lendtime);
                } else {
                    return lendtime.compareTo(rendtime);
                }
            } else if (sortField.equals("pnums")) {
                Integer lpnums = Integer.parseInt(lhs.pnums), rpnums = Integer.parseInt(rhs.pnums);
                if (sortOrder.equals("1")) {
                    return rpnums.compareTo(lpnums);
                } else {
                    return lpnums.compareTo(rpnums);
                }
            } else {
                return 0;
            }
        }
    };

    /**
     * Empties and refills goods in place. A null list leaves it empty.
     */
    void applyData(CourseCenterBean response) {
        goods.clear();
        if(response.list!=null)
            goods.addAll(response.list);
        // After this, filteredGoods and goods are the same object until a sort or type change
        // replaces filteredGoods.
        filteredGoods = goods;
        if (response.banner != null && response.banner.size() != 0) {
            banners = response.banner;
        } else {
            bannerHeight = 0;
        }
        // The first sort and the first template are shown as the defaults for the title and the
        // type message.
        sorts = response.sorts;
        templates = response.template;

        //当前页面默认排序
        if (sorts != null && sorts.size() > 0) {
            courseCenterView.showCourseCenterTitle(sorts.get(0).name);
        }

        //当前页面的课程类型
        if (templates != null && templates.size() > 0) {
            courseCenterView.showCourseCenterMessage(templates.get(0).name);
        }
    }

    @Override
    public void sortGoods(CourseCenterResponseBean.Sort sort) {
        // Sorting a copy leaves goods in server order, so a later type change starts unsorted
        // again.
        ArrayList<CourseCenterResponseBean.CourseCenterGoodsBean> templete = new ArrayList<CourseCenterGoodsBean>();
        templete.addAll(filteredGoods);
        // Both the field and the order are stored before sorting, because the comparator reads
        // these fields. A non-numeric value in the chosen field makes parsing throw out of
        // sortGoods.
        sortField = sort.field;
        sortOrder = sort.sort;
        Collections.sort(templete, goodsComparator);

        courseCenterView.showCourseGoods(templete);
        courseCenterView.showCourseCenterTitle(sort.name);
        filteredGoods = templete;

        Map<String, String> map = new HashMap<String, String>();
        // The tracked value joins the category name and the sort name.
        map.put("order",courseCenterView.getCourseCenterName()+sort.name);
        trackEvent("shop", map);
    }

    @Override
    public void onCourseTypeSelected(String tid, String title) {
        ArrayList<CourseCenterResponseBean.CourseCenterGoodsBean> course = new ArrayList<CourseCenterGoodsBean>();
        // The tid "0" keeps every course. Any other tid keeps the courses whose template contains
        // it.
        if (!tid.equals("0")) {
            for (int i = 0; i < goods.size(); i++) {
                if (goods.get(i).template.contains(tid)) {
                    course.add(goods.get(i));
                }
            }
        } else {
            //type=0 表示全部课程。
            course.addAll(goods);
        }
        filteredGoods = course;
        courseCenterView.showCourseGoods(course);
        courseCenterView.showCourseCenterMessage(title);
        courseCenterView.onCourseCenterStart();
        //设置title为tag 的第一项
        refreshSortTitle();

        Map<String, String> map = new HashMap<String, String>();
        map.put("order",title+"-综合排序");
        trackEvent("shop", map);
    }

    @Override
    public void refreshSortTitle() {
        if (sorts != null && sorts.size() > 0)
            courseCenterView.showCourseCenterTitle(sorts.get(0).name);
    }

    @Override
    public void reloadData() {
        // Same path as bindView, but without registering callbacks again.
        if (dataSupport.getData(categoryId) == null) {
            courseCenterView.showState(BaseCallBack.State.Lodding);
            dataSupport.getDataByCondition(categoryId, "1", categoryId);
        } else {
            courseCenterView.showCourseCenter(dataSupport.getData(categoryId));
            applyData(dataSupport.getData(categoryId));
        }
    }

    @Override
    public void refreshData() {
        // Always fetches again, even when cached data exists, and does not show the loading state.
        dataSupport.getDataByCondition(categoryId, "1",categoryId);
    }

}
