package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * Course-center home reply: the tab pages and the course groups recommended for the user's
 * schools.
 */
public class CourseCenterNewResponseBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        /**
         * tabs and list are filled independently; neither is defaulted, so either may be null.
         */
        private List<CourseCenterNewTabBean> tabs;
        private List<CourseCenterNewDataBean> list;

        public List<CourseCenterNewTabBean> getTabs() {
            return tabs;
        }

        public List<CourseCenterNewDataBean> getList() {
            return list;
        }
    }
}
