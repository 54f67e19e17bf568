/*
 * Volley request that sends an optional form map and passes the raw reply body to its own listener
 * interfaces. The body is decoded with the response's charset. Unlike Volley's listeners, Listener
 * and ErrorListener also receive the request itself, so a shared callback can tell which request
 * answered.
 */
package com.cytato.liveclass.request;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String>{

    Map<String, String> mParams;
    Listener mListerner;
    ErrorListener mErrorListerner;

    public StringRequest(int method, String url, Map<String, String> params, Listener listerner, ErrorListener errorListerner) {
        // Volley gets no error listener here; errors reach mErrorListerner through the
        // deliverError override instead.
        super(method, url, null);
        mListerner = listerner;
        mErrorListerner = errorListerner;
        mParams = params;
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null for GET requests built by RequestManager, which carry their params in the URL.
        return mParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        String parsed;
        try {
            parsed = new String(networkResponse.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        // Any body that decodes becomes a success; the status text is not inspected.
        return Response.success(parsed, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListerner != null) {
            // Passes this request along with the body, so the callback sees the same object that
            // executeRequest returned.
            mListerner.onResponse(this, response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mErrorListerner != null) {
            mErrorListerner.onErrorResponse(this, error);
        }
    }

    public interface  Listener {
        void onResponse(Request request, String response);
    }

    public interface ErrorListener{
        void onErrorResponse(Request request, VolleyError error);
    }
}
