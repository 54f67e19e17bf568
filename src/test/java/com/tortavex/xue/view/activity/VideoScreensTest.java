/*
 * Drives the app's video screens under Robolectric against the Backend that TestServers supplies,
 * checking what each screen lists, which activity it starts next and what reaches the server.
 * Screens are built through start, which nests a Bundle under the "data" extra. await repeatedly
 * idles the main looper until asynchronous HTTP replies have changed the views. layout gives a
 * RecyclerView a size so that its rows exist before texts reads their text. signUp and enrol call
 * the server directly through TOkHttpClientManager and store the user in UserInfoManager, so
 * screens opened later act for a logged-in, enrolled user. The download tests set wifi and mounted
 * storage, drive DownloadService by hand and listen on EventBusManager.
 */
package com.tortavex.xue.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.tortavex.xue.R;
import com.tortavex.xue.TestServers;
import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.service.DownloadService;
import com.tortavex.xue.model.bean.UserLoginResponseBean;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.TOkHttpClientManager;
import com.tortavex.xue.presenter.manager.UserInfoManager;
import com.tortavex.xue.view.fragment.VideoCommunityFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The video screens as a user goes through them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * Set before each test. Tests use it to change a lesson's live state, pass it to
     * Shopper.buyPaid and read the error reports it has received.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test method gets the Backend that TestServers returns
        // for the current Robolectric application.
        backend = TestServers.backend(RuntimeEnvironment.getApplication());
    }

    @Test
    public void auditionListShowsTheGoodsTrialVideosAndPlaysOneFullScreen() {
        Bundle data = new Bundle();
        data.putString("", "11");
        // start idles the looper only once, but the list is filled only when the HTTP reply is
        // delivered on the main looper, which is why the await below is needed.
        AuditionListActivity activity = start(AuditionListActivity.class, data).get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_audition_list_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // A RecyclerView creates no child rows until it has been measured and laid out, so without
        // this getChildAt(0) would return null.
        layout(list);
        View row = list.getChildAt(0);
        assertTrue(texts(row).contains("1.1 唯物论"));

        // getNextStartedActivity only records the intent the click produced and launches nothing;
        // the video id must arrive as "path" inside the nested "data" bundle.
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
        // texts collects the whole visible list tree, so these checks match text in any row, not
        // in one particular row.
        assertTrue(texts(list).contains("阅读直播串讲"));
        assertTrue(texts(list).contains("看回放"));
    }


    @Test
    public void aLiveListReloadedAfterItsLessonEndedNoLongerOffersThatLessonToPlay() {
        // The backend's state for lesson 30213 is changed before the first load and again before
        // the reload, so the two loads of the same course get different answers.
        backend.startNow(30213);
        Bundle data = new Bundle();
        data.putString("id", "302");
        VideoLiveActivity activity = start(VideoLiveActivity.class, data).get();
        final View status = activity.findViewById(R.id.sv_video_live_status);
        // The progress view inside the status view is hidden only once the first load has been
        // handled, so that is the signal to move on.
        await(() -> status.findViewById(R.id.status_progress).getVisibility() == View.GONE);

        backend.endNow(30213);
        // what the live screen posts when the user leaves it
        android.os.Message left = android.os.Message.obtain();
        left.what = 1027;
        // The screen is expected to reload in response to this message; the test then waits until
        // the current-lesson area has been hidden.
        EventBusManager.getInstance().post(left);
        final View current = activity.findViewById(R.id.ll_video_live_status);
        await(() -> current.getVisibility() == View.GONE);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_video_live_list);
        layout(list);
        assertTrue(texts(list).contains("看回放"));
    }

    @Test
    public void boughtCourseOpensItsVideoCatalogue() {
        signUp("viewer1");
        enrol("15");
        // This screen reads an int "id" extra directly rather than the "data" bundle, so it is
        // built by hand instead of through start, and no idle follows setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductBuyedDetailActivity.class);
        intent.putExtra("id", 15);
        ProductBuyedDetailActivity detail = Robolectric.buildActivity(ProductBuyedDetailActivity.class, intent).setup().get();
        final RecyclerView courses = (RecyclerView) detail.findViewById(R.id.rv_product_buyed_course_attribute);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null until the reply arrives, so it is checked before
                // its count.
                return courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0;
            }
        });
        layout(courses);
        assertTrue(texts(courses).contains("政治公开课"));

        courses.getChildAt(0).performClick();
        idle();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), next.getComponent().getClassName());
        // The row's course id, 303, is passed on as a string inside the "data" bundle.
        assertEquals("303", next.getBundleExtra("data").getString("id"));

        // Building from the recorded intent gives the video page exactly the extras the course
        // screen sent.
        VideoInfoActivity info = Robolectric.buildActivity(VideoInfoActivity.class, next).setup().get();
        // The catalogue view may not exist yet when setup returns, so the test first waits for it
        // to appear and then waits for its rows.
        await(() -> info.findViewById(R.id.rv_video_catagory_list) != null);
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


    @Test
    public void tappingALessonPlaysItAndSendsThePlayRecord() {
        signUp("viewer2");
        enrol("15");
        VideoInfoActivity info = playLesson("政治怎么学");
        // The loading progress bar being gone is playLesson's condition for playback, checked once
        // more here.
        assertEquals(View.GONE, info.findViewById(R.id.pb_video_play_load).getVisibility());

        // the play record reached the server: the lesson is now the one to resume
        final String[] catalog = new String[1];
        // The catalogue is asked for again through the same client; the reply is read as a raw
        // string so that its JSON can be searched.
        TOkHttpClientManager.getAsync(UrlConstant.DOMAIM + "/course/video/get", new TOkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Replies are delivered while await idles the main looper, so this error
                // propagates out of await and fails the test.
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(String response) {
                catalog[0] = response;
            }
        }, "test", new TOkHttpClientManager.RequestParam("subjectid", "303"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return catalog[0] != null;
            }
        });
        // The whole reply serves as the failure message. The check is a plain substring match, so
        // it relies on the JSON being written compactly, with no space after the colon.
        assertTrue(catalog[0], catalog[0].contains("\"playnow\":1"));
    }


    @Test
    public void thePlayersTopMenuOffersSpeedAndErrorReportAndTheFirstTapHidesIt() {
        signUp("viewer5");
        enrol("15");
        VideoInfoActivity info = playLesson("政治怎么学");
        TextView speed = (TextView) info.findViewById(R.id.tv_video_play_playback);
        // The speed starts at 1.0X in white text, and one click on its container steps it to
        // 1.25X.
        assertEquals("1.0X", speed.getText().toString());
        assertEquals(Color.WHITE, speed.getCurrentTextColor());
        info.findViewById(R.id.rl_video_play_playback).performClick();
        assertEquals("1.25X", speed.getText().toString());
        View error = info.findViewById(R.id.tv_video_error);
        // The error button's direct parent must be the top menu, so hiding the menu also hides the
        // button.
        assertEquals(R.id.rl_video_play_top_menu, ((View) error.getParent()).getId());
        assertTrue(error.isShown());
        error.performClick();
        assertEquals(ErrorCollectionActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // A single ACTION_DOWN at (10, 10), with no ACTION_UP following it, is enough for the
        // video container to hide the top menu.
        info.findViewById(R.id.sv_video_play_video_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, info.findViewById(R.id.rl_video_play_top_menu).getVisibility());
    }

    /** 纠错 on the playing lesson → the error types are offered → one is chosen, text sent → the server has the report. */
    @Test
    public void anErrorReportOnTheLessonReachesTheServerWithTheChosenType() {
        signUp("viewer4");
        enrol("15");
        VideoInfoActivity info = playLesson("政治怎么学");
        info.findViewById(R.id.tv_video_error).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        // The fid carried in the intent is later used to build the report line that is expected to
        // reach the backend.
        String fid = next.getBundleExtra("data").getString("fid");
        ErrorCollectionActivity report = Robolectric.buildActivity(ErrorCollectionActivity.class, next).setup().get();
        // The screen shows the error types in a dialog once it has loaded them, so the test waits
        // for the dialog and its list before choosing a type.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_selectyear) != null);
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_selectyear);
        // Choosing position 2 must put "题目" in the type label.
        shadowOf(types).performItemClick(2);
        assertEquals("题目", ((TextView) report.findViewById(R.id.tv_error_collection_sort)).getText().toString());
        ((EditText) report.findViewById(R.id.et_error_collection_content)).setText("字幕和讲的不一致");
        // The title bar's function text sends the report, and the screen finishing is the sign
        // that the send has been handled.
        report.findViewById(R.id.title_bar_function_text).performClick();
        await(report::isFinishing);
        // The expected entry joins 6, the fid and the typed text with single spaces; the list of
        // all reports is the failure message.
        assertTrue(backend.reports().toString(), backend.reports().contains("6 " + fid + " 字幕和讲的不一致"));
    }

    @Test
    public void cachingTwoLessonsDownloadsEachOnceAndListsThemWithTheirSize() throws Exception {
        Shopper.signIn();
        Shopper.buyPaid(backend, "13");
        onWifi();
        withStorage();
        // Opens course 302 of goods 13 with isbuy true, and waits until its catalogue shows more
        // than one row.
        VideoInfoActivity info = openCatalogue("302", "13", true);
        info.findViewById(R.id.rl_video_catagory_video_download).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoCacheActivity.class.getName(), next.getComponent().getClassName());

        // the cache screen: tap the two lessons' numbers to queue them
        VideoCacheActivity cache = Robolectric.buildActivity(VideoCacheActivity.class, next).setup().get();
        // Idling lets the cache screen start its service and bind its list before the next started
        // service is read.
        idle();
        // the screen has started the download service, with nothing queued yet
        ServiceController<DownloadService> downloads = Robolectric.buildService(DownloadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        final RecyclerView grid = (RecyclerView) cache.findViewById(R.id.rv_video_cache_list);
        layout(grid);
        // cell ends as the index of the last row with a status view. Each such row has its serial
        // number tapped, which queues that lesson; rows without a status view are skipped.
        int cell = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.item_video_catagory_status) != null) {
                cell = i;
                grid.getChildAt(i).findViewById(R.id.tv_video_catagory_serial).performClick();
                idle();
            }
        }
        // The count label and the database queue must both hold the two tapped lessons, with the
        // second one tapped at index 1.
        assertEquals("2", ((TextView) cache.findViewById(R.id.tv_video_cache_mount)).getText().toString());
        List<VideoCacheBean> queued = DBManager.getDownLoadingList();
        assertEquals(2, queued.size());
        assertEquals("CC30212", queued.get(1).ccid);

        // the cache manager shows it waiting; its bar opens the download list, which lists it
        VideoManagerActivity manager = start(VideoManagerActivity.class, null).get();
        // The top bar must be visible while lessons are waiting, and a click on it must open the
        // download list.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_video_manager_top_container).getVisibility());
        manager.findViewById(R.id.ll_video_manager_top_container).performClick();
        next = shadowOf(manager).getNextStartedActivity();
        assertEquals(VideoCacheLoadingActivity.class.getName(), next.getComponent().getClassName());
        VideoCacheLoadingActivity loading = Robolectric.buildActivity(VideoCacheLoadingActivity.class, next).setup().get();
        idle();
        RecyclerView list = (RecyclerView) loading.findViewById(R.id.rv_video_cache_loading_list);
        layout(list);
        // The list's text is the failure message, so a missing row shows what was listed instead.
        assertTrue(texts(list), texts(list).contains("2016 阅读 Text 2"));

        // the download bar starts the download service, whose downloader fetches each lesson once into its
        // file, one after the other, while the manager counts what is left
        final List<String> finished = new java.util.ArrayList<>(), counts = new java.util.ArrayList<>();
        final TextView mount = (TextView) manager.findViewById(R.id.tv_video_manager_mount);
        final View top = manager.findViewById(R.id.ll_video_manager_top_container);
        Object recorder = new Object() {
            @com.squareup.otto.Subscribe
            public void onDownloadMessage(android.os.Message message) {
                // Only messages with what 7 carry a finished lesson's id under "id"; every
                // message, of any kind, also samples the count.
                if (message.what == 7) {
                    finished.add(message.getData().getString("id"));
                }
                // A hidden top bar is recorded as "0". A value is added only when it differs from
                // the last one, so for example (2), (2), (1), (1), 0 is recorded as [(2), (1), 0].
                String count = top.getVisibility() == View.VISIBLE ? mount.getText().toString() : "0";
                if (counts.isEmpty() || !count.equals(counts.get(counts.size() - 1))) {
                    counts.add(count);
                }
            }
        };
        EventBusManager.getInstance().register(recorder);
        // The bottom bar is expected to start the download service. Its intent is handed to the
        // controller, which runs onStartCommand with flags 0 and start id 2.
        cache.findViewById(R.id.rl_video_cache_bottom_container).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        downloads.withIntent(service).startCommand(0, 2);
        final int lesson = cell;
        // The rows are laid out again on each poll so that the status background reflects the
        // latest binding. The wait ends when the last lesson cell shows the cached image.
        await(new Callable<Boolean>() {
            public Boolean call() {
                layout(grid);
                View status = grid.getChildAt(lesson).findViewById(R.id.item_video_catagory_status);
                return status.getBackground() != null
                        && shadowOf(status.getBackground()).getCreatedFromResId() == R.mipmap.xuetang_already_cache;
            }
        });
        // This gives any remaining posts half a second, and idle then delivers what has reached
        // the main looper before the recorder is removed.
        Thread.sleep(500);
        idle();
        EventBusManager.getInstance().unregister(recorder);
        // Each lesson must finish exactly once, in queue order, and the count must fall from two
        // to none.
        assertEquals("[CC30211, CC30212]", finished.toString());
        assertEquals("[(2), (1), 0]", counts.toString());
        // The lesson's stored path must point to a file that is not empty.
        assertTrue(new File(DBManager.getVideoCacheBean("CC30212").get(0).path).length() > 0);

        // the cache manager lists the course with the lessons' size; the course lists the lessons with theirs
        manager = start(VideoManagerActivity.class, null).get();
        RecyclerView courses = (RecyclerView) manager.findViewById(R.id.rv_video_manager_list);
        layout(courses);
        // texts separates the lines with newlines, so the size and the video count must appear on
        // consecutive lines of the course row.
        assertTrue(texts(courses), texts(courses).contains("共2.00\n2个视频"));
        courses.getChildAt(0).performClick();
        next = shadowOf(manager).getNextStartedActivity();
        assertEquals(VideoManagerDetailActivity.class.getName(), next.getComponent().getClassName());
        VideoManagerDetailActivity detail = Robolectric.buildActivity(VideoManagerDetailActivity.class, next).setup().get();
        RecyclerView lessons = (RecyclerView) detail.findViewById(R.id.rv_video_manager_detail_list);
        layout(lessons);
        assertTrue(texts(lessons), texts(lessons).contains("2016 阅读 Text 2\n1.00"));
    }

    @Test
    public void aSectionWithoutVideoBeforeALessonNeitherBreaksTheCacheScreenNorKeepsTheLessonFromShowingCached() {
        onWifi();
        withStorage();
        // the catalogue as the video page hands it to the cache screen: a section without video, then a lesson
        VideoCatagoryBean noVideo = new VideoCatagoryBean();
        noVideo.name = "阅读课后作业";
        VideoCatagoryBean lesson = new VideoCatagoryBean();
        lesson.ccid = "CC30211";
        lesson.name = "2016 阅读 Text 1";
        VideoCatagoryChapterBean chapter = new VideoCatagoryChapterBean();
        chapter.name = "阅读理解";
        chapter.subjectid = "302";
        chapter.sub = new java.util.ArrayList<>(java.util.Arrays.asList(noVideo, lesson));
        Bundle data = new Bundle();
        // The chapter list goes under "data" inside the bundle, and start then nests the whole
        // bundle under the "data" extra.
        data.putSerializable("data", new java.util.ArrayList<>(java.util.Collections.singletonList(chapter)));
        VideoCacheActivity cache = start(VideoCacheActivity.class, data).get();
        // The service intent the cache screen started is turned into a controller now, and is
        // started with a command only after the bottom-bar tap.
        ServiceController<DownloadService> downloads = Robolectric.buildService(DownloadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        final RecyclerView grid = (RecyclerView) cache.findViewById(R.id.rv_video_cache_list);
        layout(grid);
        int cell = -1;
        // cell ends as the last row with a status view, and only that row is tapped, so exactly
        // one lesson is queued.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.item_video_catagory_status) != null) {
                cell = i;
            }
        }
        grid.getChildAt(cell).findViewById(R.id.tv_video_catagory_serial).performClick();
        idle();
        // The queued lesson must be CC30211, the only one with a ccid.
        assertEquals("CC30211", DBManager.getDownLoadingList().get(0).ccid);

        cache.findViewById(R.id.rl_video_cache_bottom_container).performClick();
        downloads.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        final int last = cell;
        // The wait passes only if that same cell shows the cached image after the download.
        await(new Callable<Boolean>() {
            public Boolean call() {
                layout(grid);
                View status = grid.getChildAt(last).findViewById(R.id.item_video_catagory_status);
                return status.getBackground() != null
                        && shadowOf(status.getBackground()).getCreatedFromResId() == R.mipmap.xuetang_already_cache;
            }
        });
    }


    @Test
    public void fullScreenPlaysTheTrialVideoAndBackCloses() {
        Bundle data = new Bundle();
        data.putString("path", "CC30111");
        data.putString("name", "1.1 唯物论");
        // The trial video's id and title are passed as "path" and "name" in the "data" bundle.
        VideoPlayFullScreenActivity player = start(VideoPlayFullScreenActivity.class, data).get();
        final View play = player.findViewById(R.id.ib_video_play_play);
        play.performClick();
        final android.widget.ImageView option = (android.widget.ImageView) player.findViewById(R.id.ib_video_play_option);
        // Playback has started when the option button's image has changed to the pause image.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return option.getDrawable() != null
                        && shadowOf(option.getDrawable()).getCreatedFromResId() == R.mipmap.xuetang_video_pause;
            }
        });
        assertEquals(View.GONE, player.findViewById(R.id.pb_video_play_load).getVisibility());

        // Tapping the option button once must switch its image back to the play image; tapping
        // back must finish the screen.
        option.performClick();
        assertEquals(R.mipmap.xuetang_video_play, shadowOf(option.getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.rl_video_play_back).performClick();
        assertTrue(player.isFinishing());
    }

    /* ------------------------------------------------------------------ helpers */

    /** Registers and logs a new user in through the app's HTTP client, keeping the user as the app's login does. */
    static void signUp(String name) {
        // A one-element array lets the anonymous callback hand its reply to the waiting test
        // thread.
        final UserLoginResponseBean[] reply = new UserLoginResponseBean[1];
        // Registers name as both uname and openid, with isbind 1 and opentype qq, and tags the
        // request "test".
        TOkHttpClientManager.postAsync(UrlConstant.DOMAIM + "/user/register", new TOkHttpClientManager.ResultCallback<UserLoginResponseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(UserLoginResponseBean response) {
                reply[0] = response;
            }
        }, "test", new TOkHttpClientManager.RequestParam("uname", name), new TOkHttpClientManager.RequestParam("isbind", "1"),
                new TOkHttpClientManager.RequestParam("opentype", "qq"), new TOkHttpClientManager.RequestParam("openid", name));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // The reply must carry state 1. Its res is then stored as the current user through
        // UserInfoManager, where the screens read it.
        assertEquals(1, reply[0].state);
        UserInfoManager.getInstance().setUserInfo(reply[0].res);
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
        // The test expects state -1 from this call, not the 1 that signUp expects; any other value
        // fails here.
        assertEquals(-1, reply[0].state);
    }

    /** Starts the video page of course id (of goods gid) and waits until its catalogue lists more than one row. */
    static VideoInfoActivity openCatalogue(String id, String gid, boolean isbuy) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("gid", gid);
        data.putBoolean("isbuy", isbuy);
        VideoInfoActivity info = start(VideoInfoActivity.class, data).get();
        // The catalogue view may appear only after setup, so the test waits for it to exist before
        // reading its adapter.
        await(() -> info.findViewById(R.id.rv_video_catagory_list) != null);
        final RecyclerView catalogue = (RecyclerView) info.findViewById(R.id.rv_video_catagory_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The condition is more than one row, not more than zero, so the wait does not end
                // while only one row is present.
                return catalogue.getAdapter().getItemCount() > 1;
            }
        });
        return info;
    }

    /** Opens the bought course 303 (goods 15) on wifi, taps the lesson and waits until it plays. */
    static VideoInfoActivity playLesson(String name) {
        // Wifi is set before the page opens, so the lesson starts without asking about the
        // network.
        onWifi();
        VideoInfoActivity info = openCatalogue("303", "15", true);
        final RecyclerView catalogue = (RecyclerView) info.findViewById(R.id.rv_video_catagory_list);
        layout(catalogue);
        View lesson = null;
        // The loop keeps the last laid-out row whose text contains name; rows not yet created by
        // layout are never searched.
        for (int i = 0; i < catalogue.getChildCount(); i++) {
            if (texts(catalogue.getChildAt(i)).contains(name)) {
                lesson = catalogue.getChildAt(i);
            }
        }
        assertNotNull(lesson);
        lesson.performClick();
        final View play = info.findViewById(R.id.ib_video_play_play);
        final android.widget.ImageView option = (android.widget.ImageView) info.findViewById(R.id.ib_video_play_option);
        // The lesson counts as playing once the big play button is gone and the option button
        // shows the pause image.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return play.getVisibility() == View.GONE && option.getDrawable() != null
                        && shadowOf(option.getDrawable()).getCreatedFromResId() == R.mipmap.xuetang_video_pause;
            }
        });
        return info;
    }

    /** The device has mounted external storage with room to spare. */
    static void withStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks in total, of which 50000 are free and 50000 are available, for
        // the external storage directory.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    /** The device is on wifi, where the app streams and downloads without asking. */
    static void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets an active, available and connected wifi network with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The playing lesson's community tab has no comments; a pull-to-refresh that brings none ends, the header stops. */
    @Test
    public void pullingTheCommunityOfALessonWithoutCommentsEndsTheRefresh() {
        signUp("viewer6");
        enrol("15");
        VideoInfoActivity info = playLesson("政治怎么学");
        // what a tap on the community tab shows (the tap itself first parses the tabs' blank, hidden colours)
        info.showFragment(VideoCommunityFragment.TAG, R.id.fl_video_info_bottom_container);
        idle();
        final View status = info.findViewById(R.id.sv_video_community_status);
        await(() -> status.findViewById(R.id.status_progress).getVisibility() == View.GONE);
        // The status view stays visible once its progress has gone, which means there is nothing
        // to show.
        assertEquals(View.VISIBLE, status.getVisibility()); // nothing to show
        PtrFrameLayout pull = (PtrFrameLayout) info.findViewById(R.id.pfl_video_community_list_header);
        // Starts a refresh with the header placed at once, with a duration of 0, and the layout
        // must report that it is refreshing.
        pull.autoRefresh(true, 0); // the pull, with the header at once in place
        assertTrue(pull.isRefreshing());
        // Each poll moves the main looper's clock forward by 100 ms, so callbacks scheduled with a
        // delay can run and end the refresh.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the header's least showing time
            return !pull.isRefreshing();
        });
    }

    /** On a lesson's comment with three replies, in its reply page and in the list: a reply to a reply, then one to the comment itself, addressed to no one. */
    @Test
    public void aReplyToTheCommentAfterAReplyToOneOfItsRepliesIsNotAddressedToThatReplysAuthor() throws Exception {
        Shopper.signIn();
        Shopper.buyPaid(backend, "13");
        onWifi();
        VideoInfoActivity info = openCatalogue("302", "13", true);
        final RecyclerView catalogue = (RecyclerView) info.findViewById(R.id.rv_video_catagory_list);
        layout(catalogue);
        for (int i = 0; i < catalogue.getChildCount(); i++) {
            if (texts(catalogue.getChildAt(i)).contains("2016 阅读 Text 1")) {
                catalogue.getChildAt(i).performClick();
            }
        }
        // mFid is set only after the tapped lesson has loaded, so its being set marks the lesson
        // as current.
        await(() -> info.getDataSupport().mFid != null);
        String fid = info.getDataSupport().mFid, comment = UrlConstant.DOMAIM + "/course/comment/add";
        Shopper.call(comment, "fid", fid, "ftype", "3", "content", "第一讲讲到哪了");
        // The regex keeps only the digits of the first "id":"…" in the reply and drops the rest.
        // For example, [{"id":"41","pid":"0"}] becomes 41; if there is no match, the string is
        // left unchanged.
        String root = Shopper.call(UrlConstant.DOMAIM + "/course/comment/list", "fid", fid, "ftype", "3")
                .replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
        // Posts three replies, with pid set to root, to the comment made above.
        for (String text : new String[] {"一", "二", "三"}) {
            Shopper.call(comment, "pid", root, "content", text);
        }

        info.showFragment(VideoCommunityFragment.TAG, R.id.fl_video_info_bottom_container);
        idle();
        final View community = info.findViewById(R.id.rv_video_community_list);
        await(() -> {
            layout(community);
            return community.findViewById(R.id.item_discuss_more) != null;
        });
        // The "more" item of the first comment opens its reply page in the info screen's
        // more-comment container.
        community.findViewById(R.id.item_discuss_more).performClick();
        idle();
        final RecyclerView more = (RecyclerView) info.findViewById(R.id.fl_video_info_more_comment).findViewById(R.id.rv_video_info_list_more);
        layout(more);
        // Child 1 of the reply page is taken to be a reply, and tapping its content opens a reply
        // to it.
        more.getChildAt(1).findViewById(R.id.item_discuss_content).performClick();
        reply("甲");
        String me = UserInfoManager.getInstance().getUserInfo().uname;
        await(() -> {
            layout(more);
            // A reply to a reply is shown as the author, 回复, the addressee, a colon and then the
            // text; here both names are the current user.
            return texts(more).contains(me + "回复" + me + ":甲");
        });
        // Tapping child 0's content replies to the comment itself.
        more.getChildAt(0).findViewById(R.id.item_ask_content).performClick();
        reply("乙");
        await(() -> {
            layout(more);
            return texts(more).contains(":乙");
        });
        // The newlines on both sides mean the line must be exactly the user's name, a colon and 乙,
        // so a 回复 addressee would fail the check.
        assertTrue(texts(more), texts(more).contains("\n" + me + ":乙\n"));

        // the same on the lesson's comment list: a reply to the reply 甲, then one to the comment
        community.findViewById(R.id.item_discuss_content_two).performClick();
        reply("丙");
        await(() -> {
            layout(community);
            return texts(community).contains(me + "回复" + me + ":丙");
        });
        community.findViewById(R.id.item_ask_content).performClick();
        reply("丁");
        await(() -> {
            layout(community);
            return texts(community).contains(":丁");
        });
        assertTrue(texts(community), texts(community).contains("\n" + me + ":丁\n"));
    }

    /** Types the text into the open comment dialog and sends it. */
    private static void reply(String text) {
        // The latest dialog is the one opened by the tap just before this call.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment_dialog_input)).setText(text);
        dialog.findViewById(R.id.tv_comment_dialog_submit).performClick();
        idle();
    }

    @Test
    public void pausingAllBeforeTheDownloadServiceAnswersPausesTheQueue() {
        VideoCacheBean waiting = new VideoCacheBean();
        waiting.ccid = "CC30211";
        waiting.name = "1.1 唯物论";
        // The row is stored with status 3 and no DownloadService is built in this test, so the
        // pause-all tap is handled while nothing answers it; the stored status must become 2.
        waiting.downloadStatus = 3;
        DBManager.addVideo(waiting);
        VideoCacheLoadingActivity loading = start(VideoCacheLoadingActivity.class, null).get();

        loading.findViewById(R.id.tv_video_cache_loading_pause).performClick();
        idle();
        assertEquals(2, DBManager.getVideoCacheBean("CC30211").get(0).downloadStatus);
    }

    static <T extends android.app.Activity> ActivityController<T> start(Class<T> type, Bundle data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // With null data no extra is added, so the activity sees no "data" bundle.
        if (data != null) {
            intent.putExtra("data", data);
        }
        // setup takes the activity through create, start and resume and makes it visible; idle
        // then runs what those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs the main-looper tasks that are due now; tasks scheduled for later stay queued
        // unless the clock is moved forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where replies arrive, until the condition holds. */
    static void await(Callable<Boolean> condition) {
        // The deadline is 10 seconds of wall-clock time. The condition is checked before each
        // idle, so a condition that already holds returns without idling.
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
        // The width is exactly 1080 and the height at most 4000. The view is then laid out at
        // least 1920 tall, so a view measured at 600 still gets a 1920-pixel frame, and only rows
        // that fit in it are created.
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
        // A view that is invisible or gone is skipped together with its whole subtree, so hidden
        // text never appears in the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // EditText is a TextView, so typed text is included as well. Views are visited parent
            // first, then children in order, which gives the line order that the newline-bounded
            // checks depend on.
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
