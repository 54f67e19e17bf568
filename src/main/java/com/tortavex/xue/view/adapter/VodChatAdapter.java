/*
 * Shows chat messages in a LoadMoreAdapter list. The base class calls createItemViewHolder and
 * bindItemViewHolder, which inflate item_vodchat and fill it from the ChatMsg at that position.
 * Each row shows the sender's name, rich-text content, a background chosen from the sender's role
 * bits and a formatted timestamp.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.gensee.entity.ChatMsg;
import com.gensee.view.MyTextViewEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VodChatAdapter extends LoadMoreAdapter {
    private Context context             = null;
    private List<ChatMsg> messages      = null;

    //显示布局
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((ChatViewHolder) holder, position);
    }

    /**
     * The context comes from the RecyclerView. The list passed in is handed to the base class and
     * also kept as messages, which bindMessage reads.
     */
    public VodChatAdapter(List listData, RecyclerView recyclerView) {
        super(listData, recyclerView);
        this.context = recyclerView.getContext();
        messages = listData;
    }

    protected ChatViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View layoutView     = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vodchat, parent, false);
        ChatViewHolder holder = new ChatViewHolder(layoutView);
        return holder;
    }

    protected void bindMessage(ChatViewHolder holder, int position) {

        // setRichText is called only when the message has rich text.
        if(messages.get(position).getRichText() != null){
            holder.contentText.setRichText(messages.get(position).getRichText());
        }

        holder.nameText.setText(messages.get(position).getSender());
        // A new formatter is built on each bind, using the device's default locale.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        /*
        *背景色区分不同身份的回答
         */
        if((messages.get(position).getSenderRole() & 0x01) == 1){
            // Role bits are tested in the order 0x01, 0x08, 0x10, and the first match decides.
            // Role 9 (0x01 plus 0x08) takes this branch, role 0x18 takes the 0x08 branch, and a
            // role with none of these bits gets the white resource.
            Log.e("time","老师");
            holder.container.setBackgroundColor(Color.parseColor("#FEFCE9"));

        }else if((messages.get(position).getSenderRole() & 0x08) == 8){
            Log.e("time","客户端学生");
            holder.container.setBackgroundColor(Color.parseColor("#EFFAFF"));

        }else if((messages.get(position).getSenderRole() & 0x10) == 16){
            Log.e("time","web学生");
            holder.container.setBackgroundColor(Color.parseColor("#EFFAFF"));

        }else {
            holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.white_ffffff));
        }
        // getTimeStamp is in seconds. The 1000L literal makes the multiplication a long one, so an
        // int seconds value cannot overflow on its way to milliseconds.
        holder.timeText.setText(time.format(new Date(messages.get(position).getTimeStamp() * 1000L)));


    }


    /**
     * Looks up its views once per inflated item_vodchat layout; contentText is a MyTextViewEx so
     * it can take rich text.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container   = null;
        public TextView nameText        = null;
        public MyTextViewEx contentText      = null;
        public TextView timeText        = null;
        public View contentView         = null;

        public ChatViewHolder(View itemView) {
            super(itemView);
            container   = (LinearLayout) itemView.findViewById(R.id.ll_vodchat_container);
            nameText    = (TextView)    itemView.findViewById(R.id.tv_vodchat_name);
            contentText = (MyTextViewEx)    itemView.findViewById(R.id.tv_vodchat_content);
            timeText    = (TextView)    itemView.findViewById(R.id.tv_vodchat_time);
            contentView = (View) itemView.findViewById(R.id.v_vodchat_content);
        }
    }
}
