/*
 * Covers the checks made before a question or feedback is sent, and how server refusals are shown.
 * askPage() opens ErrorCollectionActivity with type 1 and two subjects, and send() taps its
 * title-bar action. The tests fill fields one at a time to see which rule fires and pick a subject
 * from the dialog list. Where the server answers, they wait on the toast. The feedback page and
 * the Q&A detail page are checked for empty input and an unknown thread.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.QuestionListResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The rules asking and writing feedback rest on: what is checked before sending, and a server refusal. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRulesTest {

    /**
     * Builds a subject by setting its public fields directly; only id and name are filled.
     */
    private static QuestionListResponseBean.SubjectBean subject(int id, String name) {
        QuestionListResponseBean.SubjectBean s = new QuestionListResponseBean.SubjectBean();
        s.id = id;
        s.name = name;
        return s;
    }

    private static ErrorCollectionActivity askPage() {
        ArrayList<QuestionListResponseBean.SubjectBean> list = new ArrayList<>();
        list.add(subject(101, "政治"));
        list.add(subject(104, "数学一"));
        // An ArrayList is not Parcelable, so putExtra takes it as a Serializable extra.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), ErrorCollectionActivity.class)
                .putExtra("type", 1).putExtra("list", list);
        return Robolectric.buildActivity(ErrorCollectionActivity.class, ask).setup().get();
    }

    private static void send(ErrorCollectionActivity page) {
        // The send action lives in the title bar's function text, not in a button on the form.
        page.findViewById(R.id.title_bar_function_text).performClick();
    }

    @Test
    public void askNeedsTitleThenContentThenSubject() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        ErrorCollectionActivity page = askPage();
        // Each send fills one more field, so the three toasts show the checks run in the order
        // title, content, subject, and each stops at the first field missing.
        send(page);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_error_collection_title)).setText("标题");
        send(page);
        assertEquals("请输入答疑内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_error_collection_content)).setText("内容");
        send(page);
        assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
        // All three refusals are local and leave the page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void askWithoutEnoughPointsShowsTheRefusalAndStays() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        final ErrorCollectionActivity page = askPage();
        ((EditText) page.findViewById(R.id.et_error_collection_title)).setText("泰勒展开");
        ((EditText) page.findViewById(R.id.et_error_collection_content)).setText("余项怎么估计？");
        page.findViewById(R.id.rl_error_collection_type).performClick();
        Dialog subjects = ShadowDialog.getLatestDialog();
        // Chooses an entry from the subject dialog's list so every local check passes and the
        // request goes out.
        shadowOf((ListView) subjects.findViewById(R.id.lv_selectyear)).performItemClick(2);
        // Reset so the wait below ends only on the toast from the server's answer.
        ShadowToast.reset();
        send(page);
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("积分不足，需要20积分", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        // Built with no Intent and submitted with the text box left empty.
        WriteFeedBackActivity page = Robolectric.buildActivity(WriteFeedBackActivity.class).setup().get();
        page.findViewById(R.id.bt_writefeedback_submmit).performClick();
        // The refusal is shown at once, with no wait, so it comes from a check made before any
        // request.
        assertEquals(page.getString(R.string.input_feedback_tips_string), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    /** A thread the server does not know shows its refusal and the error state; an empty follow-up asks for text. */
    @Test
    public void unknownThreadAndEmptyFollowUp() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        Intent thread = new Intent(RuntimeEnvironment.getApplication(), MyQADetailActivity.class)
                .putExtra("sid", 101).putExtra("aid", 987654);
        ShadowToast.reset();
        // The request starts while the activity is being set up, which is why the toast was reset
        // just before building it.
        MyQADetailActivity page = Robolectric.buildActivity(MyQADetailActivity.class, thread).setup().get();
        SignedIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("问题不存在", ShadowToast.getTextOfLatestToast());
        // On the refusal the page's status view switches to the net_error title.
        assertEquals(page.getString(R.string.net_error),
                ((TextView) page.findViewById(R.id.status_view).findViewById(R.id.status_title)).getText().toString());

        // An empty follow-up is seen through the hint the edit box shows after the tap, not
        // through a toast.
        page.findViewById(R.id.bt_dialog_send).performClick();
        assertEquals(page.getString(R.string.pleaseinput_string),
                ((EditText) page.findViewById(R.id.et_dialog_edit)).getHint().toString());
    }
}
