package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * Time left (in seconds) on a timed sheet that was left unfinished, one row per sheet.
 */
public class ExamTimeBean extends DataSupport {
    /**
     * Nothing enforces one row per sheet. Saving without first finding the sheet's existing row
     * leaves two rows for it.
     */
    private String sheetid;
    private int leftime;

    public void setSheetid(String sheetid) {
        this.sheetid = sheetid;
    }

    public int getLeftime() {
        return leftime;
    }

    public void setLeftime(int leftime) {
        this.leftime = leftime;
    }
}
