/*
 * Shows in-class quiz questions in a WebView, driven by pushed JSON messages. processMessage
 * parses each command: "start" stores the question and loads its page, and "stop" closes it when
 * the id matches. The view is shown through QuestionNotifyInterface when the first page load
 * finishes, and hidden on close. When the page's JavaScript bridge submits an answer, the answer
 * is sent to the teacher as a direct message, posted to an HTTP endpoint, and the view is closed.
 * init must come first; until then processMessage, teacherStateChanged and answer handling do
 * nothing, and uninit cancels pending requests and destroys the WebView.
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.OnlineTestCmdMsg;
import com.cytato.liveclass.entity.OnlineTestCmdTypeParser;
import com.cytato.liveclass.entity.OnlineTestResultMsg;
import com.cytato.liveclass.interfaces.webview.QuestionJsListener;
import com.cytato.liveclass.interfaces.webview.QuestionNotifyInterface;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.manager.RequestManager;
import com.cytato.liveclass.request.StringRequest;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.UrlConfig;
import com.cytato.liveclass.widget.CustomWebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Description:   直播课堂的即时问答显示控制器
 *
 */

public class QuestionViewWrapper {

    private Context mContext;
    QuestionJsListener jsCallBack;
    CustomWebView mWebView;

    QuestionNotifyInterface notifyBack;

    /**
     * Holds the last start message; closeQuestion does not clear it, and answer handling reads its
     * id, tid and type.
     */
    private OnlineTestCmdMsg curQuestion; // push 接受的问题和答案数据选项
    /**
     * False from each openQuestion until the first onPageFinished, so the view is shown once per
     * opened question.
     */
    private boolean mLoadFinished;
    private boolean mIsInit;
    /**
     * Id of the question on screen, -1 when none; repeated starts and stray stops are compared
     * against it.
     */
    private int questionId = -1;

// 属性  =======================================================================================

    /**
     * 注意！！ 使用前必须先调用 init.
     *         调用之后务必要调用 uninit
     *          与 uninit 对应
     */
    public void init(Context context, CustomWebView webView, QuestionNotifyInterface notifyInterface){

        // A second init is ignored until uninit resets the flag.
        if (mIsInit){
            return;//防止重复初始化
        }

        mContext = context;
        mWebView = webView;
        notifyBack = notifyInterface;
        // Answers submitted through the bridge are routed to dealAnswerResult.
        jsCallBack = new QuestionJsListener(mContext, mWebView, new QuestionJsListener.JsCallBackInterface() {
            @Override
            public void submitQuestion(String result) {
                dealAnswerResult(result);
            }
        });

        mWebView.init(jsCallBack, "android");
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new CustomWebChromeClient());

        mIsInit =true;
    }

    /**
     *  与 init 对应
     */
    public void uninit(){


        // Cancels requests tagged with this instance, the tag apiReportResult passes.
        RequestManager.cancelPendingRequests(this);

        if (jsCallBack!=null){
            jsCallBack.uninit();
            jsCallBack=null;
        }

        if (mWebView!=null){

            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mContext = null;
        mWebView = null;

        // After this, answers arriving through the bridge are ignored by dealAnswerResult.
        mIsInit =false;
    }


// 开放函数  ===================================================================================

    /**
     * 通知课堂老师状态变更
     * @param isTeacher
     * 老师是否在线，老师下线时关闭问答.
     */
    public void teacherStateChanged(boolean isTeacher){
        if (!mIsInit){
            return;
        }
        //如果老师不在线则关闭问答画面
        if (!isTeacher){
            closeQuestion();
        }
    }

    //这里统一接收
    public void processMessage(String jsonstr){

        if (!mIsInit){
            return;
        }

        if (TextUtils.isEmpty(jsonstr)){
            FileLoger.Log("error","QuestionViewWrapper processMessage jsonstr is null");
            return;
        }

        FileLoger.Log("onlinetest","processMessage"+jsonstr);
        Logger.d("onlinetest:processMessage:jsonstr");

        // Parsed once for just the id and command name, and again as a full OnlineTestCmdMsg only
        // for "start"; the JSON must contain a command object because the chain has no null
        // checks.
        OnlineTestCmdTypeParser cmdParser= Json.get().toObject(jsonstr, OnlineTestCmdTypeParser.class);

        int msgId = cmdParser.getCommand().getId();
        String cmd = cmdParser.getCommand().getCmd();


        if ("start".equals(cmd)){

            OnlineTestCmdMsg msg = Json.get().toObject(jsonstr, OnlineTestCmdMsg.class);

            // Stored before the duplicate check, so a repeated start still refreshes the kept
            // question data.
            curQuestion = msg;
            String questionUrl= msg.getCommand().getUrl();
            String qType=msg.getCommand().getArgs().getType();

            // E.g. command start, id 12, type "choice", URL "u" reports "start,12,choice,u".
            String params = cmd+","+msgId+","+qType +","+questionUrl;
            ReportManager.reportRecvPrimaryMessage("onlineTest", params);

            // A repeated start for the question already open does not reload the page.
            if (questionId ==msgId){
                FileLoger.Log("onlinetest","start question error:same id");
                return;// 相同问题画面返回
            }

            questionId =msgId;

            openQuestion(questionUrl, qType);
        } else if ("stop".equals(cmd)){

            ReportManager.reportRecvPrimaryMessage("onlineTest",cmd+","+msgId);

            // A stop for any other question id leaves the current one open; commands other than
            // start and stop are ignored.
            if (questionId !=msgId){
                FileLoger.Log("onlinetest","stop question error:same id");
                return;// 不是当前问题则返回
            }

            closeQuestion();

        }
    }

// 内部函数  ===================================================================================


    /**
     * 初始化问卷画面
     * @param url
     */
    private void openQuestion(String url,String questionType){

        // With no URL in the command, the configured default question page is used.
        if (TextUtils.isEmpty(url)){
            url= UrlConfig.QUESTION_PAGE_ADDRESS;
        }
        // E.g. URL "u" and type "choice" become "u?clienttype=app&questiontype=choice"; the URL is
        // assumed to have no query string yet.
        url =url+"?clienttype=app";
        //测试回答类型
        url=url+"&questiontype=";
        url=url+questionType;

        // No null check here: only processMessage calls this, and only after confirming init has
        // run.
        mLoadFinished=false;
        mWebView.loadUrl(url);
    }

    /**
     * Resets the id so the same question id can start again, and asks the host to hide the view;
     * the page itself stays loaded.
     */
    private void closeQuestion(){
        questionId =-1;
        if (notifyBack!=null){
            notifyBack.displayQuestionView(false);
        }
    }

    /**
     * 处理答案返回
     * @param result
     */
    private void dealAnswerResult(String result){

        if (!mIsInit){
            return;
        }

        if (curQuestion ==null){
            FileLoger.Log("error","question view wrapper dealAnswerResult:no question");
            return;
        }

        if (TextUtils.isEmpty(result)){
            FileLoger.Log("error","question view wrapper dealAnswerResult:result is empty");
            return;
        }

        // Both senders read curQuestion, and closing only hides the view and resets the id, so
        // this order sends the answer before the question is closed.
        sendResultMsg(result);
        apiReportResult(result);
        closeQuestion();
    }


    private void sendResultMsg(String result){

        OnlineTestResultMsg msg = new OnlineTestResultMsg();
        msg.setApi("onlineTest");
        msg.setVersion("1.0");

        OnlineTestResultMsg.Command.Question question = new OnlineTestResultMsg.Command.Question();
        // The answer carries the question's tid as qid and echoes the start command's id.
        question.setQid(curQuestion.getCommand().getArgs().getTid());
        question.setQoption(result);

        OnlineTestResultMsg.Command command = new OnlineTestResultMsg.Command();
        command.setCmd("report");
        command.setId(curQuestion.getCommand().getId());
        command.setArgs(question);

        msg.setCommand(command);

        String msgJson = Json.get().toJson(msg);
        //定向发送给老师
        String teacherID =LiveClassManager.getInstance().getClassInfo().getClassInfo().getTeacherID();

        MsgChannelManager.getInstance().sendDirectionalMsg(msgJson, teacherID, new MsgChannelManager.SendListener() {
            @Override
            public void OnResponse(MsgResultBase responseBase) {

                // A failed send is only logged; it is not retried.
                if (!responseBase.isSuccess()){
                    FileLoger.Log("error","QuestionViewWrapper send msg failed");
                }

            }
        });
    }

    /**
     * 通过 api 上报结果
     * @param result
     */
    private void apiReportResult(String result){

        String tempurl= UrlConfig.FC_PAGE_HOST+"/question/result";
        Map<String, String> params = new HashMap<>();
        params.put("cid", LiveClassManager.getInstance().getClassInfo().getClassInfo().getRealClassID());
        // The class type is sent as the fixed value "5".
        params.put("ctype", "5");
        params.put("uid", LiveClassManager.getInstance().getClassInfo().getUser().getUserId());
        params.put("uname", LiveClassManager.getInstance().getClassInfo().getUser().getUserName());
        params.put("umobile", LiveClassManager.getInstance().getClassInfo().getUser().getPhoneNumber());

        // tid is sent as a plain decimal string, e.g. 42 becomes "42".
        params.put("tid", String.format(Locale.ENGLISH,"%d", curQuestion.getCommand().getArgs().getTid()));
        params.put("type", curQuestion.getCommand().getArgs().getType());
        params.put("option", result);


        // No success listener is given, so the response body is ignored; tagging with this lets
        // uninit cancel the request.
        RequestManager.executeRequest(Request.Method.POST, tempurl, params, null, new StringRequest.ErrorListener() {
            @Override
            public void onErrorResponse(Request request, VolleyError error) {
                FileLoger.Log("error","QuestionViewWrapper api send report result failed");
            }
        }, this);
    }


    public class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView instead of being handed to another
            // app.
            view.loadUrl(url);
            return true; //表示webview内部自己处理，不会请求系统，避免屡次请求.
        }

        @Override
        public void onPageFinished(WebView view, String urlFinal) {
            super.onPageFinished(view, urlFinal);
            dealLoadFinished(view,urlFinal);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel(); //证书校验失败时取消加载
        }

        private void dealLoadFinished(WebView view, String urlFinal){
            // After uninit mWebView is null, so late page events neither show the view nor change
            // state.
            if (mWebView==null){
                return ;
            }
            Logger.d("question:onPageFinished:"+urlFinal);
            FileLoger.Log("question:","onPageFinished:"+urlFinal);

            // Only the first finish after openQuestion shows the view; later finishes from
            // redirects or in-page navigation do not show it again.
            if (!mLoadFinished){
                if (notifyBack!=null){
                    notifyBack.displayQuestionView(true);
                }
            }

            mLoadFinished =true;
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
