/*
 * Searches with a single string key and returns nothing.
 */
package com.tortavex.xue.model.dataaction;

public interface SearchMajorDataAction {
    void getReponse(String key);
}
