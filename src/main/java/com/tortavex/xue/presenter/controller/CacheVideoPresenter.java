/*
 * Lists the locally cached videos of one subject as a flat list of chapter headers and video rows,
 * and handles selecting, deleting and playing them. parseIntent supplies the subject id,
 * loadVideoList reads the cache tables through DBManager and groups entries by chapter, and
 * buildVideoItems flattens the groups into videoList. onItemClick, toggleSelectAll and
 * deleteSelected all work on videoList, so loadVideoList must run first. Changes reach the screen
 * through the VideoCatagoryUseCallBack given to attachView.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XApplication;
import com.tortavex.xue.presenter.contract.CacheContract;
import com.tortavex.xue.presenter.manager.EventBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCatagoryUseCallBack;
import com.tortavex.xue.view.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CacheVideoPresenter extends BaseController implements CacheContract{
	public static final String TAG = "bw";
	
	private VideoCatagoryUseCallBack callBack = null;
	//是否选择模式标记
	private boolean selectMode = false;
	
	private String subjectId = null;
	
	/**
	 * Flat list built by buildVideoItems; it stays null until loadVideoList has run.
	 */
	private ArrayList<VideoCatagoryUseBean> videoList = null;
	
	//是否全选标识
	private boolean allSelected = false;
	@Override
	public void detachView(BaseCallBack callBack) {
	}

	@Override
	public void attachView(BaseCallBack callBack) {
		this.callBack = (VideoCatagoryUseCallBack)callBack;
	}

	@Override
	public void setView(ActivityNavigator view) {
		this.view = view;
	}

	@Override
	public void toggleSelectMode(){
		// The new mode is passed to setUseLoading, which the view uses for its select-mode state.
		selectMode = !selectMode;
		callBack.setUseLoading(selectMode);
	}

	@Override
	public List<VideoCatagoryUseBean> loadVideoList() {
		List<VideoCacheBean> beanList = null;
		// A failing query is only printed, so beanList stays null and the result is an empty list.
		try{
			beanList = DBManager.getCacheListBySubjectId(subjectId);
		}
		catch(Exception exception){
			exception.printStackTrace();
		}
		List<VideoCatagoryChapterBean> chapterBeans = new ArrayList<VideoCatagoryChapterBean>();
		
		// A TreeSet removes duplicate chapter ids and sorts them as strings, so "10" comes before
		// "9".
		Set<String> cids = new TreeSet<String>();
		if (beanList != null) {
			for (int i = 0; i < beanList.size(); i++) {
				cids.add(beanList.get(i).cid);
			}
		}

		if (cids.size() > 0) {
			Iterator<String> iterator = cids.iterator();
			while (iterator.hasNext()) {
				VideoCatagoryChapterBean chapterBean = new VideoCatagoryChapterBean();
				// Each cid must parse as an int, or parseInt throws here.
				chapterBean.setId(Integer.parseInt(iterator.next()));
				chapterBeans.add(chapterBean);
			}
		}

		if (chapterBeans.size() > 0) {
			for (int i = 0; i < chapterBeans.size(); i++) {
				// The first cache entry of a chapter supplies its name, time and subject; the
				// break stops the scan there.
				for (int k = 0; k < beanList.size(); k++) {
					if (chapterBeans.get(i).getId() == Integer.parseInt(beanList
							.get(k).cid)) {
						
						chapterBeans.get(i).setName(beanList.get(k).cname);
						
						chapterBeans.get(i).setCtime(beanList.get(k).ctime);
						
						chapterBeans.get(i).setSubjectid(
								beanList.get(k).subjectid);
						
						chapterBeans.get(i).setIds(beanList.get(k).cid);
						
						// A second query per chapter fetches all of that chapter's cached videos.
						List<VideoCacheBean> vBeanList = DBManager.getCacheListBySubjectIdAndNid(chapterBeans.get(i).getSubjectid(), beanList.get(k).cid);
						List<VideoCatagoryBean> videoBeanList = new ArrayList<VideoCatagoryBean>();
						if(vBeanList != null){
							for(int s = 0; s < vBeanList.size(); s++){
								VideoCatagoryBean videoBean = new VideoCatagoryBean();
								videoBean.setIds(vBeanList.get(s).nid);
								videoBean.setName(vBeanList.get(s).name);
								videoBean.setUrl(vBeanList.get(s).url);
								videoBean.setVid(vBeanList.get(s).vid);
								videoBean.setSubjectid(vBeanList.get(s).subjectid);
								videoBean.setCid(vBeanList.get(s).cid);
								videoBean.setCname(vBeanList.get(s).cname);
								// The stored num is incremented by one as it is copied.
								videoBean.setNum(vBeanList.get(s).num + 1);
								videoBean.setCcid(vBeanList.get(s).ccid);
								videoBean.setCname(vBeanList.get(s).cname);
								videoBean.setDefinition(vBeanList.get(s).definition);
								videoBean.setVname(vBeanList.get(s).vname);
								videoBean.setPath(vBeanList.get(s).path);
								videoBean.setSize(vBeanList.get(s).size);
								videoBeanList.add(videoBean);
							}
						}
						
						chapterBeans.get(i).setSub(videoBeanList);
						break;
					}
				}
			}
		}
		
		return buildVideoItems(chapterBeans);
	}

	/**
	 * 将视频目录信息组装成单条视频的实体信息（包括类型、地址、本地路径等跟播放相关的信息）
	 * 为UI服务
	 */
	private ArrayList<VideoCatagoryUseBean> buildVideoItems(
			List<VideoCatagoryChapterBean> list) {
		// Rows are type 1 for a chapter header, 2 for a video, and 3 for the last video of a
		// chapter. For example, a chapter with three videos gives types 1, 2, 2, 3. Header num
		// counts chapters from 1, and video num restarts at 1 in each chapter.
		ArrayList<VideoCatagoryUseBean> tempList = new ArrayList<VideoCatagoryUseBean>();
		for (int i = 0; i < list.size(); i++) {
			VideoCatagoryUseBean temp = new VideoCatagoryUseBean();
			temp.type = 1;
			temp.ctime = list.get(i).getCtime();
			// The header id is the chapter's cid string, which deleteSelected matches against each
			// video's cid.
			temp.id = "" + list.get(i).getIds();
			temp.name = list.get(i).getName();
			temp.num = i + 1;
			temp.subjectid = list.get(i).getSubjectid();
			temp.state = list.get(i).getState();
			tempList.add(temp);
			if (list.get(i).getSub() != null) {
				for (int j = 0; j < list.get(i).getSub().size(); j++) {
					VideoCatagoryUseBean tempSub = new VideoCatagoryUseBean();
					if (j == list.get(i).getSub().size() - 1) {
						tempSub.type = 3;
					} else {
						tempSub.type = 2;
					}
					tempSub.ctime = list.get(i).getSub().get(j).getCtime();
					tempSub.id = "" + list.get(i).getSub().get(j).getId();
					tempSub.name = list.get(i).getSub().get(j).getName();
					tempSub.num = j + 1;
					tempSub.subjectid = list.get(i).getSub().get(j)
							.getSubjectid();
					tempSub.state = list.get(i).getSub().get(j).getState();
					tempSub.vname = list.get(i).getSub().get(j).getVname();
					tempSub.setUrl(list.get(i).getSub().get(j).getUrl());
					tempSub.vid = list.get(i).getSub().get(j).getVid();
					tempSub.ccid = list.get(i).getSub().get(j).getCcid();
					tempSub.cid = list.get(i).getSub().get(j).getCid();
					tempSub.path = list.get(i).getSub().get(j).getPath();
					tempSub.size = list.get(i).getSub().get(j).getSize();
					tempList.add(tempSub);
				}
			}
		}
		// The list is kept for the click, select and delete handlers as well as returned.
		videoList = tempList;
		return videoList;
	}

	@Override
	public void parseIntent(Intent intent) {
		// If the extra or the key is missing, subjectId stays null and loadVideoList queries with
		// null.
		if(intent.getBundleExtra("data") != null){
			subjectId = intent.getBundleExtra("data").getString("subjectid");
		}
		
	}

	@Override
	public void onItemClick(int position) {
		if(selectMode){
			// Any single toggle clears the select-all flag so the select-all control shows as off.
			allSelected = false;
			callBack.setUseRefreshing(allSelected);
			videoList.get(position).isSelect = !videoList.get(position).isSelect;
			callBack.showUseListAt(videoList, position);
		}
		else{
			/**
			 * 跳转到相应的播放界面
			 */
			File videoFile = new File(videoList.get(position).path);
			// A video whose cached file is gone from disk only shows a toast and does not open the
			// player.
			if(!videoFile.exists()){
				Toast.makeText(XApplication.getInstance(), "缓存文件丢失", Toast.LENGTH_SHORT).show();
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("path", videoList.get(position).path);
			bundle.putString("ccid", videoList.get(position).ccid);
			bundle.putString("subjectid", videoList.get(position).subjectid);
			bundle.putString("name", videoList.get(position).name);
			bundle.putString("vid", videoList.get(position).vid);
			// "local" tells the player activity to play from the path instead of streaming.
			bundle.putBoolean("local", true);
			view.startVideoPlayFullScreenActivity(bundle);
		}
	}

	@Override
	public void toggleSelectAll() {
		// Headers (type 1) are skipped, so only video rows change their isSelect flag.
		if (allSelected) {
			allSelected = false;
			for (int i = 0; i < videoList.size(); i++) {
				if (videoList.get(i).type != 1)
					videoList.get(i).isSelect = false;
			}
		} else {
			allSelected = true;
			for (int i = 0; i < videoList.size(); i++) {
				if (videoList.get(i).type != 1)
					videoList.get(i).isSelect = true;
			}
		}
		callBack.showUseList(videoList);
		callBack.setUseRefreshing(allSelected);
	}

	@Override
	public void deleteSelected() {
		ArrayList<VideoCatagoryUseBean> deleteList = new ArrayList<VideoCatagoryUseBean>();
		for (int i = 0; i < videoList.size(); i++) {
			if (videoList.get(i).type != 1
					&& videoList.get(i).isSelect) {
				// The database row is deleted by ccid before the item is removed from the list.
				DBManager.deleteVideo(videoList.get(i).ccid);
				deleteList.add(videoList.get(i));
			}
		}
		// With nothing selected, only the toast is shown, and the list and event bus are left
		// alone.
		if(deleteList.size() == 0){
			Toast.makeText(XApplication.getInstance(), "您还没有选择要删除的视频", Toast.LENGTH_SHORT).show();
			return;
		}
		else{
			videoList.removeAll(deleteList);
		}
		ArrayList<VideoCatagoryUseBean> chapterDeleteList = new ArrayList<VideoCatagoryUseBean>();
		// A header is removed once no remaining video row has a cid equal to its id, so empty
		// chapters disappear.
		for (int k = 0; k < videoList.size(); k++) {
			if (videoList.get(k).type == 1) {
				boolean isDelete = true;
				for (int j = 0; j < videoList.size(); j++) {
					if((videoList.get(j).type!=1)&&videoList.get(j).cid.equals(videoList.get(k).id)){
						isDelete = false;
					}
				}
				if(isDelete){
					chapterDeleteList.add(videoList.get(k));
				}
			}
		}
		if(chapterDeleteList.size() > 0){
			videoList.removeAll(chapterDeleteList);
		}
		callBack.showUseList(videoList);
		
		// A message with what 40 is posted on the event bus once the delete is done.
		Message message = new Message();
		message.what = 40;
		EventBusManager.getInstance().post(message);
	}
}
