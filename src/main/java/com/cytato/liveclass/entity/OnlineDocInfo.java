/*
 * Local record of one online document: id, URL, type, and the current page and step. The defaults
 * are type 5, an empty id and page/step -1; they stay that way until updateLocalDocInfo stores a
 * real position.
 */
package com.cytato.liveclass.entity;

public class OnlineDocInfo {
	private String docId = "";
	private String docUrl;
	private int docType = 5;
	private int pageIndex = -1;
	private int stepIndex = -1;

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocUrl() {
		return docUrl;
	}

	public void setDocUrl(String docUrl) {
		this.docUrl = docUrl;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getStepIndex() {
		return stepIndex;
	}

	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}

	public int getDocType() {
		return docType;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}

}
