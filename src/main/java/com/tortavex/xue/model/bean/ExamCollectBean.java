package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * A collected question kept on the device; kid is the sheet it belongs to.
 */
public class ExamCollectBean extends DataSupport {
    /**
     * kid is a string while AnswerBean's sheetid is an int; convert one before comparing them.
     */
    public String kid;
}
