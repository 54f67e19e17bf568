/*
 * Holds one parameterless getResponse call with no return value.
 */
package com.tortavex.xue.model.dataaction;

public interface SelectMajorDataAction {
    void getResponse();
}
