/*
 * Holds one getResponse call taking an integer id.
 */
package com.tortavex.xue.model.dataaction;

public interface SelectSubMajorDataAction {
    void getResponse(int id);
}
