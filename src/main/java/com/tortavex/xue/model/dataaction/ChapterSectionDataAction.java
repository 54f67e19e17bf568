/*
 * Holds a single void request keyed by an integer chapter id.
 */
package com.tortavex.xue.model.dataaction;

public interface ChapterSectionDataAction {
    void requestData(int chapterId);
}
