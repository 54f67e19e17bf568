package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.Backend;

/**
 * The video screens as a user goes through them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestServers.backend(RuntimeEnvironment.getApplication());
    }

    @Test
    public void auditionListShowsTheGoodsTrialVideosAndPlaysOneFullScreen() {
        Bundle data = new Bundle();
        data.putString("", "11");
        AuditionListActivity activity = start(AuditionListActivity.class, data).get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_audition_list_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        layout(list);
        View row = list.getChildAt(0);
        assertTrue(texts(row).contains("1.1 唯物论"));

        row.performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayFullScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CC30111", next.getBundleExtra("data").getString("path"));
    }

    @Test
    public void liveListShowsTheCoursesLessons() {
        Bundle data = new Bundle();
        data.putString("id", "302");
        VideoLiveActivity activity = start(VideoLiveActivity.class, data).get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_video_live_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        layout(list);
        assertTrue(texts(list).contains("阅读直播串讲"));
        assertTrue(texts(list).contains("看回放"));
    }


    @Test
    public void boughtCourseOpensItsVideoCatalogue() {
        signUp("viewer1");
        enrol("15");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductBuyedDetailActivity.class);
        intent.putExtra("id", 15);
        ProductBuyedDetailActivity detail = Robolectric.buildActivity(ProductBuyedDetailActivity.class, intent).setup().get();
        final RecyclerView courses = (RecyclerView) detail.findViewById(R.id.rv_product_buyed_course_attribute);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0;
            }
        });
        layout(courses);
        assertTrue(texts(courses).contains("政治公开课"));

        courses.getChildAt(0).performClick();
        idle();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("303", next.getBundleExtra("data").getString("id"));

        VideoInfoActivity info = Robolectric.buildActivity(VideoInfoActivity.class, next).setup().get();
        final RecyclerView catalogue = (RecyclerView) info.findViewById(R.id.rv_video_catagory_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return catalogue != null && catalogue.getAdapter().getItemCount() > 0;
            }
        });
        layout(catalogue);
        assertTrue(texts(catalogue).contains("备考规划"));
        assertTrue(texts(catalogue).contains("政治怎么学"));
    }

    /* ------------------------------------------------------------------ helpers */

    /** Logs a new user in through the app's HTTP client, so its cookie store holds the session. */
    static void signUp(String name) {
        final BaseResponseBean[] reply = new BaseResponseBean[1];
        TOkHttpClientManager.postAsync(UrlConstant.DOMAIM + "/user/register", new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                reply[0] = response;
            }
        }, "test", new TOkHttpClientManager.RequestParam("uname", name), new TOkHttpClientManager.RequestParam("isbind", "1"),
                new TOkHttpClientManager.RequestParam("opentype", "qq"), new TOkHttpClientManager.RequestParam("openid", name));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        assertEquals(1, reply[0].state);
    }

    /** Enrols the logged-in user in free goods through the order call, as the confirm screen does. */
    static void enrol(String gids) {
        final BaseResponseBean[] reply = new BaseResponseBean[1];
        TOkHttpClientManager.postAsync(UrlConstant.DOMAIM + "/shop/order/add", new TOkHttpClientManager.ResultCallback<BaseResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(BaseResponseBean response) {
                reply[0] = response;
            }
        }, "test", new TOkHttpClientManager.RequestParam("gids", gids));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        assertEquals(-1, reply[0].state);
    }

    static <T extends android.app.Activity> ActivityController<T> start(Class<T> type, Bundle data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (data != null) {
            intent.putExtra("data", data);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where replies arrive, until the condition holds. */
    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, Math.max(view.getMeasuredHeight(), 1920));
    }

    /** All texts shown in a view tree, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
