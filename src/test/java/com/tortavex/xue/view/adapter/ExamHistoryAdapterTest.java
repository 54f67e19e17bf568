/*
 * Checks how ExamHistoryAdapter builds a row subtitle from a SheetHistoryItemBean. An item with
 * state 1 shows its type name followed by the question count and the correct count, and an item
 * left at the default state shows the type name followed by a fixed unfinished text. One view
 * holder is bound twice, so the second bind must replace the subtitle that the first one set.
 */
package com.tortavex.xue.view.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamHistoryAdapterTest {

    @Test
    public void aHistoryRowShowsItsTypeNameFollowedByTheCounts() {
        Application app = RuntimeEnvironment.getApplication();
        List<SheetHistoryItemBean> items = new ArrayList<>();
        SheetHistoryItemBean done = new SheetHistoryItemBean();
        done.typename = "type";
        // State 1 selects the counts form. The second item leaves state, qnums and rnums at their
        // defaults.
        done.state = 1;
        // Worked example: qnums 20 and rnums 15 appear in that order as the two numbers in
        // "type,共20题,答对15题".
        done.qnums = 20;
        done.rnums = 15;
        items.add(done);
        SheetHistoryItemBean unfinished = new SheetHistoryItemBean();
        unfinished.typename = "type";
        items.add(unfinished);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The constructor takes the RecyclerView as well as the items, so the list gets a
        // LinearLayoutManager first.
        ExamHistoryAdapter adapter = new ExamHistoryAdapter(items, list);

        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("type,共20题,答对15题",
                ((TextView) row.itemView.findViewById(R.id.tv_item_examhistory_subtitle)).getText().toString());

        // Rebinding the same holder at position 1 checks that binding rewrites the subtitle
        // instead of keeping the earlier counts.
        adapter.bindViewHolder(row, 1);
        assertEquals("type,未做完",
                ((TextView) row.itemView.findViewById(R.id.tv_item_examhistory_subtitle)).getText().toString());
    }
}
