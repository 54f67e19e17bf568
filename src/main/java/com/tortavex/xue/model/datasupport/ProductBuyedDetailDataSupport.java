/*
 * Fetches the details of a purchased product by id, caches the returned entity and its course
 * list, and hands the entity to the registered detail callback. getProductInfo records the id and
 * then starts an asynchronous GET. getCalendarData later returns the course list from the latest
 * successful response. Register the callback through registCallBack before the response arrives,
 * because the handlers call it without a null check.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.ProductBuyedDetailBean;
import com.tortavex.xue.model.dataaction.ProductBuyedDetailDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.ProductBuyedDetailDataCallBack;
import com.tortavex.xue.presenter.controller.ProductBuyedDetailPresenter;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.List;

public class ProductBuyedDetailDataSupport extends BaseDataSupport implements
        ProductBuyedDetailDataAction {
    private static final String TAG = ProductBuyedDetailDataSupport.class.getSimpleName();
    /**
     * Id of the last product requested; 0 until getProductInfo or setId assigns it.
     */
    private int id = 0;
    private ProductBuyedDetailBean.ResEntity mDetailBean = null;
    private ProductBuyedDetailDataCallBack mDetailCallBack;
    /**
     * Course list taken from contents of the last successful response; null before then.
     */
    private List<CourseListBean> mCalendarData;

    public void registCallBack(BaseDataCallBack baseDataCallBack, String tag) {
        // Only the purchased-detail presenter's tag is accepted; the cast requires a
        // ProductBuyedDetailDataCallBack.
        if (tag.equals(ProductBuyedDetailPresenter.TAG)) {
            mDetailCallBack = (ProductBuyedDetailDataCallBack) baseDataCallBack;
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void getProductInfo(int id) {
        // The id is stored before the request, so getId already reports the product being loaded
        // while the response is pending.
        this.id = id;
        getProductInfoFromServer(this.id);
    }

    /**
     * 获取服务器的数据
     *
     * @param id
     */
    private void getProductInfoFromServer(final int id) {
        TOkHttpClientManager.getAsync(new UrlConstant().GOODS_INFO_PURCHASED,
                new TOkHttpClientManager.ResultCallback<ProductBuyedDetailBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mDetailCallBack.netError();
                    }

                    @Override
                    public void onResponse(ProductBuyedDetailBean response) {
                        // A missing body and a missing res are both reported as network errors,
                        // and earlier cached data stays as it was.
                        if (null == response || null == response.getRes()) {
                            mDetailCallBack.netError();
                            return;
                        }
                        mDetailBean = response.getRes();
                        if (null != mDetailBean) {
                            dealData(mDetailBean);
                            if(null != mDetailBean.getContents()){
                                // The list is overwritten only when contents exists, so a response
                                // without contents keeps the previous list.
                                mCalendarData = mDetailBean.getContents().getList();
                            }
                            mDetailCallBack.setData(mDetailBean);
                        }
                    }
                }, TAG, new TOkHttpClientManager.Param("id", id + ""));
    }

    /**
     * Only checks the contents list; no conversion is applied.
     *
     * @param mDetailBean2
     */
    private void dealData(ProductBuyedDetailBean.ResEntity mDetailBean2) {
        if (null == mDetailBean2.getContents()
                || null == mDetailBean2.getContents().getList()) return;
    }

    @Override
    public List<CourseListBean> getCalendarData() {
        // Null until some response carrying contents has arrived.
        if (null != mCalendarData) {
            return mCalendarData;
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
