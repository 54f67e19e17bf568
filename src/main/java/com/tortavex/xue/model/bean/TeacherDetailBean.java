/*
 * Teacher profile reply: the three profile strings sit in the nested res and are read through
 * getRes() and then its getters.
 */
package com.tortavex.xue.model.bean;

/**
 * A teacher's profile: name, avatar url and introduction.
 */
public class TeacherDetailBean extends BaseResponseBean {

    /**
     * Null until assigned, since no field here has a default.
     */
    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private String name;
        private String img;
        private String intro;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getIntro() {
            return intro;
        }
    }
}
