/*
 * Sends the app's HTTP requests through one shared OkHttp client and hands each outcome back on
 * the main thread. The static entry points parse the url, turn the parameters into a query string,
 * a form body or a multipart body, and pass the request to enqueue. enqueue reads the body on an
 * OkHttp worker thread, converts it with Gson to the type that ResultCallback captured from its
 * subclass, and posts success or failure through mDelivery. Cookies pass through a CookieManager
 * backed by PersistentCookieStore, which loads from shared preferences only once the application
 * context exists. syncCookie copies the session cookie from that same store into WebView.
 */
package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.CookieSyncManager;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.presenter.util.SerializableHttpCookie;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's HTTP helper over OkHttp: static GET, POST, upload and download calls. Replies reach
 * the callback on the main thread, parsed by Gson into the callback's type argument. Every request
 * carries the headers that XApplication installs and the cookies the server has set; the cookies
 * outlive the process, and the session cookie is handed to WebView for the cookie area.
 */
public class TOkHttpClientManager {

    /**
     * Created lazily by getInstance. Every static method goes through it, so all requests share
     * one client, one cookie store and one header set.
     */
    private static TOkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;
    /**
     * Handler on the main looper. sendFailed, sendSuccess and sendDownloadResult post through it,
     * so ResultCallback methods and the download's onSuccess and onFailure run on the main thread.
     */
    private final Handler mDelivery;
    private final Gson mGson;
    private final PersistentCookieStore mCookieStore;
    /**
     * Replaced whole by setHeaders. requestBuilder reads it when each request is built, so a
     * request already built keeps the headers it had then.
     */
    private Headers mHeaders;
    private boolean mIpEnabled;

    private TOkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // A connect taking over 15 s, or a read waiting over 30 s, fails the call, which then
        // reaches onError or the download's onFailure.
        mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mCookieStore = new PersistentCookieStore();
        // ACCEPT_ALL stores every cookie a response sets. Which cookies go out on a request is
        // decided later by PersistentCookieStore.get through a domain match.
        mOkHttpClient.setCookieHandler(new CookieManager(mCookieStore, CookiePolicy.ACCEPT_ALL));
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * Synchronized so two threads asking first at the same moment get one instance, not two
     * clients with separate cookie stores.
     */
    public static synchronized TOkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new TOkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * Headers sent with every later request; XApplication builds them from the device, the app
     * and the logged-in user.
     */
    public void setHeaders(Headers headers) {
        // Passing null clears them, and requestBuilder then sends only OkHttp's own headers.
        mHeaders = headers;
    }

    /**
     * Kept for the switch on the about screen. Requests still go to the host their url names: the
     * fixed address in UrlConstant.IP is never called.
     */
    public void setIpEnabled(boolean ipEnabled) {
        mIpEnabled = ipEnabled;
    }

    /**
     * Hands the session cookie (UrlConstant.COOKIE_NAME) to WebView for every host of
     * UrlConstant.COOKIE_AREA, when url is on one of them, so the pages there see the login.
     */
    public void syncCookie(Context context, String url) {
        // A null url, or one without a host or scheme such as a relative path, is ignored, because
        // the WebView cookie url is built from both.
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || uri.getHost() == null || uri.getScheme() == null || !inCookieArea(uri.getHost())) {
            return;
        }
        HttpCookie session = null;
        // Scans all unexpired cookies regardless of domain. If several share the session name, the
        // last in the store's insertion order wins.
        for (HttpCookie cookie : mCookieStore.getCookies()) {
            if (UrlConstant.COOKIE_NAME.equals(cookie.getName())) {
                session = cookie;
            }
        }
        if (session == null) {
            return;
        }
        // Before Lollipop, WebView's CookieManager needs a CookieSyncManager to exist and an
        // explicit sync. From Lollipop on, flush writes the cookies to disk instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String area : UrlConstant.COOKIE_AREA.split(",")) {
            String domain = area.trim();
            // Empty entries, from a trailing or doubled comma, are skipped so that no cookie is
            // set on a bare scheme url.
            if (domain.length() == 0) {
                continue;
            }
            String host = domain.startsWith(".") ? domain.substring(1) : domain;
            cookieManager.setCookie(uri.getScheme() + "://" + host,
                    session.getName() + "=" + session.getValue() + "; domain=" + domain + "; path=/");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Whether host is one of the cookie-area hosts or lies under one.
     */
    public static boolean inCookieArea(String host) {
        // Example: with areas ".a.com,b.org", host "x.A.com" matches by the suffix ".a.com"
        // regardless of case, and "a.com" matches exactly. "ba.com" does not match, because the
        // suffix must start with a dot.
        for (String area : UrlConstant.COOKIE_AREA.split(",")) {
            String domain = area.trim();
            if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            if (domain.length() > 0 && (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }

    /*************************************** GET *********************************************/

    public static void getAsync(String url, ResultCallback<?> callback, Object tag, RequestParam... params) {
        // parseUrl has already reported a bad url to callback.onError, so returning here only
        // stops the call.
        HttpUrl httpUrl = parseUrl(url, callback);
        if (httpUrl == null) {
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // addQueryParameter encodes and appends each pair. Duplicate keys are sent twice, and
        // query parameters already in url are kept.
        for (RequestParam param : params) {
            builder.addQueryParameter(param.key, param.value);
        }
        // The GET carries tag, so cancelTag(tag) can stop it and suppress its callback.
        getInstance().enqueue(getInstance().requestBuilder(builder.build(), tag).get().build(), callback);
    }

    public static void getAsync(String url, ResultCallback<?> callback, Object tag, Map<String, ?> params) {
        getAsync(url, callback, tag, toParams(params));
    }

    public static void getAsyncNoParams(String url, ResultCallback<?> callback, Object tag) {
        getAsync(url, callback, tag);
    }

    public static void getAsyncWithMap(String url, ResultCallback<?> callback, Object tag, Map<String, ?> params) {
        getAsync(url, callback, tag, params);
    }

    public static void getAsyncWithParam(String url, ResultCallback<?> callback, Object tag, RequestParam param) {
        getAsync(url, callback, tag, param);
    }

    public static void get(String url, ResultCallback<?> callback, Object tag, RequestParam... params) {
        getAsync(url, callback, tag, params);
    }

    public static void get(String url, ResultCallback<?> callback, Object tag, Map<String, ?> params) {
        getAsync(url, callback, tag, params);
    }

    /*************************************** POST ********************************************/

    /**
     * Sends the params as a form body.
     */
    public static void postAsync(String url, ResultCallback<?> callback, Object tag, RequestParam... params) {
        HttpUrl httpUrl = parseUrl(url, callback);
        if (httpUrl == null) {
            return;
        }
        // FormEncodingBuilder builds an application/x-www-form-urlencoded body, with the params in
        // the order given.
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (RequestParam param : params) {
            body.add(param.key, param.value);
        }
        getInstance().enqueue(getInstance().requestBuilder(httpUrl, tag).post(body.build()).build(), callback);
    }

    /**
     * toParams turns the map values into strings. A null map yields no params.
     */
    public static void postAsync(String url, ResultCallback<?> callback, Object tag, Map<String, ?> params) {
        postAsync(url, callback, tag, toParams(params));
    }

    public static void post(String url, ResultCallback<?> callback, Object tag, Map<String, ?> params) {
        postAsync(url, callback, tag, params);
    }

    /*************************************** UPLOAD ******************************************/

    /**
     * Sends file as the multipart part fileKey, with the params as further form parts.
     */
    public static void uploadAsync(String url, ResultCallback<?> callback, File file, String fileKey, RequestParam... params) throws IOException {
        HttpUrl httpUrl = parseUrl(url, callback);
        if (httpUrl == null) {
            return;
        }
        // The FORM type makes the body multipart/form-data. The params are added before the file,
        // so they come first in the body.
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (RequestParam param : params) {
            body.addFormDataPart(param.key, param.value);
        }
        // The content type is guessed from the file name's extension through the platform's map.
        // An unknown extension falls back to application/octet-stream.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        body.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse(contentType != null ? contentType : "application/octet-stream"), file));
        // No caller tag is attached, so cancelTag cannot pick out an upload.
        getInstance().enqueue(getInstance().requestBuilder(httpUrl, null).post(body.build()).build(), callback);
    }

    /*************************************** DOWNLOAD ****************************************/

    /**
     * Saves url to destDir/fileName. The file is created at once, so a folder that cannot hold
     * it fails here; onProgress runs on the download thread, onSuccess and onFailure on the main
     * thread.
     */
    public static void downloadAsync(String url, String fileName, String destDir, final DownloadCallback callback, Object tag) throws IOException {
        // The file is made before the url is checked, so an unreadable url still leaves an empty
        // file behind.
        final File file = new File(destDir, fileName);
        // An existing file is kept here and later truncated and rewritten from the start by
        // FileOutputStream.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        // A bad url is thrown to the caller here instead of reaching onFailure, unlike the other
        // calls, which go through parseUrl.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("unexpected url: " + url);
        }
        final TOkHttpClientManager manager = getInstance();
        // The call is built directly rather than through enqueue, because the body is streamed to
        // disk instead of being read as a string.
        final Call call = manager.mOkHttpClient.newCall(manager.requestBuilder(httpUrl, tag).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures and cancellations both land here. sendDownloadResult drops the
                // result if the call was cancelled.
                manager.sendDownloadResult(call, callback, false);
            }

            @Override
            public void onResponse(Response response) {
                boolean saved = false;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    if (response.isSuccessful()) {
                        // contentLength is -1 when the server sends no length. Then current <
                        // total is always false, and every progress call reports isDownloading as
                        // false.
                        long total = response.body().contentLength();
                        long current = 0;
                        byte[] buffer = new byte[8192];
                        int read;
                        in = response.body().byteStream();
                        out = new FileOutputStream(file);
                        // Example: a 20000-byte body with a known length, where every read fills
                        // what is left of the buffer, reads 8192, 8192 and 3616 bytes. Progress
                        // then reports 8192, 16384 and 20000, the last with isDownloading false.
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            callback.onProgress(current, total, current < total);
                        }
                        out.flush();
                        // saved stays false on an HTTP error status or on an IOException
                        // mid-stream. In both cases the file is left partial or empty and
                        // onFailure is reported.
                        saved = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                        // Closing the body releases the connection even when the status was an
                        // error and the stream was never opened.
                        response.body().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after the streams are closed, so onSuccess sees the whole file on disk.
                manager.sendDownloadResult(call, callback, saved);
            }
        });
    }

    /**
     * Cancels every request sent with this tag; their callbacks are not called.
     */
    public static void cancelTag(Object tag) {
        // Matches by equals against the tag that requestBuilder set. The delivery methods check
        // isCanceled on the main thread, so a reply that was already parsed is dropped too.
        getInstance().mOkHttpClient.cancel(tag);
    }

    /*************************************** DELIVERY ****************************************/

    /**
     * The url as OkHttp takes it; a url it cannot read goes to the callback's onError.
     */
    private static HttpUrl parseUrl(String url, ResultCallback<?> callback) {
        // sendFailed with a null call skips the cancel check, so onError is always posted for a
        // bad url, with a null request.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            getInstance().sendFailed(null, null, new IOException("unexpected url: " + url), callback);
        }
        return httpUrl;
    }

    private Request.Builder requestBuilder(HttpUrl url, Object tag) {
        Request.Builder builder = new Request.Builder();
        if (mHeaders != null) {
            builder.headers(mHeaders);
        }
        // With a null tag, OkHttp uses the request itself as its tag.
        return builder.url(url).tag(tag);
    }

    private void enqueue(final Request request, final ResultCallback<?> callback) {
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendFailed(call, failed, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status becomes an exception so that it shares the catch path to
                    // onError. The body is closed first, because string() is never called on it.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory and closes it.
                    String body = response.body().string();
                    // Example: a ResultCallback<String> gets the raw text, and a bare subclass
                    // gets a BaseResponseBean. A parameterized type is parsed whole, because mType
                    // keeps its type arguments. A body that does not parse throws inside Gson and
                    // is caught below.
                    Object result = callback.mType == String.class ? body : mGson.fromJson(body, callback.mType);
                    sendSuccess(call, result, callback);
                } catch (Exception e) {
                    // Catches Exception, not only IOException, so Gson parse errors and other
                    // runtime errors also reach onError.
                    sendFailed(call, response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailed(final Call call, final Request request, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null call comes only from parseUrl, where there is nothing to cancel.
                if (call == null || !call.isCanceled()) {
                    callback.onError(request, e);
                }
            }
        });
    }

    /**
     * The cast is unchecked, but result was produced from this same callback's mType, so it
     * matches T.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccess(final Call call, final Object result, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    ((ResultCallback<Object>) callback).onResponse(result);
                }
            }
        });
    }

    private void sendDownloadResult(final Call call, final DownloadCallback callback, final boolean saved) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a cancel issued there before this runnable runs
                // suppresses both onSuccess and onFailure.
                if (call.isCanceled()) {
                    return;
                }
                if (saved) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Map values may be of any type (the callers put Integers too); each is sent as its string, a
     * null as "".
     */
    private static RequestParam[] toParams(Map<String, ?> params) {
        List<RequestParam> list = new ArrayList<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Example: {"page": 2, "q": null} becomes page="2" and q="", in the map's
                // iteration order.
                list.add(new RequestParam(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
            }
        }
        return list.toArray(new RequestParam[list.size()]);
    }

    /*************************************** TYPES *******************************************/

    /**
     * Receives one reply on the main thread: onResponse with the body parsed into T (the body
     * itself when T is String), or onError on a network failure, an HTTP error status or a body
     * that does not parse. A callback written without a type argument gets the bare envelope,
     * BaseResponseBean.
     */
    public static abstract class ResultCallback<T> {
        /**
         * Read once at construction. For new ResponseCallback<X>(){...}, the generic superclass is
         * ResponseCallback<X>, so X is found. A deeper subclass whose direct superclass names no
         * type argument falls back to BaseResponseBean.
         */
        final Type mType;

        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : BaseResponseBean.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * The same callback, under the name MyQADataSupport uses.
     */
    public static abstract class ResponseCallback<T> extends ResultCallback<T> {
    }

    public interface DownloadCallback {
        /**
         * current and total count bytes. total is -1 when the response gives no length.
         */
        void onProgress(long current, long total, boolean isDownloading);

        void onFailure();

        void onSuccess();
    }

    /**
     * One request parameter: a query parameter for GET, a form field for POST and upload.
     */
    public static class RequestParam {
        /**
         * Read directly by getAsync, postAsync and uploadAsync when they build the request.
         */
        String key;
        String value;

        public RequestParam(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * The same parameter, under the name the product pages use.
     */
    public static class Param extends RequestParam {
        public Param(String key, String value) {
            super(key, value);
        }
    }

    /**
     * The client's cookies, kept by name, domain and path, and written through
     * SerializableHttpCookie to shared preferences so the session survives a restart. The
     * preferences open with the application context that SettingsManager holds, which
     * XApplication creates before the first request; cookies set earlier are written then.
     */
    private static class PersistentCookieStore implements CookieStore {
        private static final String PREFS_NAME = "cookies";
        /**
         * Keyed by keyOf, so a cookie with the same name, domain and path replaces the old one.
         * Insertion order is kept, and syncCookie depends on it when several session cookies
         * exist.
         */
        private final Map<String, HttpCookie> mCookies = new LinkedHashMap<>();
        /**
         * Null until open finds the application context. Until then, cookies live only in memory.
         */
        private SharedPreferences mPreferences;

        private void open() {
            // Called on every access. Once mPreferences is set it returns at once, but while there
            // is no context it tries again on each call.
            if (mPreferences != null || SettingsManager.appContext == null) {
                return;
            }
            mPreferences = SettingsManager.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
                // An entry that fails to decode is skipped but stays in the preferences.
                HttpCookie cookie = decode(String.valueOf(entry.getValue()));
                // Cookies already in memory were set in this process, so they win over stored ones
                // with the same key.
                if (cookie != null && !mCookies.containsKey(entry.getKey())) {
                    mCookies.put(entry.getKey(), cookie);
                }
            }
            // Writes the in-memory cookies back, so those added before the context existed are
            // persisted too.
            SharedPreferences.Editor editor = mPreferences.edit();
            for (Map.Entry<String, HttpCookie> entry : mCookies.entrySet()) {
                editor.putString(entry.getKey(), encode(entry.getValue()));
            }
            editor.apply();
        }

        private static String keyOf(HttpCookie cookie) {
            // Example: a cookie sid with domain .a.com and path / gets the key "sid|.a.com|/". A
            // null domain or path appears as "null".
            return cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
        }

        /**
         * A cookie that arrives expired (the server's way to end a session) removes the kept one.
         */
        @Override
        public synchronized void add(URI uri, HttpCookie cookie) {
            open();
            String key = keyOf(cookie);
            // Removed first, so a re-added cookie moves to the end of the insertion order.
            mCookies.remove(key);
            if (!cookie.hasExpired()) {
                mCookies.put(key, cookie);
            }
            if (mPreferences != null) {
                // hasExpired is true for a max-age of 0, so such a cookie also deletes the stored
                // copy.
                if (cookie.hasExpired()) {
                    mPreferences.edit().remove(key).apply();
                } else {
                    mPreferences.edit().putString(key, encode(cookie)).apply();
                }
            }
        }

        @Override
        public synchronized List<HttpCookie> get(URI uri) {
            open();
            List<HttpCookie> result = new ArrayList<>();
            for (HttpCookie cookie : mCookies.values()) {
                // Only the domain is matched. Path, secure flag and port are not checked, so every
                // unexpired cookie for a matching domain is returned.
                if (!cookie.hasExpired() && uri.getHost() != null && HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())) {
                    result.add(cookie);
                }
            }
            return result;
        }

        @Override
        public synchronized List<HttpCookie> getCookies() {
            open();
            List<HttpCookie> result = new ArrayList<>();
            for (HttpCookie cookie : mCookies.values()) {
                if (!cookie.hasExpired()) {
                    result.add(cookie);
                }
            }
            return result;
        }

        @Override
        public synchronized List<URI> getURIs() {
            // Cookies are kept by name, domain and path, not by URI, so there are no URIs to list.
            return new ArrayList<>();
        }

        @Override
        public synchronized boolean remove(URI uri, HttpCookie cookie) {
            open();
            // The uri argument is ignored. The cookie is found only by keyOf, so one with a
            // different domain or path removes nothing.
            String key = keyOf(cookie);
            if (mPreferences != null) {
                mPreferences.edit().remove(key).apply();
            }
            return mCookies.remove(key) != null;
        }

        @Override
        public synchronized boolean removeAll() {
            open();
            if (mPreferences != null) {
                // clear wipes the whole "cookies" preferences file, including entries that failed
                // to decode.
                mPreferences.edit().clear().apply();
            }
            boolean had = !mCookies.isEmpty();
            mCookies.clear();
            return had;
        }

        private static String encode(HttpCookie cookie) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(new SerializableHttpCookie(cookie));
                out.close();
                // NO_WRAP keeps the Base64 text on one line, and decode uses the same flag.
                return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        private static HttpCookie decode(String text) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
                return ((SerializableHttpCookie) in.readObject()).getCookie();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
