/*
 * One practice module entry: name, subtitle, a url and an img string.
 */
package com.tortavex.xue.model.bean;

public class PracticeItemBean {
    public String name;
    public String subtitle;
    public String url;
    public String img;
}
