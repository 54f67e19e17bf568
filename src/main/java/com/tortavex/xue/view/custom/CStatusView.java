package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.listener.OnCompleteListener;

/**
 * 状态页: covers the content while it loads (LOADING), when loading failed (ERROR) or when there
 * is nothing to show (NOTHING); INVISIBLE takes it away and shows the content.
 * A tap on the status image (list_status_image) asks for the data again: it goes to the callback
 * set with setOnclickCallBack, or else to the hosting screen when that is a View.OnClickListener.
 */
public class CStatusView extends FrameLayout {

    public enum STATUS {
        LOADING, ERROR, NOTHING, INVISIBLE
    }

    private View progressView = null;     // 加载中
    private ImageView statusImage = null; // 错误或无数据的图片
    private TextView titleText = null;
    private TextView tipsText = null;
    private OnCompleteListener callBack = null;

    public CStatusView(Context context) {
        super(context);
        initView();
    }

    public CStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout's views become children of this FrameLayout, so the
        // lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_status, this, true);
        progressView = findViewById(R.id.status_progress);
        statusImage = (ImageView) findViewById(R.id.list_status_image);
        titleText = (TextView) findViewById(R.id.status_title);
        tipsText = (TextView) findViewById(R.id.status_tips);
        // The view covers the content, so touches on it do not reach the content below.
        setClickable(true);
        // The callback set with setOnclickCallBack wins over the host. With neither, a tap does
        // nothing. The host is reached only when getContext() itself implements OnClickListener,
        // not when it wraps one.
        statusImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onComplete();
                } else if (getContext() instanceof OnClickListener) {
                    ((OnClickListener) getContext()).onClick(v);
                }
            }
        });
        // This runs after the lookups because both calls use the views found above. The view
        // starts hidden.
        applyTheme();
        setStatus(STATUS.INVISIBLE);
    }

    public void setOnclickCallBack(OnCompleteListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the status with its own texts: loading and error texts, none for NOTHING.
     */
    public void setStatus(STATUS status) {
        // These statuses show no tips. Call setStatus(status, title, tips) to show custom texts.
        switch (status) {
            case LOADING:
                setStatus(status, getContext().getString(R.string.loading_string), "");
                break;
            case ERROR:
                setStatus(status, getContext().getString(R.string.net_error), "");
                break;
            default:
                setStatus(status, "", "");
                break;
        }
    }

    /**
     * @param title shown under the image
     * @param tips  smaller text under the title
     */
    public void setStatus(STATUS status, String title, String tips) {
        // INVISIBLE hides the whole view and leaves the title, tips and image as they were.
        if (status == STATUS.INVISIBLE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        progressView.setVisibility(status == STATUS.LOADING ? VISIBLE : GONE);
        statusImage.setVisibility(status == STATUS.LOADING ? GONE : VISIBLE);
        // For LOADING the image is hidden but keeps the picture it last had.
        if (status == STATUS.ERROR) {
            statusImage.setImageResource(R.mipmap.xuetang_status_error);
        } else if (status == STATUS.NOTHING) {
            statusImage.setImageResource(R.mipmap.xuetang_status_nothing);
        }
        titleText.setText(title);
        setTips(tips);
    }

    public void setStatusWithText(STATUS status, String title, String tips) {
        setStatus(status, title, tips);
    }

    public void showStatus(STATUS status, String title, String tips) {
        setStatus(status, title, tips);
    }

    public void setTips(String tips) {
        tipsText.setText(tips);
        // Null or empty tips take the tips line away, so it leaves no gap.
        tipsText.setVisibility(tips == null || tips.length() == 0 ? GONE : VISIBLE);
    }

    public void hide() {
        setStatus(STATUS.INVISIBLE);
    }

    /**
     * Restyles the view for the current day or night theme.
     */
    public void applyTheme() {
        // The mode is read only when this is called, so a later mode change shows only after
        // applyTheme runs again.
        boolean isNight = ThemeManager.getInstance().isNightMode();
        setBackgroundResource(isNight ? R.color.black_1d1f23 : R.color.white_ffffff);
        titleText.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.white_b2ffffff : R.color.gray_888888));
        tipsText.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.white_88ffffff : R.color.gray_bbbbbb));
    }

    public void changeTheme() {
        applyTheme();
    }

    public void refreshTheme() {
        applyTheme();
    }
}
