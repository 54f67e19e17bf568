/*
 * Checks with Robolectric that ChapterAdapter turns one chapter with two videos into a header row
 * followed by one row per video. It also checks that the header shows the chapter name, and that a
 * tap on a video row's serial view sends that video's ccid and child index to
 * OnChapterClickListener. Holders are created and bound by direct calls, not through a laid-out
 * RecyclerView, so getItemCount and getItemViewType decide which layout each row gets.
 */
package com.tortavex.xue.view.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChapterAdapterTest {

    /**
     * Only the listener sets these. tappedChild starts at -1 so that a reported child index of 0
     * or 1 can be told apart from no call at all.
     */
    private String tappedCcid;
    private int tappedChild = -1;

    @Test
    public void headerRowShowsTheChapterAndAVideoRowReportsItsVideo() {
        VideoCatagoryChapterBean chapter = new VideoCatagoryChapterBean();
        chapter.name = "chapter one";
        chapter.sub = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            VideoCatagoryBean video = new VideoCatagoryBean();
            // The videos get ccids "cc0" and "cc1". Row 2 is the second video, so the tap is
            // expected to report "cc1".
            video.ccid = "cc" + i;
            chapter.sub.add(video);
        }
        ArrayList<VideoCatagoryChapterBean> chapters = new ArrayList<>();
        chapters.add(chapter);
        ChapterAdapter adapter = new ChapterAdapter(RuntimeEnvironment.getApplication(), new ChapterAdapter.OnChapterClickListener() {
            public void onChapterClick(int groupNo, int childNo, int totalNo, String ccid, String vid, String videoPath, boolean enablePlay, String touristpath) {
                tappedCcid = ccid;
                tappedChild = childNo;
            }
        }, false);
        adapter.setChapters(chapters);
        // Used only as the parent argument to createViewHolder.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The count lays out the rows, as RecyclerView asks for it before binding.
        assertEquals(3, adapter.getItemCount());

        // Row 0 is the chapter header; rows 1 and 2 are its videos.
        RecyclerView.ViewHolder header = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        // Row 2 is child 1 of the chapter. The test expects its serial to read "2", one more than
        // the child index.
        RecyclerView.ViewHolder video = adapter.createViewHolder(parent, adapter.getItemViewType(2));
        adapter.bindViewHolder(video, 2);
        TextView serial = (TextView) video.itemView.findViewById(R.id.tv_video_catagory_serial);
        // The click goes to the serial TextView itself, so that view must carry the listener that
        // reports the video.
        serial.performClick();

        assertEquals("chapter one", ((TextView) header.itemView.findViewById(R.id.tv_video_catagory_name)).getText().toString());
        assertEquals("2", serial.getText().toString());
        assertEquals("cc1", tappedCcid);
        assertEquals(1, tappedChild);
    }
}
