/*
 * Sends the class join request. It reads the current user's id and role from the class info held
 * by LiveClassManager and adds them to a fixed set of form fields. The map is then posted through
 * RequestManager, which parses the reply into JoinRoomResult. The ApiJoinRoom instance serves as
 * the tag, so calling cancelPendingRequests with it cancels the call.
 */
package com.cytato.liveclass.request;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.cytato.liveclass.entity.JoinRoomResult;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class ApiJoinRoom {

    public void joinRoom() {
        // Class info must already be set, since its user is read here without a null check;
        // RequestManager must also have been initialized.
        WCRClassJoinInfo classInfo = LiveClassManager.getInstance().getClassInfo();
        String userId = classInfo.getUser().getUserId();
        String userRole = classInfo.getUser().getUserRole();
        String url = "https://api.service.example/room/class/join";
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "");
        params.put("id", "620");
        params.put("room_id", "");
        params.put("type", "1");
        params.put("room_name", "测试大班课");
        params.put("user_type", userRole);
        params.put("user_id", userId);
        params.put("start_time", "2016-07-28 11:00:00");
        params.put("end_time", "2016-07-28 11:15:00");
        // 1 is POST
        RequestManager.executeRequest(1, url, JoinRoomResult.class, params,
                createJoinListener(), createJoinErrorListener(), this);
    }

    private Response.Listener<JoinRoomResult> createJoinListener() {
        return new Response.Listener<JoinRoomResult>() {
            @Override
            public void onResponse(JoinRoomResult response) {

            }
        };
    }

    private Response.ErrorListener createJoinErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }
}
