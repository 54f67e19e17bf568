package com.cytato.liveclass.entity;

/**
 * Answer of the room join request; its listener reads nothing from it.
 */
public class JoinRoomResult {
}
