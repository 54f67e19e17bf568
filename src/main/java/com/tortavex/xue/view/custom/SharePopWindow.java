/*
 * Shows a bottom sheet of share targets that slides in with a vertical animation and turns a tap
 * on each target into a call on OnShareClick. Every share tap and the cancel button close the
 * sheet. The flush entry and its divider can be hidden with setFlushVisibility. The listener is
 * not given to the constructor, so setShareListener has to be called before any target is tapped.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortavex.xue.R;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {
	
	private Context context;
	private View contentView;
	private OnShareClick shareListener;
	private TextView qqView, weiboView,weixinView,circleView,kongjianView;
	private TextView cancelView,flushView;

	public SharePopWindow(Context context) {
		super(context);
		this.context = context;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_popshare, null);
		qqView = (TextView) contentView.findViewById(R.id.iv_popshare_qq);
		weiboView = (TextView) contentView.findViewById(R.id.iv_popshare_weibo);
		weixinView = (TextView) contentView.findViewById(R.id.iv_popshare_weixin);
		circleView = (TextView) contentView.findViewById(R.id.iv_popshare_circle);
		kongjianView = (TextView) contentView.findViewById(R.id.iv_popshare_kongjian);
		cancelView = (TextView) contentView.findViewById(R.id.iv_popshare_cancle);
		flushView = (TextView) contentView.findViewById(R.id.iv_popshare_flush);
		
		setContentView(contentView);
		// A ColorDrawable of 0 is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		this.setAnimationStyle(R.style.popwin_anim_vertical_style);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		
		qqView.setOnClickListener(this);
		weiboView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		circleView.setOnClickListener(this);
		kongjianView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		flushView.setOnClickListener(this);
	}

	/**
	 * Each share branch calls the listener before dismissing and has no null check, so a tap
	 * before setShareListener throws a NullPointerException.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_popshare_circle:
			shareListener.onClickCircle();
			dismiss();
			break;
		case R.id.iv_popshare_flush:
			shareListener.onClickFlush();
			dismiss();
			break;
		case R.id.iv_popshare_kongjian:
			shareListener.onClickKongjian();
			dismiss();
			break;
		case R.id.iv_popshare_qq:
			shareListener.onClickQQ();
			dismiss();
			break;
		case R.id.iv_popshare_weibo:
			shareListener.onClickWeibo();
			dismiss();
			break;
		case R.id.iv_popshare_weixin:
			shareListener.onClickWeiXin();
			dismiss();
			break;
		// Cancel dismisses without notifying the listener.
		case R.id.iv_popshare_cancle:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces any previous listener; onClick reads the field on each tap, so a change takes
	 * effect even while the sheet is showing.
	 */
	public void setShareListener(OnShareClick shareListener){
		this.shareListener = shareListener;
	}
	
	/**
	 * Takes a View visibility constant such as View.GONE and applies it to both the flush entry
	 * and the view_line divider, so they appear or vanish together.
	 */
	public void setFlushVisibility(int visibility){
		flushView.setVisibility(visibility);
		contentView.findViewById(R.id.view_line).setVisibility(visibility);
	}
	
	public interface OnShareClick{
		void onClickQQ();
		void onClickWeibo();
		void onClickWeiXin();
		void onClickCircle();
		void onClickKongjian();
		void onClickFlush();
	}
	
}
