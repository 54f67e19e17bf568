/*
 * Mutable holder for a status display: a visibility flag plus type, title and description strings.
 * It starts hidden with empty strings, so the getters return non-null values unless a setter is
 * given null.
 */
package com.cytato.liveclass.entity;

public class CachedStatusDisplay {

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}

	public String getDistype() {
		return distype;
	}

	public void setDistype(String distype) {
		this.distype = distype;
	}

	public String getStatustitle() {
		return statustitle;
	}

	public void setStatustitle(String statustitle) {
		this.statustitle = statustitle;
	}

	public String getStatusdesc() {
		return statusdesc;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	boolean display = false;
	String distype = "";
	String statustitle = "";
	String statusdesc = "";
}
