package com.tortavex.xue.presenter.controller;

/**
 * 视频播放：only its tag is used, to pick the player's data support and callback slot.
 */
public class VideoPlayPresenter {

    /**
     * The value is "VideoPlayPresenter", so renaming the class changes this key.
     */
    public static final String TAG = VideoPlayPresenter.class.getSimpleName();
}
