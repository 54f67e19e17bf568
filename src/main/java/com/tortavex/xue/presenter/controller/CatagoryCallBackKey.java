/*
 * Drives a video catalog screen: it receives chapter and section data, picks a section to play
 * first, and switches playback when a section is chosen. setView must run before attachView, which
 * reads navigator to get the VideoInfoActivity's data support, registers with it and joins the
 * Otto bus. setData picks the starting section and routes it through playVideo. That section is a
 * requested nid, else a free one when not bought, else a cached last-viewed one when bought, else
 * the first with a ccid. playVideo moves play flags in useBeans and chapters, posts bus messages
 * and writes study records, while bus messages 17 to 20 change the click lock and row states.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.StudyRecordBean;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.model.bean.VideoLastSubjectBean;
import com.tortavex.xue.model.datacallback.VideoCatagoryDataCallBack;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.VideoCatalogContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCatagoryCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.activity.VideoInfoActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description : 视频目录Presenter
 */

public class CatagoryCallBackKey extends BaseController implements VideoCatagoryDataCallBack, VideoCatalogContract {

    /**
     * Simple class name, used as the key when registering this controller with the data support in
     * attachView.
     */
    public static String callbackTag = CatagoryCallBackKey.class.getSimpleName();
    /** 视图界面 */
    private VideoCatagoryCallBack view = null;
    /** 数据 管理类 */
    private VideoInfoDataSupport dataSupport = null;
    /** Bean类 */
    private ArrayList<VideoCatagoryUseBean> useBeans = null;

    /**
     * Chapter tree read from dataSupport.getGridData() in setData; each chapter's sub list holds
     * the sections whose ccid, playnow and isfree fields playVideo reads and updates.
     */
    private ArrayList<VideoCatagoryChapterBean> chapters = null;


    /**
     * Debounce flag checked in playVideo: while true, play requests return early. playVideo sets
     * it and clears it with a one-second timer, and bus messages 17 and 18 also set and clear it.
     */
    private boolean clickLocked = false;

    /**
     * ccid of the section last started by playVideo; a repeat request for this ccid returns early,
     * and its entries are reset to not-playing when another section starts.
     */
    private String currentCcid = null;

    @Override
    public void attachView(BaseCallBack view) {
        // The cast fails unless the view implements VideoCatagoryCallBack, and the navigator
        // context must be a VideoInfoActivity, so setView has to be called before this method.
        this.view = (VideoCatagoryCallBack) view;
        // 获取数据管理类
        this.dataSupport = ((VideoInfoActivity) navigator.getContext()).getDataSupport();
        // 注册callbackTag
        this.dataSupport.registCallBack(this, callbackTag);
        // otto注册
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void setView(ActivityNavigator view) {
        this.navigator = view;
    }

    @Override
    public void detachView(BaseCallBack view) {
        // otto注销
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void setOrginData(ArrayList<VideoCatagoryChapterBean> data) {

    }

    /**
     * 请求视频数据
     */
    @Override
    public void loadVideoInfo() {
        // Only starts the request; nothing is returned here, and catalog data enters this
        // controller through setData after it registered itself with dataSupport.
        dataSupport.getVideoInfo("", "");
    }

    /**
     * 返回数据到Controller
     */
    @Override
    public void setData(ArrayList<VideoCatagoryUseBean> useData) {
        // Any NullPointerException raised below is caught at the end and only printed, so every
        // later step, including the no-video check, is skipped for that call.
        try {
            // 视图目录数据中的内容
            this.useBeans = useData;
            // chapters comes from the data support, not from the argument; useData is the flat
            // list the view shows, matched to chapters through ccid.
            this.chapters = this.dataSupport.getGridData();
            // 数量更新
            updateTotalCount(chapters);
            // 显示列表数据
            view.showCatagoryList(useData);
            // 显示章节数据
            view.showChapterItems(chapters);

            // 默认播放，如果有传ccid，自动播放传的ccid
            if (chapters != null && chapters.size() > 0) {
                // One message (what=21) is built here and filled by whichever branch picks the
                // starting section; its id key defaults to the first chapter's subjectid.
                Message m = new Message();
                m.what = 21;
                Bundle data = new Bundle();
                VideoLastSubjectBean sunjectBean = new VideoLastSubjectBean();
                data.putString("id", chapters.get(0).subjectid);
                sunjectBean.subjectid = chapters.get(0).subjectid;
                // Not bought: first try the section whose ids equals the requested mNid, otherwise
                // the first free section (isfree == 1); both need a non-empty ccid. On a match the
                // message is posted, playback starts and the matching row of useBeans is selected
                // in the view.
                if (!dataSupport.mIsBuy) {// 试听章节
                    if( null != this.dataSupport.mNid && !this.dataSupport.mNid.equals("")){
                        boolean flag = false;
                        // The flag lets the first match stop both loops; e.g. chapters A{s1, s2}
                        // and B{s3} with mNid equal to s2.ids stop at s2 without visiting B.
                        for( int i = 0 ; i < chapters.size() ; i ++ ){
                            if( null != chapters.get(i).sub && chapters.get(i).sub.size() > 0 ){
                                for( int j = 0 ; j < chapters.get(i).sub.size() ; j++ ){
                                    if( chapters.get(i).sub.get(j).ids.equals(this.dataSupport.mNid) && !chapters.get(i).sub.get(j).ccid.equals("")){
                                        data.putString("ccid", chapters.get(i).sub.get(j).ccid);
                                        data.putString("name", chapters.get(i).sub.get(j).name);
                                        data.putString("fid", chapters.get(i).sub.get(j).vid);
                                        data.putInt("isfree", chapters.get(i).sub.get(j).isfree);
                                        data.putString("url", chapters.get(i).sub.get(j).url);
                                        sunjectBean.ccid = chapters.get(i).sub.get(j).ccid;
                                        sunjectBean.name = chapters.get(i).sub.get(j).name;
                                        sunjectBean.vid = chapters.get(i).sub.get(j).vid;
                                        sunjectBean.isfree = chapters.get(i).sub.get(j).isfree;
                                        sunjectBean.url = chapters.get(i).sub.get(j).url;
                                        sunjectBean.h5url = chapters.get(i).sub.get(j).h5url;
                                        m.setData(data);
                                        EventBusManager.getInstance().post(m);
                                        // 播放视频
                                        playVideo(sunjectBean.ccid, sunjectBean.vid, sunjectBean.url, false, sunjectBean.h5url);
                                        // 选中当前章节
                                        for( int k = 0 ; k < useBeans.size() ; k++){
                                            if( sunjectBean.ccid.equals( useBeans.get(k).ccid)){
                                                view.selectChapter(k);
                                                break;
                                            }
                                        }
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            if( flag ){
                                break;
                            }
                        }
                    }else{
                        // Scans in chapter order, so the earliest free section wins; e.g. sections
                        // with isfree 0, 1, 1 pick the second.
                        boolean isfind = false;
                        for (int i = 0; i < chapters.size(); i++) {
                            for (int j = 0; j < chapters.get(i).sub.size(); j++) {
                                if (chapters.get(i).sub.get(j).isfree == 1 && chapters.get(i).sub.get(j).ccid != null && !chapters.get(i).sub.get(j).ccid.equals("")) {
                                    data.putString("ccid", chapters.get(i).sub.get(j).ccid);
                                    data.putString("name", chapters.get(i).sub.get(j).name);
                                    data.putString("fid", chapters.get(i).sub.get(j).vid);
                                    data.putInt("isfree", chapters.get(i).sub.get(j).isfree);
                                    data.putString("url", chapters.get(i).sub.get(j).url);
                                    sunjectBean.ccid = chapters.get(i).sub.get(j).ccid;
                                    sunjectBean.name = chapters.get(i).sub.get(j).name;
                                    sunjectBean.vid = chapters.get(i).sub.get(j).vid;
                                    sunjectBean.isfree = chapters.get(i).sub.get(j).isfree;
                                    sunjectBean.url = chapters.get(i).sub.get(j).url;
                                    sunjectBean.h5url = chapters.get(i).sub.get(j).h5url;
                                    m.setData(data);
                                    EventBusManager.getInstance().post(m);
                                    // 播放视频
                                    playVideo(sunjectBean.ccid, sunjectBean.vid, sunjectBean.url, false, sunjectBean.h5url);
                                    // 选中当前章节
                                    for( int k = 0 ; k < useBeans.size() ; k++){
                                        if( sunjectBean.ccid.equals( useBeans.get(k).ccid)){
                                            view.selectChapter(k);
                                            break;
                                        }
                                    }
                                    isfind = true;
                                    break;
                                }
                            }
                            if (isfind) {
                                break;
                            }
                        }
                    }

                }
                // Still no ccid: either the course is bought or the not-bought search found
                // nothing. For bought courses the local DB's last viewed section of the first
                // subject becomes the candidate.
                if( sunjectBean.ccid == null ) {
                    VideoLastSubjectBean item = null;
                    if (dataSupport.mIsBuy) {// 读取缓存数据
                        item = DBManager.getLastScanVideo(chapters.get(0).subjectid);
                    }
                    // A requested mNid overrides the cached candidate: item is set to sunjectBean
                    // for each chapter that has sections, whether or not a match filled it.
                    if( null != this.dataSupport.mNid && !this.dataSupport.mNid.equals("")){

                        for( int i = 0 ; i < chapters.size() ; i ++ ){
                            if( null != chapters.get(i).sub && chapters.get(i).sub.size() > 0 ){
                                for( int j = 0 ; j < chapters.get(i).sub.size() ; j++ ){
                                    if( chapters.get(i).sub.get(j).ids.equals(this.dataSupport.mNid) && !chapters.get(i).sub.get(j).ccid.equals("")){
                                        data.putString("ccid", chapters.get(i).sub.get(j).ccid);
                                        data.putString("name", chapters.get(i).sub.get(j).name);
                                        data.putString("fid", chapters.get(i).sub.get(j).vid);
                                        data.putInt("isfree", chapters.get(i).sub.get(j).isfree);
                                        data.putString("url", chapters.get(i).sub.get(j).url);
                                        sunjectBean.ccid = chapters.get(i).sub.get(j).ccid;
                                        sunjectBean.name = chapters.get(i).sub.get(j).name;
                                        sunjectBean.vid = chapters.get(i).sub.get(j).vid;
                                        sunjectBean.isfree = chapters.get(i).sub.get(j).isfree;
                                        sunjectBean.url = chapters.get(i).sub.get(j).url;
                                        sunjectBean.h5url = chapters.get(i).sub.get(j).h5url;
                                        break;
                                    }
                                }
                                item = sunjectBean;
                            }
                        }
                    }
                    try {
                        // Fallback when no candidate exists: the first section of the first
                        // chapter that has a non-empty ccid.
                        if (item == null) {
                            if (chapters.size() > 0 && chapters.get(0).sub.size() > 0) {
                                for (int i = 0; i < chapters.get(0).sub.size(); i++) {
                                    if (chapters.get(0).sub.get(i).ccid != null && !chapters.get(0).sub.get(i).ccid.equals("")) {
                                        data.putString("ccid", chapters.get(0).sub.get(i).ccid);
                                        data.putString("name", chapters.get(0).sub.get(i).name);
                                        data.putString("fid", chapters.get(0).sub.get(i).vid);
                                        data.putInt("isfree", chapters.get(0).sub.get(i).isfree);
                                        data.putString("url", chapters.get(0).sub.get(i).url);
                                        sunjectBean.ccid = chapters.get(0).sub.get(i).ccid;
                                        sunjectBean.name = chapters.get(0).sub.get(i).name;
                                        sunjectBean.vid = chapters.get(0).sub.get(i).vid;
                                        sunjectBean.isfree = chapters.get(0).sub.get(i).isfree;
                                        sunjectBean.url = chapters.get(0).sub.get(i).url;
                                        sunjectBean.h5url = chapters.get(0).sub.get(i).h5url;
                                        break;
                                    }
                                }
                            } else {
                                sunjectBean = item;
                            }
                        } else {// 显示缓存记录
                            // A cached record supplies every field, including id, so the posted
                            // message describes the cached section instead of the first chapter.
                            data.putString("id", item.subjectid);
                            data.putString("ccid", item.ccid);
                            data.putString("name", item.name);
                            data.putString("fid", item.vid);
                            data.putInt("isfree", item.isfree);
                            data.putString("url", item.url);
                            sunjectBean = item;
                        }
                        // The message is posted even when no section was found, in which case it
                        // carries only the id key.
                        m.setData(data);
                        EventBusManager.getInstance().post(m);
                        // playVideo is called with batch false, so its not-bought free check is
                        // skipped; a null ccid there ends in a no-video toast.
                        if (sunjectBean != null) {
                            playVideo(sunjectBean.ccid, sunjectBean.vid, sunjectBean.url, false, sunjectBean.h5url);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Independent of the playback choice: if no section in any chapter has a non-empty
            // ccid, message what=42 is posted. The break leaves only the inner loop, but the
            // result is the same.
            boolean ccidHave = false;
            if( null != chapters && chapters.size() > 0 ){
                for( int i = 0 ; i < chapters.size() ; i ++ ){
                    if( null != chapters.get(i).sub ) {
                        for (int j = 0; j < chapters.get(i).sub.size(); j++) {
                            if (null != chapters.get(i).sub.get(j).ccid && !chapters.get(i).sub.get(j).ccid.equals("")) {
                                ccidHave = true;
                                break;
                            }
                        }
                    }
                }
            }
            if(!ccidHave){
                Message m = new Message();
                m.what = 42;
                EventBusManager.getInstance().post(m);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新总数
     *
     * @param data
     */
    private void updateTotalCount(ArrayList<VideoCatagoryChapterBean> data) {
        // Counts sections across all chapters, skipping null sub lists; e.g. sub sizes 3, null and
        // 2 give 5, and a null list gives 0. The total goes to view.selectCatagory.
        int total = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).sub != null) {
                    total += data.get(i).sub.size();
                }
            }
        }
        view.selectCatagory(total);
    }

    @Override
    public void netError(int... codes) {

    }

    @Override
    public void onPlayerState(int state) {
        // Only player state 4 shows the catalog loading indicator; every other state hides it.
        view.setCatagoryLoading(state == 4);
    }


    @Override
    public void startCache() {
        // The cache screen opens only after purchase; chapters is passed as a Serializable under
        // "data" and is null if setData has not run yet.
        if (dataSupport.mIsBuy) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", chapters);
            navigator.startVideoCacheActivity(bundle);
        } else {
            Toast.makeText(XApplication.getInstance(), "缓存功能仅限购买后使用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches playback to the section with this ccid, in a fixed order: purchase check for batch
     * calls, one-second click lock, storing fid and url, posting what=31, rejecting a null or
     * unchanged ccid, moving play flags, posting what=16, then study record and tracking. fid and
     * url reach dataSupport even when the request is then rejected.
     */
    @Override
    public void playVideo(String ccid, String fid, String url, boolean batch, String h5url) {
        // 判断当前点击是否已购买
        if (useBeans != null && batch) {
            // Only batch calls (from bus message 19) are refused for locked sections: if the
            // course is not bought and the row with this ccid has isfree 0, the method stops
            // before taking the click lock.
            if (!dataSupport.mIsBuy) {
                for (int i = 0; i < useBeans.size(); i++) {
                    if (useBeans.get(i).ccid != null && useBeans.get(i).ccid.equals(ccid)) {
                        if (useBeans.get(i).isfree == 0) {
                            Toast.makeText(navigator.getContext(),"", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        }
        // The first call takes the lock and posts a one-second release; e.g. taps at 0 ms and 600
        // ms play once, a tap at 1200 ms goes through. new Handler() binds to the calling thread's
        // Looper, so this must run on a Looper thread such as the main thread.
        if (clickLocked) {
            return;
        } else {
            clickLocked = true;
            // 锁定一秒，防止user快速点击，重建Player
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 1000);
        }
        // 赋值
        if (fid != null) {
            dataSupport.mFid = fid;
        }
        if (url != null) {
            dataSupport.mUrl = url;
        }
        // 发出其他章节暂停播放
        Message m = new Message();
        // what=31 goes out before the ccid checks, so it is posted even for a null or repeated
        // ccid; CommunityCallBackKey handles 31 by reloading its comments.
        m.what = 31;
        EventBusManager.getInstance().post(m);
        String subjectid = null;
        String cid = null;
        String vid = null;
        String nid = null;
        int isfree = 0;
        String name = null;
        if (ccid == null) {
            Toast.makeText(XApplication.getInstance(), "本节没有视频", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Repeat request for the section already playing: nothing after this runs, so there is
            // no what=16 message, record or tracking.
            if( null != currentCcid && currentCcid.equals(ccid)){
                return ;
            }
            // 清理上次播放
            for (int i = 0; i < useBeans.size(); i++) {
                // One pass marks the new row as playing and the previous row as not playing; if
                // several rows share the ccid, subjectid, cid, vid and nid come from the last one.
                // useBeans must be non-null here.
                if (useBeans.get(i).ccid != null && useBeans.get(i).ccid.equals(ccid)) {
                    useBeans.get(i).isPlay = true;
                    subjectid = useBeans.get(i).subjectid;
                    cid = useBeans.get(i).cid;
                    vid = useBeans.get(i).vid;
                    nid = useBeans.get(i).nid;
                }
                if( null != currentCcid){
                    if (useBeans.get(i).ccid != null && useBeans.get(i).ccid.equals(currentCcid)) {
                        useBeans.get(i).isPlay = false;
                    }
                }
            }
            // Same swap on the chapter tree via playnow; name, isfree and url are taken from the
            // chapter section, replacing the url argument.
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).sub != null) {
                    for (int j = 0; j < chapters.get(i).sub.size(); j++) {

                        if (ccid.equals(chapters.get(i).sub.get(j).ccid)) {
                            chapters.get(i).sub.get(j).playnow = 1;
                            name = chapters.get(i).sub.get(j).name;
                            isfree = chapters.get(i).sub.get(j).isfree;
                            url = chapters.get(i).sub.get(j).url;

                        }
                        if( null != currentCcid){
                            if( currentCcid.equals(chapters.get(i).sub.get(j).ccid) && chapters.get(i).sub.get(j).playnow == 1 ){
                                chapters.get(i).sub.get(j).playnow = 0;
                            }
                        }
                    }
                }
            }
            // Both lists are pushed to the view so the play markers redraw.
            view.showCatagoryList(useBeans);
            view.showChapterItems(chapters);

            m = new Message();
            // what=16 carries the section's details; fid is the vid from useBeans, not the fid
            // argument.
            m.what = 16;
            Bundle data = new Bundle();
            data.putString("ccid", ccid);
            data.putString("id", subjectid);
            data.putString("name", name);
            data.putString("fid", vid);
            data.putInt("isfree", isfree);
            data.putString("url", url);
            data.putString("", h5url);
            m.setData(data);

            // The lock is set again here; the timer posted above still clears it about a second
            // after the call began.
            clickLocked = true;
            EventBusManager.getInstance().post(m);
            // 赋值
            dataSupport.mCid = cid;
            // mCid and mNid become the matched row's values, or null when no row matched; setData
            // reads mNid when picking a starting section.
            dataSupport.mNid = nid;
        }
        // Reached only with a non-null ccid, since the null case returned above.
        currentCcid = ccid;
        // 保存学习记录
        if (dataSupport.mIsBuy) {
            // Bought courses save a study record of type 1 built from the data support's current
            // ids and the section name.
            StudyRecordBean record = new StudyRecordBean();
            record.gid = dataSupport.mGid;
            record.sid = dataSupport.mSubjectId;
            record.cid = dataSupport.mCid;
            record.nid = dataSupport.mNid;
            record.name = name;
            record.type = 1;
            DBManager.setStudyRecord(record);
        }

        // 统计
        Map params = new HashMap<String, String>();
        // Every switch that gets this far sends a play_vedio tracking event.
        params.put("action", "");
        trackEvent("play_vedio", params);
    }

    /**
     * Otto delivers posted Message objects here; 17 and 18 set and clear the click lock, 19 and 20
     * change a row's state for the given ccid, and other codes are ignored.
     */
    @Subscribe
    public void onBusEvent(Message m) {
        Bundle bundle = m.getData();
        switch (m.what) {
            case 17:
                clickLocked = true;
                break;
            case 18:
                clickLocked = false;
                break;
            // The matching row gets state 3 and the next row with a non-null ccid is played as a
            // batch call, so playVideo refuses locked sections when not bought. Example: rows r0
            // to r3 with r2.ccid null; a 19 for r1 plays r3.
            case 19:
                String ccid = bundle.getString("ccid");
                // 状态切换
                if (useBeans == null) {
                    return;
                }
                for (int i = 0; i < useBeans.size(); i++) {
                    if (useBeans.get(i).ccid != null && useBeans.get(i).ccid.equals(ccid)) {
                        useBeans.get(i).state = 3;
                        view.showCatagoryList(useBeans);
                        // 下一节自动开始下载
                        for (int j = i + 1; j < useBeans.size(); j++) {
                            if (useBeans.get(j).ccid != null) {
                                playVideo(useBeans.get(j).ccid, useBeans.get(j).vid, useBeans.get(j).url, true, useBeans.get(j).h5url);
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            // Moves the matching row from state 1 to state 2; rows in any other state are left
            // unchanged.
            case 20:
                ccid = bundle.getString("ccid");
                if (useBeans == null) {
                    return;
                }
                for (int i = 0; i < useBeans.size(); i++) {
                    if (useBeans.get(i).ccid != null && useBeans.get(i).ccid.equals(ccid)) {
                        if (useBeans.get(i).state == 1) {
                            useBeans.get(i).state = 2;
                            view.showCatagoryList(useBeans);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
