package com.cytato.scribble.utils;

/**
 * Whiteboard event posted on EventBus; the classroom subscribes to it.
 */
public class MessageEvent {
}
