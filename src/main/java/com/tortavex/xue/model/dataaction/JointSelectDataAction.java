/*
 * Passes the refresh flag as an int rather than a boolean, together with a major id.
 */
package com.tortavex.xue.model.dataaction;

public interface JointSelectDataAction {
    void getJointData(int isRefresh, String majorId);

}
