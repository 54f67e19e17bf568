/*
 * Checks for updates and sends a log with a business id and a long process id.
 */
package com.tortavex.xue.model.dataaction;

public interface MainDataAction {

    void checkUpdate();

    void sendLog(int businessId, long processId);


}
