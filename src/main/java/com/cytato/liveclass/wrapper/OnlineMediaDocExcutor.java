/*
 * Plays one audio or video document at a time through an ExoPlayerWrapper bound to the view given
 * to init. openDoc closes whatever doc is held, records the new one and loads its URL, reporting
 * open_doc_ret once loading first stops. playControl starts, pauses and seeks only for the current
 * docID, and records the state that activityPause and activityResume consult. closeDoc releases
 * the player and clears the docID, which marks that nothing is open.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cytato.liveclass.entity.OnlineDocCmdOpen;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.interfaces.notify.ExoPlayerWrapperNotify;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.widget.CustomExoPlayerView;

import java.util.Locale;

//用于处理音视频课件的
public class OnlineMediaDocExcutor {
    private String TAG = "OnlineMediaDocExcutor";

    private Context mContext;
    private boolean mIsInit;

    ExoPlayerWrapper player;
    CustomExoPlayerView controlView;

    /**
     * Reused across documents; an empty docID means no document is open, and both closeDoc
     * overloads test for that.
     */
    private OnlineDocInfo mDocInfo = new OnlineDocInfo();
    /**
     * Last type accepted by playControl (1 start, 2 pause, 0 recorded only); closeDoc resets it to
     * 0.
     */
    private int curPlayState = 0;

    public OnlineMediaDocExcutor(){

    }

    /**
     * A player is created only if none exists, so a second init with another view keeps the first
     * player and view.
     */
    public void init(Context context,
                     CustomExoPlayerView playView) {
        mContext = context;
        controlView = playView;
        if(player == null){
            player = new ExoPlayerWrapper();
            player.init(context, playView);
        }

        mIsInit = true;
    }

    public void uninit() {
        if (player != null) {
            player.uninit();
            player = null;
        }
        mContext = null;
        mIsInit = false;
    }

    public void activityPause() {
        Log.d(TAG, "activityPause");
        // Only a started doc is paused here, and resume restarts only such a doc, so a doc the
        // teacher paused stays paused.
        if(1 == curPlayState && player != null){
            Log.d(TAG, "activityPause pause");
            player.pause();
        }
    }

    public void activityResume() {
        Log.d(TAG, "activityResume");
        if(1 == curPlayState && player != null){
            Log.d(TAG, "activityResume start");
            player.start();
        }
    }

    public void openDoc(OnlineDocCmdOpen openCmd) {
        if(openCmd == null || !mIsInit){
            Log.e("LCSDKLOG", TAG + "openDoc opencmd is null");
            FileLoger.Log("error", "OnlineMediaDocExcutor open not init");
            return;
        }
        // Runs before the type check, so an open command with a wrong type still closes the
        // current doc; it also clears the pending ready flag.
        closeDoc();
        //只处理音视频类型
        if(openCmd.getCommand().getDocType() == 7 ||
                openCmd.getCommand().getDocType() == 8){
            mDocInfo.setDocId(openCmd.getCommand().getDocID());
            mDocInfo.setDocType(openCmd.getCommand().getDocType());
            mDocInfo.setDocUrl(openCmd.getCommand().getDocUrl());
            mDocInfo.setPageIndex(-1);
            mDocInfo.setStepIndex(-1);
        }else {
            FileLoger.Log("error", "OnlineMediaDocExcutor type wrong");
            return;
        }
        if (player != null) {
            // Set before loading; the listener reports only the first time loading turns false,
            // then clears the flag. closeDoc clears it too, so a superseded load does not report.
            isWaitResourceReady = true;
            player.initializePlayer(openCmd.getCommand().getDocUrl(), false, new ExoPlayerWrapperNotify() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    if(isWaitResourceReady && !isLoading){
                        isWaitResourceReady = false;
                        sourceIsReady();
                        FileLoger.Log(TAG, "prepare Ready");
                    }

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }
            });
            String url = openCmd.getCommand().getDocUrl();
            ReportManager.reportKeyEvent("open_doc", String.format(Locale.ENGLISH, "docid-%s,%d,%s",
                    openCmd.getCommand().getDocID(), openCmd.getCommand().getDocType(),url));
            FileLoger.Log(TAG, "openDoc:"+url);
        }
    }

    //要负责seek到对应的位置
    //type为0时只记录状态
    public void playControl(String docidId, int type, int time){
        if(!mIsInit || TextUtils.isEmpty(docidId)){
            FileLoger.Log("error", "playControl not init");
            return;
        }
        if(!docidId.equals(mDocInfo.getDocId())){
            FileLoger.Log("error", "playControl docid is wrong");
            return;
        }
        FileLoger.Log(TAG, "playControl:docid-"+docidId+",type:"+type);
        if(type == 2){
            // The pause is skipped when already paused, but the seek always runs, so a repeated
            // pause command only moves the position.
            if(2 != curPlayState &&  player != null){
                player.pause();
                FileLoger.Log(TAG, "playControl:pause");
            }
            seekToPositon(time);
            curPlayState = type;
        }else if(type == 1){
            if(1 != curPlayState &&  player != null){
                player.start();
                FileLoger.Log(TAG, "playControl:start");
            }
            seekToPositon(time);
            curPlayState = type;
        }else if(type == 0){
            // Type 0 only records the state and leaves the player alone; any other type is ignored
            // entirely.
            int lastState = curPlayState;
            curPlayState = type;
        }
    }

    public void closeDoc(String docid){
        if(!mIsInit || mDocInfo == null){
            FileLoger.Log("error", "OnlineMediaDocExcutor:closeDoc not init");
            return;
        }
        // A docID that does not match is ignored, so closing an older doc does not stop the newer
        // one.
        if (TextUtils.isEmpty(mDocInfo.getDocId()) || !mDocInfo.getDocId().equals(docid)) {
            return;
        }
        if (player != null) {
            player.releasePlayer();
        }
        mDocInfo.setDocId("");
        curPlayState = 0;
        FileLoger.Log(TAG, "closeDoc:" + docid);
    }

    public void closeDoc(){
        // Cleared before the init check so that a pending ready report is cancelled even when
        // nothing is open.
        isWaitResourceReady = false;
        if(!mIsInit){
            return;
        }
        if (mDocInfo == null || TextUtils.isEmpty(mDocInfo.getDocId())) {
            return;
        }
        closeDoc(mDocInfo.getDocId());
    }

    private void seekToPositon(int position){
        if(player != null){
            // The value is multiplied by 1000 before seeking: position 12 becomes 12000.
            player.seekTo(position * 1000);
        }
    }
    private boolean isWaitResourceReady = false;
    private void sourceIsReady(){
        // Result 0 is reported with the current docID, or an empty text if there is no doc info.
        ReportManager.reportKeyEventRet("open_doc_ret", 0, mDocInfo != null? String.format(Locale.ENGLISH, "docid-%s", mDocInfo.getDocId()) : "");
    }
}
