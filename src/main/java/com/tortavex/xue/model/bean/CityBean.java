package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * A region: pid 0 marks a province, otherwise pid is the parent region's id. list holds the areas
 * under a city once the client groups them.
 */
public class CityBean {
    public int id;
    public int pid;
    public String name;
    /**
     * Null until the client groups the areas, so check before iterating.
     */
    public ArrayList<CityBean> list;
}
