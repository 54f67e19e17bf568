/*
 * Shows one community post and its replies: row 0 is a header built from the post itself, and each
 * later row is one entry of the post's reply list. setBean stores the post and triggers a full
 * redraw. getItemViewType maps position 0 to the header type and all other positions to the reply
 * type. onCreateViewHolder uses that type to pick a layout and holder, and onBindViewHolder uses
 * it to decide how to fill the holder. Clicks go to the VideoCommunityLoadListener given at
 * construction, and the day or night theme is read from ThemeManager on every bind.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.listener.VideoCommunityLoadListener;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private static final int TYPE_HEADER        = 1;
    private static final int TYPE_ITEM          = 2;

    /**
     * Null until setBean is called; getItemCount then reports zero rows, so no bind reads it.
     */
    private VideoCommunityListBean bean         = null;
    private Context context                     = null;
    private VideoCommunityLoadListener listener = null;
    /**
     * When false, the header's close area is hidden on bind. setCloseVisible does not trigger a
     * redraw itself, so call it before setBean or refresh afterwards.
     */
    private boolean closeVisible = true;
    public CommentAdapter(Context context,VideoCommunityLoadListener listener){

        this.context    = context;
        this.listener   = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // getItemViewType only yields the two codes above; any other value falls through to the
        // null return.
        switch (viewType) {
            case TYPE_HEADER:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_more_header, parent, false);
                AskViewHolder ask = new AskViewHolder(layoutView);
                return ask;
            case TYPE_ITEM:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_more_item, parent, false);
                DiscussViewHolder discuss = new DiscussViewHolder(layoutView);
                return discuss;
        }
        return null;
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                final AskViewHolder askHolder = (AskViewHolder) holder;
                // Both branches set every themed colour because holders are recycled, and a holder
                // last bound in the other mode would otherwise keep its old colours.
                if (ThemeManager.getInstance().isNightMode()) {
                    askHolder.moreView.setBackgroundResource(R.color.black_1d1f23);
                    askHolder.name.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    askHolder.askContent.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                    askHolder.time.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                } else {
                    askHolder.moreView.setBackgroundResource(R.color.white_ffffff);
                    askHolder.name.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                    askHolder.askContent.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                    askHolder.time.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                }

                askHolder.askContent.setText(bean.getContent());
                ImageLoader.getInstance().displayCircleImageWithDefault(askHolder.icon, bean.getHead(), R.mipmap.xuetang_avatar_defalt);
                askHolder.name.setText(bean.getUname());
                // Tapping the post text reports the whole post to the listener; tapping the close
                // area calls the listener's onLoadMore.
                askHolder.askContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(bean);
                    }
                });
                askHolder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLoadMore();
                    }
                });

                // With the default true, the close area keeps the visibility it already has.
                if (!closeVisible)
                    askHolder.closeLayout.setVisibility(View.GONE);


                // ctime is a string of seconds; it is parsed to long and multiplied by 1000 to get
                // milliseconds, so "1500000000" becomes 1500000000000 before formatting. A
                // non-numeric ctime makes parseLong throw NumberFormatException.
                askHolder.time.setText(TimeUtil.formatDate(Long.parseLong(bean.getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));

                break;
            case TYPE_ITEM:
                DiscussViewHolder discussHolder = (DiscussViewHolder) holder;

                if (ThemeManager.getInstance().isNightMode()) {
                    discussHolder.divider.setBackgroundResource(R.color.white_1Affffff);
                    discussHolder.item.setBackgroundResource(R.color.black_1d1f23);
                    discussHolder.contentLayout.setBackgroundResource(R.color.black_191a1e);
                    discussHolder.content.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                } else {
                    discussHolder.divider.setBackgroundResource(R.color.gray_dddddd);
                    discussHolder.item.setBackgroundResource(R.color.white_ffffff);
                    discussHolder.contentLayout.setBackgroundResource(R.color.gray_eeeeee);
                    discussHolder.content.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                }


                discussHolder.content.setText(bean.getContent());
                // Reply rows start at position 1 while the reply list starts at 0, so the index is
                // shifted down by one: with three replies, positions 1, 2 and 3 bind replies 0, 1
                // and 2. This call replaces the text set on the previous line with the styled
                // reply line.
                bindReplyText(discussHolder.content, bean.getSub().get(position - 1).getUname(), bean.getSub().get(position - 1).getFuname(), bean.getSub().get(position - 1).getContent());
                discussHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the post and the reply's index in its sub list, using the same
                        // minus-one shift as the bind.
                        listener.onItemChildClick(bean,position-1);
                    }
                });
                break;
        }
    }

    /**
     * 返回数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // One header row plus one row per reply, so three replies give four rows. getSub must not
        // return null once a bean is set.
        return bean == null ? 0 :bean.getSub().size() + 1;
    }


    /**
     * Builds the styled reply line and sets it on the TextView. Without a replied-to name the text
     * is name, colon, content. With one it is name, the two-character reply connector, replied-to
     * name, colon, content. Each part gets its own ForegroundColorSpan so the names are coloured
     * apart from the rest.
     */
    private void bindReplyText(TextView text, String replyMan, String beReplyMan, String content) {
        ForegroundColorSpan colorSpan   = new ForegroundColorSpan(Color.parseColor("#3389df"));
        ForegroundColorSpan colorSpan2  = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan colorSpan3  = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan colorSpan4  = new ForegroundColorSpan(Color.parseColor("#3389df"));
        SpannableStringBuilder ss;

        // A null or an empty replied-to name both select the short form.
        if(beReplyMan == null || beReplyMan.equals("")){

            ss = new SpannableStringBuilder(replyMan + ":" + content);
            ss.setSpan(colorSpan, 0, replyMan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span runs from the end of the name over the colon and the content. With a
            // name of length 3 and content of length 5 the text has 9 characters, giving spans
            // [0,3) and [3,9).
            ss.setSpan(colorSpan2, replyMan.length(), replyMan.length() + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            ss = new SpannableStringBuilder(replyMan + "回复" + beReplyMan + ":" + content);
            // These offsets assume the connector literal is exactly two characters. For a name of
            // length 3, a replied-to name of length 4 and content of length 5, the text has 15
            // characters, with spans [0,3) name, [3,5) connector, [5,9) replied-to name and [9,15)
            // colon plus content.
            ss.setSpan(colorSpan, 0, replyMan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(colorSpan4, replyMan.length() + 2, replyMan.length() + 2 + beReplyMan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(colorSpan3, replyMan.length(), replyMan.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(colorSpan2, replyMan.length() + 2 + beReplyMan.length(), replyMan.length() + 2 + beReplyMan.length() + 1 + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        text.setText(ss);
    }

    public void setBean(VideoCommunityListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void setCloseVisible(boolean closeVisible){
        this.closeVisible = closeVisible;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }

    }

    class AskViewHolder extends RecyclerView.ViewHolder {
        ImageView icon              = null;
        TextView name               = null;
        TextView askContent         = null;
        TextView time               = null;
        RelativeLayout closeLayout  = null;
        View moreView               = null;

        public AskViewHolder(View itemView) {
            super(itemView);
            icon        = (ImageView) itemView.findViewById(R.id.item_student_icon);
            name        = (TextView) itemView.findViewById(R.id.item_student_name);
            askContent  = (TextView) itemView.findViewById(R.id.item_ask_content);
            time        = (TextView) itemView.findViewById(R.id.item_ask_time);
            closeLayout =   (RelativeLayout) itemView.findViewById(R.id.item_community_more_close);
            moreView    =   (View) itemView.findViewById(R.id.item_community_more);
        }

    }

    /**
     * Holder for reply rows: item, divider and contentLayout are only themed, while content
     * carries the text and the click.
     */
    class DiscussViewHolder extends RecyclerView.ViewHolder {

        View item           = null;
        TextView content    = null;
        View divider        = null;
        View contentLayout  = null;
        public DiscussViewHolder(View itemView) {
            super(itemView);
            content         = (TextView) itemView.findViewById(R.id.item_discuss_content);
            divider         = (View) itemView.findViewById(R.id.v_item_discuss);
            item            = (View) itemView.findViewById(R.id.item_discuss);
            contentLayout   = (View) itemView.findViewById(R.id.ll_item_discuss_content);
        }
    }
}
