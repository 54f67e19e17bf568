/*
 * Shows a paged list of the user's questions. The base LoadMoreAdapter holds the data list and
 * calls createItemViewHolder and bindItemViewHolder, which inflate a row and fill it from one
 * QuestionItemBean. Each row shows the title, the subject name, a formatted time, a solved or
 * unsolved badge, the answerer's name and avatar, and an optional picture. Row taps go to the
 * listener given to setOnItemClickListener, which is looked up at the moment of the tap.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.QuestionItemBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.view.listener.OnItemClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyQaListAdapter extends LoadMoreAdapter<QuestionItemBean, MyQaListAdapter.MyQaViewHolder> {

    private Context context;
    private OnItemClick itemClickListener;

    public MyQaListAdapter(List<QuestionItemBean> data, RecyclerView recyclerView) {
        super(data, recyclerView);
    }

    @Override
    protected MyQaViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myqalist, parent, false);
        context = parent.getContext();
        return new MyQaViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(MyQaViewHolder holder, int position) {
        QuestionItemBean questionItemBean = data.get(position);
        holder.titleView.setText(questionItemBean.title);
        holder.subnameView.setText(questionItemBean.subname);
        // A new formatter is built on every bind, and it uses the device's default time zone and
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // utime is read as seconds since the epoch. Multiplying by 1000L gives milliseconds in
        // long arithmetic, so 1500000000 becomes 1500000000000 ms.
        String time = simpleDateFormat.format(new Date(questionItemBean.utime * 1000L));
        holder.timeView.setText(time);
        if (questionItemBean.state != null) {
            // Only the exact string "1" counts as solved. Any other non-null value, such as "0" or
            // "2", gets the unsolved label, and the selected flag follows the same choice.
            if (questionItemBean.state.equals("1")) {
                holder.stateView.setText("已解决");
                holder.stateView.setSelected(true);
            } else {
                holder.stateView.setText("未解决");
                holder.stateView.setSelected(false);
            }
        }
        holder.subnameView.setVisibility(View.VISIBLE);
        holder.teacherNameView.setText(questionItemBean.uname);
        ImageLoader.getInstance().displayAvatar(holder.teacherAvatarView, questionItemBean.head);
        // A null or empty spic hides the picture view, but the loader below is still called with
        // that same value.
        if (TextUtils.isEmpty(questionItemBean.spic)) {
            holder.pictureView.setVisibility(View.GONE);
        } else {
            holder.pictureView.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayBlankImage(holder.pictureView, questionItemBean.spic);
    }

    public class MyQaViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subnameView;
        public TextView timeView;
        public TextView stateView;
        public ImageView teacherAvatarView;
        public TextView teacherNameView;
        public ImageView pictureView;

        public MyQaViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_myqalist_title);
            subnameView = (TextView) itemView.findViewById(R.id.tv_myqalist_subname);
            timeView = (TextView) itemView.findViewById(R.id.tv_myqalist_time);
            stateView = (TextView) itemView.findViewById(R.id.tv_myqalist_state);
            teacherAvatarView = (ImageView) itemView.findViewById(R.id.iv_myqalist_teacher_avatar);
            teacherNameView = (TextView) itemView.findViewById(R.id.iv_myqalist_teacher_name);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_myqalist_picture);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after rows were bound still
                    // takes effect. getAdapterPosition can return RecyclerView.NO_POSITION for a
                    // row that is being removed.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClick listener) {
        itemClickListener = listener;
    }
}
