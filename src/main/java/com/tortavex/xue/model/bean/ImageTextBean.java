/*
 * A typed content piece with a value plus w and h ints. It has the same shape as ImageTextMixBean
 * but is Serializable.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

public class ImageTextBean implements Serializable {
    public String type; // img text
    public String value;
    public int w;
    public int h;
}
