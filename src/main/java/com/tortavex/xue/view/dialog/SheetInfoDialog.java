/*
 * Shows the details of one sheet. It has a title, a subtitle formatted from its total and timers,
 * a count and a right rate, and a start button that notifies a listener and then closes the
 * dialog. Everything is inflated and bound in the constructor, so the views exist before show().
 * applyTheme is never called from inside the class, so callers call it themselves to get night
 * colours.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.presenter.manager.ThemeManager;
import com.tortavex.xue.view.listener.OnSheetInfoDialogStartClick;

public class SheetInfoDialog extends Dialog {

	private TextView numView, titleView, subtitleView, introView, rightRateView;
	private Button startButton;

	private SheetInfoBean sheetInfo;
	OnSheetInfoDialogStartClick startListener;
	
	/**
	 * The title feature must be requested before setContentView. Binding happens here rather than
	 * in onCreate, so the sheet data is fixed for the lifetime of the dialog.
	 */
	public SheetInfoDialog(Context context, int theme, SheetInfoBean sheetInfo) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_sheetinfo);

		this.sheetInfo = sheetInfo;

		findViews();
		bindData();
	}

	private void findViews() {
		numView = (TextView) findViewById(R.id.tv_sheetinfo_num);
		rightRateView = (TextView) findViewById(R.id.tv_sheetinfo_rightrate);
		titleView = (TextView) findViewById(R.id.tv_sheetinfo_title);
		subtitleView = (TextView) findViewById(R.id.tv_sheetinfo_subtitle);
		introView = (TextView) findViewById(R.id.tv_sheetinfo_intro);
		startButton = (Button) findViewById(R.id.bt_sheetinfo_start);
		// The intro view is hidden from the start. bindData still fills its text, but nothing here
		// makes it visible again.
		introView.setVisibility(View.GONE);
	}

	private void bindData() {
		titleView.setText(sheetInfo.title);
		introView.setText(sheetInfo.intro);

		// The subtitle resource is a format string filled with the sheet's total and timers, in
		// that order.
		String subtitle = String.format(
				getContext().getString(R.string.sheetinfo_subtitle),
				sheetInfo.total, sheetInfo.timers);
		subtitleView.setText(subtitle);

		numView.setText(String.valueOf(sheetInfo.utotal));
		rightRateView.setText(sheetInfo.rpercent);

		// The listener is optional. The dialog dismisses after the click whether or not a listener
		// is set.
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (startListener != null) {
					startListener.onClickStart();
				}
				dismiss();
			}
		});
	}

	public void setStartListener(OnSheetInfoDialogStartClick listener) {
		this.startListener = listener;
	}

	/**
	 * Reads ThemeManager's night-mode flag each time it is called. It swaps the backgrounds of the
	 * header, the body, the two divider views and the start button, and the colours of the count
	 * and rate text. The title, subtitle and intro keep their layout colours.
	 */
	public void applyTheme() {
		if (ThemeManager.getInstance().isNightMode()) {
			findViewById(R.id.ll_sheetinfo).setBackgroundResource(R.drawable.shape_sheetinfo_topbg_night);
			findViewById(R.id.rl_sheetinfo).setBackgroundResource(R.color.black_1d1f23);
			numView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
			findViewById(R.id.v_sheetinfo_num).setBackgroundResource(R.color.white_1Affffff);
			findViewById(R.id.v_sheetinfo_rightrate).setBackgroundResource(R.color.white_1Affffff);
			rightRateView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_88ffffff));
			startButton.setBackgroundResource(R.drawable.selector_line_function_button_night);
		} else {
			findViewById(R.id.ll_sheetinfo).setBackgroundResource(R.drawable.shape_sheetinfo_topbg);
			findViewById(R.id.rl_sheetinfo).setBackgroundResource(R.color.white_ffffff);
			numView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
			findViewById(R.id.v_sheetinfo_num).setBackgroundResource(R.color.gray_e5e5e5);
			findViewById(R.id.v_sheetinfo_rightrate).setBackgroundResource(R.color.gray_e5e5e5);
			rightRateView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
			startButton.setBackgroundResource(R.drawable.selector_line_function_button);
		}
	}

}
