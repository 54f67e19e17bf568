package com.tortavex.xue.model.bean;

import java.io.Serializable;

/**
 * Description : 视频管理使用的bean
 */

public class VideoManagerBean implements Serializable {

  /**
   * Identifies the category; subjectid names the subject within it.
   */
  public  String sid;    //分类id
    public String name; //科目名
    public  String subjectid;
    public boolean isSelect;
    /**
     * size is a long so that files over 2 GB do not overflow.
     */
    public int progress;//下载进度
    public long size;//文件大小
    public int videoMount;//科目下视频数量

}
