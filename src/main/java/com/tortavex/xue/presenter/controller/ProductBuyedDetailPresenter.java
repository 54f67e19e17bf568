/*
 * Drives the screen for a product the user has already bought: it asks a data-support object for
 * product data, receives the loaded entity in setData, and hands it to a view callback, while
 * clicks are routed to other screens through a navigator. attachView must run before
 * loadProductInfo, because it creates the data support and registers this presenter both for data
 * callbacks and on the event bus; detachView undoes both. readIntent sets the product id used for
 * loading, the study-record lookup and navigation. Event-bus messages change the cached entity in
 * place, and the subject id captured in setData steers later subject checks and the calendar
 * screen.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.CourseListBean;
import com.tortavex.xue.model.bean.ProductBuyedDetailBean;
import com.tortavex.xue.model.bean.StudyRecordBean;
import com.tortavex.xue.model.datacallback.ProductBuyedDetailDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ProductBuyedDetailDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.ProductBuyedDetailContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.util.UrlSchemeRouter;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ProductBoughtCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class ProductBuyedDetailPresenter extends BaseController
		implements ProductBuyedDetailDataCallBack, ProductBuyedDetailContract {
	/**
	 * Tag under which the data support registers this presenter; detachView clears data supports
	 * by the same tag, so the two must match.
	 */
	public final static String TAG = "as";

	private ProductBoughtCallBack viewCallback = null;
	private ProductBuyedDetailDataSupport dataSupport = null;
	private int productId = 0;
	/**
	 * Last entity given to setData, kept so that a null argument re-renders earlier data and so
	 * bus messages and click handlers can work on it.
	 */
	private ProductBuyedDetailBean.ResEntity resEntity = null;

	@Override
	public void attachView(BaseCallBack view) {
		this.viewCallback = (ProductBoughtCallBack) view;
		// A fresh data support is made on each attach, so loadProductInfo before attachView has
		// nothing to call.
		dataSupport = new ProductBuyedDetailDataSupport();
		dataSupport.registCallBack(this, TAG);

		EventBusManager.getInstance().register(this);
	}

	@Override
	public void detachView(BaseCallBack view) {
		EventBusManager.getInstance().unregister(this);
		DataSupportFactory.getInstance().clearDataSupportByTag(TAG);
	}

	@Override
	public void setView(ActivityNavigator view) {
		this.view = view;
	}

	@Override
	public void setData(ProductBuyedDetailBean.ResEntity resEntity) {
		// A null argument keeps the cached entity, so setData(null) redraws what was shown before;
		// the error state appears only when nothing is cached at all.
		if (resEntity != null) {
			this.resEntity = resEntity;
		}

		if (this.resEntity == null) {
			viewCallback.showState(BaseCallBack.State.Error);
			return;
		}

		// An isbuy value of "0" hands off to the regular product detail screen for the same id and
		// leaves this screen in its loading state instead of rendering it.
		if (this.resEntity.getInfo().getIsbuy().equals("0")) {
			view.startProductDetailActivity(productId);

			viewCallback.showLoading();
			return;
		}

		ProductBuyedDetailBean.ResEntity.InfoEntity info = this.resEntity.getInfo();
		if (info != null && this.resEntity.getInfo().getSid() != null) {
			sid = this.resEntity.getInfo().getSid();
			// For these two sids the flag is cleared and the subject chooser opened; it is set
			// again only when a later 1015 message carries a matching id. Rendering below goes on
			// without waiting for the choice.
			if (sid.equals("300") || sid.equals("400")) {  // 数学科目/英语科目
				subjectSelected = false;
				if (sid.equals("300")) {
					Toast.makeText(XApplication.getInstance(), "请先选择数学一/数学二/数学三", Toast.LENGTH_SHORT).show();
				} else if (sid.equals("400")) {
					Toast.makeText(XApplication.getInstance(), "请先选择英语一/英语二", Toast.LENGTH_SHORT).show();
				}
				Bundle bundle = new Bundle();
				bundle.putBoolean("isfromproduct", true);
				view.startChangeSubjectActivity(bundle);
			}
		}

		// Picks the top-level list entry holding the second-level item whose id equals the stored
		// study record's sid for this product. If several match, the last wins; with no record or
		// no match it stays 0. For example, a record sid found under entry 2 gives index 2.
		int index = 0;

		if (this.resEntity.getContents() != null && this.resEntity.getContents().getList() != null) {
			StudyRecordBean studyRecordBean = DBManager.checkStudyRecord(productId + "");
			for (int i = 0; i < this.resEntity.getContents().getList().size(); i++) {
				if (this.resEntity.getContents().getList().get(i).getSub() != null) {
					for (int j = 0; j < this.resEntity.getContents().getList().get(i).getSub().size(); j++) {
						if (this.resEntity.getContents().getList().get(i).getSub().get(j) != null && studyRecordBean != null) {
							if (studyRecordBean.sid.equals(this.resEntity.getContents().getList().get(i).getSub().get(j).getId())) {
								index = i;
							}
						}
					}
				}
			}
		}

		viewCallback.showProductDetail(this.resEntity);

		// The index is pushed to the view only when the contents type is 5.
		if (this.resEntity.getContents() != null && this.resEntity.getContents().getInfo() != null) {
			if (this.resEntity.getContents().getInfo().getType() == 5) {
				viewCallback.showIndex(index);
			}
		}

		viewCallback.showState(BaseCallBack.State.Success);
	}

	@Override
	public void loadProductInfo() {
		dataSupport.getProductInfo(productId);
	}

	@Override
	public void readIntent(Intent intent) {
		// Falls back to id 1 when the intent carries no "id" extra.
		productId = intent.getIntExtra("id", 1);
	}

	@Override
	public void netError(int... errorId) {
		viewCallback.showState(BaseCallBack.State.Error);
	}

	@Override
	public ProductBuyedDetailDataSupport getDataSupport() {
		return dataSupport;
	}

	@Subscribe
	public void onBusMessage(Message msg) {
		Bundle data = msg.getData();
		String sheetId = "";
		String[] ids;
		switch (msg.what) {
			case 63:
				// Clears the loading state, such as the one setData shows when it hands off to the
				// regular detail screen.
				viewCallback.hideLoading();
				break;
			case 1011:
				// Cases 1011 and 53 ignore the message until setData has stored an entity.
				if (resEntity == null) {
					break;
				}
				// The sheet id arrives as an int but vids are strings, so it is turned into a
				// string, e.g. 57 becomes "57". Third-level items with ftype "3" and that vid are
				// marked done; unlike case 53, the view is not redrawn here.
				sheetId = "" + data.getInt("sheetid");
				if (resEntity.getContents() != null && resEntity.getContents().getList() != null) {
					for (int i = 0; i < resEntity.getContents().getList().size(); i++) {
						if (resEntity.getContents().getList().get(i).getSub() != null) {
							for (int j = 0; j < resEntity.getContents().getList().get(i).getSub().size(); j++) {
								if (resEntity.getContents().getList().get(i).getSub().get(j).getSub() != null) {
									for (int k = 0; k < resEntity.getContents().getList().get(i).getSub().get(j).getSub().size(); k++) {
										if (resEntity.getContents().getList().get(i).getSub().get(j).getSub().get(k).getFtype().equals("3") &&
												resEntity.getContents().getList().get(i).getSub().get(j).getSub().get(k).getVid().equals(sheetId)) {
											resEntity.getContents().getList().get(i).getSub().get(j).getSub().get(k).setIsdo("1");
										}
									}
								}
							}
						}
					}
				}
				break;
			case 53:
				if (resEntity == null) {
					break;
				}
				// Marks as new each third-level item whose ftype equals the message type and whose
				// id equals nid, then redraws the whole entity.
				String nid = data.getString("nid");
				String type = data.getString("type");
				if (resEntity.getContents() != null && resEntity.getContents().getList() != null) {
					for (int i = 0; i < resEntity.getContents().getList().size(); i++) {
						if (resEntity.getContents().getList().get(i).getSub() != null) {
							for (int j = 0; j < resEntity.getContents().getList().get(i).getSub().size(); j++) {
								if (resEntity.getContents().getList().get(i).getSub().get(j).getSub() != null) {
									for (int k = 0; k < resEntity.getContents().getList().get(i).getSub().get(j).getSub().size(); k++) {
										if (resEntity.getContents().getList().get(i).getSub().get(j).getSub().get(k).getFtype().equals(type) &&
												resEntity.getContents().getList().get(i).getSub().get(j).getSub().get(k).getId().equals(nid)) {
											resEntity.getContents().getList().get(i).getSub().get(j).getSub().get(k).setIsnew(true);
										}
									}
								}
							}
						}
					}
				}
				viewCallback.showProductDetail(resEntity);
				break;
			case 1015:
				// ids is a comma-separated list: any of "301" to "303" under sid "300", or "401"
				// or "402" under sid "400", sets subjectSelected. If the flag is still false
				// afterwards, the same prompt and chooser as in setData appear again.
				if (data.getString("ids") != null) {
					ids = data.getString("ids").split(",");
					if (ids.length > 0) {
						if ("300".equals(sid)) {  // 数学科目
							for (int i = 0; i < ids.length; i++) {
								if (ids[i].equals("301")
										|| ids[i].equals("302")
										|| ids[i].equals("303")) {
									subjectSelected = true;
									break;
								}
							}
						}
						if ("400".equals(sid)) {  // 英语科目
							for (int i = 0; i < ids.length; i++) {
								if (ids[i].equals("401")
										|| ids[i].equals("402")) {
									subjectSelected = true;
									break;
								}
							}
						}
					}
				}
				if (!subjectSelected) {
					if (sid.equals("300")) {
						Toast.makeText(XApplication.getInstance(), "请先选择数学一/数学二/数学三", Toast.LENGTH_SHORT).show();
					} else if (sid.equals("400")) {
						Toast.makeText(XApplication.getInstance(), "请先选择英语一/英语二", Toast.LENGTH_SHORT).show();
					}
					Bundle bundle = new Bundle();
					bundle.putBoolean("isfromproduct", true);
					view.startChangeSubjectActivity(bundle);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Top-level contents entry whose sub items onSubItemClick reads; the view sets it through
	 * setCourseIndex.
	 */
	private int courseIndex = 0;
	/**
	 * Starts true, so a 1015 message before setData clears it opens no chooser; setData clears it
	 * only for sid "300" or "400".
	 */
	private boolean subjectSelected = true;
	/**
	 * Subject id from the entity info, stored in setData and also passed to the calendar screen.
	 */
	private String sid = null;

	@Override
	public void setCourseIndex(int courseIndex) {
		this.courseIndex = courseIndex;
	}

	@Override
	public void onPrivilegeClick(int position) {
		Map<String, String> map = new HashMap<>();
		// Tracks the privilege name under good_topic, then lets UrlSchemeRouter act on the
		// privilege's url with the navigator.
		map.put("service", resEntity.getPrivileges().getList().get(position).getName());
		trackEvent("good_topic", map);
		UrlSchemeRouter.handleScheme(view,
				resEntity.getPrivileges().getList().get(position).getUrl(),
				null);
	}

	@Override
	public void openSubCourse(int position, int subPosition) {
		CourseListBean entity = resEntity.getContents().getList().get(position);
		CourseListBean.SubEntity subEntity = entity.getSub().get(subPosition);
		// Opens the course table for the product id, as a string, and the chosen second-level
		// item's id.
		view.startCourseTableActivity("" + productId, subEntity.getId());
	}

	@Override
	public void onSubItemClick(int position) {
		// Branches on contents type: 1 opens exam sheets, 2 a live video, 3 a recorded video, and
		// any other type does nothing. Each branch reads item position inside the list entry at
		// courseIndex.
		if (resEntity.getContents().getInfo().getType() == 1) {
			Map<String, String> map = new HashMap<>();
			map.put("course", "试卷");
			trackEvent("good_topic", map);

		    // State 0 shows a toast and stops; state 4 opens the report, and any other state, 3
		    // included, opens the exam pager with the sheet id parsed from the item id.
		    if (resEntity.getContents().getList().get(courseIndex).getSub().get(position).getState() == 0) {
				Toast.makeText(XApplication.getInstance(), "试卷未开始", Toast.LENGTH_SHORT).show();
				return;
			}

			if (resEntity.getContents().getList().get(courseIndex).getSub().get(position).getState() == 4
					|| resEntity.getContents().getList().get(courseIndex).getSub().get(position).getState() == 3) {
				Bundle bundle = new Bundle();
				bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(resEntity.getContents().getList().get(courseIndex).getSub().get(position).getId()));
				if (resEntity.getContents().getList().get(courseIndex).getSub().get(position).getState() == 4) {
					view.startExamReportActivity(bundle);
				} else {
					view.startExamPagerActivity(bundle);
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt(ExamPagerController.sheetIdKey, Integer.parseInt(resEntity.getContents().getList().get(courseIndex).getSub().get(position).getId()));
				view.startExamPagerActivity(bundle);
			}
		} else if (resEntity.getContents().getInfo().getType() == 2) {
			Map<String, String> map = new HashMap<>();
			map.put("course", "直播课");
			trackEvent("good_topic", map);

			Bundle bundle = new Bundle();
			bundle.putString("id", resEntity.getContents().getList().get(courseIndex).getSub().get(position).getId());
			view.startVideoLiveActivity(bundle);
		} else if (resEntity.getContents().getInfo().getType() == 3) {
			// With these bounds checks an out-of-range index does nothing; state 1 shows a toast
			// and returns before any tracking.
			if (courseIndex < resEntity.getContents().getList().size()) {
				if (position < resEntity.getContents().getList().get(courseIndex).getSub().size()) {
					if (resEntity.getContents().getList().get(courseIndex).getSub().get(position).getState() == 1) {
						Toast.makeText(XApplication.getInstance(), "该课程暂未上线,敬请期待", Toast.LENGTH_SHORT).show();
						return;
					}
					Map<String, String> map = new HashMap<>();
					map.put("course", "录播课");
					trackEvent("good_topic", map);
					Bundle bundle = new Bundle();
					bundle.putString("id", resEntity.getContents().getList().get(courseIndex).getSub().get(position).getId());
					bundle.putString("gid", productId + "");
					bundle.putBoolean("isbuy", true);
					view.startVideoInfoActivity(bundle);
				}
			}
		}
	}

	@Override
	public void switchListType(boolean isCalendar) {
		Map<String, String> map = new HashMap<>();
		map.put("listtype", isCalendar ? "日历" : "目录");
		trackEvent("good_topic", map);

		// After tracking which list mode was picked, posts message 55 on the event bus; this
		// presenter's own handler lets 55 fall through to default.
		Message message = Message.obtain();
		message.what = 55;
		EventBusManager.getInstance().post(message);
	}

	@Override
	public void showCourses() {
		// Passes the product id as a string and the sid stored by setData.
		view.startCalendarModeActivity("" + productId, sid);
	}

}
