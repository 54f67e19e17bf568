/*
 * Holds no state and does nothing beyond an empty init.
 */
package com.tortavex.xue.model.datasupport;

public class LiveOrPlayBackDataSupport extends BaseDataSupport {


    @Override
    public void init() {

    }
}
