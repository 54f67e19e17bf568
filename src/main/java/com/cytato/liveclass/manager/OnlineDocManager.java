/*
 * Holds one shared online-document executor bound to a web view, and routes document commands that
 * arrive from the network to it. init must run before commands take effect, because
 * onReceiveDocCmdFromNet returns early while the executor is null; release resets and drops the
 * executor and the document info. Each command string is first read only for its cmd name, then
 * parsed again into the type for that name. Open and goto commands addressed to another user are
 * dropped; for the rest, the test flag is stored, pushed to the activity, and reported through
 * ReportManager before the executor acts.
 */
package com.cytato.liveclass.manager;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.OnlineDocCmdGoto;
import com.cytato.liveclass.entity.OnlineDocCmdMsg;
import com.cytato.liveclass.entity.OnlineDocCmdOpen;
import com.cytato.liveclass.entity.OnlineDocCmdTypeParser;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.interfaces.webview.OnlineDocExecutor;
import com.cytato.liveclass.ui.activity.LiveClassActivity;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.PreferenceUtils;
import com.cytato.liveclass.widget.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDocManager {

    /**
     * Created on the first getInstance call. release clears the executor and document info but
     * keeps this instance, so a later init reuses it.
     */
    private static OnlineDocManager mInstance;
    private OnlineDocExecutor mExcutor;
    private OnlineDocInfo mDocInfo;
    // 是否测试中
    private int mOnTesting;

    public static OnlineDocManager getInstance() {
        if (mInstance == null) {
            mInstance = new OnlineDocManager();
        }
        return mInstance;
    }

    /**
     * Calling init again replaces both the executor and the document info with fresh objects bound
     * to the given web view.
     */
    public void init(CustomWebView webView) {
        mExcutor = new OnlineDocExecutor(webView);
        mDocInfo = new OnlineDocInfo();
    }

    public OnlineDocInfo getDocInfo() {
        return mDocInfo;
    }

    public OnlineDocExecutor getExcutor() {
        return mExcutor;
    }

    /**
     * Requires a prior init, because reset is called on the executor field directly. Afterwards
     * both fields are null, so incoming commands are ignored until init runs again; the
     * energy_pool preference is also set back to 0.
     */
    public void release() {
        PreferenceUtils.getInstance().setIntValue("energy_pool", 0);
        // 重置doc对象
        mExcutor.reset();
        mExcutor = null;

        mDocInfo = null;
    }

    /**
     * 收到网络的在线文档指令，此处交给executor执行任务
     */
    public void onReceiveDocCmdFromNet(String netCmdString, LiveClassActivity classActivity) {
        // Drops commands that arrive before init or after release.
        if (mExcutor == null) {
            return;
        }
        OnlineDocCmdTypeParser typeEntity = new OnlineDocCmdTypeParser();
        // These ids are read for every command type, so class info must already be loaded even for
        // message and score commands that never use them.
        String userId = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
        String classId = LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassID();
        String instId = LiveClassManager.getInstance().getClassInfo().getClassInfo().getInstitutionID();

        typeEntity.parseType(netCmdString);
        if ("openDoc".equals(typeEntity.getCmd())) {
            OnlineDocCmdOpen openEntity = Json.get().toObject(netCmdString, OnlineDocCmdOpen.class);
            // An empty or null target user means the command is for everyone; otherwise only the
            // user whose id matches handles it.
            if (!TextUtils.isEmpty(openEntity.getCommand().getTargetUser())
                    && !openEntity.getCommand().getTargetUser().equals(userId)) {
                return;
            }
            // For doc type 4, the URL from the command is replaced with a blank page, and that
            // replaced URL is what gets stored and reported.
            if (openEntity.getCommand().getDocType() == 4) {
                openEntity.getCommand().setDocUrl("about:blank");
            }
            mDocInfo.setDocId(openEntity.getCommand().getDocID());
            mDocInfo.setDocUrl(openEntity.getCommand().getDocUrl());
            // The report always sends doc type "3", whatever type the command carried.
            ReportManager.reportOpenDocMessage(userId, classId, instId, openEntity.getCommand().getDocID(), "3", openEntity.getCommand().getDocUrl());
            Logger.d((Object) ("online doc message:openDoc" + typeEntity.getCmd()));

            // Unlike goto, open only ever sets the question-deny flag and never clears it, so a
            // value of 0 here leaves the activity's earlier state unchanged.
            mOnTesting = openEntity.getCommand().getOnTesting();
            // 在测试中不能举手
            if (mOnTesting == 1) {
                classActivity.setQuestionDeny(true);
            }
            mExcutor.openDoc(mDocInfo);
        } else if ("gotoDocPage".equals(typeEntity.getCmd())) {
            OnlineDocCmdGoto gotoEntity = Json.get().toObject(netCmdString, OnlineDocCmdGoto.class);
            if (!TextUtils.isEmpty(gotoEntity.getCommand().getTargetUser())
                    && !gotoEntity.getCommand().getTargetUser().equals(userId)) {
                return;
            }
            // 解析测试状态
            mOnTesting = gotoEntity.getCommand().getOnTesting();
            // 在测试中不能举手
            if (mOnTesting == 1) {
                classActivity.setQuestionDeny(true);
            } else {
                classActivity.setQuestionDeny(false);
            }

            String docID = gotoEntity.getCommand().getDocID();
            int pageIndex = gotoEntity.getCommand().getPageIndex();
            int stepIndex = gotoEntity.getCommand().getStepIndex();
            Logger.d((Object) ("online doc message:gotoDocPage" + typeEntity.getCmd()));

            ReportManager.reportGotToPageMessage(userId, classId, instId, docID, "3", pageIndex + "", stepIndex + "");
            mExcutor.gotoSlide(docID, pageIndex, stepIndex);
        } else if ("docSendMessage".equals(typeEntity.getCmd())) {
            // No target-user check is made here; the message name and the serialized body are
            // forwarded straight to the document.
            OnlineDocCmdMsg msgEntity = Json.get().toObject(netCmdString, OnlineDocCmdMsg.class);

            String msg = msgEntity.getCommand().getContent().getMsg();
            OnlineDocCmdMsg.Command.Content.Body body = msgEntity.getCommand().getContent().getBody();

            mExcutor.sendCmdToDoc(msg, body.toJsonString());
        } else if ("syncOrderGroupList".equals(typeEntity.getCmd())) {
            try {
                // Builds a new object holding only five fields of the command. A missing praise
                // becomes 0 through optInt, while a missing group, student, groups or students is
                // left out, because JSONObject.put with a null value removes the key.
                JSONObject object = new JSONObject();
                JSONObject commandObject = new JSONObject(netCmdString).optJSONObject("command");
                object.put("praise", commandObject.optInt("praise"));
                object.put("group", commandObject.optJSONObject("group"));
                object.put("student", commandObject.optJSONObject("student"));
                object.put("groups", commandObject.optJSONArray("groups"));
                object.put("students", commandObject.optJSONArray("students"));
                mExcutor.finalScoreCallback(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 until the first open or goto command sets a value.
     */
    public int getOnTesting() {
        return mOnTesting;
    }
}
