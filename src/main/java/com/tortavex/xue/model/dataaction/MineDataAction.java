/*
 * Holds one parameterless sign call that returns no value.
 */
package com.tortavex.xue.model.dataaction;

public interface  MineDataAction {
    void sign();
}
