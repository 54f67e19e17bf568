/*
 * init hooks one touch listener onto the view and uninit removes it; the screen size given to init
 * bounds every move. On a down the listener records the raw finger position and the view's left
 * and top. It compares each move with these until either offset reaches the touch slop, and from
 * then on each move places the view at its start plus the offset by rewriting its margins. Events
 * go on to the view unless a drag is under way, so a tap still works as a click.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lets the user drag a view (the floating teacher video) with a finger while dragging is enabled,
 * keeping it within the screen. A touch that does not move past the touch slop stays a click.
 */
public class ViewDragWrapper {

    private View mView;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mTouchSlop;
    private boolean mDragEnable = true;

    private float mDownX;
    private float mDownY;
    private int mDownLeft;
    private int mDownTop;
    private boolean mDragging;

    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Moving works only through margins, so a view whose parent gives it other layout
            // params is never dragged.
            if (!mDragEnable || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are on the screen, so they do not shift as the view moves
                    // under the finger.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mDownLeft = v.getLeft();
                    mDownTop = v.getTop();
                    mDragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    if (!mDragging && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                        return false;
                    }
                    mDragging = true;
                    // Offsets are applied to the position at the down, not added up move by move,
                    // so rounding does not build up.
                    moveTo(v, mDownLeft + (int) dx, mDownTop + (int) dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        // The drag ends here; the view is not clicked.
                        mDragging = false;
                        // Clears the pressed state the view may have taken at the down, since the
                        // up never reaches it.
                        v.setPressed(false);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    };

    public void init(Context context, View view, int screenWidth, int screenHeight) {
        mView = view;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mView.setOnTouchListener(mTouchListener);
    }

    public void uninit() {
        if (mView != null) {
            mView.setOnTouchListener(null);
        }
        mView = null;
    }

    public void setDragEnable(boolean enable) {
        mDragEnable = enable;
        if (!enable) {
            mDragging = false;
        }
    }

    private void moveTo(View v, int left, int top) {
        // Clamped to stay on screen: with a 1080 wide screen and a 300 wide view, left runs from 0
        // to 780, so -50 becomes 0. A view larger than the screen is pinned at 0.
        int maxLeft = Math.max(0, mScreenWidth - v.getWidth());
        int maxTop = Math.max(0, mScreenHeight - v.getHeight());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.leftMargin = Math.max(0, Math.min(maxLeft, left));
        params.topMargin = Math.max(0, Math.min(maxTop, top));
        v.setLayoutParams(params);
    }
}
