/*
 * Plain pair of an int id and a name, with no behaviour.
 */
package com.tortavex.xue.model.bean;

public class SelectMajorEvent {
    public int id;
    public String name;
}
