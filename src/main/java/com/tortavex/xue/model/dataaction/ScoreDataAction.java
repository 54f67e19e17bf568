/*
 * Holds one request keyed by an integer major id and year.
 */
package com.tortavex.xue.model.dataaction;

public interface ScoreDataAction {
    void getData(int majorId,int year);
}
