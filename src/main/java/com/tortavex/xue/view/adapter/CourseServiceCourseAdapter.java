/*
 * Binds course entries into RecyclerView rows, choosing each row's texts, progress widgets and
 * live badge from two adapter-wide settings, the mode and the purchase flag, plus the entry's own
 * state code. The owner passes the list, mode and purchase flag together through updateCourses,
 * which rebinds every row. Until that call the list is null and the adapter reports zero items.
 * Each bind first applies day or night colors read from ThemeManager, then runs the mode switch.
 * Row taps go back to the owner as a position through the listener given to the constructor.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.TimeUtil;

import java.util.List;

public class CourseServiceCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until updateCourses runs; getItemCount treats null as an empty list, so no bind happens
     * before data arrives.
     */
    private List<CourseListBean.SubEntity> courses = null;
    private OnCourseClickListener listener = null;
    private Context context;
    /**
     * Chooses the row layout. Mode 1 shows 命题人 (question setter) labels and a question count.
     * Modes 2 and 3 show 主讲人 (lecturer) labels and lesson counts with status text that depends on
     * state. Any other value matches no case, so rows only get their theme colors.
     */
    private int mode = 1;
    /**
     * Read only in mode 3 with state 2, where it chooses between a purchase prompt and the
     * study-rate bar.
     */
    private boolean purchased = false;                              //是否已购买

    public CourseServiceCourseAdapter(Context context, OnCourseClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_course, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DataHolder instances.
        DataHolder dataHolder = (DataHolder) holder;
        // The theme is checked on every bind, so rows rebound after a theme change pick up the new
        // colors. Both branches set the same background and five text colors, so a reused holder
        // never keeps the other theme's look.
        if (ThemeManager.getInstance().isNightMode()) {
            dataHolder.courseLayout.setBackgroundResource(R.drawable.selector_common_item_bg_night);
            dataHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
            dataHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            dataHolder.numberView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            dataHolder.progressView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
            dataHolder.studiedView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
        } else {
            dataHolder.courseLayout.setBackgroundResource(R.drawable.selector_common_item_bg);
            dataHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
            dataHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
            dataHolder.numberView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
            dataHolder.progressView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
            dataHolder.studiedView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
        }
        switch (mode) {
            case 1:
                dataHolder.liveNowView.setVisibility(View.GONE);
                //标题
                dataHolder.titleView.setText(courses.get(position).getName());

                //teachername为空时，显示高级教师
                if (courses.get(position).getTeachername() != null && !courses.get(position).getTeachername().equals("")) {
                    // A null or empty teacher name falls back to the fixed 高级教师 (senior teacher)
                    // label in the else branch.
                    dataHolder.nameView.setText("命题人:" + courses.get(position).getTeachername());
                } else {
                    dataHolder.nameView.setText("命题人:高级教师");
                }
                //题目数:nums
                dataHolder.numberView.setText("题目数:" + courses.get(position).getNums());
                // starttime must be non-null and holds epoch seconds as a string. It is multiplied
                // by 1000 because TimeUtil.formatDate takes milliseconds, so "1500000000" becomes
                // 1500000000000. Empty strings are skipped; other non-numeric text makes
                // Long.parseLong throw NumberFormatException.
                if (!courses.get(position).getStarttime().equals("")) {
                    dataHolder.progressView.setText("开始时间:" + TimeUtil.formatDate(Long.parseLong(courses.get(position).getStarttime()) * 1000, "yyyy年MM月dd日 HH时mm分"));
                }

                // State 3 means the item has ended, and its text replaces any start time set
                // above. Other states keep the full date with the year, unlike modes 2 and 3,
                // which drop the year.
                if (courses.get(position).getState() == 3) {
                    //已经结束
                    dataHolder.progressView.setText("已经结束");
                } else {
                    //未结束
                    if (!courses.get(position).getStarttime().equals("")) {
                        dataHolder.progressView.setText("开始时间:" + TimeUtil.formatDate(Long.parseLong(courses.get(position).getStarttime()) * 1000, "yyyy年MM月dd日 HH时mm分"));
                    }
                }
                // Mode 1 never shows study progress, so both progress widgets are hidden on every
                // row.
                dataHolder.studiedView.setVisibility(View.GONE);
                dataHolder.progressBar.setVisibility(View.GONE);
                break;
            case 3:
            // Modes 2 and 3 share this branch and split on mode inside each state. A state outside
            // 0 to 3 sets only the title and name.
            case 2:
                //标题
                dataHolder.titleView.setText(courses.get(position).getName());
                //teachername为空时，显示高级教师
                if (courses.get(position).getTeachername() != null && !courses.get(position).getTeachername().equals("")) {
                    dataHolder.nameView.setText("主讲人:" + courses.get(position).getTeachername());
                } else {
                    dataHolder.nameView.setText("主讲人:高级教师");
                }
                // In state 1, mode 2 treats the item as a live session: it shows lessons done over
                // the total (endnums 3 and nums 10 give 课时:3/10), the start time and the live
                // badge. Mode 3 shows the total lesson count and a not-yet-online notice.
                if (courses.get(position).getState() == 1) {
                    //正在直播
                    if (mode == 2) {
                        //课时
                        dataHolder.numberView.setText("课时:" + courses.get(position).getEndnums() + "/" + courses.get(position).getNums());
                        if (!courses.get(position).getStarttime().equals("")) {
                            dataHolder.progressView.setText("开始时间:" + TimeUtil.formatDate(Long.parseLong(courses.get(position).getStarttime()) * 1000, "MM月dd日 HH时mm分"));
                        }
                        //直播中
                        dataHolder.liveNowView.setVisibility(View.VISIBLE);
                    } else {
                        dataHolder.liveNowView.setVisibility(View.GONE);
                        //课时
                        dataHolder.numberView.setText("课时:" + courses.get(position).getNums());
                        dataHolder.progressView.setText("该课程暂未上线,敬请期待");
                    }

                    // Visibility is set explicitly in every state branch because holders are
                    // reused across rows in different states.
                    dataHolder.progressView.setVisibility(View.VISIBLE);
                    dataHolder.studiedView.setVisibility(View.GONE);
                    dataHolder.progressBar.setVisibility(View.GONE);
                } else if (courses.get(position).getState() == 2) {
                    dataHolder.liveNowView.setVisibility(View.GONE);
                    // State 2 in mode 3 depends on purchase. Unpurchased users see a purchase
                    // prompt. Purchased users see the rate both as text and on the bar, so rate 45
                    // shows 45% and calls setProgress(45).
                    if (mode == 3) {
                        //课时
                        dataHolder.numberView.setText("课时:" + courses.get(position).getNums());
                        if (!purchased) {
                            dataHolder.progressView.setVisibility(View.VISIBLE);
                            dataHolder.progressView.setText("购买后记录学习进度");
                            dataHolder.studiedView.setVisibility(View.GONE);
                            dataHolder.progressBar.setVisibility(View.GONE);
                        } else {
                            dataHolder.progressView.setVisibility(View.GONE);
                            dataHolder.studiedView.setVisibility(View.VISIBLE);
                            dataHolder.studiedView.setText(courses.get(position).getRate() + "%");
                            dataHolder.progressBar.setVisibility(View.VISIBLE);
                            dataHolder.progressBar.setProgress(courses.get(position).getRate());
                        }
                    } else {
                        //课时
                        dataHolder.numberView.setText("课时:" + courses.get(position).getEndnums() + "/" + courses.get(position).getNums());
                        // In mode 2, state 2 means the session ended with no replay available.
                        dataHolder.progressView.setVisibility(View.VISIBLE);
                        dataHolder.progressView.setText("已结束,暂无回放");
                        dataHolder.studiedView.setVisibility(View.GONE);
                        dataHolder.progressBar.setVisibility(View.GONE);
                    }
                } else if (courses.get(position).getState() == 3) {
                    //已经结束
                    dataHolder.liveNowView.setVisibility(View.GONE);
                    // State 3 differs between modes only in its text. Mode 2 shows the done/total
                    // count and offers a replay; mode 3 shows the total count and says the item
                    // has ended.
                    if (mode == 2) {
                        //课时
                        dataHolder.numberView.setText("课时:" + courses.get(position).getEndnums() + "/" + courses.get(position).getNums());
                        dataHolder.progressBar.setVisibility(View.GONE);
                        dataHolder.progressView.setVisibility(View.VISIBLE);
                        dataHolder.progressView.setText("已结束,可查看回放");
                        dataHolder.studiedView.setVisibility(View.GONE);
                    } else {
                        //课时
                        dataHolder.numberView.setText("课时:" + courses.get(position).getNums());
                        dataHolder.progressBar.setVisibility(View.GONE);
                        dataHolder.progressView.setVisibility(View.VISIBLE);
                        dataHolder.progressView.setText("已结束");
                        dataHolder.studiedView.setVisibility(View.GONE);
                    }
                } else if (courses.get(position).getState() == 0) {
                    //未开课
                    dataHolder.liveNowView.setVisibility(View.GONE);
                    // For state 0, mode 2 shows the lesson count and start time; mode 3 shows
                    // only the lesson count.
                    if (mode == 2) {
                        //课时
                        dataHolder.numberView.setText("课时:" + courses.get(position).getEndnums() + "/" + courses.get(position).getNums());
                        // nums is a string compared with "0", so a course with no lessons yet
                        // shows a to-be-decided start time instead of a parsed date.
                        if (courses.get(position).getNums().equals("0")) {
                            dataHolder.progressBar.setVisibility(View.GONE);
                            dataHolder.progressView.setVisibility(View.VISIBLE);
                            dataHolder.progressView.setText("开始时间:待定");
                            dataHolder.studiedView.setVisibility(View.GONE);
                        } else {
                            dataHolder.progressBar.setVisibility(View.GONE);
                            dataHolder.progressView.setVisibility(View.VISIBLE);
                            if (!courses.get(position).getStarttime().equals("")) {
                                dataHolder.progressView.setText("开始时间:" + TimeUtil.formatDate(Long.parseLong(courses.get(position).getStarttime()) * 1000, "MM月dd日 HH时mm分"));
                            }
                            dataHolder.studiedView.setVisibility(View.GONE);
                        }
                    } else {
                        //课时
                        dataHolder.numberView.setText("课时:" + courses.get(position).getNums());
                        // Mode 3 in state 0 shows only the lesson total, and every status widget
                        // is hidden.
                        dataHolder.progressBar.setVisibility(View.GONE);
                        dataHolder.progressView.setVisibility(View.GONE);
                        dataHolder.studiedView.setVisibility(View.GONE);
                    }
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list, before the first updateCourses call, counts as zero rows.
        return courses == null ? 0 : courses.size();
    }

    /**
     * Mode, purchase flag and list are all stored before notifyDataSetChanged, so every rebind
     * sees the new combination. The list is kept by reference, so later outside changes to it
     * appear on the next bind.
     */
    public void updateCourses(List<CourseListBean.SubEntity> courses, int mode, boolean purchased) {
        this.mode = mode;
        this.purchased = purchased;
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once at creation so binds only set values, and makes the whole row
     * the tap target.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView = null;
        private TextView titleView = null;
        private TextView numberView = null;
        private TextView progressView = null;
        private TextView studiedView = null;
        private ProgressBar progressBar = null;
        private TextView liveNowView = null;
        private View courseLayout;

        public DataHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_service_course_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_service_course_title);
            numberView = (TextView) itemView.findViewById(R.id.tv_service_course_number);
            progressView = (TextView) itemView.findViewById(R.id.tv_service_course_progress);
            studiedView = (TextView) itemView.findViewById(R.id.tv_service_course_already_study);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_service_course_progressbar);
            liveNowView = (TextView) itemView.findViewById(R.id.tv_service_course_live_now);
            courseLayout = itemView.findViewById(R.id.rl_service_course);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports getLayoutPosition, the row's place in the current layout. The listener is
            // called without a null check, so one must be passed to the constructor.
            listener.onItemClick(getLayoutPosition());
        }
    }

    public interface OnCourseClickListener {
        void onItemClick(int position);
    }
}
