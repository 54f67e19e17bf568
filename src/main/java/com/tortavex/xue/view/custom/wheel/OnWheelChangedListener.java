package com.tortavex.xue.view.custom.wheel;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever the controller's current item changes
 */
public interface  OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel
     *            the wheel view whose state has changed
     * @param oldValue
     *            the old value
     * @param newValue
     *            the new value
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
