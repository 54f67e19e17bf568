/*
 * Checks MyQADetailListAdapter on a question followed by two answers, with row 0 for the question
 * and one row for each answer after it. On the second answer's row, a tap on the second reply view
 * must call onOptionClick with that answer and option 1. A tap on the student icon must pass that
 * answer's onpic value to onPicClick. The helpers bean and reply build minimal beans that carry a
 * user name and content, so binding has text to show.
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
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyQADetailListAdapterTest {

    /**
     * Only the listener fills these. reportedOption starts at -1 so that a real option 0 or 1
     * stands out.
     */
    private VideoCommunityListBean reported;
    private int reportedOption = -1;
    private String reportedPic;

    @Test
    public void secondReplyOfAnAnswerReportsThatAnswerWithOptionOne() {
        VideoCommunityListBean question = bean("q", null);
        VideoCommunityListBean plain = bean("a0", new ArrayList<VideoCommunityListBean.SonEntity>());
        // The second answer gets two replies, r1 and r2, so its row has a second reply view to
        // tap. The first answer has an empty reply list.
        VideoCommunityListBean twoReplies = bean("a1", Arrays.asList(reply("r1"), reply("r2")));
        // A distinct onpic value proves that onPicClick got the picture of this answer.
        twoReplies.onpic = "pic-of-a1";
        MyQADetailListAdapter adapter = new MyQADetailListAdapter(new MyQADetailListAdapter.OnQAClickListener() {
            // Callbacks this test never triggers are left empty.
            public void onItemClick(VideoCommunityListBean item) { }
            public void onOptionClick(VideoCommunityListBean item, int option) { reported = item; reportedOption = option; }
            public void onItemActionClick(VideoCommunityListBean item) { }
            public void onPicClick(String pic) { reportedPic = pic; }
        });
        adapter.setData(question, Arrays.asList(plain, twoReplies));

        // Row 0 is the question, so the second answer is row 2.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        row.itemView.findViewById(R.id.item_discuss_content_two).performClick();
        row.itemView.findViewById(R.id.item_student_icon).performClick();

        // assertSame checks that the adapter reports the same bean instance that was passed to
        // setData.
        assertSame(twoReplies, reported);
        assertEquals(1, reportedOption);
        assertEquals("pic-of-a1", reportedPic);
    }

    /**
     * Builds an entry with a fixed ctime string so the row has a time to format. sub may be null,
     * as it is for the question.
     */
    private static VideoCommunityListBean bean(String content, List<VideoCommunityListBean.SonEntity> sub) {
        VideoCommunityListBean bean = new VideoCommunityListBean();
        bean.setUname("user");
        bean.setContent(content);
        bean.setCtime("1500000000");
        bean.setSub(sub);
        return bean;
    }

    /**
     * Sets only the user name and content of a reply.
     */
    private static VideoCommunityListBean.SonEntity reply(String content) {
        VideoCommunityListBean.SonEntity reply = new VideoCommunityListBean.SonEntity();
        reply.setUname("user");
        reply.setContent(content);
        return reply;
    }
}
