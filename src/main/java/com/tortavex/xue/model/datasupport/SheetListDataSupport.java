/*
 * Fetches sheet list items for the SheetListDataCallBack supplied at construction, using three
 * asynchronous GETs through TOkHttpClientManager. The sheet-and-type query and the one-item query
 * both hit SHEET_LIST, while the id-list query hits SHEET_GET. The two paged queries pass a clear
 * flag to setResponse, while the one-item query reports through setOneResponse instead. Every
 * request is tagged with this class's TAG, and every failure goes to netError.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SheetListItem;
import com.tortavex.xue.model.bean.SheetListResponseBean;
import com.tortavex.xue.model.dataaction.SheetListDataAction;
import com.tortavex.xue.model.datacallback.SheetListDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SheetListDataSupport extends BaseDataSupport implements SheetListDataAction {
    private final static String TAG = SheetListDataSupport.class.getSimpleName();
    private SheetListDataCallBack mSheetListDataCallBack;
    private ArrayList<SheetListItem> mSheetListItems = new ArrayList<>();

    public SheetListDataSupport(SheetListDataCallBack callBack) {
        mSheetListDataCallBack = callBack;
    }

    @Override
    public void init() {
    }

    /**
     * No psize is sent here, so the page length is left to the server. iscleardata is final only
     * so the callback can pass it on.
     */
    @Override
    public void requestData(int sheetId, final int type, int skip, final boolean iscleardata) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", String.valueOf(sheetId));
        map.put("type", String.valueOf(type));
        map.put("skip",String.valueOf(skip));

        TOkHttpClientManager.getAsync(new UrlConstant().SHEET_LIST,
                new TOkHttpClientManager.ResultCallback<SheetListResponseBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mSheetListDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(SheetListResponseBean response) {
                        mSheetListDataCallBack.setResponse(response, iscleardata);
                    }
                }, TAG, map);
    }


    /**
     * ids is sent verbatim as one parameter, so the caller must join several ids into a single
     * string.
     */
    @Override
    public void requestData(String ids, int skip, final boolean iscleardata) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        map.put("skip", String.valueOf(skip));

        TOkHttpClientManager.getAsync(new UrlConstant().SHEET_GET,
                new TOkHttpClientManager.ResultCallback<SheetListResponseBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mSheetListDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(SheetListResponseBean response) {
                        mSheetListDataCallBack.setResponse(response, iscleardata);
                    }
                }, TAG, map);
    }

    @Override
    public void requestOneData(String sheetId, int type, int skip) {
        Map<String, String> map = new HashMap<>();
        // sheetId is already a String, so String.valueOf(Object) is chosen. A null sheetId is
        // therefore sent as the text "null" instead of throwing.
        map.put("sid", String.valueOf(sheetId));
        map.put("skip",String.valueOf(skip));
        map.put("type", String.valueOf(type));
        // psize 1 limits the reply to one item from the same SHEET_LIST query that requestData
        // pages through. The result goes to setOneResponse, so it is kept apart from paged
        // results.
        map.put("psize", "1");

        TOkHttpClientManager.getAsync(new UrlConstant().SHEET_LIST,
                new TOkHttpClientManager.ResultCallback<SheetListResponseBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        mSheetListDataCallBack.netError();
                    }

                    @Override
                    public void onResponse(SheetListResponseBean response) {
                        mSheetListDataCallBack.setOneResponse(response);
                    }
                }, TAG, map);
    }

    /**
     * Returns the list itself, not a copy. This class never fills it, so anything in it was added
     * through this reference.
     */
    public ArrayList<SheetListItem> getSheetListItems() {
        return mSheetListItems;
    }

}
