/*
 * Checks that MyQAMoreAdapter shows a question followed by one row per reply, so three replies
 * give four rows. Tapping the content of a reply row must send onReplyClick the question bean and
 * that reply's zero-based index. Row n, for n of 1 or more, holds reply n - 1, so row 3 is reply
 * 2.
 */
package com.tortavex.xue.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyQAMoreAdapterTest {

    private VideoCommunityListBean reported;
    /**
     * Starts at -1 so that a reported index of 0 would still show up as a change.
     */
    private int reportedIndex = -1;

    @Test
    public void tapOnAReplyRowReportsTheQuestionAndThatReplysIndex() {
        List<VideoCommunityListBean.SonEntity> replies = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            VideoCommunityListBean.SonEntity reply = new VideoCommunityListBean.SonEntity();
            reply.setUname("user");
            reply.setContent("reply " + i);
            replies.add(reply);
        }
        VideoCommunityListBean question = new VideoCommunityListBean();
        // The question bean gets only its replies, with no name or content of its own.
        question.setSub(replies);
        MyQAMoreAdapter adapter = new MyQAMoreAdapter(RuntimeEnvironment.getApplication(), new MyQAMoreAdapter.OnQAClickListener() {
            public void onItemClick(VideoCommunityListBean item) { }
            public void onReplyClick(VideoCommunityListBean item, int index) { reported = item; reportedIndex = index; }
        });
        adapter.setItem(question);

        // Row 0 is the question; row 3 shows the third reply.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(3));
        adapter.bindViewHolder(row, 3);
        // The tap goes to the content view of the reply row, not to the row itself.
        row.itemView.findViewById(R.id.item_discuss_content).performClick();

        // One question row plus three reply rows gives 4.
        assertEquals(4, adapter.getItemCount());
        assertSame(question, reported);
        assertEquals(2, reportedIndex);
    }
}
