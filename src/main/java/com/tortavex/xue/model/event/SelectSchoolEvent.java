package com.tortavex.xue.model.event;

/**
 * Event carrying the chosen school's id and short name; type 1 is the bachelor (prep) school,
 * 0 a master school.
 */
public class SelectSchoolEvent {
    public int id;
    public String sname;
    public int type;
}
