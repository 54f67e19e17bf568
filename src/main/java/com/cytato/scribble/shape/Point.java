package com.cytato.scribble.shape;

/**
 * A point of a stroke, in board coordinates.
 */
public class Point {
    /**
     * The fields are public and mutable, so every holder of this point sees a change.
     */
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
