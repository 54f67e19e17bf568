/*
 * Drives a WebView that shows online slide documents for a live class: an open command loads a
 * URL, and a goto command turns the page by injecting JavaScript. init wires the WebView to the
 * inner clients and must run first; until then openDoc and gotoSlide only log and return, and
 * uninit destroys the WebView. A goto that arrives before the page has finished loading is held in
 * the cached fields, and the WebViewClient replays it about 100 ms after onPageFinished, so only
 * the latest pending goto is sent. mDocInfo holds the last opened document and its position, which
 * both goto de-duplication and load-time reporting read.
 */
package com.cytato.liveclass.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytato.liveclass.entity.OnlineDocCmdGoto;
import com.cytato.liveclass.entity.OnlineDocCmdOpen;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.entity.OnlineDocInfosHolder;
import com.cytato.liveclass.interfaces.webview.OnlineDocJsListener;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.widget.CustomWebView;

import java.util.Locale;

/**
 * Description:   在线ppt 命令执行器。命令处理，页面加载等
 * SDK 流程步骤:
 *      init --> openDoc --> gotoSlide --> closeDoc --> uninit
 */

public class OnlinePPTExcutor {

    private String TAG="OnlinePPTExcutor";


    private Context mContext;
    CustomWebView mWebView;
    OnlineDocJsListener jsCallBack;

    //缓存最后一次加载的文档信息
    private OnlineDocInfo mDocInfo=new OnlineDocInfo();
    /**
     * False from openDocInner until the delayed finish handler runs; gotoSlide uses it to choose
     * between executing now and caching.
     */
    private boolean mLoadFinished;              //当前文档是否加载完毕
    private boolean mIsInit;                    //是否已经 init ,使用前必须进行 init
    private long mOpentime;                      //打开文档的时间


    /**
     * Set only while a goto waits for the page to load; dealLoadFinished clears it before
     * replaying.
     */
    private boolean mIsPageCmdCached=false;     //是否有跳转的缓存.
    private String mCachedDocId="";
    /**
     * Each accepted goto overwrites these, so a burst of gotos during loading replays only the
     * last one.
     */
    private int mCachedPageIndex=-1;
    private int mCachedStepIndex=-1;


    /**
     * Incoming docIds are compared against this to reject reopening the current document and to
     * drop gotos for any other document; closeDoc and uninit leave it unchanged.
     */
    private String mCurrentDocId="";            //当前加载的doc id
    private String mCurrentDocUrl="";           //当前加载的doc url


// 属性  =======================================================================================

    /**
     * 注意！！ 使用前必须先调用 init.
     *         调用之后务必要调用 uninit
     *          与 uninit 对应
     */
    public void init(Context context, CustomWebView webView){
        mContext = context;
        mWebView = webView;

        jsCallBack = new OnlineDocJsListener(mContext, mWebView);

        mWebView.init(jsCallBack,"temp");
        // The clients are inner classes, so page events read and write this executor's load flags
        // and cache directly.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new CustomWebChromeClient());

        // openDoc and gotoSlide check this flag before doing anything.
        mIsInit =true;
    }

    /**
     *  与 init 对应
     */
    public void uninit(){
        // The null check lets uninit run before init or twice without failing.
        if (mWebView!=null){

            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mContext = null;
        mWebView = null;

        // After this, openDoc and gotoSlide return early until init is called again.
        mIsInit =false;
    }


    /**
     * 加载课件
     *@param openCmd 打开课件命令
     */
    public void openDoc( OnlineDocCmdOpen openCmd) {
        if (openCmd==null || !mIsInit){
            FileLoger.Log("error","openDoc opencmd is null or not init");
            return;
        }

        // The call chain has no null checks, so LiveClassManager must already hold class info with
        // a user.
        String myid= LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
        String targetUsr =openCmd.getCommand().getTargetUser();
        //判断命令是否发给自己
        if (!TextUtils.isEmpty(targetUsr)) {
            if (!targetUsr.equals(myid)) {
                FileLoger.Log("error","openDoc not for me");
                return; // error 消息不是给自己的
            }
        }
        //判断类型
        int docType = openCmd.getCommand().getDocType();
        if (!OnlineDocInfosHolder.isDocOpenedWithWebview(docType)) {
            FileLoger.Log("error","openDoc not webview type");
            return;
        }

        //检查当前打开的文件docid
        String docId = openCmd.getCommand().getDocID();
        // Reopening the current document is ignored so its page position is not lost to a reload;
        // e.g. two open commands for "d1" load it once.
        if (!TextUtils.isEmpty(mCurrentDocId)&&mCurrentDocId.equals(docId)){
            FileLoger.Log("error","openDoc the doc is opened now:"+mCurrentDocId);
            return;
        }

        // For docType 4 the command's URL is replaced with a blank page before it is reported,
        // stored and loaded.
        if (docType == 4){
            openCmd.getCommand().setDocUrl("about:blank");
        }

        //加载两种类型 ,网页， 和网页内容
        String docUrl=openCmd.getCommand().getDocUrl();
        // For docId "d1", type 2 and URL "u" this yields "docid-d1,2,u".
        String docRepParam = String.format(Locale.ENGLISH,"docid-%s,%d,%s",
                openCmd.getCommand().getDocID(), openCmd.getCommand().getDocType(),docUrl);
        ReportManager.reportOpenDoc(openCmd.getCommand().getDocID(),openCmd.getCommand().getDocType(),docUrl, docRepParam);

        // Start time for the elapsed milliseconds reported once loading finishes.
        mOpentime=System.currentTimeMillis();
        mDocInfo.setDocId(openCmd.getCommand().getDocID());
        mDocInfo.setDocUrl(openCmd.getCommand().getDocUrl());
        // A new document starts at page 0, step 0, so a goto to 0,0 right after opening counts as
        // already current and is dropped.
        mDocInfo.setPageIndex(0);
        mDocInfo.setStepIndex(0);
        mDocInfo.setDocType(openCmd.getCommand().getDocType());

        // Loads the URL stored in mDocInfo, which already carries the blank-page override.
        openDocInner(mDocInfo.getDocUrl(),mDocInfo.getDocId());
    }
    /**
     * 关闭课件命令
     */
    public void closeDoc(String docId){
        // Only logs; the current document id and the WebView content stay as they are.
        FileLoger.Log(TAG,"closeDoc:"+docId);
    }

    /** 跳转课件
     * @param cmd 跳转命令
     */
    public void gotoSlide(OnlineDocCmdGoto cmd){
        if( cmd==null || !mIsInit){
            FileLoger.Log("error","gotoSlide:cmd empty or not init");
            return;
        }

        //检测 docid
        String docId=cmd.getCommand().getDocID();
        int pageIndex =cmd.getCommand().getPageIndex();
        int stepIndex =cmd.getCommand().getStepIndex();

        // A goto with no docId, or for a document other than the current one, is dropped.
        if (TextUtils.isEmpty(docId) || !docId.equals(mCurrentDocId)){
            FileLoger.Log(TAG,"repeat gotopage cmd:"+mCurrentDocId);
            return;
        }

        //docId pageid stepid 都相同则网页不需要跳转
        if (pageIndex == mDocInfo.getPageIndex() && stepIndex == mDocInfo.getStepIndex()){
            FileLoger.Log(TAG,"current page is the page");
            return;
        }

        //缓存最后一条跳转命令
        mCachedDocId=docId;
        mCachedPageIndex=pageIndex;
        mCachedStepIndex=stepIndex;

        //如果文档已经加载完毕，则直接执行最后一条跳转命令
        if (mLoadFinished){
            gotoSlideInner(pageIndex,stepIndex);
        }else{
            mIsPageCmdCached =true;
        }
    }


// 内部函数  ===================================================================================

    private void openDocInner(String url, String docId){
        if (mWebView!=null){
            //load html
            mCurrentDocId =docId;
            mCurrentDocUrl=url;

            // Cleared before loading so gotos arriving during the load go into the cache rather
            // than to a half-loaded page.
            mLoadFinished =false;
            mWebView.loadUrl(mCurrentDocUrl);

            FileLoger.Log("Doc:", String.format( "open doc excute：%s,%s",url,docId));
        }
    }

    /**
     * Records the new position in mDocInfo and reports the event even when no script is sent
     * because pageIndex is not positive.
     */
    private void gotoSlideInner(int pageIndex, int stepIndex) {
        if(mWebView==null){
            return;
        }
        ReportManager.reportKeyEvent("doc_goto_page",
                String.format(Locale.ENGLISH,"page-%d,%d",pageIndex,stepIndex));

        String gotoCmd;

        mDocInfo.setPageIndex(pageIndex);
        mDocInfo.setStepIndex(stepIndex);
        //pageindex 减一后传给网页
        gotoCmd=String.format(Locale.ENGLISH,"javascript:if (window.slideAPI)" +
                "{  window.slideAPI.gotoSlideStep(%1$d, %2$d);} else {  window.enableGotoSlide = true;" +
                "   window.gotoSlide(%3$d, %4$d);}",pageIndex-1,stepIndex,pageIndex-1,stepIndex);

        // A pageIndex of 0 or less would yield a negative slide index, so no script is sent for
        // it.
        if (mWebView!=null && pageIndex>0){
            FileLoger.Log("Doc:", String.format(Locale.ENGLISH,"goto page excute:%d,%d",pageIndex,stepIndex));
            mWebView.loadUrl(gotoCmd);
        }

        String gotoLog=String.format(Locale.ENGLISH,"gotoSlide excuter:pageindex-%d,stepinde-%d",pageIndex,stepIndex);
        FileLoger.Log(TAG,gotoLog);
    }

// 内部类  =======================================================================================

    public class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView instead of being handed to another
            // app.
            view.loadUrl(url);
            return true; //表示webview内部自己处理，不会请求系统，避免屡次请求.
        }

        @Override
        public void onPageFinished(WebView view, final String urlFinal) {
            super.onPageFinished(view, urlFinal);

            // Finishing is deferred 100 ms after onPageFinished, which gives the page script a
            // moment before the cached goto is sent. The callback's own view posts the task, so
            // this does not depend on mWebView, which uninit sets to null.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealLoadFinished(urlFinal);
                }
            },100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            FileLoger.Log(TAG,"onPageStarted:"+url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel(); //证书校验失败时取消加载
        }

        /**
         * Runs on the view's thread through postDelayed, so the flag, the cache and mDocInfo are
         * touched from the same thread as the other WebView callbacks.
         */
        private void dealLoadFinished(String urlFinal){
            FileLoger.Log(TAG,"onPageFinished:"+urlFinal);
            mLoadFinished =true;

            //有缓存命令，直接执行
            if ( mIsPageCmdCached ){
                // Cleared before replaying so a later finish event does not send the same goto
                // again.
                mIsPageCmdCached =false;
                gotoSlideInner(mCachedPageIndex, mCachedStepIndex);
            }

            String urlParam=String.format(Locale.ENGLISH,"url-%s",urlFinal);
            // E.g. opened at 1000 ms and handled at 3500 ms gives 2500; the 100 ms posting delay
            // is included, and the result code sent is always 0.
            int elapse= (int) (System.currentTimeMillis()-mOpentime);
            ReportManager.reportOpenDocRet(mDocInfo.getDocId(),mDocInfo.getDocType(),mDocInfo.getDocUrl(),
                    elapse,0,urlParam);
        }
    }


    public class CustomWebChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            // mWebView is null after uninit, so progress is forwarded only while initialized.
            if (mWebView!=null){
                mWebView.setProgress(newProgress);
            }
            super.onProgressChanged(webview, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);


        }
    }
}
