/*
 * Posts a comment on question QID directly through SheetCommentDataSupport and reads it back. It
 * then opens SheetCommentMoreActivity with that comment as the "data" extra and replies through
 * the page's dialog. The test waits until the reply appears anywhere in the page's list. Finally
 * it asks the server for the question's comments again and checks that the first comment now
 * carries exactly that one reply. The single AtomicReference is shared by all three callbacks and
 * is reset before each request.
 */
package com.tortavex.xue.view.activity;

import static com.tortavex.xue.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.SignedIn;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.model.datacallback.SheetCommentDataCallBack;
import com.tortavex.xue.model.datasupport.SheetCommentDataSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SheetCommentMoreActivityTest {

    /**
     * The code reads get(0) of this question's list as the comment this test posted.
     */
    private static final int QID = 770002;

    @After
    public void end() {
        SignedIn.endAll();
    }

    @Test
    public void aReplyToASheetCommentReachesTheServerAndShowsUnderIt() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        // Each callback stores its argument, so a non-null value only means some answer came. If
        // netError fired, it holds an int array and the VideoCommunityBean cast below throws.
        final AtomicReference<Object> reply = new AtomicReference<>();
        SheetCommentDataSupport comments = new SheetCommentDataSupport(new SheetCommentDataCallBack() {
            @Override
            public void setResponse(VideoCommunityBean response, boolean isLoadMore) {
                reply.set(response);
            }

            @Override
            public void setCommitResponse(BaseResponseBean response) {
                reply.set(response);
            }

            @Override
            public void netError(int... exceptionCode) {
                reply.set(exceptionCode);
            }
        });
        comments.submitContent(QID, "这道题考的是哪一章?", "", "");
        await(() -> reply.get() != null);
        // The reference is reset so the next wait sees the list answer and not the submit answer
        // still held from before.
        reply.set(null);
        comments.requestData(QID, 0, true);
        await(() -> reply.get() != null);
        VideoCommunityListBean comment = ((VideoCommunityBean) reply.get()).getRes().getList().get(0);

        // as SheetCommentPresenter.onItemClick passes it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SheetCommentMoreActivity.class)
                .putExtra("data", comment).putExtra("id", QID);
        SheetCommentMoreActivity activity = SignedIn.start(SheetCommentMoreActivity.class, start);
        activity.findViewById(R.id.dialog_edit_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment_dialog_input)).setText("第二章");
        dialog.findViewById(R.id.tv_comment_dialog_submit).performClick();

        View list = activity.findViewById(R.id.rv_video_info_list_more);
        // The reply is searched for in the whole list subtree, since its row position is not
        // fixed.
        await(() -> shows(list, "第二章"));
        reply.set(null);
        // This re-fetch is checked against the server's copy, not the screen. It confirms the
        // reply was stored as a sub-entry of the first comment.
        comments.requestData(QID, 0, true);
        await(() -> reply.get() != null);
        VideoCommunityListBean listed = ((VideoCommunityBean) reply.get()).getRes().getList().get(0);
        assertEquals(1, listed.getSub().size());
        assertEquals("第二章", ((VideoCommunityListBean.SonEntity) listed.getSub().get(0)).getContent());
    }

    /**
     * This is a depth-first search for any TextView whose text contains the given text. Visibility
     * is not checked. For example, a hidden row reading "第二章" still matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
