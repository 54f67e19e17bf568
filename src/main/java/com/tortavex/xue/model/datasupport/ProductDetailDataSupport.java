/*
 * One instance serves three presenters (product detail, introduction and service), each
 * registering its own callback slot by tag. getProductInfo fetches the product, caches the entity,
 * and pushes it to the detail callback and, if one is registered, the intro callback. getIntro and
 * getService work from that cache. getService needs the cached detail because the service request
 * carries its sid; it caches the returned service tree after dealData fills in parent ids.
 * addToCart posts the stored id, so getProductInfo is expected to run first for both getService
 * and addToCart to use the right product.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.AddCartBean;
import com.tortavex.xue.model.bean.CourseServiceBean_;
import com.tortavex.xue.model.bean.ProductDetailBean_;
import com.tortavex.xue.model.dataaction.ProductDetailDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.CourseIntroDataCallBack;
import com.tortavex.xue.model.datacallback.CourseServiceDataCallBack;
import com.tortavex.xue.model.datacallback.ProductDetailDataCallBack;
import com.tortavex.xue.presenter.controller.ProductDetailPresenter;
import com.tortavex.xue.presenter.controller.ProductIntroPresenter;
import com.tortavex.xue.presenter.controller.ProductServicePresenter;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailDataSupport extends BaseDataSupport implements ProductDetailDataAction {
    private static final String TAG = ProductDetailDataSupport.class.getSimpleName();
    /**
     * Current product id, read by getService, addToCart and getProductId; 0 until getProductInfo
     * sets it.
     */
    private int id = 0;
    private boolean mIsBuy = false;
    /**
     * Detail entity from the last successful response, which getIntro and getService read.
     */
    private ProductDetailBean_.ResEntity mDetailBean = null;
    private ProductDetailDataCallBack mDetailCallBack;
    private CourseIntroDataCallBack mIntroduceCallBack;
    /**
     * Service tree cached after the first non-empty fetch; while it is non-null, getService
     * replies from it without a network call.
     */
    private CourseServiceBean_.ResEntity mServiceBean;
    private CourseServiceDataCallBack mServiceCallBack;

    /**
     * @param baseDataCallBack
     * @param tag
     */
    public void registCallBack(BaseDataCallBack baseDataCallBack, String tag) {
        // Each tag fills its own slot, so registrations accumulate across presenters; an unmatched
        // tag is ignored, and each cast must match the slot's interface.
        if (tag.equals(ProductDetailPresenter.tag)) {
            mDetailCallBack = (ProductDetailDataCallBack) baseDataCallBack;
        }else if(tag.equals(ProductIntroPresenter.TAG)){
            mIntroduceCallBack = (CourseIntroDataCallBack) baseDataCallBack;
        }else if(tag.equals(ProductServicePresenter.TAG)){
            mServiceCallBack = (CourseServiceDataCallBack) baseDataCallBack;
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void getProductInfo(int id) {
        this.id = id;
        getProductInfoFromServer(this.id);
    }

    /**
     * 获取服务器的数据
     * @param id
     */
    private void getProductInfoFromServer(final int id) {
        TOkHttpClientManager.getAsync(new UrlConstant().GOODS_INFO_GET,
                new TOkHttpClientManager.ResultCallback<ProductDetailBean_>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mDetailCallBack.netError();
                    }

                    @Override
                    public void onResponse(ProductDetailBean_ response) {
                        if (null == response || null == response.getRes()) {
                            mDetailCallBack.netError();
                            return;
                        }
                        // Exceptions thrown inside either callback are caught here and reported as
                        // a network error on the detail callback instead of escaping the response
                        // handler.
                        try {
                            mDetailBean = response.getRes();
                            if (null != mDetailBean) {
                                mDetailCallBack.setProductInfo(mDetailBean);
                            }
                            // The intro callback is optional at this point: a presenter that
                            // registers after the response arrives gets the same entity by calling
                            // getIntro.
                            if(null != mIntroduceCallBack){
                                mIntroduceCallBack.setIntro(mDetailBean);
                            }
                        } catch (Exception e) {
                            mDetailCallBack.netError();
                            e.printStackTrace();
                        }
                    }
                }, TAG, new TOkHttpClientManager.Param("id", id + ""));
    }

    /**
     * 处理数据装换的问题
     */
    private void dealData(CourseServiceBean_.ResEntity mDetailBean2) {
        // Works in place on a three-level tree: each second-level node gets courseid set to its
        // top-level node's id, and each third-level node gets that courseid plus cid set to its
        // second-level node's id; for example a top id 5 over a child id 12 gives the
        // grandchildren courseid 5 and cid 12.
        if(null == mDetailBean2.getList())
            return;
        for (int i = 0; i < mDetailBean2.getList().size(); i++) {
            // A null sub list at either level is skipped, so partial trees are accepted.
            if (null != mDetailBean2.getList().get(i).getSub()) {
                for (int j = 0; j < mDetailBean2.getList().get(i).getSub().size(); j++) {
                    mDetailBean2.getList().get(i).getSub().get(j)
                            .setCourseid(mDetailBean2.getList().get(i).getId());
                    if (null != mDetailBean2.getList().get(i).getSub().get(j).getSub()) {
                        for (int p = 0; p < mDetailBean2.getList().get(i).getSub().get(j)
                                .getSub().size(); p++) {
                            mDetailBean2.getList().get(i).getSub().get(j).getSub().get(p)
                                    .setCourseid(mDetailBean2.getList().get(i).getId());
                            mDetailBean2.getList().get(i).getSub().get(j).getSub().get(p)
                                    .setCid(mDetailBean2.getList().get(i).getSub().get(j).getId());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getIntro() {
        // Nothing is sent while the detail is still loading; the intro callback is called without
        // a check, so it must already be registered.
        if(null != mDetailBean){
            mIntroduceCallBack.setIntro(mDetailBean);
        }
    }

    @Override
    public void getService() {
        if(null == mServiceBean){
            // Without the detail or its info there is no sid to send, so the method returns and no
            // callback fires.
            if(null == mDetailBean  || null == mDetailBean.getInfo()){
                return;
            }
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("id", id);
            map.put("sid", mDetailBean.getInfo().getSid());
            TOkHttpClientManager.getAsync(new UrlConstant().GOODS_INFO_GET_SERVER,
                    new TOkHttpClientManager.ResultCallback<CourseServiceBean_>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            mServiceCallBack.netError();
                        }

                        @Override
                        public void onResponse(CourseServiceBean_ response) {
                            try{
                                if(null == response || null == response.getRes()){
                                    // An empty reply leaves the cache null, so the next getService
                                    // call fetches again; the service callback still receives null
                                    // this time.
                                    mServiceBean = null;
                                }else{
                                    mServiceBean = response.getRes();
                                    // The ids are filled in before the tree is cached and
                                    // delivered, so cached and delivered data already carry
                                    // courseid and cid.
                                    dealData(mServiceBean);
                                }
                                mServiceCallBack.setService(mServiceBean);
                            }catch (Exception e){
                                e.printStackTrace();
                                mServiceCallBack.netError();
                            }
                        }
                    }, TAG, map);
        }else{
            mServiceCallBack.setService(mServiceBean);
        }
    }

    @Override
    public void addToCart() {
        Map<String, String> map = new HashMap<String, String>();
        // gids carries only the current product id as a string, which is "0" if getProductInfo has
        // not run.
        map.put("gids", id + "");
        TOkHttpClientManager.postAsync(new UrlConstant().SHOP_CART_ADD,
                new TOkHttpClientManager.ResultCallback<AddCartBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Cart failures use the netError overload with an argument, unlike the
                        // other requests here, which call netError with none.
                        mDetailCallBack.netError(2);
                    }

                    @Override
                    public void onResponse(AddCartBean response) {
                        mDetailCallBack.setAddCartResult(response);
                    }
                }, TAG, map);
    }

    @Override
    public String getProductId() {
        // Decimal string of the stored id, for example "0" before any product is loaded.
        return id + "";
    }

    @Override
    public boolean isBuy() {
        return mIsBuy;
    }
}
