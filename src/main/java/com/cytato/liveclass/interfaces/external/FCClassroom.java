/*
 * Static entry points that open the classroom screen or the comment screen. Each one passes the
 * given join info in a Bundle under the key "joinInfo", so the target activity can read it back as
 * a Serializable.
 */
package com.cytato.liveclass.interfaces.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.ui.activity.CommentActivity;
import com.cytato.liveclass.ui.activity.FCClassRoomActivity;
import com.cytato.liveclass.utils.IntentUtils;

/**
 *  online class room static method utils
 */

public class FCClassroom {
    public static void joinRoom(Context context, WCRClassJoinInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("joinInfo", info);
        Intent intent = new Intent(context, FCClassRoomActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // setFlags replaces any earlier flags. The activity starts for a result with request code
        // 1, and the context must be an AppCompatActivity, or the cast throws ClassCastException.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ((AppCompatActivity) context).startActivityForResult(intent, 1);
    }

    public static void submitComment(Context context, WCRClassJoinInfo info) {
        // Returns without doing anything when info is null or the user token is empty, so the
        // comment screen opens only for a user who has a token.
        if (info == null || TextUtils.isEmpty(info.getUser().getUserToken())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("joinInfo", info);
        IntentUtils.launch(context, CommentActivity.class, bundle);
    }
}
