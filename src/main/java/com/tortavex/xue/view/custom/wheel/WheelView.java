package com.tortavex.xue.view.custom.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.tortavex.xue.view.custom.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: the current item sits in the middle, dragging or flinging moves to other
 * items and a tap reports the item under the finger.
 */
public class WheelView extends View {

    /**
     * Items shown at once, the current one in the middle.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * The second colour has zero alpha, so each shadow fades out toward the middle row.
     */
    private static final int[] SHADOW_COLORS = new int[] { 0xCC888888, 0x00888888 };

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int itemHeight = 0;
    /**
     * How far, in pixels, the items are moved down from the rest position of the current item
     * while dragging or flinging.
     */
    private int scrollingOffset = 0;
    private boolean drawShadows = true;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * Holds the views of the items around the current one; it is drawn, never attached.
     */
    private LinearLayout itemsLayout;
    /**
     * Index of the item held by the first child of itemsLayout; negative near the top of the list.
     */
    private int firstItem;
    private boolean itemsDirty = true;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private int lastScrollY;
    private boolean touching;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling, so touching the wheel catches it where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so it is negated: a finger
                // moving down gives a positive delta.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling starts at 0 and computeScroll feeds only differences from lastScrollY;
                // the limits are effectively unbounded because doScroll clamps at the ends.
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight > 0) {
                    // The current item spans itemHeight around the middle; rows above and below
                    // count from it.
                    float top = (getHeight() - itemHeight) / 2f + scrollingOffset;
                    // floor rather than a cast, so a tap just above the current row gives -1, not
                    // 0. Example: height 500, itemHeight 100, offset 0 gives top 200; a tap at y
                    // 450 gives floor(2.5) = 2, two items below the current one.
                    int index = currentItem + (int) Math.floor((e.getY() - top) / itemHeight);
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        scrollingOffset = 0;
        scroller.forceFinished(true);
        invalidateItems();
        requestLayout();
    }

    /**
     * Moves to index, kept within the items, and reports the change to the changing listeners if
     * the current item is a different one.
     */
    public void setCurrentItem(int index) {
        scrollingOffset = 0;
        scroller.forceFinished(true);
        changeCurrentItem(index);
        invalidateItems();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With no items nothing changes and no listener is told; otherwise the index is clamped,
        // e.g. 12 with 10 items becomes 9.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners run after currentItem is updated and get the old and new index.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /**
     * The current item, the ones shown around it and one more on each side for the partly shown
     * rows while scrolling.
     */
    private WheelRange getItemsRange() {
        // Example: currentItem 10 gives a range starting at 7 with 7 items, three on each side of
        // the current one.
        return new WheelRange(currentItem - VISIBLE_ITEMS / 2 - 1, VISIBLE_ITEMS + 2);
    }

    private void invalidateItems() {
        itemsDirty = true;
        invalidate();
    }

    /**
     * Fills itemsLayout with the views of the items in range and measures them; places before the
     * first item or after the last get an invisible item of the same height.
     */
    private void buildItems(int widthSpec) {
        itemsLayout.removeAllViews();
        itemHeight = 0;
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        WheelRange range = getItemsRange();
        for (int i = range.getStart(); i <= range.getEnd(); i++) {
            boolean exists = i >= 0 && i < count;
            // Positions outside the list still get a view, built from item 0 and hidden, so every
            // row keeps the same height; itemHeight is read from child 0, which may be such a
            // placeholder.
            View item = viewAdapter.getItem(exists ? i : 0, null, itemsLayout);
            if (!exists) {
                item.setVisibility(View.INVISIBLE);
            }
            itemsLayout.addView(item);
        }
        firstItem = range.getStart();
        // Height is unspecified so the layout takes the full height of all its rows, which is more
        // than the wheel shows.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // itemsLayout is never attached, so it must be laid out here for draw to place its
        // children.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        itemsDirty = false;
    }

    private int getContentWidthSpec(int width) {
        return MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Items are built while measuring because the wanted height depends on itemHeight.
        buildItems(widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : getContentWidthSpec(widthSize));
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // Example: itemHeight 100 with 10 padding at top and bottom gives 520.
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilds with the final width; this also clears itemsDirty.
        buildItems(getContentWidthSpec(right - left));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemsDirty) {
            buildItems(getContentWidthSpec(getWidth()));
        }
        if (itemHeight == 0) {
            return;
        }
        canvas.save();
        // Puts the middle of the current item at the middle of the wheel, moved by the scroll.
        int top = (getHeight() - itemHeight) / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset;
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();
        if (drawShadows) {
            drawShadows(canvas);
        }
    }

    private void drawShadows(Canvas canvas) {
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);
        }
        // The shadows cover everything above and below the current item's row.
        int height = (getHeight() - itemHeight) / 2;
        topShadow.setBounds(0, 0, getWidth(), height);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed when disabled or empty, so they do not reach views behind the
        // wheel.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Keeps a scrolling parent from taking over the drag once it starts.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            // A fling goes on in computeScroll and settles there.
            if (scroller.isFinished()) {
                justify();
            }
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (down when positive); each whole item passed changes the
     * current item. The first and last items cannot be dragged past the middle.
     */
    private void doScroll(int delta) {
        if (itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        int count = getItemsCount();
        // Division truncates toward zero. Example: itemHeight 100, offset 250, currentItem 10
        // gives 2 items moved, item 8 and offset 50; an offset of -250 gives item 12 and offset
        // -50.
        int itemsMoved = scrollingOffset / itemHeight;
        int position = Math.max(0, Math.min(currentItem - itemsMoved, count - 1));
        int offset = scrollingOffset - (currentItem - position) * itemHeight;
        if (position != currentItem) {
            changeCurrentItem(position);
            // A new current item needs a new range of item views.
            itemsDirty = true;
        }
        // At either end the leftover offset is dropped, including any distance past a clamped
        // position.
        if ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0)) {
            offset = 0;
        }
        scrollingOffset = offset;
        invalidate();
    }

    /**
     * Scrolls the rest of the way to the nearest item, so the wheel stops on an item.
     */
    private void justify() {
        if (scrollingOffset == 0 || itemHeight == 0) {
            return;
        }
        int distance = -scrollingOffset;
        // Example: itemHeight 100 and offset 60 give a distance of 40, moving on to the next item;
        // an offset of 30 gives -30, moving back.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            distance = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
        }
        // startScroll begins at 0, so the last position is reset to match.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is applied.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            invalidate();
        } else if (!touching && scrollingOffset != 0) {
            justify();
        }
    }
}
