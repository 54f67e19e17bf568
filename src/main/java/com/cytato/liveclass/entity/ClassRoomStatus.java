/*
 * Tracks the network state, which starts OFF, and whether the teacher is online. canHandUp
 * combines the network state with the class state held by LiveClassManager.
 */
package com.cytato.liveclass.entity;

import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.utils.ClassStatus;

public class ClassRoomStatus {

	private PublicEnum.NetState netState = PublicEnum.NetState.OFF;
	private boolean isTeacherOnline = false;

	public PublicEnum.NetState getNetState() {
		return netState;
	}

	public void setNetState(PublicEnum.NetState netState) {
		this.netState = netState;
	}

	public boolean isTeacherOnline() {
		return isTeacherOnline;
	}

	public void setTeacherOnline(boolean isInRoom) {
		this.isTeacherOnline = isInRoom;
	}

	/**
	 * True only while the class state is CLASS_ONGOING and the network is WIFI or DATA.
	 * LiveClassManager must already hold class info.
	 */
	public boolean canHandUp() {
		return LiveClassManager.getInstance().getClassInfo().getClassInfo()
				.getClassState() == ClassStatus.CLASS_ONGOING
				&& getNetState() != PublicEnum.NetState.OFF;
	}
}
