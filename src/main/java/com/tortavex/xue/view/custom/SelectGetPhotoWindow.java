/*
 * Shows a full-screen popup offering three photo choices: taking a new photo, picking from the
 * album, or cancelling. Each tap is routed to the matching PhotoSourceListener method.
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

public class SelectGetPhotoWindow extends PopupWindow implements View.OnClickListener{
	
	private Context context;
	private View contentView;
	private PhotoSourceListener listener;
	private TextView takePhotoView, albumView,cancelView;
	

	public SelectGetPhotoWindow(Context context,PhotoSourceListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_select_photo, null);
		takePhotoView = (TextView) contentView.findViewById(R.id.tv_select_photo_take);
		albumView = (TextView) contentView.findViewById(R.id.tv_select_photo_album);
		cancelView = (TextView) contentView.findViewById(R.id.tv_select_photo_cancle);
		
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		takePhotoView.setOnClickListener(this);
		albumView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		
		setFocusable(true);
		// Alpha byte 0xb0, 176 of 255, gives a dark translucent backdrop behind the three options.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The album and camera branches do not dismiss, so the window stays open after those
		// callbacks.
		case R.id.tv_select_photo_album:
			if (listener != null){
				listener.onPickAlbum();
			}
			break;

		// Cancel reports onCancel2 and dismisses only when a listener is set; with a null listener
		// this tap does nothing.
		case R.id.tv_select_photo_cancle:
			if (listener != null){
				listener.onCancel2();
				dismiss();
			}
			break;
		case R.id.tv_select_photo_take:
			
			if (listener != null){
				listener.onTakePhoto();
			}
			break;
		default:
			break;
		}
	}
	
	public interface PhotoSourceListener{
		void onTakePhoto();
		void onPickAlbum();
		void onCancel2();
	}


}
