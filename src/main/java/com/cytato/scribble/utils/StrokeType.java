package com.cytato.scribble.utils;

/**
 * Pointer stroke type of a StrokeData, sent as its index in this enum; index 0 means none, and
 * indexes beyond this enum are skipped. The code names no stroke type yet.
 */
public enum StrokeType {
}
