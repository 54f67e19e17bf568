/*
 * Holds a single parameterless loadData call with no return value.
 */
package com.tortavex.xue.model.dataaction;

public interface FindDataAction {
    void loadData();
}
