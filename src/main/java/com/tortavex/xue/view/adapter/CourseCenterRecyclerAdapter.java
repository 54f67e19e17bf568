/*
 * Feeds a RecyclerView with a course-center page. Row 0 is a header holding an auto-playing banner
 * pager and class and sort label views, and each later row shows one entry of the bean's goods
 * list, with a single empty-state row when that list is empty. getItemCount and getItemViewType
 * shape the rows from centerBean, onCreateViewHolder inflates the layout for each type, and
 * onBindViewHolder fills it, reading goods at adapter position p from list index p - 1. The
 * header's banner pager adapter is cached across binds and dropped by setCenterBean, and the label
 * setters rebind only row 0. Clicks go to two listener fields that are read at click time, so they
 * can be set before or after holders exist.
 */
package com.tortavex.xue.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseCenterResponseBean;
import com.tortavex.xue.presenter.manager.ImageLoader;
import com.tortavex.xue.presenter.util.TimeUtil;
import com.tortavex.xue.view.custom.RollPagerView;
import com.tortavex.xue.view.listener.OnIndexChangeListener;

import java.util.ArrayList;

public class CourseCenterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Cached pager adapter for the header banner. It is built lazily on the first header bind that
     * has banners, and set back to null whenever a new centerBean is installed.
     */
    private AdsPagerAdapter bannerAdapter;
    /**
     * Passed, together with the banner list, to every AdsPagerAdapter this class builds.
     */
    public static String sourceKey = "coursecenter";

    /**
     * 课程中心页面Bean
     */
    private CourseCenterResponseBean.CourseCenterBean centerBean;

    /**
     * 标签栏分类标记
     */
    private String classLabel;
    /**
     * Text for the header's sort label view. Like classLabel, it is only applied when row 0 is
     * bound.
     */
    private String sortLabel;
    /**
     * Receives the adapter position of a tapped goods row. The header is position 0, so the list
     * index is that position minus 1.
     */
    private OnIndexChangeListener itemClickListener;

    /**
     * Replaces the page data and drops the cached banner adapter, so the next header bind wraps
     * the new banner list. It calls no notify method itself, so rows redraw only when the caller
     * notifies.
     */
    public void setCenterBean(CourseCenterResponseBean.CourseCenterBean centerBean) {
        this.centerBean = centerBean;
        bannerAdapter = null;
    }

    public CourseCenterResponseBean.CourseCenterBean getCenterBean() {
        return centerBean;
    }

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder.
     */
    final int VIEW_TYPE_TOP = 0;
    final int VIEW_TYPE_GOODS = 1;
    final int VIEW_TYPE_EMPTY = 2;

    private Context context;

    public CourseCenterRecyclerAdapter(CourseCenterResponseBean.CourseCenterBean centerBean) {
        this.centerBean = centerBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        if (viewType == VIEW_TYPE_TOP) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursecenter_top, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == VIEW_TYPE_GOODS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coursecenter_googs, parent, false);
            return new GoodsViewHolder(view);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            return new EmptyViewHolder(view);
        }
        // getItemViewType yields only the three types above, so this adapter's own types never
        // reach this return.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the position, picks the bind path. EmptyViewHolder matches neither
        // branch and gets no data.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // The banner adapter is created once per centerBean and reused on later binds; only
            // notifyDataSetChanged is called again.
            if (centerBean.banner != null && centerBean.banner.size() > 0){
                if (bannerAdapter == null){
                    bannerAdapter = new AdsPagerAdapter(centerBean.banner,sourceKey);
                }
                bannerViewHolder.bannerView.setVisibility(View.VISIBLE);
                bannerViewHolder.bannerView.setAdapter(bannerAdapter);
                bannerViewHolder.bannerView.setPlayDelay(3000);
                bannerAdapter.notifyDataSetChanged();
            }else {
                // The banner view is hidden while there are no banners.
                bannerViewHolder.bannerView.setVisibility(View.GONE);
            }
            // A non-null banner list with zero or one entry hides the pager's hint view.
            if (centerBean.banner != null && centerBean.banner.size() <= 1){
                bannerViewHolder.bannerView.setHintViewVisible(View.GONE);
            }
            // Labels come from the adapter fields, so setClassLabel and setSortLabel take effect
            // through the notifyItemChanged(0) they issue.
            bannerViewHolder.classLabelView.setText(classLabel);
            bannerViewHolder.sortLabelView.setText(sortLabel);

        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            // Row 0 is the header, so adapter position p maps to list index p - 1. For example,
            // position 3 reads list.get(2).
            CourseCenterResponseBean.CourseCenterGoodsBean itemBean = centerBean.list.get(position - 1);

            goodsViewHolder.titleText.setText(itemBean.name);

            //老师头像
            bindTeacherAvatars(goodsViewHolder, itemBean.tdata);

            // ltype "1" rows summarise privileges and class hours, and any other value shows the
            // goods count instead. ltype must be non-null here.
            if (itemBean.ltype.equals("1")) {
                String certaintyNum = "";
                String classHour = "";
                //权益数量
                if (!TextUtils.isEmpty(itemBean.pnums) && !itemBean.pnums.equals("0")) {
                    certaintyNum = "共" + itemBean.pnums + "项特权";
                }
                //课时数
                if (!TextUtils.isEmpty(itemBean.classhour)) {
                    if (TextUtils.isEmpty(certaintyNum)) {
                        classHour = "共" + itemBean.classhour + "课时";
                    } else {
                        // When the privilege text comes first, the class-hour text gets leading
                        // spaces as a gap. For example, pnums "3" and classhour "12" give 共3项特权,
                        // then spaces, then 共12课时, while pnums "0" gives just 共12课时.
                        classHour = "       共" + itemBean.classhour + "课时";
                    }
                }

                // Both parts may be empty, which leaves the view blank and also clears text left
                // behind by a recycled row.
                goodsViewHolder.privateNumText.setText(certaintyNum + classHour);
            } else {
                //总共的商品个数
                goodsViewHolder.privateNumText.setText("共" + itemBean.gnums + "个商品");
            }

            //课程价格
            goodsViewHolder.priceText.setText("¥" + itemBean.price);

            //限额信息
            bindLimitInfo(goodsViewHolder.subInfoText, itemBean);

        }

    }

    /**
     * 设置老师头像和名称
     */
    void bindTeacherAvatars(GoodsViewHolder goodsViewHolder, ArrayList<CourseCenterResponseBean.Teacher> tdata) {
        // With no teachers, all three avatar and name pairs are hidden.
        if (tdata == null || tdata.size() == 0) {
            goodsViewHolder.teacherName1.setVisibility(View.GONE);
            goodsViewHolder.teacherAvatar1.setVisibility(View.GONE);
            goodsViewHolder.teacherName2.setVisibility(View.GONE);
            goodsViewHolder.teacherAvatar2.setVisibility(View.GONE);
            goodsViewHolder.teacherName3.setVisibility(View.GONE);
            goodsViewHolder.teacherAvatar3.setVisibility(View.GONE);
        } else {
            ImageView imageView;
            TextView textView;
            // Walks the three fixed slots. Slot i shows teacher i when it exists and is hidden
            // otherwise, so two teachers fill slots 0 and 1 and hide slot 2, and teachers past the
            // third are not shown.
            for (int i = 0; i < goodsViewHolder.teacherAvatars.size(); i++) {
                if (i < tdata.size()) {
                    imageView = goodsViewHolder.teacherAvatars.get(i);
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(imageView, tdata.get(i).img);

                    textView = goodsViewHolder.teacherNames.get(i);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(tdata.get(i).name);
                } else {
                    goodsViewHolder.teacherAvatars.get(i).setVisibility(View.GONE);
                    goodsViewHolder.teacherNames.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Header holder. Its two tappable layouts forward to typeClickListener, which is read at click
     * time and skipped when null.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout typeLayout;
        private LinearLayout classLayout;
        private TextView classLabelView;
        private TextView sortLabelView;
        private RollPagerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            typeLayout = (LinearLayout) itemView.findViewById(R.id.ll_coursecenter_type);
            classLayout = (LinearLayout) itemView.findViewById(R.id.ll_coursecenter_class);
            classLabelView = (TextView) itemView.findViewById(R.id.tv_coursecenter_class_label);
            sortLabelView = (TextView) itemView.findViewById(R.id.tv_coursecenter_sort_label);
            bannerView = (RollPagerView) itemView.findViewById(R.id.rv_coursecenter_banner);
            typeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (typeClickListener != null) {
                        typeClickListener.onClickType(view);
                    }
                }
            });
            classLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (typeClickListener != null) {
                        typeClickListener.onClickClass(view);
                    }
                }
            });
        }
    }

    /**
     * Goods row holder. The three avatar and name pairs are also gathered into index-aligned lists
     * so bindTeacherAvatars can loop over slot i.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private ArrayList<ImageView> teacherAvatars = new ArrayList<>();
        private ArrayList<TextView> teacherNames = new ArrayList<>();
        private TextView titleText;
        private TextView priceText;
        private TextView privateNumText;
        private TextView subInfoText;
        private ImageView teacherAvatar1;
        private TextView teacherName1;
        private ImageView teacherAvatar2;
        private TextView teacherName2;
        private ImageView teacherAvatar3;
        private TextView teacherName3;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_coursecenter_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_item_coursecenter_price);
            privateNumText = (TextView) itemView.findViewById(R.id.tv_item_coursecenter_privatenum);
            subInfoText = (TextView) itemView.findViewById(R.id.tv_item_coursecenter_subinfo);
            teacherAvatar1 = (ImageView) itemView.findViewById(R.id.iv_item_coursecenter_teacheravatar_1);
            teacherName1 = (TextView) itemView.findViewById(R.id.iv_item_coursecenter_teachername_1);
            teacherAvatar2 = (ImageView) itemView.findViewById(R.id.iv_item_coursecenter_teacheravatar_2);
            teacherName2 = (TextView) itemView.findViewById(R.id.iv_item_coursecenter_teachername_2);
            teacherAvatar3 = (ImageView) itemView.findViewById(R.id.iv_item_coursecenter_teacheravatar_3);
            teacherName3 = (TextView) itemView.findViewById(R.id.iv_item_coursecenter_teachername_3);
            teacherAvatars.add(teacherAvatar1);
            teacherAvatars.add(teacherAvatar2);
            teacherAvatars.add(teacherAvatar3);
            teacherNames.add(teacherName1);
            teacherNames.add(teacherName2);
            teacherNames.add(teacherName3);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getAdapterPosition counts the header, so the listener gets list index +
                        // 1. It can be RecyclerView.NO_POSITION (-1) while an adapter update is
                        // pending.
                        itemClickListener.onIndexSelected(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Placeholder row shown at position 1 when the goods list is empty. It binds nothing.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnSelectTypeClick typeClickListener;

    public void setTypeClickListener(OnSelectTypeClick typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    public void setItemClickListener(OnIndexChangeListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Header callbacks, each given the tapped view: onClickType for the type layout and
     * onClickClass for the class layout.
     */
    public interface OnSelectTypeClick {
        public void onClickType(View view);

        public void onClickClass(View view);
    }

    //绑定限额信息
    void bindLimitInfo(TextView subInfoText, CourseCenterResponseBean.CourseCenterGoodsBean itemBean) {
        // stock and endtime must be numeric strings, because Integer.parseInt and Long.parseLong
        // throw NumberFormatException on anything else, null included. endtime is scaled by 1000
        // before it goes to TimeUtil, so "90" becomes 90000.
        int stock = Integer.parseInt(itemBean.stock);
        String groupInfo = "";
        long endTime = Long.parseLong(itemBean.endtime) * 1000;
        // Text is chosen in priority order. A positive stock shows the quota, e.g. sunums "12" and
        // stock "50" give 限额12/50人. Otherwise a positive end time with a new price other than
        // null, "0" or "0.00" shows a countdown and the raised price, and anything else shows
        // nothing.
        if (stock > 0) {
            groupInfo = "限额" + itemBean.sunums + "/" + itemBean.stock + "人";
        } else {
            if (endTime <= 0) {
                groupInfo = "";
            } else {
                if (itemBean.newprice != null && !itemBean.newprice.equals("0") && !itemBean.newprice.equals("0.00")) {
                    groupInfo = TimeUtil.formatDaysOrHoursMinutes(endTime) + "后涨至¥" + itemBean.newprice;
                }
            }
        }
        // An empty result hides the view, so a recycled row doesn't keep the previous row's text.
        if (TextUtils.isEmpty(groupInfo)) {
            subInfoText.setVisibility(View.GONE);
        } else {
            subInfoText.setVisibility(View.VISIBLE);
            subInfoText.setText(groupInfo);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isTopPosition(position)) {
            return VIEW_TYPE_TOP;
        } else if ((centerBean.list == null || centerBean.list.size() == 0) && position == 1) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_GOODS;
    }

    @Override
    public int getItemCount() {
        // Missing data or a null list gives zero rows, so not even the header shows. An empty list
        // gives the header plus one empty row, and otherwise the count is list size plus the
        // header, e.g. 5 goods give 6 rows.
        if (centerBean == null || centerBean.list == null) {
            return 0;
        }
        if (centerBean.list.size() == 0) {//显示一个空布局
            return 2;
        }
        return centerBean.list.size() + 1;
    }

    //设置商品列表
    public void setGoodsList(ArrayList<CourseCenterResponseBean.CourseCenterGoodsBean> goodsList) {
        // Swaps in the goods list on the current centerBean, which must be non-null. No notify is
        // issued here.
        centerBean.list = goodsList;
    }

    /**
     * 获取排序标签名
     */
    public String getSortLabel() {
        return sortLabel;
    }

    /**
     * 设置排序标签名
     */
    public void setSortLabel(String sortLabel) {
        this.sortLabel = sortLabel;
        // Only the header shows the labels, so just row 0 is rebound.
        notifyItemChanged(0);
    }

    /**
     * 获取分类标签
     */
    public String getClassLabel() {
        return classLabel;
    }

    /**
     * 设置分类标签
     */
    public void setClassLabel(String classLabel) {
        this.classLabel = classLabel;
        notifyItemChanged(0);
    }

    /**
     * 是否为第一个item位置
     */
    public boolean isTopPosition(int position) {
        return position == 0;
    }


}
