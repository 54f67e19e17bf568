package com.cytato.liveclass.listener;

import com.cytato.liveclass.iflytek.result.Result;

/**
 * 语音测评相关
 */

public interface WCRSpeechEvaluator {

    /**
     * 是否在进行语音测评中
     * @return
     */
    boolean duringSpeachEvaluation();

    /**
     * 讯飞语音引擎初始化，房间类调用
     */
    void joinRoom();

    /**
     * 讯飞语音引擎释放，房间类调用
     */
    void leaveRoom();


    /**
     * 语音测评开始
     * @param evaluator
     * @param listener
     * @return
     */
    int startEvaluating(Result evaluator,WCREvaluatorListener listener);


    /**
     * 语音测评结束
     */
    void stopEvaluating();
}
