package com.tortavex.xue.model.bean;

/**
 * One banner ad: its image, the link or scheme it opens, its type and id.
 */
public class AdsBean {
    private String id;
    private String pic;
    /**
     * type is an int, unlike the string-coded flags of most beans here.
     */
    private int type;
    private String url;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
