/*
 * Startup data: an ip string and an AdBean.
 */
package com.tortavex.xue.model.bean;

public class StartUpBean {

    public String ip;
    public AdBean ad;
}
