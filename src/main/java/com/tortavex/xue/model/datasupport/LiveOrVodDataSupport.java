/*
 * Holds state for a live or on-demand session: a list of chat messages plus room number, student
 * id and advurl strings, with no network calls.
 */
package com.tortavex.xue.model.datasupport;

import com.gensee.entity.ChatMsg;

import java.util.ArrayList;

public class LiveOrVodDataSupport extends BaseDataSupport {

    /**
     * Created eagerly and never replaced, so getList returns the same list instance each time, and
     * callers fill and read it in place.
     */
    private ArrayList<ChatMsg> mList = new ArrayList<>();
    private String mRoomNum;
    private String mStudentId;
    private String mAdvurl;

    @Override
    public void init() {

    }

    public ArrayList<ChatMsg> getList() {
        return mList;
    }

    public String getRoomNum() {
        return mRoomNum;
    }

    public void setRoomNum(String roomNum) {
        mRoomNum = roomNum;
    }

    public String getStudentId() {
        return mStudentId;
    }

    public void setStudentId(String studentId) {
        mStudentId = studentId;
    }

    public String getAdvurl() {
        return mAdvurl;
    }

    public void setAdvurl(String advurl) {
        mAdvurl = advurl;
    }
}
