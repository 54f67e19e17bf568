package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;

/**
 * An option of a question: title, content, state 1 for a correct option, qid the question it
 * belongs to. The chosen options of an unfinished sheet are cached as rows of this table; the
 * table owns the id column, so the option id is copied into kid and the sheet into sheetid
 * before saving. isSelect marks the user's choice.
 */
public class AnswerBean extends DataSupport {
    public int id;
    public String title;
    public int state;
    public int qid;
    public ArrayList<ImageTextMixBean> appcontent;
    /**
     * isSelect is a stored column, so reloading a sheet's cached rows restores the user's choices.
     */
    public boolean isSelect;
    public int kid;
    /**
     * Cached rows are grouped by sheetid, so one sheet's choices are found by querying on it.
     */
    public int sheetid;
}
