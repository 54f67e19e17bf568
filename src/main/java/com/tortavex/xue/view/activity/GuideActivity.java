/*
 * Shows the introduction pages and leaves them on a single tap of the guide view. The tap records
 * a "guide" tracking event through a short-lived GuideController, opens the main screen with type
 * 0, and then finishes, so back does not return here.
 */
package com.tortavex.xue.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.controller.BaseController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.adapter.PageViewAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明-引导页面
 */
public class GuideActivity extends BaseActivity2 implements View.OnClickListener {
	private PageViewAdapter adapter;
	private ViewPager pager;
	private CirclePageIndicator indicator;
	/**
	 * Four page images whose indexes line up with the four text images in txts.
	 */
	private int[] pics = { R.mipmap.xuetang_guide_1, R.mipmap.xuetang_guide_2,
			R.mipmap.xuetang_guide_3, R.mipmap.xuetang_guide_4, };

	private int[] txts = { R.mipmap.xuetang_guide_text1,
			R.mipmap.xuetang_guide_text2, R.mipmap.xuetang_guide_text3,
			R.mipmap.xuetang_guide_text4, };

	@Override
	public void bindListeners() {
		findViewById(R.id.iv_guide).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initViews() {

	}

	@Override
	public String getTitleText() {
		return "";
	}

	@Override
	public void onClick(View v) {
		// Event payload: the single pair action=guide.
		Map<String, String> trackData = new HashMap<String, String>();
		trackData.put("action", "guide");
		ActivityNavigator utils = new ActivityNavigator(this);
		// A new controller is built on each tap and only ever given the navigator, which is all
		// trackEvent needs here.
		GuideController guideController = new GuideController();
		guideController.setView(utils);
		guideController.trackEvent("guide", trackData);
		Bundle b = new Bundle();
		b.putInt("type", 0);
		// The bundle carries type 0 to the main screen; finish() then drops the guide from the
		// back stack.
		utils.startMainActivity(b);
		finish();
	}

	/**
	 * Controller used only to send the tracking event.
	 */
	static class GuideController extends BaseController {

		/**
		 * Both attach and detach do nothing, because this controller never calls back into a
		 * screen.
		 */
		@Override
		public void attachView(BaseCallBack uiCallback) {
		}

		@Override
		public void setView(ActivityNavigator navigator) {
			// Stores the navigator in the inherited view field.
			view = navigator;
		}

		@Override
		public void detachView(BaseCallBack uiCallback) {
		}
	}

}
