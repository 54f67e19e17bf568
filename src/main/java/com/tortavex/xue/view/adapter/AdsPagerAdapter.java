/*
 * Supplies one full-size ImageView per ad to a ViewPager, and posts a Message through
 * EventBusManager when an ad is tapped. The constructor pads the list once so paging can wrap
 * around its ends. instantiateItem builds each page through createPageView and returns the view
 * itself as the page key, and isViewFromObject and destroyItem rely on that key.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortavex.xue.model.bean.AdsBean;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.ImageLoader;

import java.util.List;

public class AdsPagerAdapter extends PagerAdapter {
    private List<AdsBean> ads = null;
    private String tag;

    /**
     * With more than one ad, the caller's own list gains a copy of the last ad at the front and a
     * copy of the first ad at the end. For example, [A, B, C] becomes [C, A, B, C, A] and getCount
     * returns 5. A list of one or zero ads is left as it is, but the list must not be null here.
     */
    public AdsPagerAdapter(List<AdsBean> ads, String tag) {
        this.ads = ads;

        this.tag = tag;
        if (this.ads.size() > 1) {
            AdsBean oneBean = this.ads.get(0);
            AdsBean twoBean = this.ads.get(this.ads.size() - 1);  //获取最后一张图片
            this.ads.add(0, twoBean);  //将最后一张图片放到第一张
            this.ads.add(oneBean);  //将第一张图片放到最后一张
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A plain identity check is enough because instantiateItem returns the same ImageView it
        // added to the container.
        return view == o;
    }

    @Override
    public int getCount() {
        return ads != null ? ads.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        view.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPageView(container, position);
        container.addView(view);
        return view;
    }

    public View createPageView(ViewGroup container, final int position) {
        ImageView mImage = new ImageView(container.getContext());
        ImageLoader.getInstance().displayAdImage(mImage, ads.get(position).getPic());
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT, so the image fills the page both ways.
        mImage.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads ads.get(position) only when tapped, so it uses whatever list
                // the field holds at that moment. The Message carries the ad's url, type and id
                // plus this adapter's tag.
                Message message = new Message();
                message.what = 37;
                Bundle bundle = new Bundle();
                bundle.putString("url", ads.get(position).getUrl());
                bundle.putInt("type", ads.get(position).getType());
                bundle.putString("id", ads.get(position).getId());
                bundle.putString("tag", tag);
                message.setData(bundle);
                EventBusManager.getInstance().post(message);
            }
        });
        return mImage;
    }

    /**
     * 刷新数据
     */
    public void setAds(List<AdsBean> ads) {
        // Swaps in the list reference as given and redraws the pages; the constructor's end copies
        // are not added on this path.
        this.ads = ads;
        notifyDataSetChanged();
    }

    /**
     * Counts the same list as getCount, including any end copies the constructor added.
     */
    public int getAdsCount() {
        return ads != null ? ads.size() : 0;
    }
}
