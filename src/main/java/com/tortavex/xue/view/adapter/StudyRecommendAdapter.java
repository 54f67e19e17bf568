/*
 * Feeds a RecyclerView with groups of recommended courses, optionally topped by an ad banner and
 * closed by a footer button. setData stores the groups and the ad list, sets hasAds and
 * adsChanged, and triggers a full rebind. getItemCount and getItemViewType then map adapter
 * positions onto banner, group and footer rows, shifting every group index down by one while
 * hasAds is true. Each group row is rebuilt on every bind by inflating one child view per course
 * into the holder's container. Course and "more" clicks reach the OnRecommendClickListener as
 * group indexes rather than adapter positions, while the footer button posts a Message through
 * EventBusManager instead.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AdsBean;
import com.tortavex.xue.model.bean.StudyRecommendBean;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.custom.RollPagerView;

import java.util.List;

public class StudyRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Groups of courses: each entry becomes one TYPE_ITEM row, and the entries of its getList()
     * become that row's child views. May be null, in which case getItemCount reports no group or
     * footer rows.
     */
    private List<StudyRecommendBean.ResEntity.ListEntity> recommendList = null;
    private OnRecommendClickListener clickListener = null;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct from each other.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BANNER = 2;
    private static final int TYPE_FOOT = 3;
    /**
     * Tag handed to each AdsPagerAdapter built for the banner row.
     */
    public static String SOURCE_TAG = "studyrecomment";

    /**
     * True only while the last setData call received a non-empty ad list; it decides whether
     * position 0 is the banner and whether group positions are shifted by one.
     */
    private boolean hasAds = false;
    /**
     * Last non-empty ad list given to setData; a later call with no ads clears only hasAds and
     * leaves this list in place.
     */
    private List<AdsBean> adsList = null;
    private Context context = null;
    /**
     * Pager adapter currently installed on the banner; null until the banner is first bound.
     */
    private AdsPagerAdapter adsAdapter = null;
    /**
     * Set by setData when a non-empty ad list differs from the stored one or none was stored yet;
     * the banner bind reads it to decide whether to rebuild the pager.
     */
    private boolean adsChanged = false;

    /**
     * Stores the listener, the context used to inflate course children, and the initial groups;
     * hasAds starts false, so there is no banner row until setData brings ads.
     */
    public StudyRecommendAdapter(Context context, OnRecommendClickListener clickListener,
                                 List<StudyRecommendBean.ResEntity.ListEntity> recommendList) {
        this.recommendList = recommendList;
        this.clickListener = clickListener;
        this.context = context;
    }

    /**
     * List.equals compares element by element, so a new list object with equal ads counts as
     * unchanged. Example: a first call with two ads sets adsChanged true; a second call with an
     * equal list sets it false and the banner keeps its pager. A null or empty ad list only clears
     * hasAds.
     */
    public void setData(List<StudyRecommendBean.ResEntity.ListEntity> recommendList, List<AdsBean> adsList) {
        this.recommendList = recommendList;
        if (adsList != null && adsList.size() > 0) {
            this.hasAds = true;
            if (this.adsList != null) {
                if (this.adsList.equals(adsList)) {
                    this.adsChanged = false;
                } else {
                    this.adsChanged = true;
                }
            } else {
                this.adsChanged = true;
            }
            this.adsList = adsList;
        } else {
            this.hasAds = false;
        }
        // A full rebind is used because both the row count and the banner offset may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each view type inflates its own layout with attachToRoot false, leaving attachment to
        // RecyclerView.
        switch (viewType) {
            case TYPE_ITEM:
                View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_study_recommend_1, viewGroup, false);
                return new ItemViewHolder(rootView);
            case TYPE_BANNER:
                View bannerView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_kanner, viewGroup, false);
                return new BannerViewHolder(bannerView);
            case TYPE_FOOT:
                View foodView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_study_recommend_button, viewGroup, false);
                return new FootViewHolder(foodView);
        }


        return null;
    }

    /**
     * Every branch derives the group index as position - 1 while hasAds is true, because the
     * banner occupies position 0; with ads, adapter position 3 binds group 2. The click callbacks
     * apply the same shift, so listeners receive group indexes.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        switch (viewHolder.getItemViewType()) {
            case TYPE_ITEM:
                ((ItemViewHolder) viewHolder).titleView.setText(recommendList.get(
                        hasAds ? position - 1 : position).getTitle());
                ((ItemViewHolder) viewHolder).typeView.setText(recommendList.get(
                        hasAds ? position - 1 : position).getSubtitle());
                ((ItemViewHolder) viewHolder).containerLayout.removeAllViews();
                // The container was just emptied because a recycled holder still carries the
                // children of the group it last showed. Children are added only when the group has
                // courses; a null or empty course list leaves the container empty.
                if (recommendList.get(hasAds ? position - 1 : position).getList() != null
                        && recommendList.get(hasAds ? position - 1 : position).getList().size() > 0) {
                    // One course view and one divider are appended per course, in list order, so
                    // container child 2k is course k and child 2k+1 is its divider.
                    for (int i = 0; i < recommendList.get(hasAds ? position - 1 : position)
                            .getList().size(); i++) {
                        // Copied into a final local so the click listener below can capture this
                        // course's index.
                        final int index = i;
                        // Inflated without a parent; the container's addView below gives it its
                        // layout params.
                        View recommendItem = LayoutInflater.from(context).inflate(
                                R.layout.item_study_recommend_2, null, false);
                        // Type 1 courses show the promotional label and countdown only when
                        // getIsxs() is 1. Courses of any other type always show both, with a
                        // different label background.
                        if (recommendList.get(hasAds ? position - 1 : position).getList().get(i)
                                .getType() == 1) {

                            // The countdown treats getAtime() as seconds, multiplying it by 1000
                            // to compare with System.currentTimeMillis(). For example, an atime
                            // 1000 seconds ahead of now gives 1,000,000 ms for TimeUtil to format.
                            // The text is computed once per bind. Long.parseLong throws on a null
                            // or non-numeric atime.
                            if (recommendList.get(hasAds ? position - 1 : position).getList().get(i).getIsxs() == 1) {
                                ((TextView) recommendItem.findViewById(R.id.item_study_recommend_price_type))
                                        .setText("活动价");
                                recommendItem.findViewById(R.id.item_study_recommend_lable).setVisibility(View.VISIBLE);
                                recommendItem.findViewById(R.id.item_study_recommend_lable)
                                        .setBackgroundResource(R.mipmap.xuetang_recommend_time);
                                recommendItem.findViewById(R.id.item_study_recommend_end_time).setVisibility(View.VISIBLE);
                                ((TextView) recommendItem.findViewById(R.id.item_study_recommend_end_time))
                                        .setText("活动倒计时：" + TimeUtil.formatDaysHoursMinutesSeconds
                                                (Long.parseLong(recommendList.get(hasAds ? position - 1 : position).getList().get(i).getAtime()) * 1000 - System.currentTimeMillis()));

                            } else {
                                ((TextView) recommendItem.findViewById(R.id.item_study_recommend_price_type))
                                        .setText("现价");
                                recommendItem.findViewById(R.id.item_study_recommend_end_time).setVisibility(View.GONE);
                                recommendItem.findViewById(R.id.item_study_recommend_lable).setVisibility(View.GONE);
                            }
                        } else {
                            ((TextView) recommendItem.findViewById(R.id.item_study_recommend_price_type))
                                    .setText("活动价");
                            // Any type other than 1, including 0, reaches this branch.
                            recommendItem.findViewById(R.id.item_study_recommend_lable).setVisibility(View.VISIBLE);
                            recommendItem.findViewById(R.id.item_study_recommend_lable)
                                    .setBackgroundResource(R.mipmap.xuetang_recommend_joint);
                            recommendItem.findViewById(R.id.item_study_recommend_end_time).setVisibility(View.VISIBLE);
                            ((TextView) recommendItem.findViewById(R.id.item_study_recommend_end_time))
                                    .setText("活动倒计时：" + TimeUtil.formatDaysHoursMinutesSeconds
                                            (Long.parseLong(recommendList.get(hasAds ? position - 1 : position).getList().get(i).getAtime()) * 1000 - System.currentTimeMillis()));

                        }
                        ((TextView) recommendItem.findViewById(R.id.item_study_recommend_class_name))
                                .setText(recommendList.get(hasAds ? position - 1 : position)
                                        .getList().get(i).getName());
                        ((TextView) recommendItem.findViewById(R.id.item_study_recommend_price))
                                .setText("￥" + recommendList.get(hasAds ? position - 1 : position)
                                        .getList().get(i).getPrice());
                        // Three teacher slots exist. The first min(size, 3) teachers fill them in
                        // order, teachers after the third are not shown, and an empty list hides
                        // all three slots. A null list leaves the slots as the layout defines
                        // them.
                        if (recommendList.get(hasAds ? position - 1 : position).getList().get(i)
                                .getTeachers() != null) {
                            if (recommendList.get(hasAds ? position - 1 : position).getList()
                                    .get(i).getTeachers().size() == 1) {
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_1)
                                        .setVisibility(View.VISIBLE);
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_2)
                                        .setVisibility(View.GONE);
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_3)
                                        .setVisibility(View.GONE);

                                ((TextView) recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_name_1))
                                        .setText(recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(0).getName());
                                // The avatar image comes from the teacher's getImg() value through
                                // the shared ImageLoader.
                                ImageLoader.getInstance().displayAvatar(
                                        (ImageView) recommendItem.findViewById(
                                                R.id.item_study_recommend_teacher_img_1),
                                        recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(0).getImg());
                            } else if (recommendList.get(hasAds ? position - 1 : position)
                                    .getList().get(i).getTeachers().size() == 2) {
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_1)
                                        .setVisibility(View.VISIBLE);
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_2)
                                        .setVisibility(View.VISIBLE);
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_3)
                                        .setVisibility(View.GONE);

                                ((TextView) recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_name_1))
                                        .setText(recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(0).getName());
                                ImageLoader.getInstance().displayAvatar(
                                        (ImageView) recommendItem.findViewById(
                                                R.id.item_study_recommend_teacher_img_1),
                                        recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(0).getImg());

                                ((TextView) recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_name_2))
                                        .setText(recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(1).getName());
                                ImageLoader.getInstance().displayAvatar(
                                        (ImageView) recommendItem.findViewById(
                                                R.id.item_study_recommend_teacher_img_2),
                                        recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(1).getImg());
                            } else if (recommendList.get(hasAds ? position - 1 : position)
                                    .getList().get(i).getTeachers().size() > 2) {
                                // Four or more teachers also land here; only indexes 0 to 2 are
                                // read.
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_1)
                                        .setVisibility(View.VISIBLE);
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_2)
                                        .setVisibility(View.VISIBLE);
                                recommendItem.findViewById(R.id.item_study_recommend_teacher_3)
                                        .setVisibility(View.VISIBLE);

                                ((TextView) recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_name_1))
                                        .setText(recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(0).getName());
                                ImageLoader.getInstance().displayAvatar(
                                        (ImageView) recommendItem.findViewById(
                                                R.id.item_study_recommend_teacher_img_1),
                                        recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(0).getImg());

                                ((TextView) recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_name_2))
                                        .setText(recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(1).getName());
                                ImageLoader.getInstance().displayAvatar(
                                        (ImageView) recommendItem.findViewById(
                                                R.id.item_study_recommend_teacher_img_2),
                                        recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(1).getImg());

                                ((TextView) recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_name_3))
                                        .setText(recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(2).getName());
                                ImageLoader.getInstance().displayAvatar(
                                        (ImageView) recommendItem.findViewById(
                                                R.id.item_study_recommend_teacher_img_3),
                                        recommendList.get(hasAds ? position - 1 : position)
                                                .getList().get(i).getTeachers().get(2).getImg());

                            } else {
                                recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_1).setVisibility(View.GONE);
                                recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_2).setVisibility(View.GONE);
                                recommendItem.findViewById(
                                        R.id.item_study_recommend_teacher_3).setVisibility(View.GONE);
                            }
                        }
                        // The click reports the group index, shifted back past the banner, and the
                        // course index within that group. For example, with ads, tapping the
                        // second course in the row at position 2 reports (1, 1).
                        recommendItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.onItemClick(hasAds ? position - 1 : position, index);
                            }
                        });
                        ((ItemViewHolder) viewHolder).containerLayout.addView(recommendItem);

                        // A divider 1 pixel high and full width follows every course, including
                        // the last one.
                        View lineView = new View(context);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        lineView.setLayoutParams(layoutParams);
                        lineView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        ((ItemViewHolder) viewHolder).containerLayout.addView(lineView);
                    }
                }
                ((ItemViewHolder) viewHolder).moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports only the group index, shifted in the same way as the course
                        // clicks.
                        clickListener.onMoreClick(hasAds ? position - 1 : position);
                    }
                });
                break;
            case TYPE_BANNER:
                // Only rebuild the pager when the ad list has changed
                if (adsAdapter == null || adsChanged) {
                    // adsChanged is not cleared here, so each bind of the banner rebuilds the
                    // pager and restarts playback until setData next receives an equal ad list.
                    adsAdapter = new AdsPagerAdapter(adsList, StudyRecommendAdapter.SOURCE_TAG);
                    ((BannerViewHolder) viewHolder).rollPager.setAdapter(adsAdapter);
                    ((BannerViewHolder) viewHolder).rollPager.startPlay();
                }
                // With zero or one ad the page hint is hidden; this branch never sets it back to
                // visible.
                if (adsList.size() <= 1) {
                    ((BannerViewHolder) viewHolder).rollPager.setHintViewVisible(View.GONE);
                }
                break;
            case TYPE_FOOT:
                ((FootViewHolder) viewHolder).courseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The footer bypasses clickListener: it posts a new Message with what set
                        // to 43 to the EventBusManager instance, and the subscriber that handles
                        // that code reacts.
                        Message msg = new Message();
                        msg.what = 43;
                        EventBusManager.getInstance().post(msg);
                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        if (hasAds) {
            // With ads the count is banner + groups + footer, e.g. 3 groups give 5 rows; a null
            // or empty list leaves only the banner.
            return recommendList != null && recommendList.size() > 0 ? recommendList.size() + 2 : 1;
        } else {
            // Without ads it is groups + footer, e.g. 3 groups give 4 rows; a null list gives an
            // empty adapter, as does an empty list.
            return recommendList != null && recommendList.size() > 0 ? recommendList.size() + 1 : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With ads, position 0 is the banner and the list items are shifted by one
        if (hasAds) {
            if (position == 0) {
                return TYPE_BANNER;
            } else {
                // Footer sits at groups + 1 here, e.g. 3 groups put it at position 4; an empty
                // list yields no footer, and the count includes none.
                if (recommendList.size() > 0 && recommendList.size() + 1 == position) {
                    return TYPE_FOOT;
                } else {
                    return TYPE_ITEM;
                }
            }
        } else {
            // Without ads the footer sits at index size, right after the last group; 3 groups
            // occupy positions 0 to 2 and put the footer at 3. getItemCount returns 0 for a null
            // list without ads, and with ads position 0 returns early, so recommendList is
            // dereferenced only when it is non-null.
            if (recommendList.size() > 0 && recommendList.size() == position) {
                return TYPE_FOOT;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    /**
     * Takes a group index and converts it to an adapter position by adding the banner offset; with
     * ads, group 0 refreshes position 1. This reverses the position - 1 used while binding.
     */
    public void refreshItem(int position) {
        notifyItemChanged(hasAds ? position + 1 : position);
    }

    /**
     * Holds one group row's views: the title, the subtitle, the "more" area and the container that
     * onBindViewHolder refills with course children.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView = null;
        private RelativeLayout moreLayout = null;
        private LinearLayout containerLayout = null;
        private TextView typeView = null;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_study_recommend_class_name);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.item_study_recommend_more);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.item_study_recommend_class_container);
            typeView = (TextView) itemView.findViewById(R.id.item_study_recommend_class_type);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holds the RollPagerView that the TYPE_BANNER branch gives an AdsPagerAdapter.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        private RollPagerView rollPager = null;

        public BannerViewHolder(View bannerView) {
            super(bannerView);
            rollPager = (RollPagerView) bannerView.findViewById(R.id.item_kanner_ad);
        }
    }

    /**
     * Holds the footer button; its click listener is attached during binding, not here.
     */
    class FootViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Button courseButton = null;

        public FootViewHolder(View itemView) {
            super(itemView);
            courseButton = (Button) itemView.findViewById(R.id.item_study_recommend_course);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Supplied to the constructor; onItemClick gets a group index and a course index within that
     * group, and onMoreClick gets only the group index, both already corrected for the banner.
     */
    public interface OnRecommendClickListener {
        public void onItemClick(int pos, int subPos);

        public void onMoreClick(int pos);
    }
}
