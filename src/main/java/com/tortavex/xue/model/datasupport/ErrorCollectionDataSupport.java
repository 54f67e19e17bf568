/*
 * Handles correction reports, questions, follow-up answers and image uploads through asynchronous
 * HTTP calls, and reports each result to an ErrorCollectionDataCallBack. registerCallBack must
 * come before any request, since every handler reads mDataCallBack when its response arrives.
 * Error types are fetched once and cached: the first getErrorType call returns null and the list
 * arrives later through setErrorType, and later calls return the cached list. A subject list is
 * also carried through a plain getter and setter.
 */
package com.tortavex.xue.model.datasupport;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.AddQuestionResponseBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ErrorCollectionTypeBean;
import com.tortavex.xue.model.bean.QuestionListResponseBean;
import com.tortavex.xue.model.bean.UploadImgResponseBean;
import com.tortavex.xue.model.dataaction.ErrorCollectionDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.ErrorCollectionDataCallBack;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorCollectionDataSupport extends BaseDataSupport implements ErrorCollectionDataAction{
    public static final String TAG = ErrorCollectionDataSupport.class.getSimpleName();
    /**
     * Null until registerCallBack runs. Handlers read it at delivery time, so replacing it
     * redirects the results of requests that are still in flight.
     */
    private ErrorCollectionDataCallBack mDataCallBack = null;

    /**
     * Stays null until a response with a non-null res arrives, so after any failure the next
     * getErrorType call fetches again.
     */
    private List<ErrorCollectionTypeBean.ResEntity.ListEntity> mListType = null;
    private ArrayList<QuestionListResponseBean.SubjectBean> mSubjectBeans = null;

    @Override
    public void init() {

    }

    public void registerCallBack(BaseDataCallBack callBack) {
        // Throws ClassCastException if the callback is not an ErrorCollectionDataCallBack.
        mDataCallBack = (ErrorCollectionDataCallBack) callBack;
    }

    @Override
    public List<ErrorCollectionTypeBean.ResEntity.ListEntity> getErrorType() {
        // A null return means the list is still pending and will come through setErrorType. Each
        // call made before the first response arrives starts another request.
        if (mListType == null) {//读取服务器数据
            getErrorTypeFromServer();
            return null;
        } else {//缓存中读取到数据
            return mListType;
        }
    }

    @Override
    public void submitError(int type, String content, String picUrl, String other) {
        // Form fields: ftype carries type as a decimal string (3 becomes "3"), content the text,
        // fid the other argument and onpic the picture URL. The result goes to setBaseresponse.
        Map<String,String> map = new HashMap<String, String>();
        map.put("ftype",String.valueOf(type));
        map.put("content", content);
        map.put("fid",other);
        map.put("onpic",picUrl);
        TOkHttpClientManager.postAsync(new UrlConstant().COURSE_DEBUG_ADD, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mDataCallBack.netError();
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                mDataCallBack.setBaseresponse(response);
            }
        }, TAG, map);
    }
    @Override
    public void submitQA(int sid, String content, String title, String onpic) {
        // Posts sid, content, title and onpic, and sends the result to setResponse. submitAddQA
        // uses the same callback method, so the callback cannot tell the two apart from the call
        // alone.
        Map<String,String> map = new HashMap<String, String>();
        map.put("sid",String.valueOf(sid));
        map.put("content", content);
        map.put("title",title);
        map.put("onpic",onpic);
        TOkHttpClientManager.postAsync(new UrlConstant().ASK_ADD, new TOkHttpClientManager.ResultCallback<AddQuestionResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mDataCallBack.netError();
            }

            @Override
            public void onResponse(AddQuestionResponseBean response) {
                mDataCallBack.setResponse(response);
            }
        }, TAG, map);
    }

    @Override
    public void submitAddQA(int sid, int aid, int pid, String content, String onpic) {
        // aid and pid are sent as decimal strings. The picture goes under the key "pic" here, not
        // "onpic" as in submitQA.
        Map<String,String> map = new HashMap<String, String>();
        map.put("sid",String.valueOf(sid));
        map.put("aid", String.valueOf(aid));
        map.put("pid",String.valueOf(pid));
        map.put("content", content);
        map.put("pic",onpic);
        TOkHttpClientManager.postAsync(new UrlConstant().ASK_ADDANSWER, new TOkHttpClientManager.ResultCallback<AddQuestionResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mDataCallBack.netError();
            }

            @Override
            public void onResponse(AddQuestionResponseBean response) {
                mDataCallBack.setResponse(response);
            }
        }, TAG, map);
    }

    @Override
    public void upLoadPic(File file) {
        // The file is posted under the form field "fileData" with ftype "1". Failures after
        // sending go to uploadWrong rather than netError. An IOException thrown while starting the
        // upload is only printed, and no callback is made for it.
        try {
            TOkHttpClientManager.uploadAsync(new UrlConstant().IMAGE_ADD, new TOkHttpClientManager.ResultCallback<UploadImgResponseBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            mDataCallBack.uploadWrong();
                        }

                        @Override
                        public void onResponse(UploadImgResponseBean response) {
                            mDataCallBack.upLoadResponse(response);
                        }
                    }, file, "fileData", new TOkHttpClientManager.RequestParam("ftype", "1")
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //================================================网络请求以及处理=========================================================
    /**
     * 联网请求纠错类型数据
     */
    private void getErrorTypeFromServer() {
        TOkHttpClientManager.getAsync(new UrlConstant().COURSE_DEBUG_GET_TYPE, new TOkHttpClientManager.ResultCallback<ErrorCollectionTypeBean>() {

            // A transport failure makes no callback and leaves mListType null.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ErrorCollectionTypeBean response) {

                // A missing body or res is reported as netError(1), which differs from the
                // no-argument netError used by the submit requests.
                if (response == null || response.getRes() == null) {
                    mDataCallBack.netError(1);
                    return;
                }
                // The list is cached before the callback is notified. If the server's list is
                // itself null, the cache stays empty and the next getErrorType fetches again.
                mListType = response.getRes().getList();
                mDataCallBack.setErrorType(mListType);
            }

        }, TAG, new TOkHttpClientManager.RequestParam("", ""));
    }

    /**
     * None of this class's requests fill this list; it is null until setSubjectBeans is called.
     */
    public ArrayList<QuestionListResponseBean.SubjectBean> getSubjectBeans() {
        return mSubjectBeans;
    }

    public void setSubjectBeans(ArrayList<QuestionListResponseBean.SubjectBean> subjectBeans) {
        this.mSubjectBeans = subjectBeans;
    }
}
