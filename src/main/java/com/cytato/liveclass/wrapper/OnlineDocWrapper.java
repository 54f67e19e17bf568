/*
 * Routes the class's document signalling messages to the right player. Webview document types go
 * to a shared OnlinePPTExcutor, type 7 goes to a video OnlineMediaDocExcutor and type 8 goes to an
 * audio one. init must run before processMessage or teacherStateChanged act, and uninit tears the
 * views and players down again. Each opened document is recorded in docInfoHolder, because later
 * goto, control and remove messages are resolved through its docID. Video geometry arrives
 * relative to the teacher's canvas, is stored as ratios, and is turned into pixels against the
 * local area size when a geometry message arrives or the orientation changes.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytato.liveclass.R;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.OnlineDocCmdClose;
import com.cytato.liveclass.entity.OnlineDocCmdDocSyncReq;
import com.cytato.liveclass.entity.OnlineDocCmdGoto;
import com.cytato.liveclass.entity.OnlineDocCmdOpen;
import com.cytato.liveclass.entity.OnlineDocCmdPlayControl;
import com.cytato.liveclass.entity.OnlineDocCmdSyncPos;
import com.cytato.liveclass.entity.OnlineDocCmdTypeParser;
import com.cytato.liveclass.entity.OnlineDocInfosHolder;
import com.cytato.liveclass.interfaces.webview.OnlineNotifyInterface;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.widget.CustomExoPlayerView;
import com.cytato.liveclass.widget.CustomWebView;

import java.util.Locale;

public class OnlineDocWrapper {
    private final String TAG = "OnlineDocWrapper";
    /**
     * Set by init and cleared by uninit. While it is false, processMessage and teacherStateChanged
     * return at once, so messages that arrive before init are dropped, not queued.
     */
    private boolean mIsInit;
    private Context mContext;

    CustomWebView mWebView;
    CustomExoPlayerView mAudioPPTView;
    CustomExoPlayerView mVedioPPTView;
    ImageView audioPlayingHintView;

    /**
     * Filled on openDoc, updated on page turns and emptied in closeDocInner. Its getDocType
     * decides which player a remove or control message reaches, since those paths read only the
     * docID.
     */
    OnlineDocInfosHolder docInfoHolder = new OnlineDocInfosHolder();
    /**
     * Each executor is created on the first open of its type and then reused; mp4Player drives
     * mVedioPPTView and mp3Player drives mAudioPPTView.
     */
    OnlinePPTExcutor onlinePPTExcutor;
    OnlineMediaDocExcutor mp4Player;
    OnlineMediaDocExcutor mp3Player;
    OnlineNotifyInterface notifyToMain;

    public OnlineDocWrapper() {
    }

    /**
     * Only stores references; the executors are built later with the context kept here, so init
     * has to come before any open message.
     */
    public void init(Context context,
                     CustomWebView webView,
                     CustomExoPlayerView audioPPTView,
                     CustomExoPlayerView vedioPPTView,
                     ImageView audioPlayingHintView,
                     OnlineNotifyInterface notify) {
        mContext = context;
        mWebView = webView;
        mAudioPPTView = audioPPTView;
        mVedioPPTView = vedioPPTView;
        this.audioPlayingHintView = audioPlayingHintView;
        notifyToMain = notify;
        mIsInit = true;
        FileLoger.Log(TAG, "OnlineDocWrapper init");
    }

    //将课件的尺寸配置下去
    int pptAreaWidth = 0;
    /**
     * These stay 0 until setPPTAreaSize is called, and until then changeVedioViewPosAndSize lays
     * the video out as 0 by 0.
     */
    int pptAreaHeigh = 0;
    int pptAreaWidthLandscape = 0;
    int pptAreaHeighLandscape = 0;

    /**
     * Only stores the sizes; the video view is not laid out again until the next geometry message
     * or orientation change.
     */
    public void setPPTAreaSize(int pptAreaWidth,
                               int pptAreaHeigh,
                               int pptAreaWidthLandscape,
                               int pptAreaHeighLandscape) {
        this.pptAreaWidth = pptAreaWidth;
        this.pptAreaHeigh = pptAreaHeigh;

        this.pptAreaWidthLandscape = pptAreaWidthLandscape;
        this.pptAreaHeighLandscape = pptAreaHeighLandscape;
    }
    /**
     * Only onOrientationChanged updates this; any value other than ORIENTATION_LANDSCAPE picks the
     * portrait sizes.
     */
    int curOriatation = Configuration.ORIENTATION_PORTRAIT;

    public void onOrientationChanged(int orientation) {
        curOriatation = orientation;
        //在横竖屏切换之后做一些处理
        changeVedioViewPosAndSize();
    }

    /**
     * The webview is removed and destroyed, then both media executors are released and dropped, so
     * a later open builds fresh players.
     */
    public void uninit() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (mp3Player != null) {
            mp3Player.uninit();
            mp3Player = null;
        }
        if (mp4Player != null) {
            mp4Player.uninit();
            mp4Player = null;
        }
        mContext = null;
        mWebView = null;
        mIsInit = false;
        FileLoger.Log(TAG, "OnlineDocWrapper uninit");

    }

    /**
     * Forwarded only to players that exist; each executor decides from its own last play state
     * whether to pause.
     */
    public void activityPause() {
        if(mp3Player != null) {
            mp3Player.activityPause();
        }
        if(mp4Player != null){
            mp4Player.activityPause();
        }
        FileLoger.Log(TAG, "activityPause");
    }

    public void activityResume() {
        if(mp3Player != null) {
            mp3Player.activityResume();
        }
        if(mp4Player != null){
            mp4Player.activityResume();
        }
        FileLoger.Log(TAG, "activityResume");
    }

    //老师离开时关闭音视频课件
    public void teacherStateChanged(boolean status) {
        if(!mIsInit){
            return;
        }
        // Only a false status acts: it closes whichever audio (8) and video (7) document is open.
        // closeDocInner returns on an empty docID, so a type with nothing open is skipped. Webview
        // documents stay open.
        if(!status){
            closeDocInner(8, docInfoHolder.getOpendDocID(8));
            closeDocInner(7, docInfoHolder.getOpendDocID(7));
        }
    }

    //处理文档相关的信令消息
    public void processMessage(String topic, String msg) {
        if(!mIsInit){
            return;
        }
        // The parser is used only for the command name; the full message is then read again into
        // the class that matches it.
        OnlineDocCmdTypeParser typeParser = new OnlineDocCmdTypeParser();
        String userID = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
        typeParser.parseType(msg);
        if ("openDoc".equals(typeParser.getCmd())) {
            OnlineDocCmdOpen openDocInfo = Json.get().toObject(msg, OnlineDocCmdOpen.class);
            // The report comes before the target check, so every openDoc is reported, even one
            // addressed to another user.
            ReportManager.reportOpenDocMessage(openDocInfo.getCommand().getDocID(), openDocInfo.getCommand().getDocType());
            // An empty targetUser means all users. The doc is recorded before opening so that
            // later messages can look up its type.
            if (TextUtils.isEmpty(openDocInfo.getCommand().getTargetUser()) || openDocInfo.getCommand().getTargetUser().equals(userID)) {
                sendDocSyncRequest(openDocInfo.getCommand().getDocID());
                docInfoHolder.addToLocalDocInfo(openDocInfo);
                openDoc(openDocInfo);
            }
        }else if("gotoDocPage".equals(typeParser.getCmd())) {
            OnlineDocCmdGoto gotoDocInfo = Json.get().toObject(msg, OnlineDocCmdGoto.class);
            if (TextUtils.isEmpty(gotoDocInfo.getCommand().getTargetUser()) || gotoDocInfo.getCommand().getTargetUser().equals(userID)) {
                gotoSlideWebPPT(gotoDocInfo);
            }

        }else if("updateDocGeometry".equals(typeParser.getCmd())) {
            // Geometry, control and remove messages are not filtered by targetUser.
            OnlineDocCmdSyncPos onlineDocCmdSyncPos = Json.get().toObject(msg, OnlineDocCmdSyncPos.class);
            updateVedioPosition(onlineDocCmdSyncPos);

        }else if("updateAVDocControl".equals(typeParser.getCmd())) {
            OnlineDocCmdPlayControl onlineDocCmdPlayControl = Json.get().toObject(msg, OnlineDocCmdPlayControl.class);
            controlMediaDoc(onlineDocCmdPlayControl);

        }else if("removeDoc".equals(typeParser.getCmd())) {
            OnlineDocCmdClose closeDocInfo = Json.get().toObject(msg, OnlineDocCmdClose.class);
            closDoc(closeDocInfo);
        }else if("activateDoc".equals(typeParser.getCmd())) {

        }
    }

    private void openDoc(OnlineDocCmdOpen openDocInfo) {
        int docType = openDocInfo.getCommand().getDocType();
        // Webview-capable types are checked first; any type that is not webview, 7 or 8 is
        // recorded in the holder but never opened.
        if(OnlineDocInfosHolder.isDocOpenedWithWebview(docType)){
            openWebPPT(openDocInfo);
            FileLoger.Log(TAG, "openWebPPT");
        } else if(docType == 7) {
            openVedioDoc(openDocInfo);
            FileLoger.Log(TAG, "openVedioDoc");
        } else if(docType == 8) {
            openAudioDoc(openDocInfo);
            FileLoger.Log(TAG, "openAudioDoc");
        }
    }

    private void closDoc(OnlineDocCmdClose closeDocInfo) {
        if(closeDocInfo == null){
            return;
        }
        String docID = closeDocInfo.getCommand().getDocID();
        // Only the docID is read from the remove message; the type comes from what openDoc
        // recorded.
        int docType = docInfoHolder.getDocType(docID);
        closeDocInner(docType, docID);
        reportDocOperate("close_doc", docID, docType);
    }

    /**
     * Request ID counter starting at 1, giving "1", "2" and so on; it grows with each request sent
     * and is never reset, not even across uninit and init.
     */
    private int index = 1;
    //视频课件相对课件区域的位置与尺寸比例
    double widthRatio = 0;
    /**
     * The ratios persist so that an orientation change can re-apply the last geometry without a
     * new message.
     */
    double heighRatio = 0;
    double posxRatio = 0;
    double posyRatio = 0;

    private void updateVedioPosition(OnlineDocCmdSyncPos onlineDocCmdSyncPos){
        // Geometry that arrives before any video doc was opened is dropped, and the old ratios
        // stay as they were.
        if(onlineDocCmdSyncPos == null  || mp4Player == null){
            return;
        }
        String docID = onlineDocCmdSyncPos.getCommand().getDocID();
        int docType = docInfoHolder.getDocType(docID);
        if(docType != 7){
            return;
        }
        int cw = onlineDocCmdSyncPos.getCommand().getCw();
        if(cw <= 0){
            return ;
        }
        // The canvas height is taken as three quarters of its width, in integer math: cw 800 gives
        // ch 600. Rejecting cw <= 0 above avoids dividing by zero.
        int ch = cw * 3 / 4;
        int x = onlineDocCmdSyncPos.getCommand().getX();
        int y = onlineDocCmdSyncPos.getCommand().getY();
        int w = onlineDocCmdSyncPos.getCommand().getW();
        int h = onlineDocCmdSyncPos.getCommand().getH();

        // Adding 0.0 forces floating division: x 200, y 150, w 400, h 300 on an 800 by 600 canvas
        // give 0.25, 0.25, 0.5 and 0.5.
        posxRatio = (x+0.0) / (cw+0.0);
        posyRatio = (y+0.0) / (ch+0.0);
        widthRatio = (w+0.0) / (cw+0.0);
        heighRatio = (h+0.0) / (ch+0.0);

        changeVedioViewPosAndSize();
    }

    //向老师请求文档同步
    private void sendDocSyncRequest(String docID) {
        if(TextUtils.isEmpty(docID)){
            return;
        }
        OnlineDocCmdDocSyncReq docSyncReq = new OnlineDocCmdDocSyncReq();
        OnlineDocCmdDocSyncReq.Command command = new OnlineDocCmdDocSyncReq.Command();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        String requestID = String.format(Locale.ENGLISH,"%d", index);
        String userID = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
        command.setRequestID(requestID);
        command.setDocID(docID);
        command.setFrom(userID);
        docSyncReq.setCommand(command);
        String msg = Json.get().toJson(docSyncReq);

        String teacherID = LiveClassManager.getInstance().getClassInfo().getClassInfo().getTeacherID();
        // The callback only logs a failure, and nothing is retried; index is bumped right after
        // sending, whatever the response.
        MsgChannelManager.getInstance().sendDirectionalMsg(msg, teacherID, new MsgChannelManager.SendListener() {
            @Override
            public void OnResponse(MsgResultBase response) {
                if (!response.isSuccess()) {
                    FileLoger.Log("error", "sendDocSyncRequest faile");
                }
            }
        });
        index++;
    }

    private void openWebPPT(OnlineDocCmdOpen openDocInfo) {
        // After uninit mWebView is null, so webview documents are silently not opened.
        if (openDocInfo == null || mWebView == null) {
            return;
        }
        if (onlinePPTExcutor == null) {
            onlinePPTExcutor = new OnlinePPTExcutor();
            onlinePPTExcutor.init(mContext, mWebView);
        }
        onlinePPTExcutor.openDoc(openDocInfo);

        if(notifyToMain != null){
            notifyToMain.onOpenDoc(openDocInfo.getCommand().getDocID());
            //非webPPT的webview文档打开后通知翻到第一页
            if(OnlineDocInfosHolder.isDocOpenedWithWebviewExcludeWebPPT( openDocInfo.getCommand().getDocType())){
                notifyToMain.onPageFlip(openDocInfo.getCommand().getDocID(), 0,0);
            }
        }
    }

    private void gotoSlideWebPPT(OnlineDocCmdGoto gotoDocInfo) {
        // A null executor means no webview doc has been opened, so the page turn is dropped.
        if (gotoDocInfo == null || mWebView == null || onlinePPTExcutor == null) {
            return;
        }
        onlinePPTExcutor.gotoSlide(gotoDocInfo);
        if(notifyToMain != null){
            notifyToMain.onPageFlip(gotoDocInfo.getCommand().getDocID(), gotoDocInfo.getCommand().getPageIndex(),gotoDocInfo.getCommand().getStepIndex());
        }
        // The holder keeps the latest page and step for the doc, written after the executor and
        // the main side are told.
        docInfoHolder.updateLocalDocInfo(gotoDocInfo.getCommand().getDocID(), gotoDocInfo.getCommand().getPageIndex(), gotoDocInfo.getCommand().getStepIndex());
    }

    private void openVedioDoc(OnlineDocCmdOpen openDocInfo) {
        if (mp4Player == null) {
            mp4Player = new OnlineMediaDocExcutor();
            mp4Player.init(mContext, mVedioPPTView);
        }
        // Making the view visible first matters because changeVedioViewPosAndSize ignores an
        // invisible view, so geometry applies only from here on.
        mVedioPPTView.setVisibility(View.VISIBLE);
        mp4Player.openDoc(openDocInfo);

    }

    private void openAudioDoc(OnlineDocCmdOpen openDocInfo) {
        if(mp3Player == null){
            mp3Player = new OnlineMediaDocExcutor();
            mp3Player.init(mContext, mAudioPPTView);
        }
        mp3Player.openDoc(openDocInfo);
        // Audio has no visible player of its own here; the hint icon stands for it and is hidden
        // again in closeDocInner.
        if(audioPlayingHintView != null) {
            audioPlayingHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty docID returns early, which is how teacherStateChanged skips types with nothing
     * open. Otherwise the holder entry is removed whichever branch ran.
     */
    private void closeDocInner(int docType, String docID) {
        if(TextUtils.isEmpty(docID)){
            return;
        }
        if(OnlineDocInfosHolder.isDocOpenedWithWebview(docType)) {
            onlinePPTExcutor.closeDoc(docID);
        }else if(docType == 8){
            mp3Player.closeDoc(docID);
            if(audioPlayingHintView != null) {
                audioPlayingHintView.setVisibility(View.GONE);
            }
        }else if(docType == 7){
            if(mp4Player != null){
                mp4Player.closeDoc(docID);
            }
            if(mVedioPPTView != null) {
                mVedioPPTView.setVisibility(View.GONE);
            }
        }
        docInfoHolder.removeLocalDocInfo(docType, docID);
    }

    private void changeVedioViewPosAndSize(){
        // Example: a 1080 by 810 area with ratios 0.5, 0.5, 0.25 and 0.25 gives 540 by 405 at
        // margins 270 and 202, since the cast drops the 0.5 of 202.5.
        if(mVedioPPTView != null && mVedioPPTView.getVisibility() == View.VISIBLE){
            int viewWidth = pptAreaWidth;
            int viewHeigh = pptAreaHeigh;
            //横屏时使用横屏课件区域的尺寸
            if(curOriatation == Configuration.ORIENTATION_LANDSCAPE){
                viewWidth = pptAreaWidthLandscape;
                viewHeigh = pptAreaHeighLandscape;
            }
            int width = (int)(viewWidth * widthRatio);
            int heigh = (int)(viewHeigh * heighRatio);
            int posx = (int)(viewWidth * posxRatio);
            int posy = (int)(viewHeigh * posyRatio);
            // The margins place the view from its parent's top-left; the params type assumes a
            // FrameLayout parent.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, heigh);
            params.setMargins(posx, posy, 0, 0);
            mVedioPPTView.setLayoutParams(params);
        }
    }

    private void controlMediaDoc(OnlineDocCmdPlayControl playControl){
        if(playControl == null){
            return;
        }
        String docid = playControl.getCommand().getDocID();
        int playType = playControl.getCommand().getPlayState();
        int time = playControl.getCommand().getPosition();
        // Only type 7 with mp4Player or type 8 with mp3Player is acted on; control messages for
        // webview docs are ignored.
        int docType = docInfoHolder.getDocType(docid);

        if(docType == 7 && mp4Player != null){
            mp4Player.playControl(docid, playType, time);
        }else if(docType == 8 && mp3Player != null){
            mp3Player.playControl(docid, playType, time);
            changeAudioPlayStateIcon(playType);
        }
    }

    private void changeAudioPlayStateIcon(int playType){
        if(audioPlayingHintView == null){
            return;
        }
        // 1 shows the start icon, 2 shows the pause icon, and any other value, 0 included, shows
        // the normal icon.
        if(playType == 1){
            audioPlayingHintView.setImageResource(R.drawable.fc_play_mp3_start);
        }else if(playType == 2){
            audioPlayingHintView.setImageResource(R.drawable.fc_play_mp3_pause);
        }else {
            audioPlayingHintView.setImageResource(R.drawable.fc_play_mp3_normal);
        }
    }

    private void reportDocOperate(String tag, String docid, int docType) {
        // docid "abc" of type 7 is reported as "docid-abc,7".
        ReportManager.reportKeyEvent(tag, String.format(Locale.ENGLISH, "docid-%s,%d", docid, docType));
    }

}
