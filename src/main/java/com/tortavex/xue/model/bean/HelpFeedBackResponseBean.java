/*
 * Wraps the help and feedback list response, with HelpFeedBackListBean as res.
 */
package com.tortavex.xue.model.bean;

public class HelpFeedBackResponseBean extends BaseResponseBean{

    public HelpFeedBackListBean res;
}
