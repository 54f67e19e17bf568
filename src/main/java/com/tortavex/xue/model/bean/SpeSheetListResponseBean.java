/*
 * Response whose res wraps a list of SpeSheetListItem entries, each with qnum, donequms, id, name
 * and img.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

public class SpeSheetListResponseBean extends BaseResponseBean {
    public SpeSheetList res;

    /**
     * Both inner classes are non-static, so each instance needs an enclosing
     * SpeSheetListResponseBean.
     */
    public class SpeSheetList {
        public ArrayList<SpeSheetListItem> list;
    }

    public class SpeSheetListItem {
        public int qnum;
        public int donequms;
        public int id;
        public String name;
        public String img;
    }
}
