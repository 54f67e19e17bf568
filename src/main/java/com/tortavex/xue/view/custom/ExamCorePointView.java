/*
 * Builds the lower part of an exam page: one row per ExamPointBean, each reporting its point to an
 * OnExamCorePointClick listener, plus an ad banner built from an AdsUrl. The banner is made
 * visible only when its image loads through ImageLoader. Closing the banner stores a closed flag
 * and a time in SettingsManager, and setAdImage checks these to skip showing the ad within five
 * seconds. applyTheme recolors the frame and every row built so far, and trackEvent reports ad
 * opens and closes to MobclickAgent.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AdsUrl;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.SettingsManager;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.view.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 测试页面的底部
 */
public class ExamCorePointView extends LinearLayout {
    /**
     * Stored by setExamPoints on every call, even when the rows are already built.
     */
    private int layoutMode = 0;
    private LinearLayout itemContainer = null;
    /**
     * Set by the first setExamPoints call; after that the rows are never rebuilt.
     */
    private boolean itemsLoaded = false; // 是否已经加载好
    private View rootView;

    private RelativeLayout adLayout;
    private ImageView adImage;
    private TextView adTitleText;
    private ImageView adCloseButton;

    /**
     * Rows built by setExamPoints, kept so that applyTheme can recolor them.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();

    public interface OnExamCorePointClick {
        void onClick(ExamPointBean point);
    }

    private OnExamCorePointClick clickListener;

    public ExamCorePointView(Context context) {
        super(context);
        initViews();
    }

    public ExamCorePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with attach set to true returns this view as rootView, so the list container
        // and ad parts are found in the same layout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_corepoint, this, true);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.view_corepoint_container);

        adImage = (ImageView) rootView.findViewById(R.id.iv_exam_report_ad);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.rl_exam_report_ad);
        adCloseButton = (ImageView) rootView.findViewById(R.id.iv_exam_report_cancel);
        adTitleText = (TextView) rootView.findViewById(R.id.tv_exam_report_ad);
    }

    /* 设置试卷中的知识点 */
    public void setExamPoints(ArrayList<ExamPointBean> points, int mode) {
        // Stored before the loaded check, so later calls still update the mode.
        layoutMode = mode;
        if (itemsLoaded) {
            return;
        }
        itemViews.clear();
        for (int i = 0; i < points.size(); i++) {
            // Each row's listener captures its own final point, so a tap reports the bean at that
            // index. An empty list builds no rows but still marks the view as loaded.
            final ExamPointBean point = points.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_corepoint_item, null);
            ((TextView) itemView.findViewById(R.id.tv_view_corepoint_item_title)).setText(points.get(i).title);
            itemContainer.addView(itemView);
            itemViews.add(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(point);
                    }
                }
            });
        }

        itemsLoaded = true;
    }


    /**
     * 更新广告内容
     */
    public void setAdImage(final AdsUrl adUrl) {
        if (adUrl == null) {
            return;
        }

        // The wait is 1000 * 5 ms, which is five seconds. Example: if the ad was closed at 0 s, a
        // call at 3 s returns here and a call at 6 s goes on to show the ad.
        if (SettingsManager.getInstance(getContext()).isReportAdClosed()) {
            if (System.currentTimeMillis() - SettingsManager.getInstance(getContext()).getReportAdTime() < 1000 * 5) {
                return;
            }
        }

        // Checked after the waiting window, so an AdsUrl with no image leaves the listeners and
        // title unchanged.
        if (TextUtils.isEmpty(adUrl.img)) {
            return;
        }

        // Closing hides the banner and saves the closed flag and the close time. This view only
        // ever sets the flag to true.
        adCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(View.GONE);
                SettingsManager.getInstance(getContext()).setReportAdClosed(true);

                SettingsManager.getInstance(getContext()).setReportAdTime(System.currentTimeMillis());

                Map mp = new HashMap<String, String>();
                mp.put("action", "关闭广告");
                trackEvent("ad_report_close", mp);
            }
        });

        adTitleText.setText(adUrl.name);
        adLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad's url is passed to UrlSchemeRouter along with a navigator built on this
                // view's context.
                UrlSchemeRouter.handleScheme(new ActivityNavigator(getContext()), adUrl.url, null);
                Map mp = new HashMap<String, String>();
                mp.put("action", "打开广告");
                trackEvent("ad_report", mp);
            }
        });
        // The banner becomes visible only when the bitmap arrives. On failure it is left as it
        // was.
        ImageLoader.getInstance().loadBitmapCallback(adUrl.img, new ImageLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                adLayout.setVisibility(View.VISIBLE);
                adImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed() {

            }
        });

        // While the flag is set, each showing restarts the window. After a showing at 6 s, a call
        // at 8 s returns early because 8 minus 6 is under 5.
        if (SettingsManager.getInstance(getContext()).isReportAdClosed()) {
            SettingsManager.getInstance(getContext()).setReportAdTime(System.currentTimeMillis());
        }
    }


    public void setOnExamCorePointClick(OnExamCorePointClick listener) {
        clickListener = listener;
    }

    public void applyTheme() {
        // Sets night or day colors for the frame and for every row in itemViews. Rows added by a
        // later setExamPoints keep their layout colors until applyTheme runs again.
        if (ThemeManager.getInstance().isNightMode()) {
            rootView.findViewById(R.id.v_face_corepoint).setBackgroundResource(R.color.black_191a1e);
            rootView.findViewById(R.id.v_corepoint).setBackgroundResource(R.color.white_1Affffff);
            rootView.findViewById(R.id.ll_corepoint).setBackgroundResource(R.color.black_1d1f23);
            ((TextView) rootView.findViewById(R.id.tv_corepoint)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));

            for (View item : itemViews) {
                item.findViewById(R.id.ll_view_corepoint_item).setBackgroundResource(R.drawable.selector_common_item_bg_night);
                item.findViewById(R.id.v_view_corepoint_item).setBackgroundResource(R.color.white_1Affffff);
                ((TextView) item.findViewById(R.id.tv_view_corepoint_item_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
            }
        } else {
            rootView.findViewById(R.id.v_face_corepoint).setBackgroundResource(R.color.gray_eeeeee);
            rootView.findViewById(R.id.v_corepoint).setBackgroundResource(R.color.gray_e5e5e5);
            rootView.findViewById(R.id.ll_corepoint).setBackgroundResource(R.color.white_ffffff);
            ((TextView) rootView.findViewById(R.id.tv_corepoint)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));

            for (View item : itemViews) {
                item.findViewById(R.id.ll_view_corepoint_item).setBackgroundResource(R.drawable.selector_common_item_bg);
                item.findViewById(R.id.v_view_corepoint_item).setBackgroundResource(R.color.gray_e5e5e5);
                ((TextView) item.findViewById(R.id.tv_view_corepoint_item_title)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            }
        }
    }

    /**
     * Uses the map form only for a non-null, non-empty map, and otherwise sends the id alone. Any
     * exception from the analytics call is printed, not thrown.
     */
    public void trackEvent(String eventId, Map mp) {
        try {
            if (mp != null && mp.size() > 0) {
                MobclickAgent.onEvent(getContext(), eventId, mp);
            } else {
                MobclickAgent.onEvent(getContext(), eventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
