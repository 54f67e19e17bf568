package com.tortavex.xue.model.bean;

/**
 * A course-center tab: its title and the page it shows.
 */
public class CourseCenterNewTabBean {
    private String name;
    /**
     * url is kept as sent; nothing here checks or resolves it.
     */
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
