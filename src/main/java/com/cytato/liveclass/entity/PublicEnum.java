/*
 * Interface grouping nested enums for player state, player operation and network state;
 * ClassRoomStatus uses NetState, starting at OFF.
 */
package com.cytato.liveclass.entity;

public interface PublicEnum {

	public enum PlayerState {
		NOTINIT, INIT, PREPARING, READY, START, PAUSE, RELEASE
	};

	public enum PlayerOperate {
		INVALID, PLAY, PAUSE, STOP
	}

	public enum NetState {
		OFF,WIFI,DATA
	}
}
