/*
 * A vertical two-page pager: the content child fills the view, and the details child sits directly
 * below it. A drag or open/close call moves both by a shared vertical offset, from 0 when closed
 * down to minus the view height when open. Touch handling decides whether to take a vertical drag
 * from the children, moves offset as the finger moves, then on release settle either finishes the
 * switch or springs back. It animates offset through animateOffset and, on a real change, reveals
 * the details view and notifies the listener. Offset and status survive recreation through
 * SavedState.
 */
package com.tortavex.xue.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.tortavex.xue.R;

/**
 * 滑动Layout
 */
public class SlideContentLayout extends ViewGroup {

    public static final String TAG = "SlideContentLayout";
    /**
     * Share of the view height a drag must pass on release to switch pages, so 0.2 on a 1000-pixel
     * view means 200 pixels.
     */
    private static final float DEFAULT_PERCENT = 0.2f;

    /**
     * Animation length in milliseconds.
     */
    private static final int DEFAULT_DURATION = 500;

    //要滑动显示的目标View
    private View detailsView;
    //TouchEvent消费对象
    private View touchTarget;
    //包含了所有需要操作的View
    private View contentView;
    //握持点X
    private float downX;
    //握持点Y
    private float downY;
    //偏移量
    private float offset;
    //显示详情的比例，默认20%
    private float percent = DEFAULT_PERCENT;
    //默认动画时长
    private long duration = DEFAULT_DURATION;
    //默认关闭状态
    private Status status = Status.CLOSE;
    //是否已经隐藏详情View
    private boolean detailsHidden = true;
    //滑动监听
    private SlideDetailsListener detailsListener;
    //最小允许滑动距离
    private float touchSlop;
    //是否禁止滑动
    private boolean forbidSlide;

    /**
     * 1 opens the details page right after inflation; any other value starts closed.
     */
    private int openOnLaunch = 0;
    /**
     * 0 takes the content view as the first grandchild (inside the first child); any other value
     * takes the first child itself.
     */
    private int layoutMode = 0;

    public SlideContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideContentLayout, defStyleAttr, 0);
        // Attributes are read by their index in the SlideContentLayout styleable, and each falls
        // back to its default when absent.
        percent = a.getFloat(2, DEFAULT_PERCENT);
        duration = a.getInt(1, DEFAULT_DURATION);
        layoutMode = a.getInt(3, 0);
        openOnLaunch = a.getInt(0, 0);
        a.recycle();

        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Movement under this distance, in pixels, is treated as a tap rather than a drag.
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Both shorter constructors funnel into the three-argument one so attributes and touch slop
     * are always set up.
     */
    public SlideContentLayout(Context context) {
        this(context, null);
    }

    public SlideContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置详情滑动监听
     */
    public void setOnSlideDetailsListener(SlideDetailsListener detailsListener) {
        this.detailsListener = detailsListener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Opening again when already open does nothing; passing false runs a zero-length animation,
     * which still fires the end callback that reveals details and notifies.
     */
    public void open(boolean animate) {
        if (status == Status.OPEN) {
            return;
        }
        // Status is set before animating because the end callback reads it to decide whether to
        // reveal details.
        status = Status.OPEN;
        animateOffset(0, -getMeasuredHeight(), true, animate ? duration : 0);
    }

    /**
     * Mirrors open: slides offset from minus the height back to 0, and does nothing when already
     * closed.
     */
    public void close(boolean animate) {
        if (status == Status.CLOSE) {
            return;
        }
        status = Status.CLOSE;
        animateOffset(-getMeasuredHeight(), 0, true, animate ? duration : 0);
    }

    /**
     * 是否禁止滑动
     */
    public void setForbidSlide(boolean forbidSlide) {
        // While true, both intercept and drag handling give every move event back to the children.
        this.forbidSlide = forbidSlide;
    }

    /**
     * 设置阈值比例
     */
    public void setPercent(float percent) {
        // Takes effect at the next release, where settle computes the threshold from it.
        this.percent = percent;
    }

    /**
     * These overrides make every child get MarginLayoutParams, whether added in XML or in code.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Expects at least two children, and in mode 0 the first must be a ViewGroup; otherwise
        // these lookups throw.
        if (layoutMode == 0) {
            contentView = ((ViewGroup) getChildAt(0)).getChildAt(0);
            detailsView = getChildAt(1);
        } else {
            contentView = getChildAt(0);
            detailsView = getChildAt(1);
        }

        // Details start GONE, so they are neither measured nor laid out until revealDetails or a
        // restore makes them visible.
        detailsView.setVisibility(View.GONE);

        // Deferred with post because the view has not been measured yet during inflation, and open
        // uses the measured height as its target.
        if (openOnLaunch == 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    open(false);
                }
            });
        }
    }

    /**
     * Every visible child is measured at exactly this layout's full width and height, since each
     * one occupies a full page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽高设为最大
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        //构建MeasureSpec
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

        //设置child宽高，由于摆放时采取自定义方式，所以宽高设为一样
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(maxWidth, maxHeight);
    }

    /**
     * Content sits at offset and details one page below it: height 1000 and offset -250 put
     * content at -250..750 and details at 750..1750.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offsetTmp = (int) offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == detailsView) {
                //隐藏View需要根据偏移量，跟随内容View位置移动
                int ct = offsetTmp + (b - t);
                int cb = offsetTmp + (b - t) + (b - t);
                child.layout(0, ct, r - l, cb);
            } else {
                int ct = offsetTmp;
                int cb = offsetTmp + (b - t);
                child.layout(0, ct, r - l, cb);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //更新TouchEvent消费目标View
        updateTouchTarget();
        // updateTouchTarget always assigns contentView or detailsView, so this is null only if
        // that child was missing.
        if (touchTarget == null) {
            return false;
        }

        if (!isEnabled()) {
            return false;
        }

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            // The down point is only recorded here, and onTouchEvent measures its drag distance
            // from it.
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float currentX = event.getX();
                float currentY = event.getY();
                float dx = currentX - downX;
                float dy = currentY - downY;

                // Children that can still scroll in the finger's direction keep the gesture, and
                // so do all moves while sliding is forbidden.
                if (canContentScroll((int) dy) || forbidSlide) {
                    Log.d(TAG, "intercept, child can scroll vertically, do not intercept");
                    return false;
                }

                float dxAbs = Math.abs(dx);
                float dyAbs = Math.abs(dy);

                boolean shouldIntercept = false;
                // Only mostly vertical moves past the slop are taken: dy -40 with dx 10 and slop
                // 16 is taken when closed; dragging down when closed or up when open is left
                // alone.
                if (dyAbs > touchSlop && dyAbs >= dxAbs) {
                    //当前状态是关闭状态，则手指向下滑不拦截
                    if (status == Status.CLOSE && dy > 0) {
                        shouldIntercept = false;
                    } else if (status == Status.OPEN && dy < 0) {
                        //当前状态是展示状态，则手指向上滑不拦截
                        shouldIntercept = false;
                    } else {
                        Log.d(TAG, "intercept, intercept events");
                        shouldIntercept = true;
                    }
                }
                return shouldIntercept;
            }
        }
        return false;
    }

    /**
     * Turns moves into offset changes and hands release or cancel to settle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //更新TouchEvent消费目标View
        updateTouchTarget();
        if (touchTarget == null) {
            return false;
        }

        if (!isEnabled()) {
            return false;
        }

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float currentY = event.getY();
                // dy is the total distance since the recorded down point, not the step since the
                // last move.
                float dy = currentY - downY;

                if (canContentScroll((int) dy) || forbidSlide) {
                    return false;
                }

                dragBy(dy);
                return true;
            }
            // Release snaps to a page; returning false here does not stop the settle animation
            // already started.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                settle();
                return false;
            }
            // touchTarget is non-null by this point, so the down event is claimed and the
            // following moves are sent here.
            case MotionEvent.ACTION_DOWN: {
                if (touchTarget instanceof View) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 滑动View
     */
    private void dragBy(float dy) {
        // dy is the total drag from the down point: closed gives offset = min(dy, 0), and open
        // gives offset = -height + max(dy, 0), so the page only moves toward the other one.
        if (Math.abs(dy) < touchSlop) {
            return;
        }

        float oldOffset = offset;
        //关闭状态
        if (status == Status.CLOSE) {
            //向下滑动
            if (dy >= 0) {
                offset = 0;
            } else {
                offset = dy;
            }

            //如果偏移量相同 则返回
            if (offset == oldOffset) {
                return;
            }
        } else if (status == Status.OPEN) {
            //打开状态
            float maxOffset = -getMeasuredHeight();
            if (dy <= 0) {
                offset = maxOffset;
            } else {
                offset = maxOffset + dy;
            }

            if (offset == oldOffset) {
                return;
            }
        }

        Log.v("slide", "process, offset: " + offset);
        requestLayout();
    }

    /**
     * 释放后偏移View
     */
    private void settle() {
        // Height 1000 and percent 0.2 give threshold 200: closed at -250 opens, and closed at -150
        // springs back to 0. Open at -700 (300 past the top) closes, and open at -900 springs back
        // to -1000.
        int total = getMeasuredHeight();
        int threshold = (int) (total * percent);

        float startOffset = offset;
        Log.d("slide", "finish, offset: " + offset + ", percent: " + threshold);
        boolean needNotify = false;
        if (Status.CLOSE == status) {
            if (offset <= -threshold) {
                // 关闭状态，超过阈值，重新定位
                offset = -total;
                status = Status.OPEN;
                needNotify = true;
            } else {
                // 关闭状态，不足阈值，重置偏移量
                offset = 0;
            }
        } else if (Status.OPEN == status) {
            if (total + offset >= threshold) {
                // 打开状态，超过阈值，关闭
                status = Status.CLOSE;
                offset = 0;
                needNotify = true;
            } else {
                // 打开状态，不足阈值，重置偏移量
                offset = -total;
            }
        }

        // Runs even when the page does not switch, animating the spring-back, but notifies only
        // when the status changed.
        animateOffset(startOffset, offset, needNotify);
    }

    /**
     * 更新Offset
     */
    private void animateOffset(float start, float end) {
        // The shorter overloads fill in notify true and the configured duration.
        animateOffset(start, end, true, duration);
    }

    private void animateOffset(float start, float end, long duration) {
        animateOffset(start, end, true, duration);
    }

    private void animateOffset(float start, float end, final boolean notifyChange) {
        animateOffset(start, end, notifyChange, duration);
    }

    /**
     * Each call starts its own animator from start to end, with no link to any animator already
     * running.
     */
    private void animateOffset(float start, float end, final boolean notifyChange, long duration) {
        final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame writes offset and relayouts, so onLayout repositions both pages from
                // the animated value.
                offset = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On a notified change to OPEN the details view is made visible, and the listener
                // then learns the final status.
                if (notifyChange) {
                    if (status == Status.OPEN) {
                        revealDetails();
                    }
                    if (null != detailsListener) {
                        detailsListener.onStatusChanged(status);
                    }
                }
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 显示详情View
     */
    private void revealDetails() {
        // A one-shot switch: once shown, the details view is not touched again here.
        if (!detailsHidden) {
            return;
        }

        detailsHidden = false;
        detailsView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新TouchEvent消费目标View
     */
    private void updateTouchTarget() {
        // The page currently on screen gets the touch checks: content when closed, details
        // otherwise.
        if (status == Status.CLOSE) {
            // 关闭状态，则内容View消费点击事件
            touchTarget = contentView;
        } else {
            touchTarget = detailsView;
        }
    }

    /**
     * 判断子View是否可以滚动 如果可以滚动就需要禁掉滑动隐藏的功能
     */
    protected boolean canContentScroll(int direction) {
        // The finger's dy is negated because a finger moving up (dy < 0) scrolls content down
        // (positive direction), and the scrollability check takes the scroll direction.
        return canScrollInView(touchTarget, -direction);
    }

    /**
     * 判断View是否可以垂直滚动
     */
    private boolean canScrollInView(View view, int direction) {
        // 递归检测
        if (view instanceof ViewGroup) {
            // Searches depth first: true if any descendant can scroll that way. A WebView is
            // checked as a whole, without walking its children, and the view itself is checked
            // last.
            ViewGroup viewGroup = (ViewGroup) view;
            if (view instanceof WebView) {
                return ViewCompat.canScrollVertically(view, direction);
            }

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                boolean canScroll = (child instanceof ViewGroup ? canScrollInView(child, direction) : ViewCompat.canScrollVertically(child, direction));
                if (canScroll) {
                    return true;
                }
            }
        }
        return ViewCompat.canScrollVertically(view, direction);
    }

    /**
     * 判断ListView是否可以滚动
     */
    protected boolean canListScroll(AbsListView listView) {
        // When open it reports whether the list has scrolled away from its top; otherwise whether
        // items remain below the last visible one or the last child extends past the list's
        // height.
        boolean ret = false;
        if (status == Status.OPEN) {
            if (listView.getChildCount() > 0) {
                if (listView.getFirstVisiblePosition() > 0) {
                    ret = true;
                } else {
                    final View firstItemView = listView.getChildAt(0);
                    if (firstItemView.getTop() < listView.getPaddingTop()) {
                        ret = true;
                    }
                }
            }
        } else {
            final int childCount = listView.getChildCount();
            if (childCount > 0) {
                int lastVisiblePosition = listView.getLastVisiblePosition();
                if (lastVisiblePosition < childCount - 1) {
                    ret = true;
                } else {
                    int measuredHeight = listView.getMeasuredHeight();
                    if (listView.getChildAt(childCount - 1).getBottom() > measuredHeight) {
                        ret = true;
                    }
                }
            }
        }

        return ret;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Stores the offset and the status as its enum ordinal (CLOSE 0, OPEN 1).
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.offset = offset;
        savedState.status = status.ordinal();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        offset = savedState.offset;
        // An unknown stored number falls back to CLOSE through Status.valueOf(int).
        status = Status.valueOf(savedState.status);

        // A restored open page needs its details visible at once, since no animation end will
        // reveal them.
        if (status == Status.OPEN) {
            detailsView.setVisibility(View.VISIBLE);
        }

        requestLayout();
    }

    public static enum Status {
        CLOSE, OPEN;

        /**
         * Maps a stored ordinal back to a status; any number other than 0 or 1 is treated as
         * CLOSE.
         */
        public static Status valueOf(int nativeInt) {
            if (0 == nativeInt) {
                return CLOSE;
            }
            if (1 == nativeInt) {
                return OPEN;
            }
            return CLOSE;
        }
    }

    public static interface SlideDetailsListener {
        void onStatusChanged(Status status);
    }

    /**
     * Extends BaseSavedState so the parent's state travels with offset and status.
     */
    static class SavedState extends BaseSavedState {
        private float offset;
        private int status;

        public SavedState(Parcel source) {
            super(source);
            // Fields are read in the same order writeToParcel writes them, offset then status, and
            // must stay in step.
            offset = source.readFloat();
            status = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(offset);
            dest.writeInt(status);
        }

        /**
         * Required by Parcelable so the platform can rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return fromParcel(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return newArrayOf(size);
            }

            public SavedState fromParcel(Parcel source) {
                return new SavedState(source);
            }

            public SavedState[] newArrayOf(int size) {
                return new SavedState[size];
            }
        };
    }

}
