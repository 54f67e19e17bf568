/*
 * Gets text and submits feedback with every field, including three image paths, passed as a
 * string.
 */
package com.tortavex.xue.model.dataaction;

public interface WriteFeedBackDataAction {
    void getText();

    void submitData(String feedBackName,String content,String connect,String name1Path,String name2Path,
                    String name3Path,String feedBackType,String deviceInfo);
}
