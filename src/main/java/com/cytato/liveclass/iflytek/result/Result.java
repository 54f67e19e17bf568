package com.cytato.liveclass.iflytek.result;

/**
 * Speech evaluation request and result handed to the host's WCRSpeechEvaluator; FinalResult adds
 * the final score.
 */
public class Result {
}
