package com.tortavex.xue.view.custom.wheel;

/**
 * Wheel clicked listener interface.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when item clicked
     *
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onClicked(WheelView wheel, int itemIndex);
}
