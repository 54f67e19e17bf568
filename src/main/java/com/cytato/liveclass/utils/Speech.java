/*
 * Runs speech evaluation for a web page and reports progress back into a WebView by loading
 * JavaScript. startEvaluating stores the evaluation JSON, the target WebView and the callback
 * function name, then asks the current activity for microphone permission. Evaluation starts
 * either directly or from doSuccess. The evaluator from LiveClassManager receives
 * mEvaluatorListener, which turns begin, volume and final-score events into calls of the page's
 * callback. The mCanSpeeching flag stops late permission results from starting a run after
 * stopEvaluating.
 */
package com.cytato.liveclass.utils;

import android.Manifest;
import android.util.Log;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.R;
import com.cytato.liveclass.iflytek.result.Result;
import com.cytato.liveclass.listener.WCREvaluatorListener;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.ui.activity.BaseActivity;

/**
 * 科大讯飞语音
 */

public class Speech implements BaseActivity.IPermissionDone {
    /**
     * Process-wide singleton bound to the most recent activity passed in.
     */
    private static Speech sInstance;
    private static final String TAG = "Speech";

    private BaseActivity mActivity;
    private String mEvaText;
    private String callbackMethodName;
    private WebView webView;
    /**
     * 评测监听接口
     */
    private WCREvaluatorListener mEvaluatorListener = new WCREvaluatorListener() {
        @Override
        public void onResult(double score, boolean isLast) {
            Log.d(TAG, "evaluator result :" + isLast);
            // Partial results are ignored, and only the final score reaches the page.
            if (isLast) {

                String body = "{\"notify\": \"%s\", \"body\":{ \"score\":%s}}";
                String notify = String.format(body, "onResults", score);
                // With method name cb and score 85.0 this loads javascript:try{cb({"notify":
                // "onResults", "body":{ "score":85.0}});}catch(e){window.WCRDocSDK.log(e);}.
                String evalLuaCallbackJava = String.format("javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}",callbackMethodName,notify);
                webView.loadUrl(evalLuaCallbackJava);
                Logger.d((Object) evalLuaCallbackJava);
            }
        }

        @Override
        public void onError(int errorCode) {
            // Errors only produce a toast; the page's callback is not invoked.
            showTip("error:" + errorCode);
        }

        @Override
        public void onBeginOfSpeech() {
            // 提示开始说话
            Log.d(TAG, "evaluator begin");
            String body = "{\"notify\": \"%s\"}";
            String notify = String.format(body, "onBeginOfSpeech");
            String evalLuaCallbackJava = String.format("javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}",callbackMethodName,notify);
            webView.loadUrl(evalLuaCallbackJava);
            Logger.d((Object) evalLuaCallbackJava);
        }


        @Override
        public void onEndOfSpeech() {
            Logger.d((Object) "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            String body = "{\"notify\": \"%s\", \"body\":{ \"volume\":%s}}";
            // Only the level is forwarded; the audio bytes in data are not used.
            String notify = String.format(body, "onVolumeChanged", volume);
            String evalLuaCallbackJava = String.format("javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}",callbackMethodName,notify);
            webView.loadUrl(evalLuaCallbackJava);
        }
    };
    private boolean mCanSpeeching;

    public static Speech getInstance(BaseActivity activity) {
        if (sInstance == null) {
            synchronized (Speech.class) {
                if (sInstance == null) {
                    sInstance = new Speech(activity);
                }
            }
        }
        // When a different activity asks, the singleton switches to it and registers for its
        // permission results, so toasts and permission requests use the newest activity.
        if (sInstance.mActivity != activity) {
            sInstance.mActivity = activity;
            activity.registerPermission(sInstance);
        }
        return sInstance;
    }

    private Speech(BaseActivity activity) {
        mActivity = activity;
        mActivity.registerPermission(this);
    }

    public void startEvaluating(String json, WebView webView, String methodName) {
        callbackMethodName = methodName;
        this.webView = webView;
        this.mEvaText = json;
        // Set before the permission request so doSuccess can tell that an evaluation is still
        // wanted.
        mCanSpeeching = true;
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        // A true result starts evaluation at once; otherwise the start is left to doSuccess.
        boolean b = mActivity.requestPermissions(BaseActivity.REQUEST_PERMISSION_RECORD_AUDIO, permissions, R.string.rationale_record_audio);
        if (b) {
            doSpeechEvluating();
        }
    }

    public void stopEvaluating() {
        // Cleared first so a permission grant that arrives later no longer starts evaluation.
        mCanSpeeching = false;
        LiveClassManager.getInstance().getSpeechEvaluator().stopEvaluating();
    }

    private void showTip(String str) {
        ToastUtils.show(mActivity, str);
    }


    @Override
    public void doSuccess(int requestCode, String[] permissions) {
        // Ignores results for other request codes and grants that arrive after stopEvaluating.
        if (mCanSpeeching && requestCode == BaseActivity.REQUEST_PERMISSION_RECORD_AUDIO) {
            doSpeechEvluating();
        }
    }

    /**
     * 语音评测
     */
    public void doSpeechEvluating() {
        Result result;
        // Relies on the JSON stored by startEvaluating, so it must not run before that call.
        result = Json.get().toObject(mEvaText, Result.class);
        LiveClassManager.getInstance().getSpeechEvaluator().startEvaluating(result, mEvaluatorListener);
    }

    @Override
    public void doFailed(int reqcode, String[] permints) {
        if (reqcode == BaseActivity.REQUEST_PERMISSION_RECORD_AUDIO) {
            if (mCanSpeeching) {
                // The failure toast appears only while an evaluation is still wanted.
                ToastUtils.show(mActivity, mActivity.getString(R.string.rationale_record_audio_failed));
            }
        }
    }
}
