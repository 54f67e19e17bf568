/*
 * Holds one advertisement record. Extending LitePal's DataSupport lets instances be saved to and
 * read from the local database.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 广告
 */

public class AdBean extends DataSupport implements Serializable {
    public int id;
    public String title;
    public int times;
    public String pic;
    public String url;

}
