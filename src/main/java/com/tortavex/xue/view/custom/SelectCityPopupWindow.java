/*
 * Shows a bottom popup with two linked wheels for choosing a province and one of its cities,
 * opening on the entries whose ids match the defaults passed in. locateIndices turns those ids
 * into positions before the wheels are built. The constructor then fills the province wheel and
 * the city wheel of the chosen province, and onChanged refills the city wheel when the province
 * changes. The commit button or a click on a city item hands the chosen ProvinceBean and CityBean
 * to ProvinceCityListener and closes the window; cancel or a release above the panel closes it
 * with no callback.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CityBean;
import com.tortavex.xue.model.bean.ProvinceBean;
import com.tortavex.xue.view.custom.wheel.OnWheelChangedListener;
import com.tortavex.xue.view.custom.wheel.OnWheelClickedListener;
import com.tortavex.xue.view.custom.wheel.WheelView;
import com.tortavex.xue.view.custom.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SelectCityPopupWindow extends PopupWindow implements OnWheelChangedListener,OnWheelClickedListener,View.OnClickListener{

	private View contentView;
	private WheelView provinceWheel, cityWheel;
	private ProvinceCityListener listener;
	ArrayList<ProvinceBean> provinces;
	private Context context;
	protected int provinceIndex,cityIndex;
	public SelectCityPopupWindow(Context context,int defProvinceId,int defaultCityId,ArrayList<ProvinceBean> provinces, ProvinceCityListener listener) {
		super(context);
		this.context = context;
		this.provinces = provinces;
		// Must run before the wheels are filled, since the constructor reads provinceIndex and
		// cityIndex to set their starting items.
		locateIndices(defProvinceId, defaultCityId);
		this.listener = listener;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_select_city, null);
		provinceWheel = (WheelView) contentView
				.findViewById(R.id.popupwindow_selectcity_province);
		cityWheel = (WheelView) contentView.findViewById(R.id.popupwindow_selectcity_city);
		View backgroundLayout = contentView.findViewById(R.id.popupwindow_selectcity_bglayout);
		backgroundLayout.getBackground().setAlpha(153);
		setWheelItems(provinceWheel, provinceNames(provinces));
		// Comes after setWheelItems because that method leaves the wheel on its middle item.
		provinceWheel.setCurrentItem(provinceIndex);
		provinceWheel.setWheelBackground(R.color.black_191a1e);
		cityWheel.setWheelBackground(R.color.black_191a1e);
		setWheelItems(cityWheel, cityNames(provinces.get(provinceIndex).cityList));
		cityWheel.setCurrentItem(cityIndex);
		provinceWheel.setDrawShadows(false);
		cityWheel.setDrawShadows(false);
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		// Only the city wheel gets a click listener, so clicking a city item confirms at once,
		// while the province wheel only scrolls.
		cityWheel.addClickingListener(this);
		contentView.findViewById(R.id.popupwindow_selectcity_cancle).setOnClickListener(this);
		contentView.findViewById(R.id.popupwindow_selectcity_commit).setOnClickListener(this);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
				android.R.color.transparent)));
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// dismiss when the touch is released above the content area
				final int top = contentView
						.findViewById(R.id.popupwindow_selectcity_contentlayout)
						.getTop();
				final int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	/**
	 * Scans every province and, inside a matching one, every city. When ids repeat, the last match
	 * wins, and an id that matches nothing leaves the index at 0 for a new window. For example,
	 * provinces with ids 10 and 20 and a default of 20 give provinceIndex 1.
	 */
	private void locateIndices(int defProvinceId,int defCityId){
		for (int i = 0; i < provinces.size(); i++) {
			ProvinceBean bean = provinces.get(i);
			if (defProvinceId == provinces.get(i).id){
				this.provinceIndex = i;
				for (int m = 0; m < bean.cityList.size(); m++) {
					if (defCityId == bean.cityList.get(m).id){
						this.cityIndex = m;
					}
				}
			}
		}
	}
	private String[] cityNames(ArrayList<CityBean> cityList) {
		ArrayList<String> list = new ArrayList<String>();
		for (CityBean bean : cityList) {
			list.add(bean.name);
		}
		return list.toArray(new String[0]);
	}
	private String[] provinceNames(ArrayList<ProvinceBean> provinceList) {
		ArrayList<String> list = new ArrayList<String>();
		for (ProvinceBean bean : provinceList) {
			list.add(bean.name);
		}
		return list.toArray(new String[0]);
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == cityWheel){
			cityIndex = newValue;
		}
		// Only provinceIndex changes here; cityIndex changes only when the city wheel reports a
		// change or is clicked.
		if (wheel == provinceWheel){
			provinceIndex = newValue;
			setWheelItems(cityWheel, cityNames(provinces.get(provinceIndex).cityList));
		}
	}
	private void setWheelItems(WheelView wheel, String[] remoteList) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				context, remoteList);
		adapter.setItemResource(R.layout.item_selectcity);
		adapter.setItemTextResource(R.id.tv_selectcity_location);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(remoteList.length / 2);
	}

	@Override
	public void onClicked(WheelView wheel, int itemIndex) {
		// The clicked position replaces cityIndex before confirming, so the clicked item is the
		// one reported even if the wheel was not scrolled to it.
		cityIndex = itemIndex;
		confirmSelection();
	}
	/**
	 * Passes the beans themselves rather than names; requires the selected province to have a city
	 * at cityIndex.
	 */
	private void confirmSelection() {
		ProvinceBean pbean = provinces.get(provinceIndex);
		CityBean bean = pbean.cityList.get(cityIndex);
		if (listener != null) {
			listener.onCitySelected(pbean, bean);
		}
		dismiss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popupwindow_selectcity_cancle:
			dismiss();
			break;
		case R.id.popupwindow_selectcity_commit:
			confirmSelection();
			break;
		default:
			break;
		}
	}
	public interface ProvinceCityListener {

		void onCitySelected(ProvinceBean province, CityBean city);

	}

}
