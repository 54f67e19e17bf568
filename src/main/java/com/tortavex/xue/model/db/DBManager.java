/*
 * Static helpers over the LitePal database for the video download cache, play records, the last
 * video watched per subject, exam answers, timers and collected questions, new-content flags and
 * study records. Download state lives both in the videocachebean table and in the in-memory
 * downLoadList. initVideoDownLoadList reloads that list from the table, and addVideo and
 * deleteVideo keep the two in step. Many cache queries are limited to the current user's uid and
 * use 0 when no user info is loaded. Download status 4 counts as finished, lower values as
 * unfinished, and 1 or 3 as active.
 */
package com.tortavex.xue.model.db;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.ExamCollectBean;
import com.tortavex.xue.model.bean.ExamTimeBean;
import com.tortavex.xue.model.bean.NewFlagBean;
import com.tortavex.xue.model.bean.PlayRecordBean;
import com.tortavex.xue.model.bean.StudyRecordBean;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.bean.VideoLastSubjectBean;
import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

/**
 * @description: TODO(操作数据库类)
 * 
 */
public class DBManager {
    /**
     * Table names for raw SQL; they must equal the lower-cased names LitePal gives the matching
     * bean classes.
     */
    public static final String VIDEO_CACHE_LIST = "videocachebean";
    public static final String VIDEO_LAST_SCAN = "videolastsubjectbean";
    public static final String PLAY_STATUS_LIST = "playrecordbean";
    public static final String STUDY_RECORD_LIST = "studyrecordbean";
    /**
     * Shared list of unfinished downloads; it starts empty and is replaced as a whole by
     * initVideoDownLoadList.
     */
    public static List<VideoCacheBean> downLoadList = new ArrayList<VideoCacheBean>();

    /**
     * Replaces the list with the current user's rows whose status is below 4.
     */
    public static void initVideoDownLoadList(){
        downLoadList = getDownLoadingList();
    }

    /**
     * The bean joins the in-memory list before it is saved, so it stays listed even if save
     * throws; save failures are swallowed.
     */
    public static void addVideo(VideoCacheBean videoCacheBean){
        if(downLoadList == null){
            downLoadList = new ArrayList<VideoCacheBean>();
        }
        downLoadList.add(videoCacheBean);
        try {
            videoCacheBean.save();
        } catch (Exception e){

        }
    }

    /**
     * Location 1 means the path lies under this app's Android/data folder and 2 means anywhere
     * else. For example, ".../Android/data/com.tortavex.xue/files/a.mp4" gives 1 and
     * "/sdcard/Movies/a.mp4" gives 2. The path must not be null, and every row with the ccid is
     * updated whatever its uid.
     */
    public static void addVideoPath(String ccid, String path){
        // 1: 应用私有目录, 2: 其他位置
        int num = 1;
        if(path.contains("/Android/data/com.tortavex.xue")){
        } else {
            num = 2;
        }

        Connector.getDatabase().execSQL("update " + VIDEO_CACHE_LIST + " set path = ?,location = " + num + " where ccid = ?", new Object[]{path, ccid});
    }

    /**
     * Deletes the file of the first cache row with this ccid, deletes every row with it, drops
     * matching list entries and posts a Message with what 14 and the id in its bundle on the event
     * bus. An exception at any step is printed and skips the remaining steps.
     */
    public static void deleteVideo(String vid){
        try {
            List<VideoCacheBean> list = getVideoCacheBean(vid);
            if(list != null && !list.isEmpty() && list.size() > 0 && list.get(0).getPath() != null){
                File file = new File(list.get(0).getPath());
                if(file.exists()){
                    file.delete();
                }
            }

            Connector.getDatabase().execSQL("delete from " + VIDEO_CACHE_LIST + " where ccid = ?", new Object[]{vid});
            for (int i = 0; i < downLoadList.size(); i++){
                if(downLoadList.get(i).ccid.equals(vid)){
                    downLoadList.remove(downLoadList.get(i));
                }
            }
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("id", vid);
            message.what = 14;
            message.setData(bundle);
            EventBusManager.getInstance().post(message);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a null ccid or when the current user has no row, 2 when the first row has
     * status 4, and 1 for any other status.
     */
    public static int checkVideoStatus(String ccid){
        if(ccid == null){
            return 0;
        }

        Cursor cursor = DataSupport.findBySQL("select * from " + VIDEO_CACHE_LIST + " where ccid =  ?" + " and uid = " + (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0), ccid);
        if(cursor == null || cursor.getCount() == 0){
            return 0;
        }
        if(cursor.moveToNext()){
            if(cursor.getInt(cursor.getColumnIndex("downloadstatus")) == 4){
                return 2;
            }
            return 1;
        }
        if(cursor != null){
            cursor.close();
        }
        return 0;
    }

    /**
     * @param vid
     *            : 视频ID
     * @return: int 下载状态，无记录时返回0
     * @description: TODO(查询视频的下载状态)
     */
    public static int checkDownLoadStatus(String vid){
        // The ccid is bound as an argument, while the uid is written into the SQL text; 0 means no
        // row was found.
        Cursor cursor = DataSupport.findBySQL("select * from " + VIDEO_CACHE_LIST + " where ccid =  ?" + " and uid = " + (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0), vid);
        if(cursor == null || cursor.getCount() == 0){
            return 0;
        }
        if(cursor.moveToNext()){
            return cursor.getInt(cursor.getColumnIndex("downloadstatus"));
        }
        return 0;
    }
    
    public static List<VideoCacheBean> getDownLoadingList(){
        // Current user's unfinished rows; the uid is passed as a string argument.
        List<VideoCacheBean> list = DataSupport.where("downloadstatus < ? and uid = ?", "4", (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0) + "").find(VideoCacheBean.class);
        return list;
    }
    public static boolean isHaveDownLoading(){
        // True when the current user has at least one row in status 1 or 3.
        List<VideoCacheBean> list = DataSupport.where("(downloadstatus = 1 or downloadstatus = 3) and uid = ?", (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0) + "").find(VideoCacheBean.class);
        if(list != null && list.size() > 0){
            return true;
        }
        return false;
    }
    
    /**
     * @param vid
     *            : 视频ID
     * @return: List<VideoCacheBean> 返回结果
     * @description: TODO(通过VID查询缓存表中视频信息)
     */
    public static List<VideoCacheBean> getVideoCacheBean(String vid){
        // Matches on ccid alone, so rows of every user are returned.
        List<VideoCacheBean> list = DataSupport.where("ccid = ?", vid).find(VideoCacheBean.class);
        return list;
    }

    public static List<VideoCacheBean> getCacheListBySubjectId(String subjectId){
        // The current user's finished downloads of one subject, in ascending sectionnum order.
        List<VideoCacheBean> list = DataSupport.where("subjectid = ? and downloadstatus = ? and uid = ?", subjectId, "4", (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0) + "").order("sectionnum asc").find(VideoCacheBean.class);
        return list;
    }

    public static List<VideoCacheBean> getCacheListBySubjectIdAndNid(String subjectId, String nid){
        // Selects the current user's finished rows whose cid equals nid, in ascending num order.
        List<VideoCacheBean> list = DataSupport.where("cid = ? and downloadstatus = ? and uid = ?", nid, "4", (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0) + "").order("num asc").find(VideoCacheBean.class);
        return list;
    }

    /**
     * @param vid
     *            : 视频ID
     * @param status
     *            : 视频下载状态
     * @description: TODO(根据vid更新下载状态)
     */
    public static void updateByCcid(String vid, int status){
        // The status is concatenated into the SQL and applied to every row with this ccid,
        // whatever its uid.
        Connector.getDatabase().execSQL("update " + VIDEO_CACHE_LIST + " set downloadstatus = " + status + " where ccid = ?", new Object[]{vid});
    }

    public static void updateDownLoadProgress(String vid, int progress) {
        Connector.getDatabase().execSQL("update " + VIDEO_CACHE_LIST + " set progress = " + progress + " where ccid = ?", new Object[]{vid});
    }
    public static void updateVideoAll(int status){
        // Sets every unfinished row of all users, status below 4, to the given status.
        Connector.getDatabase().execSQL("update " + VIDEO_CACHE_LIST + " set downloadstatus = " + status + " where downloadstatus < 4");
    }
    public static void updateVideoAllWioutdownLoad(int status){
        // Only rows in status 2 or 3 change; rows in status 1 and finished rows keep their values.
        // For example, calling it with 2 turns rows in status 3 into 2.
        Connector.getDatabase().execSQL("update " + VIDEO_CACHE_LIST + " set downloadstatus = " + status + " where downloadstatus < 4 and downloadstatus > 1");
    }

    /**
     * @param vid
     *            : 视频ID
     * @param status
     *            : 视频下载状态
     * @param size
     *            : 视频大小
     * @description: TODO(根据vid更新下载状态以及大小)
     */
    public static void updateByCcid(String vid, int status, long size){
        // Same as the two-argument overload, and it also writes size into the row.
        Connector.getDatabase().execSQL("update " + VIDEO_CACHE_LIST + " set downloadstatus = " + status
                + ", size = " + size
                + " where ccid = ?", new Object[]{vid});
    }

    /**
     * @return: List<VideoManagerBean> 管理列表
     * @description: TODO(查询数据库信息拼装成管理列表)
     */
    public static List<VideoManagerBean> getManagerList(){
        // Builds one entry per subject from the current user's finished downloads. A first pass
        // backfills missing sizes and gathers the subject ids. A second pass fills each entry from
        // the first row of its subject and adds counts and size totals from further queries.
        List<VideoManagerBean> list = new ArrayList<VideoManagerBean>();
        Set<String> idSet = new HashSet<String>();
        List<VideoCacheBean> tmpList = DataSupport.where("uid = ? and downloadstatus = ?", (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0) + "", "4").find(VideoCacheBean.class);
        if (tmpList != null) {
            for (int i = 0; i < tmpList.size(); i++) {
                // A zero size is taken from the file on disk when that file exists. For example, a
                // 5242880-byte file sets 5242880 in both the bean and its row.
                if(tmpList.get(i).size == 0){
                    File file = new File(tmpList.get(i).path);
                    if(file.exists() && file.isFile()){
                        tmpList.get(i).size = file.length();
                        Connector.getDatabase().execSQL("update " + VIDEO_CACHE_LIST + " set size = " + file.length() + " where ccid = ?", new Object[]{tmpList.get(i).ccid});
                    }
                }
                idSet.add(tmpList.get(i).subjectid);
            }
        }
        if (idSet.size() > 0) {
            // The ids come from a HashSet, so subject entries have no fixed order.
            Object[] arrays = idSet.toArray();
            for (int i = 0; i < arrays.length; i++) {
                VideoManagerBean videoBean = new VideoManagerBean();
                videoBean.subjectid = (String) arrays[i];
                list.add(videoBean);
            }
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < tmpList.size(); j++) {
                    // The first matching row supplies name and progress. videoMount counts the
                    // user's finished rows for the subject, and size sums the size column of every
                    // row with that subjectid as an Integer.
                    if (list.get(i).subjectid.equals(tmpList.get(j).subjectid)) {
                        list.get(i).name = tmpList.get(j).subjectName;
                        list.get(i).progress = tmpList.get(j).progress;
                        list.get(i).videoMount = DataSupport.where("subjectid = ? and downloadstatus = ? and uid = ?", list.get(i).subjectid, "4", (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0) + "").count(VideoCacheBean.class);
                        list.get(i).size = DataSupport.where("subjectid = ?", tmpList.get(j).subjectid)
                                .sum(VideoCacheBean.class, "size", Integer.class);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * @param ccid
     *            : 视频ID
     * @return: PlayRecordBean 返回为空，不存在播放表中, 有数据则使用数据库数据
     * @description: TODO(检查该视频是否已经播放过，若有则使用该播放记录)
     */
    public static PlayRecordBean checkVideoPlayStatus(String ccid) {
        // When several records share the ccid, the first one returned is used.
        List<PlayRecordBean> tmpList = DataSupport.where("ccid = ?", ccid).find(PlayRecordBean.class);
        if (tmpList != null && tmpList.size() > 0) {
            return tmpList.get(0);
        }
        return null;
    }

    /**
     * @param ccid
     *            : 视频ID
     * @return: PlayRecordBean 返回为空，记录已存在或存入出错，否则返回新增的记录
     * @description: TODO(增加播放记录)
     */
    public static PlayRecordBean addVideoPlayStatus(String ccid) {
        // An existing record is only reset to isupload 0, so getRecord returns it again, and the
        // method returns null.
        List<PlayRecordBean> tmpList = DataSupport.where("ccid = ?", ccid).find(PlayRecordBean.class);
        if (tmpList != null && tmpList.size() > 0) {
            Connector.getDatabase().execSQL("update " + PLAY_STATUS_LIST + " set isupload = 0 where ccid = ?", new Object[]{ccid});
            return null;
        }
        try {
            // No record is created when the ccid has no catalogue row.
            VideoCatagoryBean catagoryBean = getCatagoryBean(ccid);
            if(catagoryBean == null){
                return null;
            }
            String subjectid = catagoryBean.subjectid;
            String nid = catagoryBean.ids;
            // The next id is read from the catalogue row whose id is one greater; for example, id
            // 7 reads row 8's ids. It is null when that row does not exist.
            String nextNid = getNextNid(catagoryBean.id);
            // Start time in whole seconds since the epoch, stored as a string.
            long time = System.currentTimeMillis() / 1000;
            PlayRecordBean record = new PlayRecordBean();
            record.ccid = ccid;
            record.status = 0;
            record.subjectid = subjectid;
            record.nid = nid;
            record.nextid = nextNid;
            record.starttime = time + "";
            record.isUpload = 0;
            record.save();
            return record;
        } catch (DataSupportException e){
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param ccid
     *            : 视频ID
     * @param state
     *            : 播放状态
     * @param seek
     *            : 最后播放的进度
     * @description: TODO(更新播放记录的播放状态)
     */
    public static void updataVideoStatus(String ccid, int state, long seek) {
        // Nothing is written when no record exists. An update also resets isupload to 0 so
        // getRecord picks the record up again.
        List<PlayRecordBean> tmpList = DataSupport.where("ccid = ?", ccid).find(PlayRecordBean.class);
        if (tmpList != null && tmpList.size() > 0) {
            Connector.getDatabase().execSQL("update " + PLAY_STATUS_LIST + " set status = " + state + ", position = " + seek + ", isupload = 0 where ccid = ?", new Object[]{ccid});
        }
    }

    public static void updataLastScanVideo(String ccid, String subjectid, String name, String vid, String url) {
        try {
            // Keeps one row per subjectid. An existing row gets a new ccid and name but keeps its
            // old vid and url, and otherwise a full row is inserted.
            List<VideoLastSubjectBean> tmpList = DataSupport.where("subjectid = ?", subjectid).find(VideoLastSubjectBean.class);
            if (tmpList != null && tmpList.size() > 0) {
                Connector.getDatabase().execSQL("update " + VIDEO_LAST_SCAN + " set ccid = ?, name = ? where subjectid = ?", new Object[]{ccid, name, subjectid});
            } else {
                VideoLastSubjectBean bean = new VideoLastSubjectBean();
                bean.subjectid = subjectid;
                bean.ccid = ccid;
                bean.name = name;
                bean.vid = vid;
                bean.url = url;
                bean.save();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static VideoLastSubjectBean getLastScanVideo(String subjectid) {
        List<VideoLastSubjectBean> tmpList = DataSupport.where("subjectid = ?", subjectid).find(VideoLastSubjectBean.class);
        if (tmpList != null && tmpList.size() > 0) {
            return tmpList.get(0);
        }
        return null;
    }

    /**
     * @param ccid
     *            : 视频ID
     * @param position
     *            : 更新播放进度
     * @description: TODO(更新播放记录的播放进度)
     */
    public static void updateProgressByCcid(String ccid, long position) {
        // Zero and negative positions leave the stored position unchanged.
        if(position > 0){
            try {
                Connector.getDatabase().execSQL("update " + PLAY_STATUS_LIST + " set position = " + position + " where ccid = ?", new Object[]{ccid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    public static int getProgressByCcid(String ccid) {
        List<PlayRecordBean> tmpList = DataSupport.where("ccid = ?", ccid).find(PlayRecordBean.class);
        if (tmpList != null && tmpList.size() > 0) {
            // Returns 0 when the ccid has no play record.
            return tmpList.get(0).getPosition();
        }
        return 0;
    }

    public static VideoCatagoryBean getCatagoryBean(String ccid) {
        List<VideoCatagoryBean> list = DataSupport.where("ccid = ?", ccid).find(VideoCatagoryBean.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static String getNextNid(int id) {
        List<VideoCatagoryBean> list = DataSupport.where("id = ?", (id + 1) + "").find(VideoCatagoryBean.class);
        if (list != null && list.size() > 0) {
            return list.get(0).getIds();
        }
        return null;
    }

    public static void updateVideoPlayStatus() {
        try {
            // Marks all play records uploaded, so getRecord returns none until a record is added
            // or updated again.
            Connector.getDatabase().execSQL("update " + PLAY_STATUS_LIST + " set isupload = 1");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static List<PlayRecordBean> getRecord(){
        // Play records created or changed since the last updateVideoPlayStatus call.
        List<PlayRecordBean> list = DataSupport.where("isupload = ?", "0").find(PlayRecordBean.class);
        return list;
    }

    //*************************试卷***************************//
    //***********************章节试卷***************************//

    /**
     * @Description 删除答题记录
     * @param id
     */
    public static void deleteAnswerList(String id){
        // Removes every answer row stored for the sheet.
        DataSupport.deleteAll(AnswerBean.class, "sheetid=?", id);
    }

    /**
     * @Description 返回答题列表
     * @param id
     * @return
     */
    public static ArrayList<AnswerBean> getAnswerList(String id){
        List<AnswerBean> list = DataSupport.where("sheetid=?", id).find(AnswerBean.class);
        return (ArrayList<AnswerBean>) list;
    }

    //***********************计时试卷***************************//
    /**
     *
     * @param sheetid 试卷ID
     * @param leftTime 剩余时间
     */
    public static void setExamTime(String sheetid, int leftTime){
        // Earlier rows are deleted first, so each sheet keeps at most one saved remaining time.
        DataSupport.deleteAll(ExamTimeBean.class, "sheetid=?",sheetid);
        ExamTimeBean examTimeBean = new ExamTimeBean();
        examTimeBean.setSheetid(sheetid);
        examTimeBean.setLeftime(leftTime);
        examTimeBean.save();
    }

    /**
     *
     * @param sheetid 试卷ID
     * @return 剩余时间
     */
    public static int getExamTime(String sheetid){
        List<ExamTimeBean> list = DataSupport.where("sheetid=?",sheetid).find(ExamTimeBean.class);
        if (list != null && list.size() > 0){
            return list.get(0).getLeftime();
        }
        // -1 means no time is saved, which is distinct from a stored 0.
        return -1;
    }

    public static void deleteExamTime(String sheetid){
        DataSupport.deleteAll(ExamTimeBean.class, "sheetid=?",sheetid);
    }

    //*************************收藏题目***************************//
    //***********************获取收藏题目***************************//
    public static ArrayList<ExamCollectBean> getCollectList(String sheetid){

        // The sheetid argument is matched against the kid column.
        List<ExamCollectBean> list = DataSupport.where("kid=?",sheetid).find(ExamCollectBean.class);

        return (ArrayList<ExamCollectBean>) list;
    }

    //***********************删除收藏题目***************************//
    public static void deleteCollect(String id){
        // Removes every collected item whose kid equals id.
        DataSupport.deleteAll(ExamCollectBean.class, "kid=?", id);
    }

    public static void repairOldData(String subjectId, String ccid, int nid, int sid){
        // Writes num and sectionnum, the columns the two subject cache queries sort by, for the
        // row matching both ccid and subjectId.
        Connector.getDatabase().execSQL("update " + VIDEO_CACHE_LIST + " set num = " + nid + ", sectionnum = " + sid + " where ccid = ?" + " and subjectid = ?", new Object[]{ccid, subjectId});
    }

    public static String getVideoPath(String ccid){
        // Looks up by ccid across all users and returns the first row's path, or null when there
        // is no row.
        Cursor cursor = DataSupport.findBySQL("select path from " + VIDEO_CACHE_LIST + " where ccid = ?", ccid);
        if(cursor != null && cursor.getCount() != 0 && cursor.moveToNext()){
            return cursor.getString(cursor.getColumnIndex("path"));
        }
        if(cursor != null){
            cursor.close();
        }
        return null;
    }

    public static VideoCacheBean getDownLoading(){
        // Status 1 marks the active download; only the first such row of the current user is
        // returned.
        List<VideoCacheBean> list = DataSupport.where("downloadstatus = ? and uid = ?", "1", (UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getUid() : 0) + "").find(VideoCacheBean.class);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    public static void setNewFlag(NewFlagBean bean){
        // A flag is saved only once per nid; later beans with the same nid are ignored, whatever
        // their other fields hold.
        List<NewFlagBean> list = DataSupport.where("nid = ?", bean.nid).find(NewFlagBean.class);
        if(list == null || list.size() <= 0){
            bean.save();
        }
    }

    public static boolean checkFlag(String nid, String sid){
        // The sid argument is compared against the type column.
        List<NewFlagBean> list = DataSupport.where("nid = ? and type = ?", nid, sid).find(NewFlagBean.class);
        if(list == null || list.size() <= 0){
            return false;
        }
        return true;
    }

    public static void setStudyRecord(StudyRecordBean record){
        try {
            // Any earlier record with the same gid, nid and sid is deleted before the new one is
            // saved. The new one therefore gets a fresh id and sorts first in checkStudyRecord.
            List<StudyRecordBean> list = DataSupport.where("gid = ? and nid = ? and sid = ?", record.gid, record.nid, record.sid).find(StudyRecordBean.class);
            if(list != null && list.size() > 0){
                Connector.getDatabase().execSQL("delete from " + STUDY_RECORD_LIST + " where gid = ? and sid = ? and nid = ?", new Object[]{record.gid, record.sid, record.nid});
                record.save();
            } else {
                record.save();
            }
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    public static StudyRecordBean checkStudyRecord(String gid){
        // Latest record for gid of any type, taken by descending id.
        List<StudyRecordBean> list = DataSupport.where("gid = ?", gid).order("id desc").find(StudyRecordBean.class);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    public static StudyRecordBean checkVideoRecord(String gid){
        // Same as checkStudyRecord, limited to records of type "1".
        List<StudyRecordBean> list = DataSupport.where("gid = ? and type = ?", gid, "1").order("id desc").find(StudyRecordBean.class);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }
}
