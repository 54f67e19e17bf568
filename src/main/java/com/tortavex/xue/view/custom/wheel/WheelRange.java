package com.tortavex.xue.view.custom.wheel;

/**
 * A run of count consecutive integers starting at start; with start 3 and count 4 it covers 3 to
 * 6.
 */
public class WheelRange {
    private int start, count;

    /**
     * Default constructor.
     */
    public WheelRange() {
        // Empty range: the end is -1, so contains returns false for every value.
        this(0, 0);
    }

    /**
     * Constructor.
     *
     * @param start
     *            of range.
     * @param count
     *            of range.
     */
    public WheelRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    /**
     * Get start of range.
     *
     * @return start of range.
     */
    public int getStart() {
        return start;
    }

    /**
     * Get ending of range.
     *
     * @return ending of range.
     */
    public int getEnd() {
        // Inclusive last value; a count of 0 gives an end below start, so the range is empty.
        return getStart() + getCount() - 1;
    }

    /**
     * Get count of range.
     *
     * @return count of range.
     */
    public int getCount() {
        return count;
    }

    /**
     * Whether is in range.
     *
     * @param value
     * @return is in range.
     */
    public boolean contains(int value) {
        return value >= getStart() && value <= getEnd();
    }
}
