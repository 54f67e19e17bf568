/*
 * Gathers the video page calls: info and community fetches, a chapter grid getter, watch-time and
 * status uploads, comments and cancleRequest.
 */
package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;

import java.util.ArrayList;

public interface VideoInfoDataAction{
    void getVideoInfo(String productId,String objectId);
    void getCommunityDataFromServer(int moduleId);
    ArrayList<VideoCatagoryChapterBean> getGridData();
    /**
     * Takes chapterid, testId and status as int and oldTime as long; every other value,
     * currentTime included, is a string.
     */
    void uploadScanTime(String sectionId,String subjectid,int chapterid,String currentTime,
                        String courseId,String majorId,String productId,long oldTime,int testId,int status);
    void uploadVideoStatus(String cwrwId);
    /**
     * Here chapterId comes last, whereas VideoCommunityDataAction.submitComment takes it first.
     */
    void submitComment(boolean isAnonymous, String name, String content, String number, String chapterId);
    void cancleRequest();
}
