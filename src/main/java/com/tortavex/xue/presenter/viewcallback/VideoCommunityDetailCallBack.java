/*
 * Community detail view contract: shows one community list item and its comment text, empty and
 * error states, a loading flag, and post, delete and refresh events.
 */
package com.tortavex.xue.presenter.viewcallback;

import com.tortavex.xue.model.bean.VideoCommunityListBean;

public interface VideoCommunityDetailCallBack extends BaseCallBack {

    void showCommunityDetail(VideoCommunityListBean communitiesItem);
    void showCommentEmpty();
    void showCommentText(String comments);
    void setCommentLoading(boolean loading);
    void clearCommunityDetail();
    void showCommentError(String error);
    void onCommentPosted();
    void onCommentDeleted();
    void refreshComments();
}
