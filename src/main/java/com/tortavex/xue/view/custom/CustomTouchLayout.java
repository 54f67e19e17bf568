package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Touch layer over the video: a single tap reaches CustomClick.onClick, a double tap asks for a
 * pause with CustomClick.onPauseRequest. Touches are handled here, so a plain click listener set
 * on the layout does not fire for taps as well.
 */
public class CustomTouchLayout extends RelativeLayout {

    public interface CustomClick {
        void onClick();

        void onPauseRequest();
    }

    private CustomClick customClick = null;
    private GestureDetector gestureDetector;

    public CustomTouchLayout(Context context) {
        super(context);
        initGesture();
    }

    public CustomTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    private void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Down must return true, or the detector receives no later events of the gesture
                // and reports no tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (customClick != null) {
                    customClick.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (customClick != null) {
                    customClick.onPauseRequest();
                }
                return true;
            }
        });
    }

    public void setCustomClick(CustomClick customClick) {
        this.customClick = customClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches here is consumed and never passed up to the parent. Children
        // that handle a touch still get it first.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
