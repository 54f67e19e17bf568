/*
 * Loads a course's chapter and section catalog once, caches it in mData, and adds to each section
 * its chapter id and name, subject info and local play state from DBManager. It saves the
 * annotated catalog with LitePal, then passes the raw response and a flattened row list to
 * callbacks that presenters register by tag. The same object also lists and posts comments for the
 * section in mFid, uploads play status and viewing-time reports, and cancels its requests. Each
 * method dereferences the callback it uses, so the matching registCallBack call has to come first.
 */
package com.tortavex.xue.model.datasupport;

import android.util.Log;
import android.widget.Toast;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.PlayRecordBean;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.model.dataaction.VideoInfoDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.VideoCatagoryDataCallBack;
import com.tortavex.xue.model.datacallback.VideoCommunityDataCallBack;
import com.tortavex.xue.model.datacallback.VideoCommunityMoreDataCallBack;
import com.tortavex.xue.model.datacallback.VideoInfoDataCallBack;
import com.tortavex.xue.model.datacallback.VideoPlayDataCallBack;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.controller.VideoPlayerPresenter;
import com.tortavex.xue.presenter.controller.CatagoryCallBackKey;
import com.tortavex.xue.presenter.controller.CommunityCallBackKey;
import com.tortavex.xue.presenter.controller.VideoCommentPresenter;
import com.tortavex.xue.presenter.controller.VideoInfoPresenter;
import com.tortavex.xue.presenter.controller.VideoPlayerPresenter2;
import com.tortavex.xue.presenter.controller.VideoPlayPresenter;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class VideoInfoDataSupport extends BaseDataSupport implements VideoInfoDataAction {
    public static final String TAG = VideoInfoDataSupport.class.getSimpleName();
    /**
     * Cached catalog. While it is non-null, getVideoInfo rebuilds rows from it without a request.
     * The catch in onResponse resets it to null so that the next call fetches again.
     */
    private VideoCatagoryResponseBean mData = null;

    private VideoCatagoryDataCallBack mVideoCatagoryCallBack = null;
    private VideoInfoDataCallBack mVideoInfoCallBack = null;
    private VideoCommunityDataCallBack mVideoCommunityCallBack = null;
    private VideoPlayDataCallBack mVideoPlayCallBack = null;
    private VideoCommunityMoreDataCallBack mVideoCommunityMoreCallBack = null;
    private List<VideoCommunityListBean> mCommunityData = null;

    /**
     * Public fields that callers set. mFid decides whether the comment calls do anything at all.
     */
    public String mGid = "";
    public String mSubjectId = null;
    public String mFid = null;
    public String mUrl = null;
    public String mNid = null;
    public String mCid = null;
    /**
     * Static and set from the catalog loaded most recently. changeDataToUi reads it, so a bought
     * course shows every section with isfree 0.
     */
    public static boolean mIsBuy = false;

    @Override
    public void init() {

    }

    /**
     * Picks a callback slot by matching tag. An unknown tag is ignored, a null tag throws, and a
     * callback whose type does not match its tag throws ClassCastException. The three player
     * presenter tags share one slot, so the last one registered receives play data.
     */
    public void registCallBack(BaseDataCallBack callback, String tag) {
        if (tag.equals(CatagoryCallBackKey.callbackTag)) {
            mVideoCatagoryCallBack = (VideoCatagoryDataCallBack) callback;
        } else if (tag.equals(VideoInfoPresenter.DATA_TAG)) {
            mVideoInfoCallBack = (VideoInfoDataCallBack) callback;
        } else if (tag.equals(CommunityCallBackKey.callbackTag)) {
            mVideoCommunityCallBack = (VideoCommunityDataCallBack) callback;
        } else if (tag.equals(VideoPlayerPresenter2.TAG) || tag.equals(VideoPlayPresenter.TAG) || tag.equals(VideoPlayerPresenter.TAG)) {
            mVideoPlayCallBack = (VideoPlayDataCallBack) callback;
        } else if (tag.equals(VideoCommentPresenter.DEFAULT_TAG)) {
            mVideoCommunityMoreCallBack = (VideoCommunityMoreDataCallBack) callback;
        }
    }

    @Override
    public void getVideoInfo(String gid, String subjectId) {
        // A null or empty gid keeps the previous mGid. subjectId must be non-null because equals
        // is called on it directly, and an empty value keeps the previous mSubjectId.
        if (gid != null && !gid.equals("")) {
            mGid = gid;
        }
        if (!subjectId.equals("")) {
            mSubjectId = subjectId;
        }


        // On the cached path only the catalog callback is refreshed. mVideoInfoCallBack is not
        // called again.
        if (mData != null) {
            if (mVideoCatagoryCallBack != null)
                mVideoCatagoryCallBack.setData(changeDataToUi(mData.res.list));

            return;
        }
        // subjectid is always sent, even when it is still null. gid is sent only when it is
        // non-empty.
        Map<String, String> postParams = new HashMap<>();
        postParams.put("subjectid", mSubjectId);
        if (mGid != null && !mGid.equals("")) {
            postParams.put("gid", mGid);
        }

        TOkHttpClientManager.getAsync(new UrlConstant().COURSE_VIDEO_GET, new TOkHttpClientManager.ResultCallback<VideoCatagoryResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // The info callback is used without a null check, so the
                // VideoInfoPresenter.DATA_TAG registration must already exist.
                mVideoInfoCallBack.netError();
            }

            @Override
            public void onResponse(VideoCatagoryResponseBean response) {

                try {
                    if (response.state > 0) {
                        // mData is set before the loop runs, so a NullPointerException part-way
                        // through is caught and clears the half-processed cache.
                        mData = response;

                        int isbuy = 0;
                        // A missing info object throws here and is swallowed, which leaves mIsBuy
                        // at its previous value. Any non-zero isbuy counts as bought.
                        try {
                            isbuy = mData.res.info.isbuy;
                            if (isbuy != 0) {
                                mIsBuy = true;
                            } else {
                                mIsBuy = false;
                            }
                        } catch (Exception e) {

                        }


                        for (int i = 0; i < mData.res.list.size(); i++) {
                            // ids is the string form of the numeric id: id 7 gives "7".
                            mData.res.list.get(i).ids = mData.res.list.get(i).id + "";
                            try {
                                // A failed save is swallowed so that the other chapters are still
                                // processed.
                                mData.res.list.get(i).save();
                            } catch (Exception ex) {

                            }
                            for (int j = 0; j < mData.res.list.get(i).sub.size(); j++) {
                                mData.res.list.get(i).sub.get(j).ids = mData.res.list.get(i).sub.get(j).id + "";
                                // Each section copies its chapter's ids and name and the subject's
                                // id and name, so a section saved on its own can still be linked
                                // to its chapter and subject.
                                mData.res.list.get(i).sub.get(j).cid = mData.res.list.get(i).ids + "";
                                mData.res.list.get(i).sub.get(j).cname = mData.res.list.get(i).name + "";
                                mData.res.list.get(i).sub.get(j).subjectid = mData.res.info.id + "";
                                //保存视频时取出视频标志
                                mData.res.list.get(i).sub.get(j).subjectName = mData.res.info.name;

                                // Only sections that have a ccid get repaired and looked up. j + 1
                                // and i + 1 are 1-based positions, so the second section of the
                                // first chapter passes (2, 1).
                                if (mData.res.list.get(i).sub.get(j).ccid != null) {
                                    //修改旧版本数据
                                    DBManager.repairOldData(mData.res.list.get(i).sub.get(j).subjectid, mData.res.list.get(i).sub.get(j).ccid, j + 1, i + 1);

                                    // No play record gives state 1, status 0 gives 2 and status 1
                                    // gives 3. Any other status leaves the state the server sent.
                                    PlayRecordBean playRecordBean = DBManager.checkVideoPlayStatus(mData.res.list.get(i).sub.get(j).ccid);
                                    if (playRecordBean == null) {
                                        //未开始
                                        mData.res.list.get(i).sub.get(j).state = 1;
                                    } else if (playRecordBean.status == 0) {
                                        //正在播放
                                        mData.res.list.get(i).sub.get(j).state = 2;
                                    } else if (playRecordBean.status == 1) {
                                        //已完成
                                        mData.res.list.get(i).sub.get(j).state = 3;
                                    }

                                }
                                try {
                                    mData.res.list.get(i).sub.get(j).save();
                                } catch (Exception e) {

                                }

                            }

                        }

                        // The info callback gets the annotated response before the list is saved
                        // and before the catalog rows are built.
                        mVideoInfoCallBack.setResponseData(mData);


                        // Saves the whole chapter list again as a batch, after the per-row saves
                        // above.
                        DataSupport.saveAll(mData.res.list);

                        // The catalog callback is optional. Without it the data is only cached and
                        // saved.
                        if (mVideoCatagoryCallBack != null) {
                            //保存原始数据
                            mVideoCatagoryCallBack.setOrginData(mData.res.list);
                            mVideoCatagoryCallBack.setData(changeDataToUi(mData.res.list));
                        }
                    } else {
                        mVideoInfoCallBack.netError();
                    }

                } catch (NullPointerException e) {
                    // Reached on a null response, list or sub list, among other cases. mData goes
                    // back to null so the next call fetches again.
                    e.printStackTrace();
                    mData = null;
                    if (mVideoInfoCallBack != null) {
                        mVideoInfoCallBack.netError();
                    }
                }
            }
        }, VideoInfoDataSupport.class.getSimpleName(), postParams);
    }

    /**
     * 将数据转成UI数据
     */
    private ArrayList<VideoCatagoryUseBean> changeDataToUi(ArrayList<VideoCatagoryChapterBean> response) {
        // Builds a chapter row (type 1, num i + 1) followed by its sections. Sections are numbered
        // again from 1 in each chapter, with type 3 for all but the last, which gets type 2. A
        // chapter with three sections gives types 1, 3, 3, 2.
        ArrayList<VideoCatagoryUseBean> videoCatagoryUseBeans = new ArrayList<>();
        for (int i = 0; i < response.size(); i++) {
            VideoCatagoryUseBean videoCatagoryUseBean = new VideoCatagoryUseBean();
            videoCatagoryUseBean.type = 1;
            videoCatagoryUseBean.ctime = response.get(i).ctime;
            videoCatagoryUseBean.id = response.get(i).id + "";
            videoCatagoryUseBean.name = response.get(i).name;
            videoCatagoryUseBean.num = i + 1;
            videoCatagoryUseBean.subjectid = response.get(i).subjectid;
            videoCatagoryUseBean.state = response.get(i).state;
            videoCatagoryUseBeans.add(videoCatagoryUseBean);

            if (response.get(i).sub != null) {
                for (int j = 0; j < response.get(i).sub.size(); j++) {
                    VideoCatagoryUseBean videoCatagoryUseBean2 = new VideoCatagoryUseBean();
                    if (j == response.get(i).sub.size() - 1) {
                        videoCatagoryUseBean2.type = 2;
                    } else {
                        videoCatagoryUseBean2.type = 3;
                    }
                    videoCatagoryUseBean2.ctime = response.get(i).sub.get(j).ctime;
                    videoCatagoryUseBean2.id = response.get(i).sub.get(j).id + "";
                    videoCatagoryUseBean2.name = response.get(i).sub.get(j).name;
                    videoCatagoryUseBean2.num = j + 1;
                    videoCatagoryUseBean2.url = response.get(i).sub.get(j).url;
                    videoCatagoryUseBean2.subjectid = response.get(i).sub.get(j).subjectid;
                    videoCatagoryUseBean2.state = response.get(i).sub.get(j).state;
                    videoCatagoryUseBean2.vname = response.get(i).sub.get(j).vname;
                    videoCatagoryUseBean2.vid = response.get(i).sub.get(j).vid;
                    videoCatagoryUseBean2.ccid = response.get(i).sub.get(j).ccid;
                    videoCatagoryUseBean2.cid = response.get(i).sub.get(j).cid;
                    videoCatagoryUseBean2.nid = response.get(i).sub.get(j).ids;
                    // A bought course marks every section as isfree 0, whatever the server sent
                    // for it.
                    if (VideoInfoDataSupport.mIsBuy) {
                        videoCatagoryUseBean2.isfree = 0;
                    } else {
                        videoCatagoryUseBean2.isfree = response.get(i).sub.get(j).isfree;
                    }
                    // The chapter row is already in the list, so this update still reaches it. In
                    // the end the row shows its last section's state, or its own state if it has
                    // no sections.
                    videoCatagoryUseBean.state = response.get(i).sub.get(j).state;
                    videoCatagoryUseBeans.add(videoCatagoryUseBean2);
                }
            }

        }
        return videoCatagoryUseBeans;
    }

    @Override
    public ArrayList<VideoCatagoryChapterBean> getGridData() {
        // Throws NullPointerException until a catalog has loaded, and after a failed load reset
        // mData.
        return mData.res.list;
    }

    @Override
    public void getCommunityDataFromServer(int skip) {
        // With no fid the callback gets null at once and no request is sent.
        if (mFid == null || mFid.equals("")) {
            mVideoCommunityCallBack.setCommunityDataFromServer(null);
            return;
        }

        // Each page holds 10 comments of ftype 3, and skip is an offset: skip 20 asks for the
        // third page.
        TOkHttpClientManager.getAsync(new UrlConstant().COURSE_COMMENT_LIST, new TOkHttpClientManager.ResultCallback<VideoCommunityBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mVideoCommunityCallBack.netError();
            }

            @Override
            public void onResponse(VideoCommunityBean response) {

                try {
                    if (response.state > 0) {

                        if (response.getRes() != null) {
                            // Each page replaces the previous one instead of being appended to it.
                            mCommunityData = response.getRes().getList();
                            mVideoCommunityCallBack.setCommunityDataFromServer(mCommunityData);
                        } else {
                            mVideoCommunityCallBack.netError();
                        }
                    } else {
                        mVideoCommunityCallBack.netError();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mVideoCommunityCallBack.netError();
                }

            }
        }, TAG, new TOkHttpClientManager.RequestParam("fid", mFid), new TOkHttpClientManager.RequestParam("ftype", "3"), new TOkHttpClientManager.RequestParam("psize", "10"), new TOkHttpClientManager.RequestParam("skip", "" + skip));

    }

    @Override
    public void submitComment(final boolean isFromMore, String pid, String rcid, String spid, String content) {
        // Without a fid the user sees a toast and nothing is posted. isFromMore picks which
        // callback receives the result. It is final because the anonymous callback reads it.
        Map<String, String> map = new HashMap<>();
        if (mFid == null || mFid.equals("")) {
            Toast.makeText(XApplication.getInstance(), "该节没有视频,无法评论", Toast.LENGTH_SHORT).show();
            return;
        }
        map.put("fid", mFid);
        map.put("ftype", "3");
        map.put("pid", pid);
        map.put("spid", spid);
        map.put("content", content);
        TOkHttpClientManager.postAsync(new UrlConstant().COURSE_COMMENT_ADD, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {

                if (isFromMore) {
                    mVideoCommunityMoreCallBack.netError(1);
                } else {
                    mVideoCommunityCallBack.netError(1);
                }
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                try {
                    if (isFromMore) {
                        // The response is passed on whatever its state value is, so the callback
                        // decides whether it counts as success.
                        mVideoCommunityMoreCallBack.submitResponse(response);
                    } else {
                        mVideoCommunityCallBack.submitResponse(response);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    if (isFromMore) {
                        mVideoCommunityMoreCallBack.netError(1);
                    } else {
                        mVideoCommunityCallBack.netError(1);
                    }
                }


            }
        }, TAG, map);
    }

    @Override
    public void uploadVideoStatus(String data) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("data", data);
        // The data string is posted as a single "data" field. Errors are only logged.
        TOkHttpClientManager.postAsync(new UrlConstant().COURSE_VIDEO_PLAY_VIDEO, new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.d(TAG, "onError");
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                if (response != null) {
                    int state = response.state;
                }
            }
        }, TAG, postParams);
    }

    @Override
    public void uploadScanTime(String ct, String id, int tid, String uid, String bid, String cid, String nid, long time, int etime, int iscourse) {
        // A raw Map lets int and long values sit next to strings. iscourse is sent under the
        // "type" key.
        Map postParams = new HashMap<>();
        postParams.put("ct", ct);
        postParams.put("id", id);
        //视频标志
        postParams.put("tid", tid);
        //用户id
        postParams.put("uid", uid);
        //科目表id
        postParams.put("bid", bid);
        //子父id
        postParams.put("cid", cid);
        //不按规则命名的子id
        postParams.put("nid", nid);
        postParams.put("time", time);
        postParams.put("etime", etime);
        postParams.put("type", iscourse);
        // Both the reply and any error are ignored.
        TOkHttpClientManager.getAsync(new UrlConstant().PUSH_INFO, new TOkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {

            }
        }, TAG, postParams);
    }

    @Override
    public void cancleRequest() {
        // getVideoInfo tags its request with the class's simple name, which is the same value as
        // TAG, so this call cancels that request as well as the others.
        TOkHttpClientManager.cancelTag(TAG);
    }


}
