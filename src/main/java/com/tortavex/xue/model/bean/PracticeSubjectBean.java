/*
 * One practice subject: id, name, color, two PracticeItemBean lists, tmodule and bmodule, and a
 * Count of figures.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class PracticeSubjectBean {
    public int id;
    public String name;
    public String color;
    public ArrayList<PracticeItemBean> tmodule;
    public ArrayList<PracticeItemBean> bmodule;
    public Count count;

    /**
     * Non-static, so a Count needs an enclosing PracticeSubjectBean; only dodays is numeric, the
     * other three are strings.
     */
    public class Count {
        public int dodays;
        public String qtotals;
        public String rightrate;
        public String orightrate;
    }
}
