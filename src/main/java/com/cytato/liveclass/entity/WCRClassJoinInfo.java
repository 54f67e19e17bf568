/*
 * Carries the user and class details used to join a class, as one Serializable object holding a
 * User and a ClassInfo. Both parts are plain holders filled through setters or the two-argument
 * constructor. reset clears both references so the object can be refilled. A few getters do not
 * return the stored value as is: User.getUserRole turns the role name into a numeric code string,
 * and ClassInfo.getClassID can append the institution ID while getRealClassID returns the raw ID.
 * getDuration also rounds down to a multiple of 60, and each toString joins every stored field
 * into one string.
 */
package com.cytato.liveclass.entity;

import android.text.TextUtils;

import com.cytato.liveclass.utils.ClassStatus;

import java.io.Serializable;

public class WCRClassJoinInfo implements Serializable {

    /**
     * Package-private, like classInfo, and null after the no-argument constructor or reset until a
     * setter assigns it.
     */
    User user;

    ClassInfo classInfo;

    /**
     * Stores the given references directly; either may be null.
     */
    public WCRClassJoinInfo(User user, ClassInfo classInfo) {
        this.user = user;
        this.classInfo = classInfo;
    }


    public WCRClassJoinInfo() {

    }

    /**
     * Drops both references only; the User and ClassInfo objects are not cleared, so other holders
     * of them keep their values.
     */
    public void reset() {
        user = null;
        classInfo = null;
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * Uses User.toString and ClassInfo.toString through string concatenation, printing "null" for
     * an unset part.
     */
    @Override
    public String toString() {
        return "WCRClassJoinInfo{" +
                "user=" + user +
                ", classInfo=" + classInfo +
                '}';
    }

    /**
     * userRole and phoneNumber start with non-null defaults; the other fields start as null.
     */
    public static class User implements Serializable {
        private String userName;
        private String userId;
        private String userToken;
        private String userCode;
        private String avatar;
        /**
         * Holds a role name such as "student", not the numeric code; only getUserRole produces the
         * code.
         */
        private String userRole = "student";//1老师,2学生，3助教，4家长
        private String phoneNumber = "";

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /*
         * 1代表老师
         * 2代表学生
         * 3代表助教
         * 4代表家长
         * */
        public String getUserRole() {
            // Needs a non-null userRole, because a switch on a null String throws
            // NullPointerException, so setUserRole(null) makes this getter throw. Matching is
            // exact and case-sensitive: "Teacher" does not match "teacher".
            switch (userRole) {
                case "student":
                    return  "2";
                case "teacher":
                    return  "1";
                case "assistant":
                    return "3";
                case "parent":
                    return "4";
            }
            // Any unmatched name, such as "guest" or "Student", falls back to "2", the same code
            // as "student", so the result cannot tell an unknown role from a student.
            return "2";
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        /**
         * Prints the stored role name rather than the code from getUserRole, and every other field
         * as stored.
         */
        @Override
        public String toString() {
            return "User{" +
                    "userName='" + userName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userToken='" + userToken + '\'' +
                    ", userCode='" + userCode + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", userRole='" + userRole + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    '}';
        }
    }


    /**
     * isZhiboyun defaults to 0 and classtype to 5; the remaining fields start null (strings and
     * classState) or 0 (duration).
     */
    public static class ClassInfo implements Serializable {
        private String teacherID;//老师ID
        private String classID;//课程ID
        private String classTitle;//课程标题
        private String institutionID;//学校ID
        private String teacherName;//老师姓名
        private String teacherAvatar;//老师头像
        private String docInitPage;//文档地址
        private ClassStatus classState;//课程状态
        private long duration;//课程时长
        private int isZhiboyun = 0;//是否是直播云
        private String endClassUrl;
        private String schedualStartTime;//课程开始时间
        private String schedualEndTime;//课程结束时间
        /**
         * 课程实际开始时间
         */
        private String actualStartClassTime;
        private String actualEndClassTime;
        // 课程类型
        private  int  classtype = 5;

        public String getActualStartClassTime() {
            return actualStartClassTime;
        }

        public void setActualStartClassTime(String actualStartClassTime) {
            this.actualStartClassTime = actualStartClassTime;
        }

        public String getActualEndClassTime() {
            return actualEndClassTime;
        }

        public void setActualEndClassTime(String actualEndClassTime) {
            this.actualEndClassTime = actualEndClassTime;
        }


        public String getEndClassUrl() {
            return endClassUrl;
        }

        public void setEndClassUrl(String endClassUrl) {
            this.endClassUrl = endClassUrl;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }

        public String getClassID() {

            // A null, empty or "0" institution ID leaves the class ID unchanged; otherwise the ID
            // is appended after an underscore. For example, classID "100" with institutionID "7"
            // gives "100_7". Use getRealClassID where the unmodified value is needed.
            if (TextUtils.isEmpty(institutionID) || institutionID.equals("0")) {
                return classID;
            } else {
                return classID + "_" + institutionID;
            }
        }

        /**
         * 获取后台给的课程id
         */
        public String getRealClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public String getClassTitle() {
            return classTitle;
        }

        public void setClassTitle(String classTitle) {
            this.classTitle = classTitle;
        }

        public String getInstitutionID() {
            return institutionID;
        }

        public void setInstitutionID(String institutionID) {
            this.institutionID = institutionID;
        }

        public String getDocInitPage() {
            return docInitPage;
        }

        public void setDocInitPage(String docInitPage) {
            this.docInitPage = docInitPage;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public ClassStatus getClassState() {
            return classState;
        }

        public void setClassState(ClassStatus classState) {
            this.classState = classState;
        }

        public long getDuration() {
            // Integer division truncates before multiplying back, so 125 gives 120 and 59 gives 0.
            // -125 gives -120, because Java division rounds toward zero.
            return duration / 60 * 60;
        }

        /**
         * Stores the value untouched; the rounding happens only on read.
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        public int getIsZhiboyun() {
            return isZhiboyun;
        }

        public void setIsZhiboyun(int isZhiboyun) {
            this.isZhiboyun = isZhiboyun;
        }


        public String getSchedualStartTime() {
            return schedualStartTime;
        }

        public void setSchedualStartTime(String schedualStartTime) {
            this.schedualStartTime = schedualStartTime;
        }

        public String getSchedualEndTime() {
            return schedualEndTime;
        }

        public void setSchedualEndTime(String schedualEndTime) {
            this.schedualEndTime = schedualEndTime;
        }

        public int getClasstype() {
            return classtype;
        }

        public void setClasstype(int classtype) {
            this.classtype = classtype;
        }

        /**
         * Shows classID as stored, without the suffix that getClassID may add, and duration before
         * rounding.
         */
        @Override
        public String toString() {
            return "ClassInfo{" +
                    "teacherID='" + teacherID + '\'' +
                    ", classID='" + classID + '\'' +
                    ", classTitle='" + classTitle + '\'' +
                    ", institutionID='" + institutionID + '\'' +
                    ", teacherName='" + teacherName + '\'' +
                    ", teacherAvatar='" + teacherAvatar + '\'' +
                    ", docInitPage='" + docInitPage + '\'' +
                    ", classState=" + classState +
                    ", duration=" + duration +
                    ", isZhiboyun=" + isZhiboyun +
                    ", endClassUrl='" + endClassUrl + '\'' +
                    ", schedualStartTime='" + schedualStartTime + '\'' +
                    ", schedualEndTime='" + schedualEndTime + '\'' +
                    ", actualStartClassTime='" + actualStartClassTime + '\'' +
                    ", actualEndClassTime='" + actualEndClassTime + '\'' +
                    ", classtype=" + classtype +
                    '}';
        }
    }
}
