/*
 * A typed content piece with value, w and h. Unlike ImageTextBean, it is not Serializable.
 */
package com.tortavex.xue.model.bean;

public class ImageTextMixBean {
    public String type; // img text video
    public String value;
    public int w;
    public int h;
}
