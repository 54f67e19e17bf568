package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * Video plan (course table) of a purchased course: whether it is bought and its chapters.
 */
public class CourseTableBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private InfoEntity info;
        private List<CourseListBean> list;

        public InfoEntity getInfo() {
            return info;
        }

        public List<CourseListBean> getList() {
            return list;
        }

        /**
         * isBuy is "0" when the course is not bought.
         */
        public static class InfoEntity {
            /**
             * isBuy, with a capital B, differs from isbuy in the product beans; it is a string, so
             * compare it with "0" by equals.
             */
            private String isBuy;

            public String getIsBuy() {
                return isBuy;
            }
        }
    }
}
