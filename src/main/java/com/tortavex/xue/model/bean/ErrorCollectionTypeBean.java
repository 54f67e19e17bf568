package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * The kinds of error a user can report on a question or video.
 */
public class ErrorCollectionTypeBean extends BaseResponseBean {

    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        /**
         * No default is set, so the list is null when the reply omits it.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            /**
             * id is an int and is the value that identifies the chosen kind in a report.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
