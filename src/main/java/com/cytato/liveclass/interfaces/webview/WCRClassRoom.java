/*
 * Static entry point that opens LiveClassActivity through IntentUtils.launch, passing the join
 * info in a Bundle under "joinInfo", the same key FCClassroom uses.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.os.Bundle;

import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.ui.activity.LiveClassActivity;
import com.cytato.liveclass.utils.IntentUtils;

public class WCRClassRoom {

    public static void joinRoom(Context context, WCRClassJoinInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("joinInfo", info);
        IntentUtils.launch(context, LiveClassActivity.class, bundle);
    }
}
