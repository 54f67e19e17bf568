/*
 * Holds one parameterless requestData call that returns nothing.
 */
package com.tortavex.xue.model.dataaction;

public interface  HelpFeedBackDataAction {
    void requestData();
}
