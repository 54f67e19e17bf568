/*
 * Flat record of a name plus int fields; every field except name, ctime included, is an int.
 */
package com.tortavex.xue.model.bean;

public class NodeItemBean {

    public int ctime;
    public String name;
    public int state;
    public int id;
    public int pid;
    public int bid;
    public int rank;
    public int qnums;
    public int sid;
    public int sort;
}
