/*
 * Hosts a video view and a document view in one panel and shows at most one of them at a time. A
 * close button toggles its visibility on each tap of the panel. The getters switch the visible
 * child and record which was chosen, so setViewShow can later restore that same child. A press on
 * close is only passed on to the registered listener.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * 直播拖动窗口
 */
public class LiveDragView extends RelativeLayout {

    private GSVideoView videoView;
    private GSDocViewGx docView;
    private ImageView closeButton;
    private OnCloseClick closeListener;
    /**
     * True after getVideoView and false after getDocViewGx; it starts false, so calling
     * setViewShow(true) before either getter shows the document view.
     */
    private boolean videoShown = false;

    public LiveDragView(Context context) {
        super(context);
        initViews();
    }

    public LiveDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveDragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_drag, this, true);
        videoView = (GSVideoView) findViewById(R.id.view_video);
        docView = (GSDocViewGx) findViewById(R.id.view_doc);
        closeButton = (ImageView) findViewById(R.id.iv_livedrag_close);
        docView.setTouchforbidden(true);
        docView.setZOrderMediaOverlay(true);
        videoView.setZOrderMediaOverlay(true);
        // Starts hidden, so only the video view is visible until a getter picks one.
        docView.setVisibility(View.GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the close button do nothing.
                if (closeListener != null) {
                    closeListener.onClickClose();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeButton.getVisibility() == VISIBLE) {
                    closeButton.setVisibility(GONE);
                } else {
                    closeButton.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * 加载GSLivePlayer需要的视频View
     */
    public GSVideoView getVideoView() {
        videoView.setVisibility(VISIBLE);
        docView.setVisibility(GONE);
        videoShown = true;
        return videoView;
    }

    /**
     * 加载GSLivePlayer需要的文档View
     */
    public GSDocViewGx getDocViewGx() {
        docView.setVisibility(VISIBLE);
        videoView.setVisibility(GONE);
        videoShown = false;
        return docView;
    }

    /**
     * 设置关闭按钮点击时间监听器
     */
    public void setOnCloseClick(OnCloseClick closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 显示自己（视频或文档，上次显示过的），若为false，则隐藏
     */
    public void setViewShow(boolean b) {
        if (b) {
            if (videoShown) {
                videoView.setVisibility(VISIBLE);
            } else {
                docView.setVisibility(VISIBLE);
            }
            setVisibility(VISIBLE);
        } else {
            // Both children are hidden along with the panel, so showing it again relies on
            // videoShown to choose one.
            videoView.setVisibility(GONE);
            docView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    /**
     * 关闭按钮点击事件监听器
     */
    public interface OnCloseClick {
        /**
         * 点击关闭按钮时触发
         */
        void onClickClose();
    }
}
