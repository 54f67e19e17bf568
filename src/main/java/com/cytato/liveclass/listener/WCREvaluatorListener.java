package com.cytato.liveclass.listener;

/**
 * 描述 作品评测监听
 */

public interface WCREvaluatorListener {

    /**
     * 录音开始
     */
    void onBeginOfSpeech();

    /**
     * 录音结束
     */
    void onEndOfSpeech();

    /**
     * 评测出错
     * @param errorCode 错误code
     */
    void onError(int errorCode);

    /**
     * 评测结果
     * @param totalScore 100分制总分
     * @param isLast 是否为最后一段结果
     */
    void onResult(double totalScore,boolean isLast);

    /**
     * 改变音量
     * @param volume 音量
     * @param data 音频数据
     */
    void onVolumeChanged(int volume, byte[] data);
}
