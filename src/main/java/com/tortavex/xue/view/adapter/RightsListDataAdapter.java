/*
 * RecyclerView adapter that draws each RightsListBean as a course or exam row in one shared
 * layout. updateData sets the list, the listType mode and the purchased flag together, then
 * rebinds every row. onBindViewHolder first applies day or night colours from ThemeManager. It
 * then fills text and visibility, choosing by listType and by the item's state string. Row clicks
 * report the layout position through the OnItemClickListener given to the constructor.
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
import com.tortavex.xue.model.bean.RightsListBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.TimeUtil;

import java.util.List;

public class RightsListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until updateData is called, and getItemCount reports 0 while it is null.
     */
    private List<RightsListBean> items = null;

    private OnItemClickListener listener = null;

    /**
     * Chooses the branch in onBindViewHolder: 1 gives question-count rows, 2 and 3 give lesson
     * rows; any other value applies only the theme colours.
     */
    private int listType = 1;

    /**
     * Read only for listType 3 rows in state "2", where it picks between a purchase prompt and the
     * study-rate progress bar.
     */
    private boolean purchased = false;

    private Context context = null;
    /**
     * The context is kept for the ContextCompat colour lookups made on every bind.
     */
    public RightsListDataAdapter(Context ctx,OnItemClickListener callBack) {
        listener = callBack;
        context = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the viewType, so every listType fills the
        // same set of views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_course, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DataHolder dataHolder = (DataHolder)holder;

        // Colours are set on every bind because holders are recycled; a row last drawn in the
        // other theme would otherwise keep its old colours. The theme is read at bind time, so a
        // theme switch shows only on rows that are bound again.
        if (ThemeManager.getInstance().isNightMode()){
            dataHolder.containerView.setBackgroundResource(R.drawable.selector_common_item_bg_night);
            dataHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.white_88ffffff));
            dataHolder.teacherView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
            dataHolder.countView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
            dataHolder.timeView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
            dataHolder.studiedView.setTextColor(ContextCompat.getColor(context,R.color.white_b2ffffff));
        }else{
            dataHolder.containerView.setBackgroundResource(R.drawable.selector_common_item_bg);
            dataHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.gray_333333));
            dataHolder.teacherView.setTextColor(ContextCompat.getColor(context,R.color.gray_999999));
            dataHolder.countView.setTextColor(ContextCompat.getColor(context,R.color.gray_999999));
            dataHolder.timeView.setTextColor(ContextCompat.getColor(context,R.color.gray_999999));
            dataHolder.studiedView.setTextColor(ContextCompat.getColor(context,R.color.gray_999999));
        }

        switch (listType) {
            case 1:
                dataHolder.liveView.setVisibility(View.GONE);
                // A null or empty teacher name falls back to a fixed label, so the teacher line is
                // never blank.
                dataHolder.titleView.setText(items.get(position).getName() );
                if (items.get(position).getTeachername() == null ||items.get(position).getTeachername().equals(""))
                    dataHolder.teacherView.setText("命题人:高级教师");
                else
                    dataHolder.teacherView.setText("命题人:"+items.get(position).getTeachername());
                dataHolder.countView.setText("题目数:"+items.get(position).getNums());
                // Start time is a string of seconds; times 1000 gives the milliseconds formatDate
                // takes, e.g. "1600000000" becomes 1600000000000. An empty string skips the date,
                // a non-numeric one makes parseLong throw, and state "3" then replaces the text
                // with the ended label.
                if (!items.get(position).getStarttime().equals(""))
                    dataHolder.timeView.setText("开始时间:"+ TimeUtil.formatDate
                            (Long.parseLong(items.get(position).getStarttime())*1000, "yyyy年MM月dd日 HH时mm分"));
                //若状态是已经结束则显示已经结束
                if (items.get(position).getState().equals("3"))
                    dataHolder.timeView.setText("已经结束");
                else if (!items.get(position).getStarttime().equals(""))
                        dataHolder.timeView.setText("开始时间:"+ TimeUtil.formatDate
                                (Long.parseLong(items.get(position).getStarttime())*1000, "yyyy年MM月dd日 HH时mm分"));
                // Type 1 rows never show study progress, so both progress views are hidden on
                // every bind.
                dataHolder.studiedView.setVisibility(View.GONE);
                dataHolder.progressBar.setVisibility(View.GONE);
                break;
            // Types 2 and 3 share one block that branches first on state ("1", "2", "3", "0") and
            // then on listType inside each state.
            case 3:
            case 2:
                dataHolder.titleView.setText(items.get(position).getName() );
                if (items.get(position).getTeachername() == null ||
                        items.get(position).getTeachername().equals(""))
                    dataHolder.teacherView.setText("主讲人:高级教师");
                else
                    dataHolder.teacherView.setText("主讲人:"+items.get(position).getTeachername());
                // State "1": type 2 shows the live marker, "done/total" lessons and a short
                // month-day start time; type 3 shows the total lessons and a not-yet-online
                // notice.
                if (items.get(position).getState().equals("1")){
                    if (listType == 2){
                        dataHolder.countView.setText("课时:"+items.get(position).getEndnums() + "/" + items.get(position).getNums());
                        if (!items.get(position).getStarttime().equals(""))
                            dataHolder.timeView.setText("开始时间:"+ TimeUtil.formatDate
                                    (Long.parseLong(items.get(position).getStarttime()) * 1000, "MM月dd日 HH时mm分"));
                        dataHolder.liveView.setVisibility(View.VISIBLE);
                    }else{
                        dataHolder.liveView.setVisibility(View.GONE);
                        dataHolder.countView.setText("课时:"+items.get(position).getNums());
                        dataHolder.timeView.setText("该课程暂未上线,敬请期待");
                    }

                    // Visibility is reset on each path because a recycled holder may have hidden
                    // these views for another state.
                    dataHolder.timeView.setVisibility(View.VISIBLE);
                    dataHolder.studiedView.setVisibility(View.GONE);
                    dataHolder.progressBar.setVisibility(View.GONE);
                }else if (items.get(position).getState().equals("2")){
                    dataHolder.liveView.setVisibility(View.GONE);
                    if (listType == 3){
                        dataHolder.countView.setText("课时:"+items.get(position).getNums() );
                        if (!purchased){
                            dataHolder.timeView.setVisibility(View.VISIBLE);
                            dataHolder.timeView.setText("购买后记录学习进度");
                            dataHolder.studiedView.setVisibility(View.GONE);
                            dataHolder.progressBar.setVisibility(View.GONE);
                        }else{
                            dataHolder.timeView.setVisibility(View.GONE);
                            dataHolder.studiedView.setVisibility(View.VISIBLE);
                            // The same rate feeds both the text and the bar, e.g. a rate of 45
                            // shows "45%" and sets the progress to 45.
                            dataHolder.studiedView.setText(items.get(position).getRate()+"%");
                            dataHolder.progressBar.setVisibility(View.VISIBLE);
                            dataHolder.progressBar.setProgress(items.get(position).getRate());
                        }
                    }else{
                        dataHolder.countView.setText("课时:"+items.get(position).getEndnums() + "/" + items.get(position).getNums() );
                        dataHolder.timeView.setVisibility(View.VISIBLE);
                        dataHolder.timeView.setText("已结束,暂无回放");
                        dataHolder.studiedView.setVisibility(View.GONE);
                        dataHolder.progressBar.setVisibility(View.GONE);
                    }
                }else if (items.get(position).getState().equals("3")){
                    // State "3": type 2 shows done/total lessons and a replay-available notice;
                    // other types show only the total and an ended notice.
                    dataHolder.liveView.setVisibility(View.GONE);
                    if (listType == 2){
                        dataHolder.countView.setText("课时:"+ items.get(position).getEndnums() + "/" + items.get(position).getNums());
                        dataHolder.progressBar.setVisibility(View.GONE);
                        dataHolder.timeView.setVisibility(View.VISIBLE);
                        dataHolder.timeView.setText("已结束,可查看回放");
                        dataHolder.studiedView.setVisibility(View.GONE);
                    }else{
                        dataHolder.countView.setText("课时:"+items.get(position).getNums());
                        dataHolder.progressBar.setVisibility(View.GONE);
                        dataHolder.timeView.setVisibility(View.VISIBLE);
                        dataHolder.timeView.setText("已结束");
                        dataHolder.studiedView.setVisibility(View.GONE);
                    }
                }
                else if (items.get(position).getState().equals("0")){
                    // For state "0", the lesson fields are filled only when listType is 2.
                    dataHolder.liveView.setVisibility(View.GONE);
                    if (listType == 2){
                        dataHolder.countView.setText("课时:"+items.get(position).getEndnums() + "/" + items.get(position).getNums());
                        // getNums is a String here, so a lesson count of zero is matched as the
                        // text "0" and shows a start-time-to-be-decided notice.
                        if (items.get(position).getNums().equals("0")){
                            dataHolder.progressBar.setVisibility(View.GONE);
                            dataHolder.timeView.setVisibility(View.VISIBLE);
                            dataHolder.timeView.setText("开始时间:待定");
                            dataHolder.studiedView.setVisibility(View.GONE);
                        }else{
                            dataHolder.progressBar.setVisibility(View.GONE);
                            dataHolder.timeView.setVisibility(View.VISIBLE);
                            if (!items.get(position).getStarttime().equals(""))
                                dataHolder.timeView.setText("开始时间:"+TimeUtil.formatDate
                                        (Long.parseLong(items.get(position).getStarttime())*1000,"MM月dd日 HH时mm分"));
                            dataHolder.studiedView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the row's views once per holder, so each bind skips the view lookups, and sends
     * clicks on the whole row to the listener.
     */
    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView teacherView = null;
        private TextView titleView = null;
        private TextView countView = null;
        private TextView timeView = null;
        private TextView studiedView = null;

        private ProgressBar progressBar = null;
        private TextView liveView = null;
        private View containerView = null;

        public DataHolder(View itemView) {
            super(itemView);
            teacherView = (TextView)itemView.findViewById(R.id.tv_service_course_name);
            titleView = (TextView)itemView.findViewById(R.id.tv_service_course_title);
            countView = (TextView)itemView.findViewById(R.id.tv_service_course_number);
            timeView = (TextView)itemView.findViewById(R.id.tv_service_course_progress);
            studiedView = (TextView)itemView.findViewById(R.id.tv_service_course_already_study);

            progressBar = (ProgressBar)itemView.findViewById(R.id.pb_service_course_progressbar);
            liveView = (TextView)itemView.findViewById(R.id.tv_service_course_live_now);

            containerView = itemView.findViewById(R.id.rl_service_course);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current place in the layout; the listener comes
            // from the constructor, which must receive a non-null one.
            listener.onItemClick(getLayoutPosition());
        }
    }

    /**
     * Mode, purchased flag and list are replaced together and then all rows are rebound, since
     * listType and purchased change how every row is drawn.
     */
    public void updateData(List<RightsListBean> list,int type,boolean purchased){
        listType = type;
        this.purchased = purchased;
        items = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
