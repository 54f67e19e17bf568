/*
 * Fetches community data and submits a comment with chapter id, name, content and number.
 */
package com.tortavex.xue.model.dataaction;

public interface VideoCommunityDataAction {
    void getCommunityDataFromServer();
    void submitComment(String chapterId,String name,String content,String number);
}
