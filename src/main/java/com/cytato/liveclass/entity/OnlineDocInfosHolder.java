/*
 * Keeps two maps: docMap links a doc id to its OnlineDocInfo (type, URL, page, step), and
 * currentOpenDocdMap links a doc type to the id of the doc open for that type. Each method that
 * reads or writes currentOpenDocdMap folds types 4 and 9 into key 5, so types 4, 5 and 9 share one
 * open slot. addToLocalDocInfo registers a doc and marks it open, updateLocalDocInfo stores its
 * page and step, isDocOnPageSpecify compares a goto command with that record, and
 * removeLocalDocInfo drops both entries.
 */
package com.cytato.liveclass.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OnlineDocInfosHolder {
	Map<String, OnlineDocInfo> docMap = new HashMap<String, OnlineDocInfo>();

	Map<Integer, String> currentOpenDocdMap = new HashMap<Integer, String>();
	/**
	 * 添加文档信息
	 * 
	 * @param onlineDocCmdOpen
	 */
	public void addToLocalDocInfo(OnlineDocCmdOpen onlineDocCmdOpen) {
		if(onlineDocCmdOpen == null){
			return;
		}
		
		// A doc already in docMap keeps its stored URL, type and position; only the open slot
		// below is updated.
		String addDocId = onlineDocCmdOpen.getCommand().getDocID();
		if(!TextUtils.isEmpty(addDocId)){
			if(!docMap.containsKey(addDocId)){
				OnlineDocInfo doc = new OnlineDocInfo();
				doc.setDocId(addDocId);
				doc.setDocUrl(onlineDocCmdOpen.getCommand().getDocUrl());
				doc.setDocType(onlineDocCmdOpen.getCommand().getDocType());
				doc.setPageIndex(-1);
				doc.setStepIndex(-1);
				docMap.put(addDocId, doc);
			}
		}
		final int cwType = onlineDocCmdOpen.getCommand().getDocType();
		int _cwType;
		if(isDocOpenedWithWebviewExcludeWebPPT(cwType)){
			_cwType = 5;
		}else{
			_cwType = cwType;
		}

		// This runs even when addDocId is empty. Example: if doc "a" is open as type 5 and doc "b"
		// is then opened as type 9, key 5 becomes "b".
		currentOpenDocdMap.put(_cwType, addDocId);
	}

	/**
	 * 删除本地文档信息
	 * 
	 * @param cwType
	 * @param docId
	 */
	public void removeLocalDocInfo(int cwType, String docId) {

		if(TextUtils.isEmpty(docId)){
			return;
		}
		if (docMap.containsKey(docId)) {
			docMap.remove(docId);
		}

		final int _cwType;
		if(isDocOpenedWithWebviewExcludeWebPPT(cwType)){
			_cwType = 5;
		}else{
			_cwType = cwType;
		}
		
		// The open slot is cleared only if it still holds this doc, so removing a doc that was
		// already replaced leaves the newer one open.
		if(currentOpenDocdMap.containsKey(_cwType) && docId.equals(currentOpenDocdMap.get(_cwType))){
			currentOpenDocdMap.remove(_cwType);
		}
		
	}

	/**
	 * 
	 * @Description: 更新指定文档的页码信息
	 * @param docId
	 * @param pageIndex
	 * @param stepIndex
	 */
	public void updateLocalDocInfo(String docId, int pageIndex, int stepIndex) {

		// Unknown ids are ignored, so a position can only be stored after the doc has been added
		// by addToLocalDocInfo.
		if (docMap.containsKey(docId)) {
			docMap.get(docId).setPageIndex(pageIndex);
			docMap.get(docId).setStepIndex(stepIndex);
		}

	}
	
	public boolean isCurrentDocOpened(int cwType, String docId){
		final int _cwType;
		if(isDocOpenedWithWebviewExcludeWebPPT(cwType)){
			_cwType = 5;
		}else{
			_cwType = cwType;
		}
		// docId must be non-null. Type 4 and type 9 queries both look up key 5.
		return currentOpenDocdMap.containsKey(_cwType) && docId.equals(currentOpenDocdMap.get(_cwType));
	}

	/**
	 * 
	 * @Description: 指定的文档是否在指定页码下
	 * @param ldocCmdGoto
	 * @return
	 */
	public boolean isDocOnPageSpecify(OnlineDocCmdGoto ldocCmdGoto) {

		if(ldocCmdGoto == null){
			return false;
		}
		
		String docId = ldocCmdGoto.getCommand().getDocID();

		int pageIndex = ldocCmdGoto.getCommand().getPageIndex();
		int stepIndex = ldocCmdGoto.getCommand().getStepIndex();
		// Only docs of type 4, 5 or 9 are compared; a doc of any other type, or an unknown id,
		// gives false.
		if (docMap.containsKey(docId) && isDocOpenedWithWebview(docMap.get(docId).getDocType())) {
			
			return (docMap.get(docId)).getPageIndex() == pageIndex && (docMap.get(docId)).getStepIndex() == stepIndex;
			
		}

		return false;
	}

	/**
	 * 
	 * @Description:  根据docId得到文档类型
	 * @param docId
	 * @return
	 */
	public int getDocType(String docId) {
		// Returns 0 for an id that is not in docMap.
		int cwType =0;
		
		if(docMap.containsKey(docId)){
			cwType = docMap.get(docId).getDocType();
		}
		
		return cwType;
	}

	/**
	 * 
	 * @Description:  根据cwType获取当前cwType已经打开的文档id
	 * @param cwType
	 * @return
	 */
	public String getOpendDocID(int cwType) {
		// Returns an empty string when no doc is open for the type.
		String docId= "";
		
		// Types 4 and 9 are folded into 5, as when the doc was opened.
		final int _cwType = isDocOpenedWithWebviewExcludeWebPPT(cwType) ? 5 : cwType;
		if(currentOpenDocdMap.containsKey(_cwType)){
			docId = currentOpenDocdMap.get(_cwType);
		}
		
		return docId;
	}

	/**
	 * 
	 * @Description:  文档类型是否用webview打开
	 * 
	 * @param cwType
	 * @return
	 */
	public static boolean isDocOpenedWithWebview(int cwType) {

		return (cwType == 4 || cwType == 5 || cwType == 9);
	}
	
	/**
	 * 
	 * @Description:  文档类型是否用webview打开（类型5除外）
	 * 
	 * @param cwType
	 * @return
	 */
	public static boolean isDocOpenedWithWebviewExcludeWebPPT(int cwType) {

		return (cwType == 4 || cwType == 9);
	}

}
