/*
 * Runs TOkHttpClientManager's async calls against a JDK HttpServer on a local port and checks that
 * replies reach the ResultCallback. Each handler fixes one reply: a version envelope that echoes
 * the query string, a login that sets a cookie, a user call that answers by that cookie, and a
 * 500. A test starts a call and then awaitReply idles the main looper until a callback has run
 * done. That sets the shared response, error and done fields, and awaitReply clears done for the
 * next call.
 */
package com.tortavex.xue.presenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.squareup.okhttp.Request;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.CheckVersionResponseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TOkHttpClientManagerTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and base is built below from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/misc/version", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The raw query string is echoed back as verdesc, so a test can see how its params
                // were put into the URL.
                String tid = exchange.getRequestURI().getQuery();
                reply(exchange, 200, "{\"state\":1,\"errcode\":0,\"errmsg\":\"\",\"res\":{\"version\":7,\"verdesc\":\"" + tid + "\",\"url\":\"x.apk\"}}");
            }
        });
        server.createContext("/user/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A login sets this cookie; /user/info/my answers state 1 only when a later
                // request sends it back.
                exchange.getResponseHeaders().add("Set-Cookie", "FDX_auth=u42; Path=/");
                reply(exchange, 200, "{\"state\":1}");
            }
        });
        server.createContext("/user/info/my", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                boolean known = cookie != null && cookie.contains("FDX_auth=u42");
                reply(exchange, 200, known ? "{\"state\":1}" : "{\"state\":0,\"errmsg\":\"not logged in\"}");
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A 500 with a body that is not JSON, so the call must end in onError.
                reply(exchange, 500, "oops");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void envelopeIsParsedIntoTheCallbacksBean() {
        Map<String, Object> params = new HashMap<>();
        params.put("tid", 22);
        TOkHttpClientManager.getAsync(base + "/misc/version", new TOkHttpClientManager.ResultCallback<CheckVersionResponseBean>() {
            @Override public void onError(Request request, Exception e) { done(null, e); }
            @Override public void onResponse(CheckVersionResponseBean response) { done(response, null); }
        }, "test", params);

        CheckVersionResponseBean bean = (CheckVersionResponseBean) awaitReply();
        assertEquals(1, bean.state);
        assertEquals(7, bean.res.version);
        // The int 22 under the key tid arrives as the query string tid=22 on the GET.
        assertEquals("tid=22", bean.res.verdesc);
    }

    @Test
    public void errorStatusReachesOnError() {
        TOkHttpClientManager.getAsync(base + "/broken", new Callback(), "test");

        // onError passes a null response, so awaitReply returns null and the error field holds the
        // exception.
        assertNull(awaitReply());
        assertNotNull(error);
    }

    @Test
    public void sessionCookieIsSentOnLaterCalls() {
        // The login reply carries the Set-Cookie header the manager must keep for the next
        // request.
        TOkHttpClientManager.postAsync(base + "/user/login", new Callback(), "test",
                new TOkHttpClientManager.RequestParam("uname", "a"));
        assertEquals(1, ((BaseResponseBean) awaitReply()).state);

        TOkHttpClientManager.getAsync(base + "/user/info/my", new Callback(), "test");
        // State 1 here proves the cookie from the login was sent; without it the handler answers
        // state 0.
        assertEquals(1, ((BaseResponseBean) awaitReply()).state);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * These fields are set by the callbacks while awaitReply idles the main looper, and read once
     * done is true.
     */
    private Object response;
    private Exception error;
    private boolean done;

    private class Callback extends TOkHttpClientManager.ResultCallback<BaseResponseBean> {
        @Override public void onError(Request request, Exception e) { done(null, e); }
        @Override public void onResponse(BaseResponseBean response) { done(response, null); }
    }

    private void done(Object response, Exception error) {
        this.response = response;
        this.error = error;
        done = true;
    }

    /**
     * Idles the main looper, where the replies arrive, until one has come.
     */
    private Object awaitReply() {
        // The wait is capped at 10 s of real time, since the server answers on its own threads and
        // the callback only runs when the looper is idled.
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        if (!done) {
            throw new AssertionError("no reply");
        }
        // Clearing done lets the next awaitReply in the same test wait for a fresh reply instead
        // of returning the last one.
        done = false;
        return response;
    }
}
