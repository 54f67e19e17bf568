package com.tortavex.xue.view.activity;

import static com.tortavex.xue.view.activity.VideoScreensTest.await;
import static com.tortavex.xue.view.activity.VideoScreensTest.enrol;
import static com.tortavex.xue.view.activity.VideoScreensTest.idle;
import static com.tortavex.xue.view.activity.VideoScreensTest.layout;
import static com.tortavex.xue.view.activity.VideoScreensTest.openCatalogue;
import static com.tortavex.xue.view.activity.VideoScreensTest.signUp;
import static com.tortavex.xue.view.activity.VideoScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The purchase, network and empty-list rules the video screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    @Before
    public void setUp() throws Exception {
        TestServers.backend(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodsNotBoughtOpenTheProductPageAndTheirCourseWillNotCache() {
        signUp("looker1");
        VideoScreensTest.onWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductBuyedDetailActivity.class);
        intent.putExtra("id", 11);
        final ProductBuyedDetailActivity detail = Robolectric.buildActivity(ProductBuyedDetailActivity.class, intent).setup().get();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns the one found here.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("id", 0));

        VideoInfoActivity info = openCatalogue("301", "11", false);
        final RecyclerView catalogue = (RecyclerView) info.findViewById(R.id.rv_video_catagory_list);
        info.findViewById(R.id.rl_video_catagory_video_download).performClick();
        // No started activity plus the toast shows the download button refused caching instead of
        // opening the cache page.
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("缓存功能仅限购买后使用", ShadowToast.getTextOfLatestToast());

        // the free lesson is the one loaded; a lesson that is not free is not taken up
        TextView playing = (TextView) info.findViewById(R.id.tv_video_name);
        assertEquals("1.1 唯物论", playing.getText().toString());
        // The catalogue must be laid out before it has child views to search.
        layout(catalogue);
        View paid = null;
        // If several rows match, the last matching row is kept.
        for (int i = 0; i < catalogue.getChildCount(); i++) {
            if (VideoScreensTest.texts(catalogue.getChildAt(i)).contains("1.2 辩证法")) {
                paid = catalogue.getChildAt(i);
            }
        }
        assertNotNull(paid);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        paid.performClick();
        idle();
        // The title is unchanged after clicking the paid lesson, so the page kept the free lesson
        // loaded.
        assertEquals("1.1 唯物论", playing.getText().toString());
    }

    @Test
    public void onAMobileNetworkCachingAsksFirstAndQueuesNothing() {
        signUp("looker2");
        enrol("15");
        VideoScreensTest.withStorage();
        VideoInfoActivity info = openCatalogue("303", "15", true);
        info.findViewById(R.id.rl_video_catagory_video_download).performClick();
        VideoCacheActivity cache = Robolectric.buildActivity(VideoCacheActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView grid = (RecyclerView) cache.findViewById(R.id.rv_video_cache_list);
        // As with the catalogue, the grid needs layout before its cells exist.
        layout(grid);
        View number = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The serial number is taken from the last cell that has a status view.
            if (grid.getChildAt(i).findViewById(R.id.item_video_catagory_status) != null) {
                number = grid.getChildAt(i).findViewById(R.id.tv_video_catagory_serial);
            }
        }
        assertNotNull(number);
        number.performClick();
        idle();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A dialog is showing and nothing was added to the downloading list, so the click asked
        // before queuing.
        assertTrue(DBManager.getDownLoadingList().isEmpty());
    }

    @Test
    public void startingAllWithoutANetworkQueuesNothing() {
        signUp("looker3");
        VideoCacheBean paused = new VideoCacheBean();
        // The saved record belongs to the current user, so the loading page lists it.
        paused.uid = UserInfoManager.getInstance().getUserInfo().getUid();
        paused.ccid = "CC30399";
        paused.name = "停在半路";
        paused.downloadStatus = 2;
        paused.save();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device reports itself offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        VideoCacheLoadingActivity loading = start(VideoCacheLoadingActivity.class, null).get();

        loading.findViewById(R.id.tv_video_cache_loading_start).performClick();
        idle();

        // Status 2, as saved above, is unchanged, so "start all" left the record alone.
        assertEquals(2, DBManager.getVideoCacheBean("CC30399").get(0).downloadStatus);
    }

    @Test
    public void goodsWithoutTrialVideosShowTheEmptyState() {
        Bundle data = new Bundle();
        data.putString("", "14");
        AuditionListActivity activity = start(AuditionListActivity.class, data).get();
        final View status = activity.findViewById(R.id.sv_audition_list_status);
        final ImageView image = (ImageView) status.findViewById(R.id.list_status_image);
        // The status image is set after the list request answers. The wait requires it to be
        // visible and to hold a drawable before the resource is compared.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return image.getVisibility() == View.VISIBLE && image.getDrawable() != null;
            }
        });
        assertEquals(R.mipmap.xuetang_status_nothing, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The empty adapter confirms the empty state is not shown over rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_audition_list_list)).getAdapter().getItemCount());
    }
}
