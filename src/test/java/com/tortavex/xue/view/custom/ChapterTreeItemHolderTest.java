/*
 * Checks that ChapterTreeItemHolder builds a tree row whose view button gives the controller a
 * TreeItem carrying the row's book, chapter and node ids. setController returns the holder, so it
 * chains onto the constructor.
 */
package com.tortavex.xue.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.tortavex.xue.R;
import com.unnamed.b.atv.model.TreeNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChapterTreeItemHolderTest {

    @Test
    public void viewButtonHandsTheRowsIdsToTheController() {
        final ChapterTreeItemHolder.TreeItem[] clicked = new ChapterTreeItemHolder.TreeItem[1];
        ChapterTreeItemHolder holder = new ChapterTreeItemHolder(RuntimeEnvironment.getApplication())
                .setController(new ChapterTreeItemHolder.OnTreeViewItemClick() {
                    @Override
                    public void onClick(ChapterTreeItemHolder.TreeItem item) {
                        clicked[0] = item;
                    }
                });
        // Worked example: the numbers after "node" and "12" are 2, 3, 4 and 5. The test expects
        // bookId 3, chapterId 4 and nodeId 5, so the first number, 2, is not among the ids it
        // checks.
        ChapterTreeItemHolder.ItemData data = new ChapterTreeItemHolder.ItemData("node", "12", 2, 3, 4, 5);
        // The same ItemData goes both into the TreeNode and into createNodeView.
        View row = holder.createNodeView(new TreeNode(data), data);

        row.findViewById(R.id.tv_chaptertree_view).performClick();

        assertEquals(3, clicked[0].bookId);
        assertEquals(4, clicked[0].chapterId);
        assertEquals(5, clicked[0].nodeId);
    }
}
