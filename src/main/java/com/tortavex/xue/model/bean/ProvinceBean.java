/*
 * A province with an id and name and its list of CityBean entries.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class ProvinceBean {
    public ArrayList<CityBean> cityList;
    public int id;
    public String name;
}
