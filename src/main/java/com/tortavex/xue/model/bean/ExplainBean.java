/*
 * Holds a question's explanation: text, a picture, a video link, timestamps, and appcontent as
 * ImageTextMixBean pieces. AnswerDataBean holds one.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class ExplainBean {
    public int id;
    public int qid;
    public String ccid;
    public String content;
    public String pic;
    public String video_extra;//视频url
    public long ctime;
    public long utime;
    public ArrayList<ImageTextMixBean> appcontent;



}
