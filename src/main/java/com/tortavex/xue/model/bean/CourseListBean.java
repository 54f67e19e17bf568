/*
 * Models a course outline three levels deep: a chapter holds SubEntity lessons in sub, and a
 * lesson may hold SubSon items in its own sub, where nesting stops. Lessons and items share most
 * fields (ftype, state, vid, isdo, isfree, starttime, url), but they are separate classes with no
 * common type, so code walking the tree handles each level on its own. Only isneedopen, isdo,
 * isnew, cid and courseid have setters; every other value can only be read.
 */
package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * A chapter (or calendar day) of a course with its lessons in sub; a lesson may hold further
 * items in its own sub. ftype "1" is a recorded video, "2" a live lesson, "3" homework; starttime
 * is in seconds. isneedopen, isnew, cid and courseid are set by the client.
 */
public class CourseListBean {
    private String id;
    private String name;
    private String subname;
    /**
     * The getter returns this list itself, not a copy, so changes made through it change this
     * chapter.
     */
    private List<SubEntity> sub;
    /**
     * Has a setter but no getter in this class, so its value cannot be read back through the
     * class's methods.
     */
    private boolean isneedopen;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubname() {
        return subname;
    }

    public List<SubEntity> getSub() {
        return sub;
    }

    public void setIsneedopen(boolean isneedopen) {
        this.isneedopen = isneedopen;
    }

    public static class SubEntity {
        private String id;
        private String name;
        /**
         * A string, so tests against "1", "2" or "3" must use string equality.
         */
        private String ftype;
        private int state;
        private String vid;
        /**
         * Besides the client-set fields, the one value with a setter, so it can be changed in
         * place after the tree is loaded.
         */
        private String isdo;
        private String subname;
        private String isfree;
        /**
         * Seconds as text; for a Java date API parse it and multiply by 1000, e.g. "60" becomes
         * 60,000 ms.
         */
        private String starttime;
        private String url;
        private String teachername;
        private String nums;
        private String endnums;
        /**
         * An int, so a missing rate reads as 0.
         */
        private int rate;
        /**
         * Holds the third level; SubSon has no sub of its own, so the tree ends there.
         */
        private List<SubSon> sub;
        private boolean isnew;
        /**
         * Stored on each lesson, like courseid, so a lesson taken out of its chapter can still
         * carry the ids it is given.
         */
        private String cid;
        private String courseid;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubname() {
            return subname;
        }

        public String getFtype() {
            return ftype;
        }

        public int getState() {
            return state;
        }

        public String getVid() {
            return vid;
        }

        public String getIsdo() {
            return isdo;
        }

        public void setIsdo(String isdo) {
            this.isdo = isdo;
        }

        public String getIsfree() {
            return isfree;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getUrl() {
            return url;
        }

        public String getTeachername() {
            return teachername;
        }

        public String getNums() {
            return nums;
        }

        public String getEndnums() {
            return endnums;
        }

        public int getRate() {
            return rate;
        }

        public List<SubSon> getSub() {
            return sub;
        }

        /**
         * The accessor is named isnew(), not isIsnew(), so it is matched by that exact name only.
         */
        public boolean isnew() {
            return isnew;
        }

        public void setIsnew(boolean isnew) {
            this.isnew = isnew;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        /**
         * Mirrors SubEntity without teachername, nums, endnums, rate and sub, so lesson code that
         * reads those fields cannot be reused on items.
         */
        public static class SubSon {
            private String id;
            private String name;
            private String subname;
            private String ftype;
            private int state;
            private String vid;
            private String isdo;
            private String isfree;
            private String starttime;
            private String url;
            private boolean isnew;
            private String cid;
            private String courseid;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSubname() {
                return subname;
            }

            public String getFtype() {
                return ftype;
            }

            public int getState() {
                return state;
            }

            public String getVid() {
                return vid;
            }

            public String getIsdo() {
                return isdo;
            }

            public void setIsdo(String isdo) {
                this.isdo = isdo;
            }

            public String getIsfree() {
                return isfree;
            }

            public String getStarttime() {
                return starttime;
            }

            public boolean isnew() {
                return isnew;
            }

            public void setIsnew(boolean isnew) {
                this.isnew = isnew;
            }

            public String getUrl() {
                return url;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getCourseid() {
                return courseid;
            }

            public void setCourseid(String courseid) {
                this.courseid = courseid;
            }
        }
    }
}
