/*
 * Holds an advertisement's image, link and name. ExamReportBean carries one as adsurl.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

public class AdsUrl implements Serializable {
    public String img;
    public String url;
    public String name;
}
