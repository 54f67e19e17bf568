/*
 * Volley request that sends an optional form map and adds a bearer token header when the current
 * class user has a token. It turns a JSON reply into an object of the requested class. Callers
 * construct it through Builder. parseNetworkResponse checks the reply's "status" field first and
 * reports a non-success status as an error that carries the server's message. A success status is
 * mapped through Json. Results go to the success listener, and errors go to the Volley error
 * listener.
 */
package com.cytato.liveclass.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.exception.CommmonException;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.utils.Json;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;
    private final Class<T> mClazz;
    private final Map<String, String> params;

    private GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(0, url, clazz, null, listener, errorListener);
    }

    private GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mClazz = clazz;
        this.params = params;
        this.mListener = listener;
    }

    /**
     * The builder's headers map is passed on as the request's params, so that map is what
     * getParams sends as the form body.
     */
    private GsonRequest(Builder<T> builder) {
        this(builder.method, builder.url, builder.clazz, builder.headers,
                builder.listener, builder.errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        WCRClassJoinInfo classInfo = LiveClassManager.getInstance().getClassInfo();
        // Without class info, or with an empty token, Volley's default headers are used; otherwise
        // the map holds only the Authorization header, e.g. "Bearer abc" for token abc.
        if (classInfo == null || TextUtils.isEmpty(classInfo.getUser().getUserToken())) {
            return super.getHeaders();
        }
        headers.put("Authorization", "Bearer " + classInfo.getUser().getUserToken());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // May be null, as it is for GET requests built by RequestManager; Volley then sends no
        // body.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }

    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data,
                    com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            Logger.json(json);
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();
            try {
                // A numeric status of 1 means success; {"status":0,"message":"full"} yields an
                // error with "full", msg wins when both keys exist, and the message is empty when
                // neither key is present.
                int code = jo.get("status").getAsInt();
                if (code != 1) {
                    String msg = "";
                    if (jo.has("msg")) {
                        msg = jo.get("msg").getAsString();
                    } else if (jo.has("message")) {
                        msg = jo.get("message").getAsString();
                    }
                    return Response.error(new CommmonException(msg));
                }
                return Response.success(Json.get().toObject(json, mClazz),
                        com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // status is not numeric, fall back to the "ok" form
                boolean ok = jo.get("status").getAsString().equals("ok");
                // Reached when getAsInt fails: {"status":"ok"} succeeds, and any other string
                // status becomes an error carrying the msg field.
                if (ok) {
                    return Response.success(Json.get().toObject(json, mClazz),
                            com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    return Response.error(new CommmonException(jo.get("msg").getAsString()));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // The charset named in the response headers is not supported by the platform.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException ex) {
            Logger.e(ex, "exception");
            // Malformed JSON is logged and reported to the error listener as a ParseError.
            return Response.error(new ParseError(ex));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Logs every network failure before Volley's default handling passes it on unchanged.
        Logger.e(volleyError, "exception");
        return super.parseNetworkError(volleyError);
    }

    /**
     * Collects the constructor arguments for GsonRequest; the four-argument form defaults to
     * method 0 and no map.
     */
    public static class Builder<T> {

        private int method;
        private String url;
        private Map<String, String> headers;
        private Class<T> clazz;
        private Response.Listener<T> listener;
        private Response.ErrorListener errorListener;

        public Builder(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
            this(0, url, clazz, null, listener, errorListener);
        }

        public Builder(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.clazz = clazz;
            this.listener = listener;
            this.errorListener = errorListener;
        }

        public GsonRequest<T> build() {
            return new GsonRequest<T>(this);
        }

    }

}
