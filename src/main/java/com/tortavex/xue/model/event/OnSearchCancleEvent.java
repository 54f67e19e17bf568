package com.tortavex.xue.model.event;

/**
 * Posted when the major search is cancelled; it carries no data.
 */
public class OnSearchCancleEvent {
}
