/*
 * Shows a paged list of video comments in a RecyclerView, each comment row picked by how many
 * replies it has. Comment rows come from the items list, plus one footer progress row at the end
 * while hasMore is true. A scroll listener added in the constructor watches the
 * LinearLayoutManager and calls loadMoreListener.onRefresh when the last row comes into view.
 * After each such call it sets loadingMore so no second request starts, and only resetLoadingState
 * clears that flag. The caller then hands over new data through setItems or setHasMore, both of
 * which refresh the whole list.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.VideoCommunityListBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.listener.OnSimpleRefreshListener;
import com.tortavex.xue.view.listener.VideoCommunityItemListener;

import java.util.List;

/**
 * 视频互动评论列表适配器，滑到底部时加载更多
 */
public class CommunityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row view types for comments, chosen in getItemViewType from the size of the comment's sub
     * list. The footer type is progressViewType, declared further down with the value 0, so it
     * must not clash with these four.
     */
    private static final int TYPE_NO_REPLY = 1;
    private static final int TYPE_ONE_REPLY = 2;
    private static final int TYPE_TWO_REPLY = 3;
    private static final int TYPE_MORE_REPLY = 4;

    /**
     * The adapter keeps the caller's list reference, so it reads any later change to that list on
     * the next bind or count.
     */
    private List<VideoCommunityListBean> items = null;
    private Context context = null;
    private VideoCommunityItemListener itemClickListener = null;

    /**
     * The scroll listener is added only if the RecyclerView already has a LinearLayoutManager when
     * the adapter is built. With any other manager, or none set yet, the adapter never asks for
     * more data, so set the layout manager before constructing this adapter.
     */
    public CommunityListAdapter(Context context, VideoCommunityItemListener listener, List<VideoCommunityListBean> items, RecyclerView recyclerView) {
        this.context = context;
        this.itemClickListener = listener;
        this.items = items;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The total includes the footer row while hasMore is true. Example: 10
                    // comments plus footer gives 11, and with first visible 8 and 3 children, 8 +
                    // 3 >= 11 counts as reaching the end.
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (getHasMore() && !loadingMore) {
                        // dy != 0 keeps the layout-time callback, which reports dy 0, from
                        // starting a load here. The fits-on-screen case is handled below.
                        if ((firstVisiblePosition + visibleItemCount >= totalItemCount) && dy != 0) {
                            // The flag is set before calling the listener, so further scroll
                            // events skip this branch until resetLoadingState clears it. Without
                            // that, each pixel of scroll near the end would start a new request.
                            loadingMore = true;
                            if (loadMoreListener != null) {
                                loadMoreListener.onRefresh();
                            }
                        }

                    }
                    // A dy of 0 with the last row already visible means the list fits on screen
                    // without scrolling, so no scroll can ever trigger a load. In that case the
                    // next page is requested directly, once the list has items.
                    if (getHasMore() && !loadingMore && !items.isEmpty() && (dy == 0) && (firstVisiblePosition + visibleItemCount >= totalItemCount)) {
                        loadingMore = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onRefresh();
                        }
                        // The Handler is built on the thread running the scroll callback and posts
                        // the refresh as a later message. This keeps notifyDataSetChanged out of
                        // the callback itself, which RecyclerView can run while it is laying out.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                        Log.e("appending", "end");
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Each value returned by getItemViewType has a matching case here, each with its own
        // layout and holder class. Any other view type falls through to the null return.
        switch (viewType) {
            // progressViewType can be a case label only because it is a final int field with a
            // constant initializer, which makes it a compile-time constant.
            case progressViewType: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
                ProgressHolder vh = new ProgressHolder(view);
                return vh;
            }
            case TYPE_NO_REPLY: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_no_reply, parent, false);
                NoReplyHolder vh = new NoReplyHolder(view);
                return vh;
            }
            case TYPE_ONE_REPLY: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_one_reply, parent, false);
                OneReplyHolder vh = new OneReplyHolder(view);
                return vh;
            }
            case TYPE_TWO_REPLY: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_two_reply, parent, false);
                TwoReplyHolder vh = new TwoReplyHolder(view);
                return vh;
            }
            case TYPE_MORE_REPLY: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_more_reply, parent, false);
                MoreReplyHolder vh = new MoreReplyHolder(view);
                return vh;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        // The footer row has no case here, so its progress bar is shown as inflated and nothing is
        // bound to it. Each comment case first sets colours for the current theme, then binds
        // text, avatar, click handlers and time.
        switch (vh.getItemViewType()) {
            case TYPE_NO_REPLY: {
                final NoReplyHolder noReplyHolder = (NoReplyHolder) vh;
                // Both branches set every colour, because recycled holders keep whatever colours
                // an earlier bind gave them. Leaving one out would carry the old theme over to the
                // new row.
                if (ThemeManager.getInstance().isNightMode()) {
                    noReplyHolder.itemContainer.setBackgroundResource(R.color.black_1d1f23);
                    noReplyHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    noReplyHolder.contentView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                    noReplyHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    noReplyHolder.divider.setBackgroundResource(R.color.white_1Affffff);
                } else {
                    noReplyHolder.itemContainer.setBackgroundResource(R.color.white_ffffff);
                    noReplyHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                    noReplyHolder.contentView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                    noReplyHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                    noReplyHolder.divider.setBackgroundResource(R.color.gray_e5e5e5);
                }

                noReplyHolder.contentView.setText(items.get(position).getContent());
                // When the comment has no usable head image, the default avatar drawable is passed
                // as a fallback.
                ImageLoader.getInstance().displayCircleImageWithDefault(noReplyHolder.avatar, items.get(position).getHead(), R.mipmap.xuetang_avatar_defalt);
                noReplyHolder.nameView.setText(items.get(position).getUname());
                // The click handler reads items.get(position) when it runs, using the position
                // captured at bind time, and hands the whole comment to onItemLongClick.
                noReplyHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemLongClick(items.get(position));
                    }
                });
                // ctime is a string of seconds, multiplied by 1000 to get the milliseconds that
                // formatDate takes. A value that is not a number makes Long.parseLong throw
                // NumberFormatException during the bind.
                noReplyHolder.timeView.setText(TimeUtil.formatDate(Long.parseLong(items.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
            }
            break;
            case TYPE_ONE_REPLY: {
                final OneReplyHolder oneReplyHolder = (OneReplyHolder) vh;
                if (ThemeManager.getInstance().isNightMode()) {
                    oneReplyHolder.itemContainer.setBackgroundResource(R.color.black_1d1f23);
                    oneReplyHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    oneReplyHolder.contentView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                    oneReplyHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));

                    oneReplyHolder.replyBox.setBackgroundResource(R.color.black_191a1e);
                    oneReplyHolder.replyDivider.setBackgroundResource(R.color.white_1Affffff);
                    oneReplyHolder.replyText1.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                } else {
                    oneReplyHolder.itemContainer.setBackgroundResource(R.color.white_ffffff);
                    oneReplyHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                    oneReplyHolder.contentView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                    oneReplyHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));

                    oneReplyHolder.replyBox.setBackgroundResource(R.color.gray_f5f5f5);
                    oneReplyHolder.replyDivider.setBackgroundResource(R.color.gray_dddddd);
                    oneReplyHolder.replyText1.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                }
                oneReplyHolder.contentView.setText(items.get(position).getContent());
                ImageLoader.getInstance().displayCircleImageWithDefault(oneReplyHolder.avatar, items.get(position).getHead(), R.mipmap.xuetang_avatar_defalt);
                oneReplyHolder.nameView.setText(items.get(position).getUname());
                // This row type is chosen only when sub has exactly one element, so index 0 always
                // exists here.
                bindReplySpan(oneReplyHolder.replyText1, items.get(position).getSub().get(0).getUname(), items.get(position).getSub().get(0).getFuname(), items.get(position).getSub().get(0).getContent());
                oneReplyHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemLongClick(items.get(position));
                    }
                });

                oneReplyHolder.replyText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is the index of the clicked reply in the comment's
                        // sub list, 0 for the first shown reply.
                        itemClickListener.onItemChildClick(items.get(position), 0);
                    }
                });
                oneReplyHolder.timeView.setText(TimeUtil.formatDate(Long.parseLong(items.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
            }
            break;
            case TYPE_TWO_REPLY: {
                final TwoReplyHolder twoReplyHolder = (TwoReplyHolder) vh;
                if (ThemeManager.getInstance().isNightMode()) {
                    twoReplyHolder.itemContainer.setBackgroundResource(R.color.black_1d1f23);
                    twoReplyHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    twoReplyHolder.contentView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                    twoReplyHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));

                    twoReplyHolder.replyBox1.setBackgroundResource(R.color.black_191a1e);
                    twoReplyHolder.replyDivider1.setBackgroundResource(R.color.white_1Affffff);
                    twoReplyHolder.replyText1.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));

                    twoReplyHolder.replyBox2.setBackgroundResource(R.color.black_191a1e);
                    twoReplyHolder.replyDivider2.setBackgroundResource(R.color.white_1Affffff);
                    twoReplyHolder.replyText2.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                } else {
                    twoReplyHolder.itemContainer.setBackgroundResource(R.color.white_ffffff);
                    twoReplyHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                    twoReplyHolder.contentView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                    twoReplyHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));

                    twoReplyHolder.replyBox1.setBackgroundResource(R.color.gray_f5f5f5);
                    twoReplyHolder.replyDivider1.setBackgroundResource(R.color.gray_dddddd);
                    twoReplyHolder.replyText1.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));

                    twoReplyHolder.replyBox2.setBackgroundResource(R.color.gray_f5f5f5);
                    twoReplyHolder.replyDivider2.setBackgroundResource(R.color.gray_dddddd);
                    twoReplyHolder.replyText2.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
                }
                twoReplyHolder.contentView.setText(items.get(position).getContent());
                ImageLoader.getInstance().displayCircleImageWithDefault(twoReplyHolder.avatar, items.get(position).getHead(), R.mipmap.xuetang_avatar_defalt);
                twoReplyHolder.nameView.setText(items.get(position).getUname());
                // A sub list of exactly two reply beans is what selects this type, so indexes 0
                // and 1 are both valid.
                bindReplySpan(twoReplyHolder.replyText1, items.get(position).getSub().get(0).getUname(), items.get(position).getSub().get(0).getFuname(), items.get(position).getSub().get(0).getContent());
                bindReplySpan(twoReplyHolder.replyText2, items.get(position).getSub().get(1).getUname(), items.get(position).getSub().get(1).getFuname(), items.get(position).getSub().get(1).getContent());
                twoReplyHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemLongClick(items.get(position));
                    }
                });
                twoReplyHolder.replyText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemChildClick(items.get(position), 0);
                    }
                });
                twoReplyHolder.replyText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemChildClick(items.get(position), 1);
                    }
                });
                twoReplyHolder.timeView.setText(TimeUtil.formatDate(Long.parseLong(items.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
            }
            break;
            case TYPE_MORE_REPLY: {
                final MoreReplyHolder moreReplyHolder = (MoreReplyHolder) vh;
                if (ThemeManager.getInstance().isNightMode()) {
                    moreReplyHolder.itemContainer.setBackgroundResource(R.color.black_1d1f23);
                    moreReplyHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));
                    moreReplyHolder.contentView.setTextColor(ContextCompat.getColor(context, R.color.white_88ffffff));
                    moreReplyHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));

                    moreReplyHolder.replyBox1.setBackgroundResource(R.color.black_191a1e);
                    moreReplyHolder.replyDivider1.setBackgroundResource(R.color.white_1Affffff);
                    moreReplyHolder.replyText1.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));

                    moreReplyHolder.replyBox2.setBackgroundResource(R.color.black_191a1e);
                    moreReplyHolder.replyDivider2.setBackgroundResource(R.color.white_1Affffff);
                    moreReplyHolder.replyText2.setTextColor(ContextCompat.getColor(context, R.color.white_b2ffffff));

                    moreReplyHolder.moreBox.setBackgroundResource(R.color.black_191a1e);
                    moreReplyHolder.moreDivider.setBackgroundResource(R.color.white_1Affffff);
                } else {
                    moreReplyHolder.itemContainer.setBackgroundResource(R.color.white_ffffff);
                    moreReplyHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                    moreReplyHolder.contentView.setTextColor(ContextCompat.getColor(context, R.color.gray_333333));
                    moreReplyHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));

                    moreReplyHolder.replyBox1.setBackgroundResource(R.color.gray_f5f5f5);
                    moreReplyHolder.replyDivider1.setBackgroundResource(R.color.gray_dddddd);
                    moreReplyHolder.replyText1.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));

                    moreReplyHolder.replyBox2.setBackgroundResource(R.color.gray_f5f5f5);
                    moreReplyHolder.replyDivider2.setBackgroundResource(R.color.gray_dddddd);
                    moreReplyHolder.replyText2.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));

                    moreReplyHolder.moreBox.setBackgroundResource(R.color.gray_f5f5f5);
                    moreReplyHolder.moreDivider.setBackgroundResource(R.color.gray_dddddd);
                }
                moreReplyHolder.contentView.setText(items.get(position).getContent());
                ImageLoader.getInstance().displayCircleImageWithDefault(moreReplyHolder.avatar, items.get(position).getHead(), R.mipmap.xuetang_avatar_defalt);
                moreReplyHolder.nameView.setText(items.get(position).getUname());
                // This type is used when sub holds more than two replies. Only the first two are
                // drawn inline, and the rest are reached through moreText.
                bindReplySpan(moreReplyHolder.replyText1, items.get(position).getSub().get(0).getUname(), items.get(position).getSub().get(0).getFuname(), items.get(position).getSub().get(0).getContent());
                bindReplySpan(moreReplyHolder.replyText2, items.get(position).getSub().get(1).getUname(), items.get(position).getSub().get(1).getFuname(), items.get(position).getSub().get(1).getContent());
                moreReplyHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemLongClick(items.get(position));
                    }
                });
                moreReplyHolder.replyText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemChildClick(items.get(position), 0);
                    }
                });
                moreReplyHolder.replyText2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemChildClick(items.get(position), 1);
                    }
                });
                // Unlike the per-reply clicks, this calls onItemClick, for the full reply list.
                moreReplyHolder.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(items.get(position));
                    }
                });
                moreReplyHolder.timeView.setText(TimeUtil.formatDate(Long.parseLong(items.get(position).getCtime()) * 1000, "yyyy-MM-dd HH:mm:ss"));
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // When items is null the count is 0. Otherwise the footer adds one row while hasMore is
        // true: 10 comments give 11 rows, or 10 once hasMore is false.
        return items == null ? 0 : (getHasMore()) ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to items.size() exists only as the footer row, since getItemCount adds
        // that row only while hasMore is true.
        if (position == items.size()) return progressViewType;
        final VideoCommunityListBean item = items.get(position);
        // A null sub list means the comment has no replies.
        if (item.getSub() == null) {
            return TYPE_NO_REPLY;
        } else if (item.getSub().size() == 1) {
            return TYPE_ONE_REPLY;
        } else if (item.getSub().size() == 2) {
            return TYPE_TWO_REPLY;
        } else if (item.getSub().size() > 2) {
            return TYPE_MORE_REPLY;
        }
        // Reached when sub is an empty list, so a comment with zero replies also uses the no-reply
        // layout.
        return TYPE_NO_REPLY;
    }

    /**
     * Builds one reply line as spanned text, colouring the names apart from the rest. name and
     * content must not be null, since their length() sets the span offsets.
     */
    private void bindReplySpan(TextView textView, String name, String replyName, String content) {
        ForegroundColorSpan foregroundColorSpanName = new ForegroundColorSpan(Color.parseColor("#888888"));
        ForegroundColorSpan foregroundColorSpanHuifu = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan foregroundColorSpanMaohao = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan foregroundColorSpanFunName = new ForegroundColorSpan(Color.parseColor("#888888"));
        SpannableStringBuilder textSpan = null;
        // A null or empty replyName gives the short form name + ":" + content. For name "Al" and
        // content "hi" the text is "Al:hi", with spans over 0 to 2 and 2 to 5.
        if (replyName == null || replyName.equals("")) {
            textSpan = new SpannableStringBuilder(name + ":" + content);
            textSpan.setSpan(foregroundColorSpanName, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpan.setSpan(foregroundColorSpanHuifu, name.length(), name.length() + 1 + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // The two-character literal "回复" sits between the two names, which is why the offsets
            // below add 2. For name "Al", replyName "Bo" and content "hi" the text is "Al回复Bo:hi",
            // 9 chars long.
            textSpan = new SpannableStringBuilder(name + "回复" + replyName + ":" + content);
            textSpan.setSpan(foregroundColorSpanName, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // In the same example the spans cover 0 to 2 for name, 2 to 4 for the literal, 4 to 6
            // for replyName, and 6 to 9 for the colon and content.
            textSpan.setSpan(foregroundColorSpanFunName, name.length() + 2, name.length() + 2 + replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpan.setSpan(foregroundColorSpanHuifu, name.length(), name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSpan.setSpan(foregroundColorSpanMaohao, name.length() + 2 + replyName.length(), name.length() + 2 + replyName.length() + 1 + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(textSpan);
    }

    /**
     * The footer row. Its progress bar is looked up by id but never changed by this adapter.
     */
    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Holds the views that every comment layout shares. Subclass constructors must call bindViews
     * before the holder is bound, and they fill the reply and more fields only where their layout
     * has them.
     */
    class BaseCommunityHolder extends RecyclerView.ViewHolder {
        ImageView avatar, badge;
        TextView nameView, contentView, timeView;
        TextView replyText1, replyText2, moreText;

        View itemContainer;

        public BaseCommunityHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the avatar, name, content, time and container views by id in the row's view.
         */
        protected void bindViews(View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.item_student_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_student_name);
            contentView = (TextView) itemView.findViewById(R.id.item_ask_content);
            timeView = (TextView) itemView.findViewById(R.id.item_ask_time);

            itemContainer = itemView.findViewById(R.id.ll_item_student);
        }
    }

    /**
     * The no-reply row's one divider uses the same view id that the reply layouts use for their
     * first reply divider.
     */
    class NoReplyHolder extends BaseCommunityHolder {
        View divider;

        public NoReplyHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            divider = itemView.findViewById(R.id.v_item_discuss_content);
        }
    }

    class OneReplyHolder extends BaseCommunityHolder {
        View replyBox;
        View replyDivider;

        public OneReplyHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            // replyText1 is declared in the base class and set here, so the bind code can reach it
            // through this holder.
            replyText1 = (TextView) itemView.findViewById(R.id.item_discuss_content);

            replyBox = itemView.findViewById(R.id.ll_item_discuss_content);
            replyDivider = itemView.findViewById(R.id.v_item_discuss_content);
        }
    }

    class TwoReplyHolder extends BaseCommunityHolder {
        View replyBox1, replyBox2;
        View replyDivider1, replyDivider2;

        public TwoReplyHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            replyText1 = (TextView) itemView.findViewById(R.id.item_discuss_content);
            replyText2 = (TextView) itemView.findViewById(R.id.item_discuss_content_two);

            replyBox1 = itemView.findViewById(R.id.ll_item_discuss_content);
            replyDivider1 = itemView.findViewById(R.id.v_item_discuss_content);
            replyBox2 = itemView.findViewById(R.id.ll_item_discuss_content_two);
            replyDivider2 = itemView.findViewById(R.id.v_item_discuss_content_two);
        }
    }

    /**
     * Adds the second reply views and the "more" box and text, whose click sends the whole comment
     * to onItemClick.
     */
    class MoreReplyHolder extends BaseCommunityHolder {
        View replyBox1, replyBox2, moreBox;
        View replyDivider1, replyDivider2, moreDivider;

        public MoreReplyHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            replyText1 = (TextView) itemView.findViewById(R.id.item_discuss_content);
            replyText2 = (TextView) itemView.findViewById(R.id.item_discuss_content_two);
            moreText = (TextView) itemView.findViewById(R.id.item_discuss_more);

            replyBox1 = itemView.findViewById(R.id.ll_item_discuss_content);
            replyDivider1 = itemView.findViewById(R.id.v_item_discuss_content);
            replyBox2 = itemView.findViewById(R.id.ll_item_discuss_content_two);
            replyDivider2 = itemView.findViewById(R.id.v_item_discuss_content_two);
            moreBox = itemView.findViewById(R.id.ll_item_discuss_more);
            moreDivider = itemView.findViewById(R.id.v_item_discuss_more);
        }
    }

    /**
     * Scroll-tracking values, rewritten from the layout manager on every onScrolled call and read
     * only inside the scroll listener.
     */
    private int visibleItemCount = 1;
    private int totalItemCount;
    private int firstVisiblePosition;
    /**
     * Stays true from the moment a load is asked for until resetLoadingState is called. setItems
     * and setHasMore leave it as it is.
     */
    private boolean loadingMore;
    private final int progressViewType = 0;
    /**
     * May be null. The scroll listener still sets loadingMore when it reaches the end, even if
     * there is no listener to call.
     */
    private OnSimpleRefreshListener loadMoreListener;
    /**
     * Starts as true, so the footer row is shown until a caller clears it.
     */
    private boolean hasMore = true;

    /**
     * Swaps in a new list reference and rebinds every row. This does not clear loadingMore, so
     * resetLoadingState is still needed before the next page can be asked for.
     */
    public void setItems(List<VideoCommunityListBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * Redraws all rows, because the footer row appears or disappears with this flag and
     * getItemCount changes by one.
     */
    public void setHasMore(boolean flag) {
        hasMore = flag;
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(OnSimpleRefreshListener mloadMoreListener) {
        this.loadMoreListener = mloadMoreListener;
    }

    /**
     * Lets the scroll listener start another load. Call it once a page has arrived or failed, or
     * the list will not ask for more.
     */
    public void resetLoadingState() {
        loadingMore = false;
    }
}
