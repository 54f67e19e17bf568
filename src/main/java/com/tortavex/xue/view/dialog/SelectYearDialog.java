/*
 * Shows a cancelable list of year strings in a dialog built entirely in the constructor. The first
 * entry is drawn larger and does not respond to clicks. A click on any other entry passes its
 * array index to the OnYearSelectedListener.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavex.xue.R;

public class SelectYearDialog extends Dialog {

	public SelectYearDialog(Context context, int theme, String[] years,
			final OnYearSelectedListener listener) {
		super(context, theme);
		this.setContentView(R.layout.view_selectyear);

		ListView lvSelectYear = (ListView) this.findViewById(R.id.lv_selectyear);

		// The adapter displays the given years array in the item layout's text1 view. getView is
		// overridden only to change the text size by position.
		lvSelectYear.setAdapter(new ArrayAdapter<CharSequence>(context, R.layout.item_select_year, android.R.id.text1, years) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);

				TextView text = (TextView) v.findViewById(android.R.id.text1);
				// 第一项使用较大字号
				text.setTextSize(position == 0 ? 16 : 14);

				return v;
			}
		});
		lvSelectYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Index 0 is ignored, so the listener only ever receives indexes from 1 up to
				// years.length - 1. The dialog is not dismissed here.
				if (index == 0)
					return;

				listener.onYearSelected(index);
			}
		});

		// Touching outside the dialog or pressing back closes it without calling the listener.
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}
	
	public interface OnYearSelectedListener {
		void onYearSelected(int index);
	}
}
