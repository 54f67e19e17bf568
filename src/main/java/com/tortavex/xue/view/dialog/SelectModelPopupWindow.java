package com.tortavex.xue.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.tortavex.xue.presenter.manager.ThemeManager;

/**
 * Bottom menu for choosing day or night mode; the listener decides what a choice does and when
 * the menu closes. The mode in use is shown in blue.
 */
public class SelectModelPopupWindow extends PopupWindow implements View.OnClickListener {

	private Context context;
	private View contentView;
	private TextView dayView, nightView, cancelView;
	private ModelSelectListener listener;

	public SelectModelPopupWindow(Context context, ModelSelectListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		// Inflated without a root, so the root's layout params are ignored; size comes from
		// setWidth and setHeight.
		contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_model, null);
		dayView = (TextView) contentView.findViewById(R.id.tv_selectmodel_day);
		nightView = (TextView) contentView.findViewById(R.id.tv_selectmodel_night);
		cancelView = (TextView) contentView.findViewById(R.id.tv_selectmodel_cancel);
		dayView.setOnClickListener(this);
		nightView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup gets the back key and can close on it.
		setFocusable(true);
		setAnimationStyle(R.style.popwin_anim_vertical_style);
		// A background must be set for the popup to close on an outside touch on older platform
		// versions; this one is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Colours for the mode at construction; call changeTheme again after switching.
		changeTheme();
	}

	@Override
	public void onClick(View v) {
		// Without a listener taps do nothing and the menu stays open.
		if (listener == null) {
			return;
		}
		// Switching on R.id values needs them to be constants, which holds in an app module.
		switch (v.getId()) {
		case R.id.tv_selectmodel_day:
			listener.onDayMode();
			break;
		case R.id.tv_selectmodel_night:
			listener.onNightMode();
			break;
		case R.id.tv_selectmodel_cancel:
			listener.onCancel();
			break;
		default:
			break;
		}
	}

	/**
	 * Recolours the menu for the current mode and marks that mode's item.
	 */
	public void changeTheme() {
		boolean night = ThemeManager.getInstance().isNightMode();
		contentView.setBackgroundResource(night ? R.color.black_191a1e : R.color.white_ffffff);
		int normal = ContextCompat.getColor(context, night ? R.color.white_88ffffff : R.color.gray_333333);
		int current = ContextCompat.getColor(context, night ? R.color.blue_3495e8_night : R.color.blue_3495e8);
		// The mode in use gets the highlight colour, the other item the normal one.
		dayView.setTextColor(night ? normal : current);
		nightView.setTextColor(night ? current : normal);
		cancelView.setTextColor(ContextCompat.getColor(context, night ? R.color.white_88ffffff : R.color.gray_888888));
	}

	/**
	 * Each choice does nothing unless overridden, so a class can take the type without handling
	 * every choice.
	 */
	public interface ModelSelectListener {
		default void onDayMode() {
		}

		default void onNightMode() {
		}

		default void onCancel() {
		}
	}
}
