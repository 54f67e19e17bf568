/*
 * Fetches live data through one call keyed by a string object id.
 */
package com.tortavex.xue.model.dataaction;

public interface VideoLiveDataAction {
    void getLiveData(String objectId);
}
