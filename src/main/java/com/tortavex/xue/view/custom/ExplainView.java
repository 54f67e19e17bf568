/*
 * Shows the explanation for a question. Its content goes to a PicTextView, and a video row shows
 * the video's length; tapping that row passes the bean's ccid to an OnVideoClick listener.
 * setExplainText supplies the bean and hides the video row when it has no ccid. applyTheme sets
 * night or day colors, then rebuilds the content from the stored bean.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ExplainBean;
import com.tortavex.xue.presenter.manager.ThemeManager;

public class ExplainView extends LinearLayout {
    private View rootView;
    private PicTextView picTextView; // 显示文字 分解文字以及图片
    private TextView videoTimeText;  // 显示视频的时长
    private RelativeLayout videoLayout; // 用来显示视频布局，会被点击

    /**
     * Stored after initViews. The video click handler reads it only when the row is tapped, so it
     * is set by then.
     */
    private Context context;
    /**
     * The last bean passed to setExplainText, read by the video click and by applyTheme.
     */
    private ExplainBean explainBean;

    // 定义视频点击的接口
    public interface OnVideoClick {
        void onClick(String ccid);
    }

    private OnVideoClick clickListener;

    public ExplainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        this.context = context;
    }

    public ExplainView(Context context) {
        super(context);
        initViews();
        this.context = context;
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_explain, this, true);
        videoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_explain_video_layout);
        picTextView = (PicTextView) rootView.findViewById(R.id.pv_explain_picimgtext);
        videoTimeText = (TextView) rootView.findViewById(R.id.tv_explain_video_time);
        // With no bean, or a bean whose ccid is null, a Toast is shown instead of calling the
        // listener.
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((explainBean != null) && explainBean.ccid != null) {
                    clickListener.onClick(explainBean.ccid);
                } else {
                    Toast.makeText(context, "视频有问题，请联系客服", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 对解析 模块内容设置数据
     *
     * @param explainBean
     */
    public void setExplainText(ExplainBean explainBean) {
        this.explainBean = explainBean;
        // explainBean must not be null, because its fields are read right away.
        picTextView.setDataList(explainBean.appcontent);
        // TextUtils.isEmpty treats null and the empty string alike, so both hide the row. Nothing
        // here makes the row visible again, so a later bean that has a ccid leaves it hidden.
        if (TextUtils.isEmpty(explainBean.ccid)) {  // ccid 为空，则不显示视频
            videoLayout.setVisibility(GONE);
        } else {
            videoTimeText.setText(explainBean.video_extra); // 显示视频时长
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it sets only the video
     * callback, not a click handler on this view.
     */
    public void setOnClickListener(OnVideoClick listener) {
        this.clickListener = listener;
    }


    /**
     * 主题更新
     */
    public void applyTheme() {
        // The PicTextView is cast to TextView so its color is set along with the labels.
        if (ThemeManager.getInstance().isNightMode()) {
            rootView.findViewById(R.id.v_explain_text).setBackgroundResource(R.color.white_1Affffff);
            rootView.findViewById(R.id.v_explain_seperate).setBackgroundResource(R.color.white_1Affffff);
            ((TextView) rootView.findViewById(R.id.tv_explain_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            ((TextView) rootView.findViewById(R.id.tv_explain_video_tips)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));
            ((TextView) rootView.findViewById(R.id.tv_explain_video_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_b2ffffff));

            ((TextView) rootView.findViewById(R.id.pv_explain_picimgtext)).setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));

        } else {
            rootView.findViewById(R.id.v_explain_text).setBackgroundResource(R.color.gray_e5e5e5);
            rootView.findViewById(R.id.v_explain_seperate).setBackgroundResource(R.color.gray_e5e5e5);
            ((TextView) rootView.findViewById(R.id.tv_explain_text)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
            ((TextView) rootView.findViewById(R.id.tv_explain_video_tips)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_bbbbbb));
            ((TextView) rootView.findViewById(R.id.tv_explain_video_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));

            ((TextView) rootView.findViewById(R.id.pv_explain_picimgtext)).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));

        }
        // The content is cleared and fed again from appcontent so it is rebuilt after the new
        // colors are set. Nothing is rebuilt if no bean has been set yet.
        if (explainBean!=null){
            picTextView.setText("");
            picTextView.setDataList(explainBean.appcontent);
        }

    }
}
