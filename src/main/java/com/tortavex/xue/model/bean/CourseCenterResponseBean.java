/*
 * Holds the course center response. Its res carries banners, goods, subject and template lists,
 * sort options and a link, each typed as a non-static inner class of this bean.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class CourseCenterResponseBean extends BaseResponseBean {

    public CourseCenterBean res;

    /**
     * The inner classes here are non-static, so constructing one in code needs an enclosing
     * CourseCenterResponseBean instance.
     */
    public class CourseCenterBean {
        public ArrayList<AdsBean> banner;
        public ArrayList<CourseCenterGoodsBean> list;
        public String sid;
        public ArrayList<CourseCenterSuejectBean> course;
        public ArrayList<CourseCenterTemplteBean> template;
        public String url;
        public ArrayList<Sort> sorts;
    }

    public class CourseCenterSuejectBean {
        public String id;
        public String name;
        public String url;

    }

    public class CourseCenterTemplteBean {
        public String id;
        public String name;
    }

    public class CourseCenterGoodsBean {
        public String id;
        public String url;
        public String name;
        public String ltype;
        public String tip;
        /**
         * Each goods item holds template as plain Strings, while CourseCenterBean.template holds
         * CourseCenterTemplteBean objects with an id and a name.
         */
        public ArrayList<String> template;
        public String classhour;
        /**
         * Prices, counts and times are all Strings here, so any sorting or arithmetic must parse
         * them first.
         */
        public String price;
        public String oprice;
        public String newprice;
        public String deadline;
        public String pnums;
        public String sunums;
        public String stock;
        public ArrayList<Teacher> tdata;
        public String gnums;
        public String starttime;
        public String endtime;
        public String sort;
        public String unums;
        public String sid;
    }

    public class Sort {
        public String name;
        public String field;
        public String sort;
    }

    public class Teacher {
        public String id;
        public String name;
        public String img;
    }
}
