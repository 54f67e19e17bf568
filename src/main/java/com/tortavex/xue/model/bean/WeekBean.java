/*
 * Day cell data for a week view; ishavecourse starts false, and the constructor sets nothing.
 */
package com.tortavex.xue.model.bean;

public class WeekBean {
    
    public boolean ishavecourse = false;

    public boolean istoday;
    public boolean isweekend;
    public String day;
    public String tag;
    public String week;


    public WeekBean()
    {

    }
}
