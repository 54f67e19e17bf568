/*
 * Check-in response: a version number plus res, which carries scores, scores_pre, scores_chg and a
 * msg text, each private behind one getter and one setter.
 */
package com.tortavex.xue.model.bean;

public class SignBean extends BaseResponseBean {

    private int version;
    private ResEntity res;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ResEntity getRes() {
        return res;
    }

    public void setRes(ResEntity res) {
        this.res = res;
    }

    /**
     * Static, so it can be built without a SignBean. Nothing here ties the three score fields
     * together: setting one never updates the others, so any relation between them holds only if
     * whoever fills the bean sets it that way.
     */
    public static class ResEntity {
        private int scores;
        /**
         * 签到前后积分修改
         */
        private int scores_pre;
        /**
         * Plain int with its own setter; it is never computed from scores and scores_pre.
         */
        private int scores_chg;
        private String msg;

        public int getScores() {
            return scores;
        }

        public void setScores(int scores) {
            this.scores = scores;
        }

        public int getScores_pre() {
            return scores_pre;
        }

        public void setScores_pre(int scores_pre) {
            this.scores_pre = scores_pre;
        }

        public int getScores_chg() {
            return scores_chg;
        }

        public void setScores_chg(int scores_chg) {
            this.scores_chg = scores_chg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
