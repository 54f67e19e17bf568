/*
 * Response with a version number and res, whose only content is one text string behind a getter
 * and setter.
 */
package com.tortavex.xue.model.bean;

public class TextBean extends BaseResponseBean {

    private int version;
    private ResEntity res;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRes(ResEntity res) {
        this.res = res;
    }

    public int getVersion() {
        return version;
    }

    public ResEntity getRes() {
        return res;
    }

    /**
     * Static, so it can be created without a TextBean; text stays null until setText runs.
     */
    public static class ResEntity {
        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
