/*
 * Declares two void calls: an update check and cancleRequest.
 */
package com.tortavex.xue.model.dataaction;

public interface  AboutDataAction {

    void checkUpdate();

    void cancleRequest();
}
