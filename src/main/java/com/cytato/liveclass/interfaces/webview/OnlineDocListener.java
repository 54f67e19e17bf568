/*
 * JavaScript bridge for the document page. It lets the page register message and final-score
 * callbacks on the shared OnlineDocExecutor, and send messages to the teacher over
 * MsgChannelManager with the sender's user id added. It also runs speech evaluation through Speech
 * and answers queries for the current user and document id. A message with cmd report.test.score
 * is also turned into a score broadcast, and the document and class data are read from
 * OnlineDocManager and LiveClassManager on each call.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.entity.ReportScoreBody;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.OnlineDocManager;
import com.cytato.liveclass.ui.activity.BaseActivity;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.Speech;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDocListener extends JsBaseListener {

    public OnlineDocListener(Context context, WebView webView, BaseActivity activity) {
        super(context, webView);
        mSpeech = Speech.getInstance(activity);
        mActivity = activity;
    }

    private Speech mSpeech;
    private BaseActivity mActivity;

    @JavascriptInterface
    public void setMsgCallback(final String callback) {
        // Stores the page's function name, which the executor calls in sendMsgToLocalDoc.
        OnlineDocManager.getInstance().getExcutor().setmOnlineDocCallback(callback);
    }

    @JavascriptInterface
    public void sendMessage(final String cmd, final String para) {
        final OnlineDocInfo onlineDocInfo = OnlineDocManager.getInstance().getDocInfo();
        // Nothing is sent unless a document with a non-empty id is open; getDocId() must not
        // return null here.
        if (onlineDocInfo == null || onlineDocInfo.getDocId().isEmpty()) {
            Logger.e("LCSDKLOG",  "send onlinedoc message failed, doc info is empty");
            return;
        }

        if (TextUtils.isEmpty(cmd) || TextUtils.isEmpty(para)) {
            Logger.e("LCSDKLOG",  "send onlinedoc message failed, para is empty");
            return;
        }

        // Local handling runs before sending and sees the original para, without the from field.
        processDocMessage(cmd, para);


        String newPara = para;
        // Adds the sender's user id as "from"; if para is not a JSON object, the original text is
        // sent unchanged.
        try {
            JSONObject json = new JSONObject(para);
            json.put("from", LiveClassManager.getInstance().getClassInfo().getUser().getUserId());
            newPara = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The doc id and cmd are put inside quotes, and the body is the modified para text
        // inserted as-is, so the body is valid JSON only if para was. The inner command object is
        // then wrapped with api onlineDoc and version 1.0.
        String format = "{\"cmd\": \"docSendMessage\",\"docID\": \"%s\",\"content\":{\"msg\":\"%s\", \"body\":%s}}";
        String inner = String.format(format, onlineDocInfo.getDocId(), cmd, newPara);
        format = "{\"api\":\"onlineDoc\", \"command\": %s, \"version\": \"1.0\"}";
        String msg = String.format(format, inner);

        final WCRClassJoinInfo wcrClassJoinInfo = LiveClassManager.getInstance().getClassInfo();
        // Sent only to the class teacher as a directional message; a failed send is only logged.
        MsgChannelManager.getInstance().sendDirectionalMsg(msg, wcrClassJoinInfo.getClassInfo().getTeacherID(), new MsgChannelManager.SendListener() {
            @Override
            public void OnResponse(MsgResultBase base) {
                if (!base.isSuccess()) {
                    Logger.e("send onlinedoc message failed, channel reason");
                }
            }
        });
    }

    @JavascriptInterface
    public void startSpeechEvaluation(final String para, final String callback) {
        // Evaluation starts on the UI thread because bridge calls arrive on a background thread;
        // the WebView and the page's callback name are handed to Speech.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeech.startEvaluating(para, webView, callback);
            }
        });
    }

    @JavascriptInterface
    public void getFinalScore(final String callback) {
        // Registering the callback also schedules delivery of any stored final score 2 seconds
        // later.
        OnlineDocManager.getInstance().getExcutor().setFinalScoreCallback(callback);
    }

    @JavascriptInterface
    public void duringSpeechEvaluation(final String para, final String callback) {

    }

    @JavascriptInterface
    public void stopSpeechEvaluation() {
        // Runs on the bridge thread, unlike startSpeechEvaluation.
        mSpeech.stopEvaluating();
    }

    @JavascriptInterface
    public String getUser() {
        WCRClassJoinInfo wcrClassJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (wcrClassJoinInfo == null) {
            Logger.e("LCSDKLOG",  "getUser: getClassInfo is empty");
            return "";
        }

        WCRClassJoinInfo.User user = wcrClassJoinInfo.getUser();
        WCRClassJoinInfo.ClassInfo classInfo = wcrClassJoinInfo.getClassInfo();
        if (user== null || classInfo == null) {
            Logger.e("LCSDKLOG",  "getUser: user is empty");
            return "";
        }

        String format = "{\"isTeacher\":%s,\"userId\":\"%s\",\"classId\":\"%s\"}";
        return String.format(format,
                ("teacher".equals(user.getUserRole())? "true" : "false"),
                user.getUserId(),
                classInfo.getClassID());
    }

    @JavascriptInterface
    public String getDocId() {
        OnlineDocInfo onlineDocInfo = OnlineDocManager.getInstance().getDocInfo();
        if (onlineDocInfo == null) {
            Logger.e("LCSDKLOG",  "getDocId: onlinedoc is empty");
            return "";
        }

        return onlineDocInfo.getDocId();
    }

    private void processDocMessage(String cmd, String para) {
        final OnlineDocInfo onlineDocInfo = OnlineDocManager.getInstance().getDocInfo();
        if (onlineDocInfo == null || onlineDocInfo.getDocId().isEmpty()) {
            Logger.e("LCSDKLOG",  "send onlinedoc message failed, doc info is empty");
            return;
        }

        // Only report.test.score gets local handling; any other cmd is only relayed.
        if ("report.test.score".equals(cmd)) {
            dealScoreResultMsg(para);
        }
    }

    private void dealScoreResultMsg(String para) {
        // para must parse into a ReportScoreBody. Animation codes 1 to 4 map to question, read,
        // timeout and wrong; any other code sends the broadcast with no type extra, and the score
        // is always attached.
        ReportScoreBody reportScoreBody = Json.get().toObject(para, ReportScoreBody.class);
        Intent intent = new Intent("com.cytato.liveclass.score_evaluation_receiver");
        if (reportScoreBody.getAnimation() == 1) {
            intent.putExtra("evaluationtype_extra", "question");
        } else if (reportScoreBody.getAnimation() == 2) {
            intent.putExtra("evaluationtype_extra", "read");
        } else if (reportScoreBody.getAnimation() == 3) {
            intent.putExtra("evaluationtype_extra", "timeout");
        } else if (reportScoreBody.getAnimation() == 4) {
            intent.putExtra("evaluationtype_extra", "wrong");
        }
        intent.putExtra("evaluationscore_extra", reportScoreBody.getScore());
        context.sendBroadcast(intent);
    }
}
