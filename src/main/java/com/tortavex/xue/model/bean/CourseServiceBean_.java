package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * Service tree of a product: its display type and the course groups with their lessons.
 */
public class CourseServiceBean_ extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private InfoEntity info;
        /**
         * list reuses CourseListBean, the same chapter and lesson tree that the course table
         * carries.
         */
        private List<CourseListBean> list;

        public InfoEntity getInfo() {
            return info;
        }

        public List<CourseListBean> getList() {
            return list;
        }

        /**
         * type selects how the course adapter shows the lessons.
         */
        public static class InfoEntity {
            /**
             * type is an int, so compare it numerically.
             */
            private int type;

            public int getType() {
                return type;
            }
        }
    }
}
