/*
 * Shows a bottom popup with three linked wheels for choosing a province, a city inside it and a
 * county inside that city, all read from the ProvinceBean list passed in. The constructor fills
 * the wheels in order, province first, because each lower wheel is built from the entry chosen
 * above it. onChanged keeps that chain going as the user scrolls and records each wheel's position
 * in provinceIndex, cityIndex and countyIndex. The commit button turns those three positions into
 * names for CitySelectListener, while cancel or a release above the panel just closes the window.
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
public class SelectCityNewPopupWindow extends PopupWindow implements OnWheelChangedListener,OnWheelClickedListener,View.OnClickListener{

	private View contentView;
	private WheelView provinceWheel, cityWheel,countyWheel;
	private CitySelectListener listener;
	ArrayList<ProvinceBean> provinces;
	private Context context;
	/**
	 * Current position of each wheel; they start at 0, so the window opens on the first province
	 * and its first city.
	 */
	protected int provinceIndex,cityIndex,countyIndex;
	public SelectCityNewPopupWindow(Context context, ArrayList<ProvinceBean> provinces, CitySelectListener listener) {
		super(context);
		this.context = context;
		this.provinces = provinces;
		this.listener = listener;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_select_city_new, null);
		provinceWheel = (WheelView) contentView
				.findViewById(R.id.popupwindow_selectcity_province);
		cityWheel = (WheelView) contentView.findViewById(R.id.popupwindow_selectcity_city);
		countyWheel = (WheelView) contentView.findViewById(R.id.popupwindow_selectcity_county);
		View backgroundLayout = contentView.findViewById(R.id.popupwindow_selectcity_bglayout);
		// 153 of 255 gives the backdrop about 60% opacity.
		backgroundLayout.getBackground().setAlpha(153);
		
		setWheelItems(provinceWheel, provinceNames(provinces));
		provinceWheel.setCurrentItem(provinceIndex);
		// Requires at least one province, since the city list is read from
		// provinces.get(provinceIndex).
		setWheelItems(cityWheel, cityNames(provinces.get(provinceIndex).cityList));
		cityWheel.setCurrentItem(cityIndex);
		// A single blank entry keeps the county wheel non-empty until real county names are
		// loaded.
		String[] citiesDataCount = new String[] { " " };
		setWheelItems(countyWheel, citiesDataCount);
		if (!provinces.get(provinceIndex).cityList.isEmpty()) {
			// Called directly because no listeners are attached yet; it loads the current city's
			// county names, or keeps the blank entry when that city has none.
			onChanged(cityWheel, cityIndex, cityIndex);
		}
		countyWheel.setCurrentItem(countyIndex);
		
		provinceWheel.setDrawShadows(false);
		cityWheel.setDrawShadows(false);
		countyWheel.setDrawShadows(false);
		
		// Listeners are attached only after the initial filling, so the setCurrentItem calls above
		// reach no listener.
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		countyWheel.addChangingListener(this);
		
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
				// Returning true consumes every touch on the content view, including those that do
				// not dismiss.
				return true;
			}
		});
	}
	
	/**
	 * Copies each name in list order, so wheel item i matches list index i; the county lists are
	 * CityBean lists too and use the same helper.
	 */
	private String[] cityNames(ArrayList<CityBean> cityList) {
		ArrayList<String> list = new ArrayList<>();
		for (CityBean bean : cityList) {
			list.add(bean.name);
		}
		return list.toArray(new String[0]);
	}
	private String[] provinceNames(ArrayList<ProvinceBean> provinceList) {
		ArrayList<String> list = new ArrayList<>();
		for (ProvinceBean bean : provinceList) {
			list.add(bean.name);
		}
		return list.toArray(new String[0]);
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A city change rebuilds the county wheel from that city's sub-list, or shows one blank
		// entry when the sub-list is null or empty.
		if (wheel == cityWheel){
			cityIndex = newValue;
			if (provinces.get(provinceIndex).cityList.get(cityIndex).list != null && provinces.get(provinceIndex).cityList.get(cityIndex).list.size() > 0){
				setWheelItems(countyWheel, cityNames(provinces.get(provinceIndex).cityList.get(cityIndex).list));
			}else{
				String[] citiesDataCount = new String[] { " " };
				setWheelItems(countyWheel, citiesDataCount);
			}
		}
		// A province change rebuilds only the city wheel; cityIndex and countyIndex keep their
		// values until those wheels report a change themselves.
		if (wheel == provinceWheel){
			provinceIndex = newValue;
			setWheelItems(cityWheel, cityNames(provinces.get(provinceIndex).cityList));
		}
		if (wheel == countyWheel){
			countyIndex = newValue;
		}
	}
	/**
	 * Each call replaces the adapter and moves the wheel to its middle item, for example index 2
	 * of 5 or index 0 of 1; to show another item, call setCurrentItem afterwards, as the
	 * constructor does.
	 */
	private void setWheelItems(WheelView wheel, String[] remoteList) {

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(
				context, remoteList);
		adapter.setItemResource(R.layout.item_selectcity);
		adapter.setItemTextResource(R.id.tv_selectcity_location);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(remoteList.length / 2);
	}

	@Override
	public void onClicked(WheelView wheel, int itemIndex) {
		cityIndex = itemIndex;
		confirmSelection();
	}
	/**
	 * Requires the selected province to have a city at cityIndex; the county name stays empty when
	 * that city has no sub-list or countyIndex is past its end, e.g. countyIndex 3 with 2 counties
	 * gives "".
	 */
	private void confirmSelection() {
		ProvinceBean pbean = provinces.get(provinceIndex);
		CityBean bean = pbean.cityList.get(cityIndex);
		String name="";
		if (pbean.cityList.get(cityIndex).list != null && pbean.cityList.get(cityIndex).list.size() > 0 && pbean.cityList.get(cityIndex).list.size() > countyIndex){
			name = pbean.cityList.get(cityIndex).list.get(countyIndex).name;
		}
		if (listener != null) {
			listener.onAddressSelected(pbean.name, bean.name, name);;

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
	public interface CitySelectListener {


		void onAddressSelected(String province, String city, String quyu);

	}

}
