/*
 * Drives the subject picker. On attach it loads the subject groups, flattens them into one list of
 * group headers and subject rows, each row carrying its selected state, and hands that list to the
 * view. A tap toggles a row, and selecting a row clears the other rows with the same tag. submit
 * sends the selected ids as a comma list; on success, or when back is called, it posts a Message
 * on the event bus with the ids and names. The data support holds both the last response and the
 * flat list, and positions from the view index into that list.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ChangeSubjectResponseBean;
import com.tortavex.xue.model.bean.SubjectItemBean;
import com.tortavex.xue.model.bean.SubjectSubList;
import com.tortavex.xue.model.datacallback.ChangeSubjectDataCallBack;
import com.tortavex.xue.model.datasupport.ChangeSubjectDataSupport;
import com.tortavex.xue.presenter.contract.ChangeSubjectContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack.State;
import com.tortavex.xue.presenter.viewcallback.SubjectListCallBack;
import com.tortavex.xue.view.ActivityNavigator;
import com.tortavex.xue.view.listener.OnChangeSubjectClick;

import java.util.ArrayList;

public class ChangeSubjectController extends BaseController implements
		ChangeSubjectContract, ChangeSubjectDataCallBack, OnChangeSubjectClick {
	private SubjectListCallBack subjectView;
	private ChangeSubjectDataSupport dataSupport;
	/**
	 * Comma-joined ids and names from the last submit; modifyResponse and back put them in the
	 * posted event bundle, and both are null before any submit.
	 */
	private String selectedIds;
	private String selectedNames;
	
	/**
	 * Set from the isfromproduct extra; it makes the posted Message use code 1015 instead of 15.
	 */
	private boolean fromProduct = false;

	@Override
	public void detachView(BaseCallBack view) {
		onDetach((SubjectListCallBack) view);
	}

	@Override
	public void attachView(BaseCallBack view) {
		onAttach((SubjectListCallBack) view);
	}

	/**
	 * Creates the data support with this controller as its callback before requesting, so
	 * responses arrive in requestRespones and netError; the event bus registration here pairs with
	 * the unregister in onDetach.
	 */
	public void onAttach(SubjectListCallBack view) {
		this.subjectView = view;
		dataSupport = new ChangeSubjectDataSupport(this);
		subjectView.showState(State.Lodding);
		dataSupport.requestData();
		EventBusManager.getInstance().register(this);
	}

	public void onDetach(SubjectListCallBack view) {
		EventBusManager.getInstance().unregister(this);
	}
	
	@Override
	public void setView(ActivityNavigator view) {
		this.view = view;
	}

	/**
	 * A network failure shows the error state together with the net_error message.
	 */
	@Override
	public void netError(int... errorCode) {
		subjectView.showState(State.Error);
		subjectView.showSubjectMessage(view.getString2(R.string.net_error));
	}

	/**
	 * A null response or body only shows the message and leaves the view's current state; a state
	 * of 0 or below shows the server's errmsg together with the error state.
	 */
	@Override
	public void requestRespones(ChangeSubjectResponseBean s) {
		if (s == null || s.res == null) {
			// 返回null等于请求失败
			subjectView.showSubjectMessage(view.getString2(R.string.net_error));
			return;
		}
		// 转换数据集合
		if (s.state <= 0) {
			subjectView.showSubjectMessage(s.errmsg);
			subjectView.showState(State.Error);
		} else {
			// A missing selection list or subject list shows the error state and returns.
			if (s.res.info == null) {
				subjectView.showState(State.Error);
				return;
			}
			ArrayList<SubjectItemBean> subjects = new ArrayList<SubjectItemBean>();
			ArrayList<Integer> selects = s.res.info;
			if (s.res.list == null) {
				subjectView.showState(State.Error);
				return;
			}
			// Flattening example: group A holding ids 3 and 5, with info [5], gives [header A
			// (type 1), id 3 (type 0, state 0), id 5 (type 0, state 1)]. Headers get only gname as
			// their name.
			for (SubjectSubList sub : s.res.list) {
				SubjectItemBean item_01 = new SubjectItemBean();
				item_01.type = 1;
				item_01.name = sub.gname;
				subjects.add(item_01);
				for (SubjectItemBean item : sub.sub) {
					if (selects.contains(item.id)) {
						item.state = 1;
					} else {
						item.state = 0;
					}
					item.type = 0;
					subjects.add(item);
				}
			}
			// A header is added for every group, so NoData appears only when the group list itself
			// is empty.
			if (subjects.size() <= 0) {
				subjectView.showState(State.NoData);
			} else {
				subjectView.showState(State.Success);
			}
			dataSupport.setItemBeans(subjects);
			// state设置完毕后进行更新数据
			subjectView.showSubjectList(dataSupport.getItemBeans());
		}
	}

	/**
	 * Clears the loading flag that submit set before doing anything else, so loading stops on
	 * every outcome, a null response included.
	 */
	@Override
	public void modifyResponse(BaseResponseBean s) {
		subjectView.setSubjectLoading(false);
		if (s == null) {
			subjectView.showSubjectMessage(view.getString2(R.string.net_error));
			return;
		}
		if (s.state <= 0) {
			subjectView.showSubjectMessage(s.errmsg);
		} else {
			subjectView.showSubjectMessage(view.getString2(R.string.changesubject_ok_string));
			// Success posts the same event as back: the code chosen by fromProduct, plus the
			// submitted ids and names.
			Message msg = Message.obtain();
			if (fromProduct) {
				msg.what = 1015;
			} else {
				msg.what = 15;
			}
			Bundle data = new Bundle();
			data.putString("ids", selectedIds);
			data.putString("names", selectedNames);
			msg.setData(data);
			EventBusManager.getInstance().post(msg);
			subjectView.refreshSubjects();
		}
	}

	/**
	 * position indexes the flat list built in requestRespones, so headers also count as positions.
	 */
	@Override
	public void onClick(int position) {
		if (dataSupport.getItemBeans() != null) {
			SubjectItemBean theBean = dataSupport.getItemBeans().get(position);
			
			// A selected row cannot be deselected if the response's tagname contains its tag and
			// that tag equals the maths or English tag; in that case a prompt is shown and the
			// return leaves all states unchanged.
			if (dataSupport.getResponseBean().res.tagname != null) {
				if (theBean.state == 1) {
					if (dataSupport.getResponseBean().res.tagname.contains(theBean.tagname)) {
						if (theBean.tagname.equals("数学")) {
							subjectView.showSubjectMessage("请选择数学(可选一/二/三)");
							return;
						} else if (theBean.tagname.equals("英语")) {
							subjectView.showSubjectMessage("请选择英语(可选一/二/)");
							return;
						}
					}
				}
			}
			
			// Toggle: state 0 becomes 1, and any other value becomes 0.
			if (theBean.state == 0) {
				theBean.state = 1;
			} else {
				theBean.state = 0;
			}

			// Selecting works like a radio group per tag: every other row, by id, with the same
			// non-empty tagname is set to 0, so choosing a row deselects the row of its tag that
			// was selected before. Rows with an empty tag are never touched.
			if (theBean.state == 1) {
				for (SubjectItemBean s : dataSupport.getItemBeans()) {
					if (s.id != theBean.id) {
						if (!TextUtils.isEmpty(s.tagname)) {
							if (!TextUtils.isEmpty(theBean.tagname)) {
								if (s.tagname.equals(theBean.tagname)) {
									s.state = 0;
								}
							}
						}
					}
				}
			}
			subjectView.hideSubjects();
		}
	}

	/**
	 * Builds "id,id," and "name,name," from the selected rows with a non-zero id, then removes
	 * each trailing comma; for example, selected ids 4 and 9 give "4,9".
	 */
	@Override
	public void submit() {
		// 提交科目改动集合
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		if (dataSupport.getItemBeans() != null) {
			for (SubjectItemBean b : dataSupport.getItemBeans()) {
				if (b.id != 0) {
					if (b.state == 1) {
						ids.append(b.id + ",");
						names.append(b.name + ",");
					}
				}
			}
		}
		// This return must come before the deleteCharAt calls, which would throw on an empty
		// builder.
		if (ids.toString().length() <= 0) {
			subjectView.showSubjectMessage("请至少选择一个科目");
			return;
		}
		
		// Loading stays on until modifyResponse clears it.
		subjectView.setSubjectLoading(true);
		ids.deleteCharAt(ids.toString().length() - 1);
		names.deleteCharAt(names.toString().length() - 1);
		selectedIds = ids.toString();
		selectedNames = names.toString();
		dataSupport.submitModify(ids.toString());
	}

	/**
	 * Needs onAttach to have run first, because dataSupport is created there.
	 */
	@Override
	public void reload() {
		subjectView.showState(State.Lodding);
		dataSupport.requestData();
	}

	/**
	 * Posts the same event as a successful submit, whether or not anything was submitted; before
	 * any submit, the ids and names in the bundle are null.
	 */
	@Override
	public void back() {
		Message msg = Message.obtain();
		if (fromProduct) {
			msg.what = 1015;
		} else {
			msg.what = 15;
		}
		Bundle data = new Bundle();
		data.putString("ids", selectedIds);
		data.putString("names", selectedNames);
		msg.setData(data);
		EventBusManager.getInstance().post(msg);
		subjectView.refreshSubjects();
	}

	/**
	 * A missing extra means false, which gives event code 15.
	 */
	@Override
	public void readIntent(Intent intent) {
		fromProduct = intent.getBooleanExtra("isfromproduct", false);
	}
}
