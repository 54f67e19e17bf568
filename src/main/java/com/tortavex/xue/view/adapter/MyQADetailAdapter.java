/*
 * Two-part RecyclerView adapter for a question-and-answer detail screen. Row 0 is always a header
 * bound from a MyQADetailInfo (title, subject, update time, content, teacher name and avatar,
 * optional image, resolved-state label), and each later row is a reply from the items list. Both
 * sources are set together through setData, and until then only an empty header row exists. Image
 * clicks pass the full-size pic string to the OnTextSelectListener given at construction.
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
import com.tortavex.xue.model.bean.MyQADetailBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.listener.OnTextSelectListener;

import java.util.ArrayList;

public class MyQADetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the header at position 0; TYPE_ITEM marks every reply row after it.
     */
    private static final int TYPE_TOP = 2;
    private static final int TYPE_ITEM = 1;
    /**
     * Both data fields stay null until setData is called; binding returns early while they are
     * null.
     */
    private ArrayList<MyQADetailBean.MyQADetailItem> items = null;
    private MyQADetailBean.MyQADetailInfo topInfo = null;


    private Context context = null;
    private OnTextSelectListener listener = null;

    public MyQADetailAdapter(Context context
            , OnTextSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the two that getItemViewType can return.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType){
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_myqadetail_item, parent, false);
                viewHolder = new MyQADetailItemViewHolder(view);
                break;
            case TYPE_TOP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_myqadetail_top, parent, false);
                viewHolder = new MyQADetailTopViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()){
            case TYPE_ITEM:
                if(items == null){
                    return;
                }
                // Subtracts 1 because the header occupies position 0, e.g. adapter position 3
                // reads items index 2.
                final MyQADetailBean.MyQADetailItem item = items.get(position-1);
                MyQADetailItemViewHolder itemHolder = (MyQADetailItemViewHolder) holder;
                itemHolder.nameView.setText(item.uname);
                itemHolder.contentView.setText(item.content);
                // The reply time is in seconds and is converted to milliseconds before formatting.
                itemHolder.timeView.setText(TimeUtil.formatDate(item.ctime*1000L, "yyyy-MM-dd HH:mm:ss"));
                // Visibility is decided by pic, but the thumbnail is loaded from spic, with
                // xuetang_blank as the placeholder.
                if(!TextUtils.isEmpty(item.pic)){
                    itemHolder.photoView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImageIfNotEmpty(itemHolder.photoView,item.spic,R.mipmap.xuetang_blank);
                }else{
                    itemHolder.photoView.setVisibility(View.GONE);
                }
                // The listener is called without a null check, so the constructor needs a non-null
                // one. While pic is empty the photo view is GONE and cannot be tapped.
                itemHolder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTextSelected(item.pic);
                    }
                });
                // The avatar is loaded on every bind, whatever pic holds.
                ImageLoader.getInstance().displayAvatar(itemHolder.avatarView,item.head);
                break;
            case TYPE_TOP:
                MyQADetailTopViewHolder topHolder = (MyQADetailTopViewHolder) holder;
                // The header row always exists; it stays unbound until topInfo is set through setData.
                if(topInfo == null){
                    return;
                }
                topHolder.titleView.setText(topInfo.title);
                topHolder.subjectView.setText(topInfo.subname);
                // Uses utime, the update time, in seconds converted to milliseconds.
                topHolder.timeView.setText(TimeUtil.formatDate(topInfo.utime*1000L, "yyyy-MM-dd HH:mm:ss"));
                topHolder.contentView.setText(topInfo.content);
                topHolder.teacherNameView.setText(topInfo.uname);
                if(!TextUtils.isEmpty(topInfo.pic)){
                    topHolder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImageIfNotEmpty(topHolder.imageView,topInfo.spic,R.mipmap.xuetang_blank);
                }else{
                    topHolder.imageView.setVisibility(View.GONE);
                }
                topHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads topInfo when clicked, not when bound, so a later setData changes
                        // which pic is sent.
                        listener.onTextSelected(topInfo.pic);
                    }
                });
                ImageLoader.getInstance().displayAvatar(topHolder.teacherAvatarView,topInfo.head);
                // Only a null state or the exact string "0" selects the else branch; any other
                // value marks the view selected and shows the first label.
                if( topInfo.state != null && !topInfo.state.equals("0")){ //已解决
                    topHolder.stateView.setSelected(true);
                    topHolder.stateView.setText("已解决");
                }else{ // 未解决
                    topHolder.stateView.setSelected(false);
                    topHolder.stateView.setText("未解决");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header always counts as one row, e.g. 4 replies give 5 rows, and null items give
        // only the header.
        return items!=null?items.size()+1:1;
    }

    /**
     * Either argument may be null. The whole list is redrawn, since both the header and the rows
     * may change.
     */
    public void setData(ArrayList<MyQADetailBean.MyQADetailItem> items,MyQADetailBean.MyQADetailInfo topInfo){
        this.items = items;
        this.topInfo = topInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a reply row.
        return position == 0?TYPE_TOP:TYPE_ITEM;
    }

    class MyQADetailItemViewHolder extends RecyclerView.ViewHolder{
        ImageView avatarView;
        ImageView photoView;
        TextView nameView;
        TextView contentView;
        TextView timeView;

        public MyQADetailItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_myqadetailitem_avatar);
            photoView = (ImageView) itemView.findViewById(R.id.iv_myqadetailitem_photo);
            nameView = (TextView) itemView.findViewById(R.id.iv_myqadetailitem_name);
            contentView = (TextView) itemView.findViewById(R.id.iv_myqadetailitem_content);
            timeView = (TextView) itemView.findViewById(R.id.iv_myqadetailitem_time);
        }
    }

    class MyQADetailTopViewHolder extends RecyclerView.ViewHolder{
        private TextView contentView;
        private TextView subjectView;
        private TextView timeView;
        private TextView titleView;
        private ImageView imageView;
        private TextView stateView;
        private ImageView teacherAvatarView;
        private TextView teacherNameView;


        public MyQADetailTopViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_myqadetail_content);
            subjectView = (TextView) itemView.findViewById(R.id.tv_myqadetail_subject);
            timeView = (TextView) itemView.findViewById(R.id.tv_myqadetail_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_myqadetail_title);
            imageView  = (ImageView) itemView.findViewById(R.id.iv_myqadetail_image);
            stateView = (TextView) itemView.findViewById(R.id.tv_myqadetail_state);
            teacherAvatarView = (ImageView) itemView.findViewById(R.id.iv_myqalist_teacher_avatar);
            teacherNameView = (TextView) itemView.findViewById(R.id.iv_myqalist_teacher_name);
        }
    }
}
