/*
 * Holds a single logout request with no arguments or return value.
 */
package com.tortavex.xue.model.dataaction;

public interface SettingDataAction {
    void requestLogout();
}
