/*
 * Declares only checkUpdate, the same signature that AboutDataAction and MainDataAction declare.
 */
package com.tortavex.xue.model.dataaction;

public interface ForceUpdateDataAction {

    void checkUpdate();
}
