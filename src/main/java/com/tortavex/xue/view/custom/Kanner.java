/*
 * Shows a looping image carousel with a row of dot indicators, fed either image URLs or drawable
 * resource ids. Each setImages call clears and refills the image and dot lists. It wraps the real
 * images between a copy of the last and a copy of the first, attaches an adapter over that list,
 * and starts a handler loop that moves forward one page at a time. The page listener pauses the
 * loop while the user drags. When a scroll settles on either copy, it jumps to the matching real
 * page, so the pager appears endless.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Banner控件
 * Packages: com.tortavex.xue.view.custom
 */
public class Kanner extends FrameLayout {

    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Holds imageCount + 2 views: index 0 copies the last image, indexes 1..imageCount are the
     * real images in order, and the last index copies the first image.
     */
    private List<ImageView> images;
    /**
     * One dot per real image; dot i stands for pager position i + 1.
     */
    private List<ImageView> dots;
    private int imageCount;

    /**
     * Pager position the auto-scroll task last moved to; it is resynced from the pager whenever a
     * scroll comes to rest.
     */
    private int currentPage;
    /**
     * Cleared while the user drags the pager, so the auto-scroll task skips its move.
     */
    private boolean scrolling;
    private int scrollDelay;

    /**
     * Bound to the looper of the thread that builds the view; every auto-scroll post goes through
     * it, so all of them can be cancelled together.
     */
    private Handler handler = new Handler();

    public Kanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public Kanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Kanner(Context context) {
        this(context, null);
    }

    private void init() {
        images = new ArrayList<>();
        dots = new ArrayList<>();
        scrollDelay = 2000;
    }

    /**
     * 设置图片，请传入至少一张图片Url
     * @param urls 字符串Url组
     */
    public void setImagesUrl(String[] urls) {
        // The layout is built before images are added because the dots are put into dotsLayout,
        // and the pager is set up last because the adapter reads the filled images list.
        initLayout();
        addUrlImages(urls);
        setupPager();
    }

    /**
     * 设置图片，请传入至少一个资源Id
     * @param resIds 图片资源Id组
     */
    public void setImagesRes(int[] resIds) {
        initLayout();
        addResImages(resIds);
        setupPager();
    }

    private void initLayout() {
        images.clear();
        dots.clear();
        // Inflates kanner_layout only on the first call; later calls reuse the same pager and dot
        // row and empty only their contents.
        if (viewPager == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.kanner_layout, this, true);
            viewPager = (ViewPager) view.findViewById(R.id.vp);
            dotsLayout = (LinearLayout) view.findViewById(R.id.ll_dot);
        }
        dotsLayout.removeAllViews();
    }

    private void addResImages(int[] resIds) {
        imageCount = resIds.length;
        for (int i = 0; i < imageCount; i ++) //添加点指示
        {
            ImageView dotImageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            dotImageView.setImageResource(R.drawable.dot_blur);
            dotsLayout.addView(dotImageView, params);
            dots.add(dotImageView);
        }
        // Needs at least one id, since the first dot is fetched by index 0; it starts focused
        // because the pager opens on position 1.
        dots.get(0).setImageResource(R.drawable.dot_focus);

        // Builds imageCount + 2 pages; with 3 ids the pages show ids at indexes 2, 0, 1, 2, 0, so
        // each end mirrors its neighbour across the wrap.
        for (int i = 0; i <= imageCount + 1; i ++) //添加图片
        {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                imageView.setImageResource(resIds[imageCount - 1]);
            } else if (i == imageCount + 1) {
                imageView.setImageResource(resIds[0]);
            } else {
                imageView.setImageResource(resIds[i - 1]);
            }
            images.add(imageView);
        }
    }

    private void addUrlImages(String[] urls) {
        imageCount = urls.length;
        for (int i = 0; i < imageCount; i ++) //添加点指示
        {
            ImageView dotImageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            dotImageView.setImageResource(R.drawable.dot_blur);
            dotsLayout.addView(dotImageView, params);
            dots.add(dotImageView);
        }
        // As with resource ids, an empty url array leaves no first dot to focus.
        dots.get(0).setImageResource(R.drawable.dot_focus);

        // Same wrap layout as for resources, except ImageLoader loads each image from its url
        // instead of it being set directly.
        for (int i = 0; i <= imageCount + 1; i ++) //添加图片
        {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                ImageLoader.getInstance().displayBlankImage(imageView, urls[imageCount - 1]);
            } else if (i == imageCount + 1) {
                ImageLoader.getInstance().displayBlankImage(imageView, urls[0]);
            } else {
                ImageLoader.getInstance().displayBlankImage(imageView, urls[i - 1]);
            }
            images.add(imageView);
        }
    }

    private void setupPager() {
        //添加ViewPager
        PagerImageAdapter pagerImageAdapter = new PagerImageAdapter();
        viewPager.setAdapter(pagerImageAdapter);
        viewPager.setFocusable(true);
        // Opens on the first real image rather than on the leading copy at index 0.
        viewPager.setCurrentItem(1);
        currentPage = 1;
        // Removing earlier listeners stops repeated setImages calls from stacking several
        // listeners on the same pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new PageChangeListener());

        //开始自动滑动
        startAutoScroll();
    }

    private void startAutoScroll() {
        scrolling = true;
        // Cancelling any pending run first keeps only one auto-scroll loop alive, even when this
        // is called again after a new image set or on reattach.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, scrollDelay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop that was stopped on detach, but only once images have been set.
        if (!images.isEmpty()) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending runs so the loop stops posting while the view is off the window.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (scrolling) {
                // Steps through 1..imageCount + 1 and then wraps to 1; with 3 images it goes 1, 2,
                // 3, 4, then 4 % 4 + 1 = 1.
                currentPage = currentPage % (imageCount + 1) + 1;
                // Reaching 1 means the pager sits on the trailing copy of the first image. It
                // jumps to the real page without animation and reposts at once, so the next run
                // slides to page 2.
                if (currentPage == 1) {
                    viewPager.setCurrentItem(currentPage, false);
                    handler.post(this);
                } else {
                    viewPager.setCurrentItem(currentPage);
                    handler.postDelayed(this, 3000);
                }
            } else {
                // While the user drags, the loop only rechecks every 5 seconds and does not move
                // the pager.
                handler.postDelayed(this, 5000);
            }
        }
    };

    /**
     * Pager适配器
     */
    class PagerImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the prebuilt views from images, so each view serves as its own key, and
            // isViewFromObject checks it by identity.
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * PageChangeListener
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state)
            {
                // Idle: a rest on either copy is swapped without animation for the real page it
                // mirrors, for example index 0 for imageCount. currentPage then follows, so
                // auto-scroll resumes from that page.
                case 0:
                    if (viewPager.getCurrentItem() == 0)
                    {
                        viewPager.setCurrentItem(imageCount, false);
                    }
                    else if (viewPager.getCurrentItem() == imageCount + 1)
                    {
                        viewPager.setCurrentItem(1, false);
                    }
                    currentPage = viewPager.getCurrentItem();
                    scrolling = true;
                    break;
                // Dragging pauses auto-scroll; settling (state 2) turns it back on.
                case 1:
                    scrolling = false;
                    break;
                case 2:
                    scrolling = true;
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dots.size(); i ++)
            {
                // Positions 0 and imageCount + 1 match no dot, so all dots stay blurred until the
                // idle jump selects the real page.
                if (i == position - 1)  //设置获取焦点
                {
                    dots.get(i).setImageResource(R.drawable.dot_focus);
                }
                else
                {
                    dots.get(i).setImageResource(R.drawable.dot_blur);
                }
            }
        }
    }
}
