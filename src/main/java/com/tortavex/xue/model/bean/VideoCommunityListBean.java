/*
 * One comment in a video community thread, with its replies held one level down in sub as
 * SonEntity objects. Both the comment and its replies are Serializable, so a whole comment and its
 * replies can be passed between components together. Ids, counts and times are all Strings, so any
 * numeric use needs parsing, and every field reads null until it is set.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCommunityListBean implements Serializable{


    /**
     * head and onpic carry the same existing description; head is private and reached through
     * getHead and setHead, while onpic has its own field and accessors.
     */
    private String head; //评论作者的头像
    private String id;
    private String fid;
    private String ftype;
    private String uid;
    private String uname;
    private String content;
    private String pid;
    private String spid;
    private String snums;
    private String replays;
    private String ctime;

    /**
     * This is the only public field in the outer class, so callers can set it directly as well as
     * through setOnpic.
     */
    public String onpic; // 评论作者的头像
    /**
     * Replies sit flat in this one list; SonEntity has no sub field of its own, so nesting stops
     * at this level, and the list stays null until setSub is called.
     */
    private List<SonEntity> sub;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOnpic() {
        return onpic;
    }

    public void setOnpic(String onpic) {
        this.onpic = onpic;
    }

    public List<SonEntity> getSub() {
        return sub;
    }

    public void setSub(List<SonEntity> sub) {
        this.sub = sub;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    /**
     * snums and replays are Strings, so numeric comparisons or sums need parsing and must handle
     * null or non-numeric text.
     */
    public void setSnums(String snums) {
        this.snums = snums;
    }

    public void setReplays(String replays) {
        this.replays = replays;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getFtype() {
        return ftype;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getContent() {
        return content;
    }

    public String getPid() {
        return pid;
    }

    public String getSpid() {
        return spid;
    }

    public String getSnums() {
        return snums;
    }

    public String getReplays() {
        return replays;
    }

    public String getCtime() {
        return ctime;
    }
    /**
     * A reply. Because it is a static nested class, serializing it does not pull in an outer
     * VideoCommunityListBean instance, and it must itself be Serializable for a non-empty sub list
     * to serialize. It repeats the parent's fields except head and sub, and adds fuid and funame.
     */
    public static class SonEntity  implements Serializable{
        private String id;
        private String fid;
        private String ftype;
        private String uid;
        private String uname;
        private String content;
        private String pid;
        private String spid;
        private String snums;
        private String replays;
        private String ctime;
        private String fuid;
        private String funame;

        /**
         * This field is private here, unlike the public onpic in the outer class, so it is
         * reachable only through getOnpic and setOnpic.
         */
        private String onpic; // 评论作者的头像

        public void setId(String id) {
            this.id = id;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setFtype(String ftype) {
            this.ftype = ftype;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setSpid(String spid) {
            this.spid = spid;
        }

        public void setSnums(String snums) {
            this.snums = snums;
        }

        public void setReplays(String replays) {
            this.replays = replays;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setFuid(String fuid) {
            this.fuid = fuid;
        }

        public void setFuname(String funame) {
            this.funame = funame;
        }

        public String getId() {
            return id;
        }

        public String getFid() {
            return fid;
        }

        public String getFtype() {
            return ftype;
        }

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getContent() {
            return content;
        }

        public String getPid() {
            return pid;
        }

        public String getSpid() {
            return spid;
        }

        public String getSnums() {
            return snums;
        }

        public String getReplays() {
            return replays;
        }

        public String getOnpic() {
            return onpic;
        }

        public void setOnpic(String onpic) {
            this.onpic = onpic;
        }

        public String getCtime() {
            return ctime;
        }

        public String getFuid() {
            return fuid;
        }

        public String getFuname() {
            return funame;
        }
    }
}
