/*
 * Plain data object for a chat room: its string id, class mode, play mode and institution id. The
 * fields keep Java defaults (null and 0) until they are set.
 */
package com.cytato.liveclass.entity;

public class ChatRoomInfo {
	String roomid;
	int classmode;
	int playmode;
	int institutionid;//教务机构

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public int getClassmode() {
		return classmode;
	}

	public void setClassmode(int classmode) {
		this.classmode = classmode;
	}

	public int getPlaymode() {
		return playmode;
	}

	public void setPlaymode(int playmode) {
		this.playmode = playmode;
	}

	public int getInstitutionid() {
		return institutionid;
	}

	public void setInstitutionid(int institutionid) {
		this.institutionid = institutionid;
	}
}
