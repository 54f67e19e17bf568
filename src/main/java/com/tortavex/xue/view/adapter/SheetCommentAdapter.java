/*
 * Comment list adapter built on LoadMoreAdapter, whose hooks createItemViewHolder and
 * bindItemViewHolder pass through to createHolder and bindHolder. Each row shows a circular
 * avatar, the author name, the content and a formatted post time, all read from the inherited data
 * list.
 */
package com.tortavex.xue.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CommentListBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.util.TimeUtil;

import java.util.List;

public class SheetCommentAdapter extends LoadMoreAdapter<CommentListBean,SheetCommentAdapter.CommentHolder> {

    private OnClickPariseListener listener;
    /**
     * The data list and RecyclerView go unchanged to the LoadMoreAdapter constructor.
     */
    public SheetCommentAdapter(List data, RecyclerView rv) {
        super(data, rv);

    }

    protected CommentHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_community_no_reply,parent,false);
        return new CommentHolder(view);
    }

    protected void bindHolder(CommentHolder holder, int position) {
        // The mipmap is passed to ImageLoader as the default avatar image.
        ImageLoader.getInstance().displayCircleImage
                (holder.avatarView,data.get(position).getHead(),R.mipmap.xuetang_avatar_defalt);
        holder.nameView.setText(data.get(position).getUname());
        holder.contentView.setText(data.get(position).getContent());
        // ctime is a string of seconds, multiplied by 1000 for milliseconds; e.g. "1600000000"
        // becomes 1600000000000 before formatting.
        holder.timeView.setText(TimeUtil.formatDate(Long.parseLong(data.get(position).getCtime()) * 1000,
                "yyyy-MM-dd HH:mm:ss"));
    }


    @Override
    protected void bindItemViewHolder(CommentHolder holder, int position) {
        // The holder already has the CommentHolder type, so the cast has no effect.
        bindHolder((CommentHolder) holder,position);
    }

    @Override
    protected CommentHolder createItemViewHolder(ViewGroup parent, int i) {
        return createHolder(parent,i);
    }

    public class CommentHolder extends RecyclerView.ViewHolder{

        ImageView avatarView;
        TextView nameView,timeView,contentView;

        public CommentHolder(View itemView){
            super(itemView);

            avatarView = (ImageView)itemView.findViewById(R.id.item_student_icon);
            nameView = (TextView)itemView.findViewById(R.id.item_student_name);
            contentView = (TextView)itemView.findViewById(R.id.item_ask_content);
            timeView = (TextView)itemView.findViewById(R.id.item_ask_time);
        }
    }

    public interface OnClickPariseListener{
        void onClick(String id);
    }
}
