/*
 * Drives the help and feedback screens under Robolectric against the test backend, with a user
 * signed in through SignedIn.user before each screen is built. One test checks the FAQ list, opens
 * the second entry and follows the started intent into CommonQuestionDetailActivity to read the
 * URL its WebView loaded. The other writes feedback in WriteFeedBackActivity, waits for that page
 * to finish, then opens MyFeedBackActivity from the help screen and expects the new text in its
 * first row. Each next screen is built from the intent the previous one started, so the extras
 * travel as the app sends them.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortavex.xue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedBackActivityTest {

    /** Help & feedback lists the FAQ; a tap opens its page. */
    @Test
    public void faqOpensItsPage() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        HelpFeedBackActivity help = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        final RecyclerView rows = (RecyclerView) help.findViewById(R.id.rv_helpfeedback_list);
        // The adapter is set only after the list loads in the background, so the test polls until
        // it exists rather than reading the list at once.
        SignedIn.waitFor(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Robolectric gives a RecyclerView no size, so it makes no view holders until it is
        // measured and laid out; without these two calls findViewHolderForAdapterPosition returns
        // null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView second = (TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_help_title);
        assertEquals("签到有什么用？", second.getText().toString());

        // getNextStartedActivity pops the intent the tap started, so each later call sees only
        // intents started after it.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent faq = shadowOf(help).getNextStartedActivity();
        assertEquals(CommonQuestionDetailActivity.class.getName(), faq.getComponent().getClassName());
        CommonQuestionDetailActivity page = Robolectric.buildActivity(CommonQuestionDetailActivity.class, faq).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wv_commonquestion_content)).getLastLoadedUrl();
        // The tapped row is adapter position 1 and the page asks for id=2, so each position maps
        // to an id one higher.
        assertTrue(url, url.endsWith("/misc/faq/get?id=2&h5=1"));
    }

    /** Write feedback → sent, the page closes → my feedback lists it. */
    @Test
    public void writtenFeedbackShowsInMyFeedback() throws Exception {
        SignedIn.user(RuntimeEnvironment.getApplication());
        HelpFeedBackActivity help = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        help.findViewById(R.id.tv_helpfeedback_write).performClick();
        Intent write = shadowOf(help).getNextStartedActivity();
        assertEquals(WriteFeedBackActivity.class.getName(), write.getComponent().getClassName());
        final WriteFeedBackActivity page = Robolectric.buildActivity(WriteFeedBackActivity.class, write).setup().get();
        ((EditText) page.findViewById(R.id.et_writefeedback_content)).setText("视频偶尔卡顿");
        ((EditText) page.findViewById(R.id.et_writefeedback_contactnum)).setText("13800000000");
        page.findViewById(R.id.bt_writefeedback_submmit).performClick();
        // Submitting is asynchronous, and the page finishes only once it is sent, so finishing is
        // the signal that the backend holds the feedback.
        SignedIn.waitFor(page::isFinishing);

        help.findViewById(R.id.tv_helpfeedback_my).performClick();
        Intent mine = shadowOf(help).getNextStartedActivity();
        assertEquals(MyFeedBackActivity.class.getName(), mine.getComponent().getClassName());
        MyFeedBackActivity list = Robolectric.buildActivity(MyFeedBackActivity.class, mine).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_myfeedback_list);
        // Waiting only for an adapter is not enough here, because the list may be set before the
        // rows arrive; a non-zero count means the fetched feedback is in.
        SignedIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The written text is expected in row 0, so the newest feedback comes first or is the only
        // entry for this user.
        TextView first = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_myfeedback_content);
        assertEquals("视频偶尔卡顿", first.getText().toString());
    }
}
