/*
 * Renders an exam report as one RecyclerView list driven by cardItems, where each entry's type
 * picks one of four rows: a score summary header, a core-point view, a section separator or a
 * numbered answer-card cell. getItemViewType turns the entry type into a view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder dispatches on the holder
 * class, filling it from the entry or from the shared report. Theme colours are read from
 * ThemeManager on every bind. The core-point click listener is read only when that holder is
 * built, so setOnExamCorePointClick must come before the list is first laid out; the ad and item
 * listener are read later, at bind and click time.
 */
package com.tortavex.xue.view.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AdsUrl;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.ExamReportBean;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.presenter.util.NetworkUtil;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.listener.OnItemClick;

import java.util.ArrayList;

public class ExamReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type codes differ from entry type codes: getItemViewType maps entry type 0 to
     * TYPE_ITEM, 2 to TYPE_TOP, 3 to TYPE_CORE_POINT and every other value, including 1, to
     * TYPE_SEP.
     */
    final int TYPE_SEP = 0;
    final int TYPE_ITEM = 1;
    final int TYPE_TOP = 2;
    final int TYPE_CORE_POINT = 3;
    /**
     * Copied into the core-point view only in ExamCorePointHolder's constructor, so changing it
     * later does not reach a holder that already exists.
     */
    private ExamCorePointView.OnExamCorePointClick examCorePointClickListener;

    /**
     * State of one answer cell; onBindViewHolder casts each type-0 entry's content to this enum,
     * so those entries must carry a non-null value of it or binding throws.
     */
    public enum CARDITEMTYPE {
        COMPLETE,
        RIGHT,
        WRONG,
        UNCOMPLETE
    }

    /**
     * One entry per row, header and core-point rows included; adapter positions index this list
     * directly and it is held by reference.
     */
    private ArrayList<AnswerCardNumBean> cardItems;
    private ArrayList<ExamPointBean> books;
    private OnItemClick itemClickListener;
    /**
     * 1 makes the header show beat rate and national rank; any other value shows total and correct
     * question counts.
     */
    private int reportMode; // 报告类型

    private ExamReportBean report;
    private AdsUrl adsUrl; // 广告

    /**
     * report must be non-null because report.book is read here; books is taken once and not
     * re-read if report.book changes later.
     */
    public ExamReportAdapter(ArrayList<AnswerCardNumBean> cardItems, ExamReportBean report, int reportType) {
        this.cardItems = cardItems;
        this.books = report.book;
        this.report = report;
        this.reportMode = reportType;
    }

    /**
     * Read on each bind of the core-point row; nothing is notified here, so a row already on
     * screen keeps the old ad until it is rebound.
     */
    public void setAdsUrl(AdsUrl adsUrl) {
        this.adsUrl = adsUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields the four TYPE_ values, so the trailing null return is not
        // reached through it.
        if (viewType == TYPE_ITEM) {
            AnswerCardItemHolder holder = new AnswerCardItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_answercard_item, parent, false));
            return holder;
        } else if (viewType == TYPE_SEP) {
            AnswerCardSepHolder holder = new AnswerCardSepHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_answercard_sep, parent, false));
            return holder;
        } else if (viewType == TYPE_TOP) {
            ExamReportTopHolder viewHolder = new ExamReportTopHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.view_examreport_top, parent, false));
            return viewHolder;
        } else if (viewType == TYPE_CORE_POINT) {
            // The core-point view is built in code rather than inflated and becomes the holder's
            // item view itself.
            ExamCorePointHolder viewHolder = new ExamCorePointHolder(new ExamCorePointView(parent.getContext()));
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AnswerCardItemHolder) {
            AnswerCardItemHolder itemHolder = (AnswerCardItemHolder) holder;
            if (ThemeManager.getInstance().isNightMode()) itemHolder.numText.setTextColor(Color.parseColor("#88ffffff"));
            else itemHolder.numText.setTextColor(Color.parseColor("#333333"));
            itemHolder.numText.setText(cardItems.get(position).index + "");
            // Kept on the holder so the click listener reports the entry's own index, not the
            // adapter position.
            itemHolder.cardNumber = cardItems.get(position).index;
            setCardItemStyle(itemHolder.numText, (CARDITEMTYPE) cardItems.get(position).content);
        } else if (holder instanceof AnswerCardSepHolder) {
            AnswerCardSepHolder sepHolder = (AnswerCardSepHolder) holder;
            if (ThemeManager.getInstance().isNightMode()) {
                sepHolder.sepText.setTextColor(ContextCompat.getColor(sepHolder.sepView.getContext(), R.color.white_88ffffff));
                sepHolder.sepView.setBackgroundResource(R.color.white_1Affffff);
            } else {
                sepHolder.sepText.setTextColor(ContextCompat.getColor(sepHolder.sepView.getContext(), R.color.gray_333333));
                sepHolder.sepView.setBackgroundResource(R.color.gray_e5e5e5);
            }
            sepHolder.sepText.setText(cardItems.get(position).title);
        } else if (holder instanceof ExamReportTopHolder) {
            ExamReportTopHolder viewHolder = (ExamReportTopHolder) holder;
            if (reportMode == 1) {
                viewHolder.rateText.setText(String.format("击败%1$s考生", report.info.outride));
                viewHolder.rankText.setText(String.format("全国排名第%1$s", String.valueOf(report.info.rank)));
            } else {
                viewHolder.rateText.setText(String.format("总题目数%1$s",report.info.qnums));
                viewHolder.rankText.setText(String.format("正确题目数%1$s",report.info.rqnums));
            }
            // Only the first '%' gets a 16 dp size span; for a rate of "92%" percentIndex is 2,
            // the span covers [2,3) and the digits keep the layout's size. rate must be non-null.
            int percentIndex = report.info.rate.indexOf("%");
            if (percentIndex == -1) {
                // 没有百分比符号
                viewHolder.scoreText.setText(report.info.rate);
            } else {
                // 有百分比符号
                SpannableString spannableString = new SpannableString(report.info.rate);
                spannableString.setSpan(new AbsoluteSizeSpan(NetworkUtil.dpToPx(16.0F, XApplication.getInstance())), percentIndex, percentIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.scoreText.setText(spannableString);
            }

            // Every themed view is set in both branches so a recycled header never keeps colours
            // from the other theme.
            if (ThemeManager.getInstance().isNightMode()) {
                viewHolder.container.setBackgroundResource(R.color.black_191a1e);
                viewHolder.scoreLayout.setBackgroundResource(R.color.blue_3495E8_translucence);
                viewHolder.labelLayoutBg.setBackgroundResource(R.color.white_1Affffff);
                viewHolder.scoreLayoutBg.setBackgroundResource(R.color.white_1Affffff);
                viewHolder.indexLayout.setBackgroundResource(R.color.black_1d1f23);
                viewHolder.labelLayout.setBackgroundResource(R.color.black_1d1f23);
                viewHolder.labelText.setTextColor(Color.parseColor("#b2ffffff"));
                viewHolder.labelImage.setImageResource(R.mipmap.xuetang_exam_report_label_tip);
            } else {
                viewHolder.container.setBackgroundResource(R.color.gray_eeeeee);
                viewHolder.scoreLayout.setBackgroundResource(R.color.blue_3495E8);
                viewHolder.labelLayoutBg.setBackgroundResource(R.color.gray_e5e5e5);
                viewHolder.scoreLayoutBg.setBackgroundResource(R.color.gray_e5e5e5);
                viewHolder.indexLayout.setBackgroundResource(R.color.white_ffffff);
                viewHolder.labelLayout.setBackgroundResource(R.color.white_ffffff);
                viewHolder.labelText.setTextColor(Color.parseColor("#888888"));
                viewHolder.labelImage.setImageResource(R.mipmap.xuetang_exam_report_label_tip_night);
            }
        } else if (holder instanceof ExamCorePointHolder) {
            ExamCorePointHolder coreHolder = (ExamCorePointHolder) holder;
            // The core-point view is refilled from books, re-themed and given the current ad on
            // every bind, so theme or ad changes show after any rebind.
            coreHolder.examCorePoint.setExamPoints(books,0);
            coreHolder.examCorePoint.applyTheme();
            coreHolder.examCorePoint.setAdImage(adsUrl);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Switches on the entry type code, not the enum in content; unknown codes fall back to a
        // separator row.
        switch (cardItems.get(position).type) {
            case 0:
                return TYPE_ITEM;
            case 2:
                return TYPE_TOP;
            case 3:
                return TYPE_CORE_POINT;
            default:
                return TYPE_SEP;
        }
    }

    @Override
    public int getItemCount() {
        return cardItems.size();
    }

    /**
     * True for entry types 1, 2 and 3 and false for answer cells (type 0) and any other code; type
     * 1 renders as a separator yet still counts here.
     */
    public boolean isContentPosition(int pos) {
        return cardItems.get(pos).type == 1 ||
                cardItems.get(pos).type == 2 ||
                cardItems.get(pos).type == 3;
    }

    /**
     * Sets background selector and text colour for a cell state; only UNCOMPLETE depends on night
     * mode, the other three always use white text.
     */
    private void setCardItemStyle(TextView cardItem, CARDITEMTYPE cardItemType) {
        switch (cardItemType) {
            case COMPLETE:
                cardItem.setBackgroundResource(R.drawable.selector_answercard_numstate_complete);
                cardItem.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case UNCOMPLETE:
                cardItem.setBackgroundResource(ThemeManager.getInstance().isNightMode() ? R.drawable.selector_answercard_numstate_uncomplete_night : R.drawable.selector_answercard_numstate_uncomplete);
                cardItem.setTextColor(Color.parseColor(ThemeManager.getInstance().isNightMode() ? "#1Affffff" :"#878787"));
                break;
            case RIGHT:
                cardItem.setBackgroundResource(R.drawable.selector_answercard_numstate_right);
                cardItem.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case WRONG:
                cardItem.setBackgroundResource(R.drawable.selector_answercard_numstate_wrong);
                cardItem.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    /**
     * The click listener is installed once per holder and reads cardNumber and itemClickListener
     * at click time, so it reports the index last bound and ignores taps while no listener is set.
     */
    class AnswerCardItemHolder extends RecyclerView.ViewHolder {
        private TextView numText;
        private int cardNumber;

        public AnswerCardItemHolder(View view) {
            super(view);
            numText = (TextView) view.findViewById(R.id.tv_answercarditem_num);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onClick(cardNumber);
                }
            });
        }
    }

    class AnswerCardSepHolder extends RecyclerView.ViewHolder {
        private TextView sepText;
        private View sepView;

        public AnswerCardSepHolder(View view) {
            super(view);
            sepText = (TextView) view.findViewById(R.id.tv_answercard_sep);
            sepView = view.findViewById(R.id.v_answercard_sep);
        }
    }

    /**
     * Caches every header view once so binding does no lookups.
     */
    class ExamReportTopHolder extends RecyclerView.ViewHolder {
        public TextView scoreText;
        public TextView rateText;
        public TextView rankText;
        public TextView labelText;
        public View container;
        public View scoreLayout;
        public View scoreLayoutBg;
        public View labelLayoutBg;
        public View indexLayout;
        public View labelLayout;
        public ImageView labelImage;
        public ExamReportTopHolder(View itemView) {
            super(itemView);
            scoreText = (TextView) itemView.findViewById(R.id.tv_exam_report_myscore);
            rateText = (TextView) itemView.findViewById(R.id.tv_exam_report_myrate);
            rankText = (TextView) itemView.findViewById(R.id.tv_exam_report_myrank);
            labelText = (TextView) itemView.findViewById(R.id.tv_exam_report_label);
            container = itemView.findViewById(R.id.container);
            scoreLayout = itemView.findViewById(R.id.rl_exam_report_myscorelayout);
            scoreLayoutBg = itemView.findViewById(R.id.v_exam_report_myscorelayout);
            labelLayoutBg = itemView.findViewById(R.id.v_exam_report_label);
            indexLayout = itemView.findViewById(R.id.fl_exam_report_index);
            labelLayout = itemView.findViewById(R.id.ll_exam_report_label);
            labelImage = (ImageView) itemView.findViewById(R.id.iv_report_label);
        }
    }

    /**
     * Attaches the adapter's current core-point listener at construction; a null listener is
     * passed through as is.
     */
    class ExamCorePointHolder extends RecyclerView.ViewHolder {
        public ExamCorePointView examCorePoint;
        public ExamCorePointHolder(View itemView) {
            super(itemView);
            this.examCorePoint = (ExamCorePointView) itemView;
            this.examCorePoint.setOnExamCorePointClick(examCorePointClickListener);
        }
    }

    public void setOnItemClick(OnItemClick listener) {
        this.itemClickListener = listener;
    }

    /**
     * Must be called before the core-point row is first created to take effect on it.
     */
    public void setOnExamCorePointClick(ExamCorePointView.OnExamCorePointClick clickListener) {
        this.examCorePointClickListener = clickListener;
    }

}
