/*
 * Wraps one shared Volley RequestQueue that every request in the app goes through. init must run
 * once before anything is queued, because getRequestQueue throws until then. The executeRequest
 * overloads build a GsonRequest or a StringRequest. For method 0 they move the parameters into the
 * query string, and for other methods they send them as the body. Each request is then tagged and
 * queued through addToRequestQueue. The tags let cancelPendingRequests drop a group of queued
 * requests later.
 */
package com.cytato.liveclass.manager;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.cytato.liveclass.request.GsonRequest;
import com.cytato.liveclass.request.StringRequest;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 网络请求管理类
 */
public class RequestManager {

    /**
     * Default tag for any request queued without its own tag, so cancelPendingRequests(TAG)
     * reaches all of those requests.
     */
    public static final String TAG = "VolleyPatterns";

    /**
     * Null until init runs; after that every later call in the process uses this one queue.
     */
    private static RequestQueue mRequestQueue;

    private RequestManager() {
    }

    /**
     * 初始化网络连接对象，只需要初始化一次
     *
     * @param context
     *            Context of util
     */
    public static void init(Context context) {
        // Only the first call creates the queue; later calls return here and keep the queue built
        // from the first context.
        if (mRequestQueue != null) {
            return;
        }
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            // Reached when a request is added before init has run.
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * 添加到请求队列
     *
     * @param req
     * @param <T>
     */
    public static <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, null);
    }

    public static <T> void addToRequestQueue(Request<T> req, Object tag) {
        // A null tag is replaced by TAG, so every queued request carries a tag that cancelAll can
        // match.
        req.setTag(tag == null ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    /**
     * 取消请求
     *
     * @param tag
     */
    public static void cancelPendingRequests(Object tag) {
        // Before init there is nothing to cancel, so this does nothing instead of raising the
        // exception getRequestQueue would throw.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * 添加请求
     *
     * @param request
     * @param tag
     */
    public static void executeRequest(Request<?> request, Object tag) {
        addToRequestQueue(request, tag);
    }

    /**
     * GsonRequest的处理方式
     *
     * @param method
     * @param url
     * @param clazz
     * @param params
     * @param listener
     * @param errorListener
     * @param tag
     * @param <T>
     */
    public static <T> void executeRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                                          Response.Listener<T> listener, Response.ErrorListener errorListener, Object tag) {
        // 0 is GET: params go into the query string
        if (method == 0) {
            // For GET the params are merged into the URL and no body map is given; params must be
            // non-null here because buildUri iterates it.
            Request<T> request = new GsonRequest.Builder<T>(method, buildUri(url, params), clazz, null, listener,
                    errorListener).build();
            addToRequestQueue(request, tag);
        } else {
            // Other methods keep the URL unchanged and pass params as the builder's map argument,
            // which GsonRequest returns from getParams as the form body.
            Request<T> request = new GsonRequest.Builder<T>(method, url, clazz, params, listener,
                    errorListener).build();
            addToRequestQueue(request, tag);
        }

    }

    /**
     * StringRequest的处理方式
     *
     * @param method
     * @param url
     * @param params
     * @param listener
     * @param errorListener
     * @param tag
     */
    public static Request<String> executeRequest(int method, String url, Map<String, String> params,
                                                 StringRequest.Listener listener,
                                                 StringRequest.ErrorListener errorListener, Object tag) {
        StringRequest stringRequest;
        // 0 is GET: params go into the query string
        if (method == 0) {

            // Same split as the Gson overload: GET moves params into the query string, and other
            // methods send them through getParams as the body.
            stringRequest = new StringRequest(method, buildUri(url, params), null, listener, errorListener);
            addToRequestQueue(stringRequest, tag);

        } else {
            stringRequest = new StringRequest(method, url, params, listener, errorListener);
            addToRequestQueue(stringRequest, tag);
        }
        // Returns the queued request, which is the same object the StringRequest listeners receive
        // later.
        return stringRequest;
    }

    /**
     * Appends each entry as a query parameter from the toString of its key and value, keeping any
     * query already in url; appendQueryParameter percent-encodes, so buildUri("/list", {q="a b"})
     * gives "/list?q=a%20b". Entries follow the map's iteration order, and null keys or values
     * throw.
     */
    static String buildUri(String url, Map<?, ?> map) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            builder.appendQueryParameter(e.getKey().toString(), e.getValue()
                    .toString()).build();
        }
        return builder.toString();
    }

    /**
     * 处理返回的字符串回调
     */
    public class CallBack implements Response.ErrorListener, Response.Listener<String> {

        Request<String> mRequest;

        public CallBack(Request<String> request) {
            mRequest = request;
        }

        @Override
        public void onResponse(String response) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

    }

    /**
     * SSL 需要导入证书
     */
    private static SSLSocketFactory getSocketFactory (InputStream...inputStreams){
        // Builds a TLS socket factory whose trust store holds only the X.509 certificates read
        // from the given streams; any failure is printed and the method returns null.
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            // load(null) initializes an empty key store, which is needed before entries can be
            // set.
            keyStore.load(null);
            int index = 0;
            for (InputStream inputStream : inputStreams){
                // Each certificate is stored under its position as the alias ("0", "1" and so on),
                // and its stream is closed once the certificate has been read.
                keyStore.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(inputStream));
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }

            SSLContext context = SSLContext.getInstance("TLS");
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers come from this key store alone, so only the supplied certificates
            // are used as trust anchors.
            factory.init(keyStore);
            // No key managers are passed, so the context presents no client certificate.
            context.init(null, factory.getTrustManagers(), new SecureRandom());

            SSLSocketFactory factory1 = context.getSocketFactory();
            return factory1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
