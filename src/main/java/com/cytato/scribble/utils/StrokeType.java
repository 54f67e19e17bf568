package com.cytato.scribble.utils;

/**
 * Stroke type of a pen (the shape a BrushData draws) and of a StrokeData pointer, sent as its
 * index in this enum; index 0 means none, and indexes beyond this enum are skipped.
 */
public enum StrokeType {
    /**
     * Index 0. PageManager makes no shape for it, so these strokes are dropped.
     */
    NONE,
    /** LineShape */
    LINE,
    /** ArrowShape */
    ARROW,
    /** CompositeShape: a line with an arrow */
    LINE_ARROW,
    /** OvalShape */
    OVAL,
    /** ImageShape */
    IMAGE
}
