/*
 * Holds the list of CityBean entries returned in LocationResponseBean.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class LocationListBean {

    public ArrayList<CityBean> list;
}
