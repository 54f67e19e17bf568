/*
 * Holds one discovery entry. Extending LitePal's DataSupport lets it be stored locally, and
 * Serializable lets it be passed whole.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class FindItemBean extends DataSupport implements Serializable {
    public String name;
    public String icon;
    public String intro;
    public String type;
    public String url;
}
