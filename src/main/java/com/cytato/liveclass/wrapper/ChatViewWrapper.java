/*
 * Hosts the classroom chat page in a CustomWebView and drives it by loading javascript: URLs that
 * call into window.ENTRY and window.CHAT objects on the page. init wires a JS bridge listener,
 * exposed under the name "chatobj", whose callbacks update the in-room flag, drop repeated notices
 * and forward events to the activity; it then starts loading the page URL from cloud config. An
 * enterRoom call made before the page has finished loading only sets a wait flag, and the
 * page-finished handler then pushes the config JSON and then the room JSON to the page. Each
 * public method except init returns early unless init has run and uninit has not; uninit sends
 * leave at most once, destroys the WebView and clears references.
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
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.ChatConfigInfo;
import com.cytato.liveclass.entity.ChatRoomInfo;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.interfaces.webview.ChatPageJsListener;
import com.cytato.liveclass.interfaces.webview.ChatPageNotifyIterface;
import com.cytato.liveclass.manager.CloudConfigManager;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.utils.ClassStatus;
import com.cytato.liveclass.utils.FileLoger;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.widget.CustomWebView;

/**
 * 教室聊天界面的包装类
 */
public class ChatViewWrapper {
    /**
     * Last notice forwarded to the activity; a notice equal to it is dropped, so only changes
     * reach the activity.
     */
    private String noticeMsg = "";
    ChatPageNotifyIterface callBackToActivity;
    ChatPageJsListener jsCallBack;
    CustomWebView mWebView;
    private Context mContext;
    private boolean mLoadFinished; //webview的加载页面是否完成
    private boolean mWaitforJoin;  //在页面还没完成加载前，是否等待进入房间
    private boolean mIsInRoom;     //consumer的房间状态
    private boolean isInit;        //init与uninit标志
    private boolean mIsLogOut;        //init与uninit时leave标志，退出时只调一次leave

    /**
     * 必须在调用enterRoom进入房间之前调用
     */
    public void init(Context context, CustomWebView webView, ChatPageNotifyIterface callBack) {
        isInit = true;    //标记此包装类已被初始化
        mContext = context;
        mWebView = webView;
        callBackToActivity = callBack;
        // The bridge listener is built around the same context and web view; the anonymous
        // callback set below receives the page's events through it.
        jsCallBack = new ChatPageJsListener(mContext, mWebView);
        jsCallBack.setCallBack(new ChatPageNotifyIterface() {
            @Override
            public void loginStateChanged(int status) {
                // Page events can still arrive after uninit; this check drops them.
                if (!isInit) {
                    return;
                }
                // Only status 1 counts as being in the room; sendChatMsg reads this flag before
                // sending anything.
                if (status == 1) {
                    mIsInRoom = true;
                } else {
                    mIsInRoom = false;
                }

                callBackToActivity.loginStateChanged(status);
            }

            @Override
            public void noticeNotify(String notice) {
                if (!isInit) {
                    return;
                }
                //去掉重复的消息
                if (!noticeMsg.equals(notice)) {
                    noticeMsg = notice;
                    callBackToActivity.noticeNotify(noticeMsg);
                }
            }

            @Override
            public void unspeakState(boolean isUnspeak) {
                if (!isInit) {
                    return;
                }
                callBackToActivity.unspeakState(isUnspeak);
            }
        });
        // The bridge listener and the name "chatobj" are handed to the web view before any page is
        // loaded.
        mWebView.init(jsCallBack, "chatobj");
        mWebView.setWebViewClient(new CustomWebViewClient());    //设置Web视图
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        // loadPage clears mLoadFinished, so enterRoom calls made from now until onPageFinished are
        // deferred rather than sent to a page that is not ready.
        loadPage();
    }

    /**
     * 进入房间
     */
    public void enterRoom() {
        if (!isInit) {
            return;
        }
        // The request is remembered in mWaitforJoin; dealLoadFinished calls enterRoomInner once
        // the page finishes loading.
        if (!mLoadFinished) {
            mWaitforJoin = true;
            return;
        } else {
            // Clearing the logout flag lets the next uninit send a leave for this entry.
            mIsLogOut = false;
        }
        enterRoomInner();
    }

    /**
     * 发送聊天消息
     *
     * @param chatMsg 消息内容
     */
    public void sendChatMsg(String chatMsg) {
        if (!isInit) {
            return;
        }
        // mIsInRoom becomes true only after the page reports status 1, so messages typed before
        // that are refused with a toast instead of being queued.
        if (!mIsInRoom) {
            Toast.makeText(mContext, "掉线了，请稍侯再发消息！", Toast.LENGTH_SHORT).show();
        } else {
            sendChatMsgInner(chatMsg);
        }
    }

    /**
     * 同步上下课消息或上下麦消息到聊天室
     */
    public void classStateChangedTip(final String action, final String roleName) {
        if (!isInit) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Both arguments go through escapeJsString because they sit inside single quotes; the
        // window.CHAT guard makes the call a no-op if the page has not defined it yet.
        stringBuilder.append("javascript:")
                .append("if (window.CHAT){ ").append("window.CHAT.displayClassOperateFromClient('").append(escapeJsString(action)).append("','").append(escapeJsString(roleName)).append("');}");
        String data = stringBuilder.toString();
        FileLoger.Log("chat", "class state to js:" + data);
        Logger.d((Object) ("chat" + ":" + "class state to js:" + data));
        mWebView.loadUrl(data);
    }

    public void uninit() {
        if (!isInit) {
            return;
        }
        // The bridge is torn down before leaving, so page callbacks triggered by the leave are not
        // routed through it.
        if (jsCallBack != null) {
            jsCallBack.uninit();
            jsCallBack = null;
        }
        // leaveRoom must run while mWebView is still set; after destroy and nulling, leaveRoomToJS
        // would return without sending anything.
        leaveRoom();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mContext = null;
        mWebView = null;
        jsCallBack = null;
        isInit = false;
    }

    private void leaveRoom() {
        // mIsLogOut makes leave go out at most once per entry; enterRoom resets it on the direct
        // path.
        if (!mIsLogOut) {
            leaveRoomToJS();
            mIsLogOut = true;
        }
    }

    /**
     * 加载聊天界面
     */
    private void loadPage() {
        if (mWebView == null) {
            return;
        }
        // The URL is used exactly as cloud config returns it, with no extra parameters.
        String pageUrl = CloudConfigManager.getInstance().getChatPageUrl();
        String url = pageUrl;
        FileLoger.Log("chat", url);
        Logger.d("LCSDKLOG", new Object[]{"chat" + ":" + "load page:" + url});
        // Reset before loading so that dealLoadFinished is the only place that marks the page
        // ready.
        mLoadFinished = false;
        mWebView.loadUrl(url);
    }

    /**
     * 进入房间的内部实现
     */
    private void enterRoomInner() {
        if (mWebView == null) {
            return;
        }
        String serverAddress = LiveClassManager.getInstance().getGetServerAddress();
        // With no server address, entry stops here with only a log line: neither config nor room
        // JSON reaches the page, and no report is made.
        if (TextUtils.isEmpty(serverAddress)) {
            FileLoger.Log("chat", "error happened:server address is null");
            return;
        }

        //设置聊天配置信息
        ChatConfigInfo config = new ChatConfigInfo();
        config.setAddress(serverAddress);
        config.setChanneltype(2);
        config.setLogmode(0);
        config.setLanguage(0);

        ChatConfigInfo.UserInfo user1 = new ChatConfigInfo.UserInfo();
        WCRClassJoinInfo.User joinUser = LiveClassManager.getInstance().getClassInfo().getUser();
        user1.setUserid(joinUser.getUserId());
        user1.setUsername(joinUser.getUserName());
        user1.setRole(joinUser.getUserRole());
        user1.setAvatar(joinUser.getAvatar());
        user1.setCode(joinUser.getUserCode());
        String mToken = joinUser.getUserToken();
        // When getIsZhiboyun is 1, a token "abc" becomes "Bearer abc" and a null or empty token
        // becomes ""; for any other value the token is passed on unchanged.
        if (1 == LiveClassManager.getInstance().getClassInfo().getClassInfo().getIsZhiboyun()) {
            if (!TextUtils.isEmpty(mToken)) {
                mToken = "Bearer " + mToken;
            } else {
                mToken = "";
            }
        }
        user1.setToken(mToken);
        config.setUser(user1);

        String configInfo = Json.get().toJson(config);
        // Config and room info go out as two separate javascript: loads, config first.
        setChatConfigToJS(configInfo);

        //设置进入房间信息
        ChatRoomInfo room = new ChatRoomInfo();
        WCRClassJoinInfo.ClassInfo classInfo = LiveClassManager.getInstance().getClassInfo().getClassInfo();
        room.setRoomid(classInfo.getClassID());
        room.setClassmode(classInfo.getClasstype());
        if (1 == LiveClassManager.getInstance().getClassInfo().getClassInfo().getIsZhiboyun()) {
            // When getIsZhiboyun is 1 the institution ID is sent as 0; otherwise the ID string is
            // parsed, and a non-numeric ID throws NumberFormatException out of enterRoomInner.
            room.setInstitutionid(0);
        } else {
            room.setInstitutionid(Integer.parseInt(classInfo.getInstitutionID()));
        }

        // A class in state CLASS_OVER is sent with playmode 2; every other state uses 1.
        if (classInfo.getClassState() == ClassStatus.CLASS_OVER) {
            room.setPlaymode(2);
        } else {
            room.setPlaymode(1);
        }

        String roomInfo = Json.get().toJson(room);

        //进入房间
        enterRoomToJS(roomInfo);

        // Reported once enterRoom has been dispatched to the page, not once the page confirms
        // entry.
        ReportManager.reportTipInfo("4", serverAddress);
    }

    private void setChatConfigToJS(String configInfo) {
        if (mWebView == null) {
            return;
        }
        // The JSON is escaped for a single-quoted JS string, and line breaks are stripped to
        // keep the javascript: URL on one line.
        configInfo = configInfo.replace("\n", "");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:")
                .append("if (window.ENTRY){ ").append("window.ENTRY.setConfigInfo('").append(escapeJsString(configInfo)).append("');}");
        String configData = stringBuilder.toString();
        //配置中含有用户token，不写入日志
        FileLoger.Log("chat", "set config");
        Logger.d((Object) ("chat" + ":" + "set config"));
        mWebView.loadUrl(configData);
    }

    /**
     * The message is escaped for the JS call, but the raw text is what goes to both logs.
     */
    private void sendChatMsgInner(String msg) {
        if (mWebView == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:")
                .append("if (window.CHAT){ ").append("window.CHAT.sendChatMsg('").append(escapeJsString(msg)).append("');}");
        String data = stringBuilder.toString();
        FileLoger.Log("chat", "send chat msg:" + msg);
        Logger.d((Object) ("chat" + ":" + "send chat msg:" + msg));
        mWebView.loadUrl(data);
    }

    /**
     * 转义文本，使其可放入JS单引号字符串中
     */
    private static String escapeJsString(String text) {
        // Null is returned unchanged; StringBuilder.append then writes the four letters null into
        // the script.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first; if they came later, the backslashes added before quotes
        // and line breaks would be doubled again. Example: it's becomes it\'s, and a newline
        // becomes the two characters \n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 进入房间
     *
     * @param roomInfo 房间信息的JSON
     */
    private void enterRoomToJS(String roomInfo) {
        if (mWebView == null) {
            return;
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append("javascript:")
                .append("if (window.ENTRY){ ")
                .append("window.ENTRY.enterRoom('")
                .append(roomInfo)
                .append("');}");
        String data = buffer.toString();
        FileLoger.Log("chat", "enter room:" + data);
        Logger.d((Object) ("chat" + ":" + "enter room:" + data));
        mWebView.loadUrl(data);
    }

    /**
     * 离开房间
     */
    private void leaveRoomToJS() {
        if (mWebView == null) {
            return;
        }

        // Leave takes no arguments; the window.ENTRY guard skips it when the page never defined
        // the entry object.
        String data = "javascript:" + "if (window.ENTRY){" + "window.ENTRY.leaveRoom()" + ";}";
        FileLoger.Log("chat", "leave room:" + data);
        Logger.d((Object) ("chat" + ":" + "leave room:" + data));
        mWebView.loadUrl(data);
    }

    /**
     * 网页加载完成事件
     */
    public class CustomWebViewClient extends WebViewClient {
        /**
         * Every navigation is loaded in this same WebView and reported as handled, so links open
         * inside the chat view instead of an external app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dealLoadFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);//证书错误时交由默认处理，取消加载
        }

        /**
         * Runs on every onPageFinished, including later navigations; a pending join is performed
         * once and the flag is cleared even if enterRoomInner returns early for an empty server
         * address.
         */
        private void dealLoadFinished(WebView view, String url) {
            Logger.d((Object) ("chat" + ":" + "onPageFinished:" + url));
            FileLoger.Log("chat:", "onPageFinished:" + url);
            mLoadFinished = true;
            //如果等待进入房间，则在页面加载完成时立即进入房间
            if (mWaitforJoin) {
                enterRoomInner();
                mWaitforJoin = false;
            }
        }
    }

    /**
     * Web加载器变更事件
     */
    public class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // mWebView is null after uninit, so late progress events are ignored.
            if (mWebView != null) {
                mWebView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
