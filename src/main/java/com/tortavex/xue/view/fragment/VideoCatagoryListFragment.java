/*
 * Shows a course's video catalogue in two forms, a vertical list fed by VideoCatagoryAdapter and a
 * five-column grid fed by ChapterAdapter. The two forms occupy the same screen and are switched
 * through setCatagoryLoading. CatagoryCallBackKey loads the data once both adapters exist and
 * pushes results back through showCatagoryList, showChapterItems and showChapterList. Clicks in
 * either form go to the presenter's playVideo. showCatagoryEmpty repaints the divider and text
 * colours for the current theme.
 */
package com.tortavex.xue.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.presenter.controller.CatagoryCallBackKey;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCatagoryCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.ChapterAdapter;
import com.tortavex.xue.view.adapter.VideoCatagoryAdapter;
import com.tortavex.xue.view.custom.DividerItemDecoration;
import com.tortavex.xue.view.custom.PaddingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoCatagoryListFragment extends BaseFragment implements View.OnClickListener, VideoCatagoryCallBack {
    public static final String TAG = "VideoCatagoryListFragment";
    private RecyclerView listRecyclerView = null;
    private RecyclerView gridRecyclerView = null;

    private CatagoryCallBackKey presenter = null;
    private VideoCatagoryAdapter listAdapter = null;
    private RelativeLayout changeListLayout = null;

    private ChapterAdapter gridAdapter = null;
    private RelativeLayout downloadLayout = null;
    private TextView totalChapterText = null;
    /**
     * Kept as a field so the theme change can remove this exact decoration before adding its
     * replacement.
     */
    private DividerItemDecoration dividerDecoration;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public View inflateView() {
        return View.inflate(getContext(), R.layout.fragment_video_catagory_main, null);
    }

    @Override
    public void initViews() {
        listRecyclerView = (RecyclerView) findView(R.id.rv_video_catagory_list);
        gridRecyclerView = (RecyclerView) findView(R.id.rv_video_catagory_grid);
        changeListLayout = (RelativeLayout) findView(R.id.rl_video_catagory_change_list);
        downloadLayout = (RelativeLayout) findView(R.id.rl_video_catagory_video_download);
        totalChapterText = (TextView) findView(R.id.tv_video_catagory_total_chapter);
    }

    @Override
    public void initPresenter() {
        // The grid starts hidden, so the list is the first form on screen.
        gridRecyclerView.setVisibility(View.INVISIBLE);
        presenter = new CatagoryCallBackKey();
        presenter.setView(new ActivityNavigator(getActivity()));
        presenter.attachView(this);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider drawable is chosen once from the current night-mode flag and is only
        // replaced in showCatagoryEmpty.
        dividerDecoration = new DividerItemDecoration(getActivity(),
                ThemeManager.getInstance().isNightMode() ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding);
        listRecyclerView.addItemDecoration(dividerDecoration);
        listRecyclerView.setAdapter(listAdapter = new VideoCatagoryAdapter(getContext(), new VideoCatagoryAdapter.OnVideoClickListener() {
            @Override
            public void onVideoClick(String courseId, String chapterId, String sectionId, String url) {
                // List clicks pass course, chapter and section ids plus the URL to playVideo, with
                // the flag set to true.
                presenter.playVideo(courseId, chapterId, sectionId, true, url);
            }
        }));
        // The grid lays chapters out in 5 columns.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        gridRecyclerView.setLayoutManager(manager);
        gridAdapter = new ChapterAdapter(getContext(), new ChapterAdapter.OnChapterClickListener() {
            @Override
            public void onChapterClick(final int groupNo, int childNo, int totalNo, String ccid, String vid, String videoPath, boolean enablePlay, String touristpath) {
                // Grid clicks use the same playVideo call. ccid, vid and videoPath go into the
                // three id slots and touristpath into the URL slot.
                presenter.playVideo(ccid, vid, videoPath, true, touristpath);
            }
        }, false);
        // The adapter is given the grid manager it will be drawn with before it is set on the
        // view.
        gridAdapter.attachLayoutManager(manager);
        gridRecyclerView.addItemDecoration(new PaddingDecoration(50));
        gridRecyclerView.setAdapter(gridAdapter);
        // The load starts last, so every callback it triggers finds both adapters already in
        // place.
        presenter.loadVideoInfo();
    }

    @Override
    public void setListeners() {
        changeListLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
    }

    @Override
    public void showCatagoryList(ArrayList<VideoCatagoryUseBean> collectUseBeen) {
        listAdapter.setVideoList(collectUseBeen);
    }

    @Override
    public void showState(BaseCallBack.State state) {

    }

    @Override
    public void onClick(View v) {
        // Both buttons send the same "play_vedio" event with an "other" entry before doing their
        // own action.
        Map<String, String> map = null;
        switch (v.getId()) {
            case R.id.rl_video_catagory_change_list:
                map = new HashMap<>();
                map.put("other", "");
                presenter.trackEvent("play_vedio", map);
                // Passes the list's current visibility constant, View.VISIBLE or View.INVISIBLE,
                // so the presenter can tell which form is showing.
                presenter.onPlayerState(listRecyclerView.getVisibility());
                break;
            case R.id.rl_video_catagory_video_download:
                map = new HashMap<>();
                map.put("other", "");
                presenter.trackEvent("play_vedio", map);
                presenter.startCache();
                break;
        }
    }


    @Override
    public void setCatagoryLoading(boolean isLoading) {
        // true shows the list and hides the grid, and false does the reverse. INVISIBLE keeps the
        // hidden view's layout space.
        if (isLoading) {
            listRecyclerView.setVisibility(View.VISIBLE);
            gridRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            listRecyclerView.setVisibility(View.INVISIBLE);
            gridRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showChapterItems(ArrayList<VideoCatagoryChapterBean> bean) {
        gridAdapter.setChapters(bean);
    }

    @Override
    public void showChapterList(ArrayList<VideoCatagoryChapterBean> chapterBean, int count) {
        gridAdapter.setChapters(chapterBean, count);
    }

    @Override
    public void selectCatagory(int rawCount) {
        // The int is turned into a string on purpose. TextView.setText(int) would read the number
        // as a string resource id, so a count of 12 would look up resource 12 instead of showing
        // "12".
        totalChapterText.setText("" + rawCount + "");
    }

    @Override
    public void selectChapter(int rawCount) {
        // Scrolls the list so the given position becomes visible.
        listRecyclerView.scrollToPosition(rawCount);
    }

    @Override
    public void showCatagoryEmpty() {
        // Rebinds both adapters so their rows pick up the new theme.
        listAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
        // A decoration's drawable is fixed when it is built, so the old divider is removed before
        // the new one is added. Adding it without the removal would draw two dividers per row.
        listRecyclerView.removeItemDecoration(dividerDecoration);
        dividerDecoration = new DividerItemDecoration(getActivity(),
                ThemeManager.getInstance().isNightMode() ? R.drawable.shape_list_divider_nopadding_night : R.drawable.shape_list_divider_nopadding);
        listRecyclerView.addItemDecoration(dividerDecoration);
        if (ThemeManager.getInstance().isNightMode()) {
            totalChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            findView(R.id.v_video_catagory_list).setBackgroundResource(R.color.white_1Affffff);
        } else {
            totalChapterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_888888));
            findView(R.id.v_video_catagory_list).setBackgroundResource(R.color.gray_e5e5e5);
        }
    }
}
