package com.tortavex.xue.view.custom;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortavex.xue.R;

/**
 * 轮播图: a pager that turns to the next page every playDelay milliseconds, with a row of dots
 * (the hint view) showing the current page.
 * The adapters given to it (AdsPagerAdapter) loop by carrying a copy of the last page in front
 * and of the first page at the end when there are two pages or more; on reaching a copy the
 * pager jumps without animation to the real page it copies.
 */
public class RollPagerView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout hintView; // 圆点指示
    private PagerAdapter adapter = null;
    /**
     * The delay is in milliseconds.
     */
    private int playDelay = 3000;
    private boolean playing = false;
    /**
     * This Handler runs tasks on the thread that built the view.
     */
    private Handler handler = new Handler();

    public RollPagerView(Context context) {
        super(context);
        initView();
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        viewPager = new ViewPager(getContext());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintView = new LinearLayout(getContext());
        hintView.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The 10 here and the 5s below are pixels, not dp.
        hintParams.bottomMargin = 10;
        addView(hintView, hintParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showHint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: pages A B C are laid out as C' A B C A' (count 5). Resting on 0 (C')
                // jumps to 3 (C), and resting on 4 (A') jumps to 1 (A).
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping()) {
                    int count = adapter.getCount();
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(count - 2, false);
                    } else if (viewPager.getCurrentItem() == count - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        hintView.removeAllViews();
        // Only real pages get a dot; the two copies are left out.
        int pages = isLooping() ? adapter.getCount() - 2 : adapter.getCount();
        for (int i = 0; i < pages; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            hintView.addView(dot, params);
        }
        // Starts on the first real page, not on the copy of the last one.
        viewPager.setCurrentItem(isLooping() ? 1 : 0, false);
        showHint(viewPager.getCurrentItem());
    }

    /**
     * Sets the time between two pages and starts playing.
     */
    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        startPlay();
    }

    public void startPlay() {
        playing = true;
        // Removed first so repeated calls never queue a second task.
        handler.removeCallbacks(playTask);
        // With fewer than two pages nothing is posted, though playing is still marked.
        if (isLooping()) {
            handler.postDelayed(playTask, playDelay);
        }
    }

    public void setHintViewVisible(int visibility) {
        hintView.setVisibility(visibility);
    }

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (isLooping()) {
                // This is an animated move. Reaching the end copy is turned into the first real
                // page once scrolling goes idle.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, playDelay);
            }
        }
    };

    private boolean isLooping() {
        // Relies on the adapter adding copies whenever it has two pages or more, so a count above
        // 1 means real pages plus two copies.
        return adapter != null && adapter.getCount() > 1;
    }

    private void showHint(int position) {
        // Position 1 lights the first dot. On a copy, page is -1 or the dot count, so no dot
        // lights until the jump.
        int page = isLooping() ? position - 1 : position;
        for (int i = 0; i < hintView.getChildCount(); i++) {
            ((ImageView) hintView.getChildAt(i)).setImageResource(i == page ? R.drawable.dot_focus : R.drawable.dot_blur);
        }
    }

    /**
     * Playing pauses while the view is off the window, e.g. scrolled out of a list.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if startPlay or setPlayDelay ran earlier.
        if (playing) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending task is dropped while detached, but playing stays set so reattaching
        // resumes.
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
