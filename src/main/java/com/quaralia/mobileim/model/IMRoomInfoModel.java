/*
 * Discussion group id and name; saveRooms stores it with Type "2".
 */
package com.quaralia.mobileim.model;

public class IMRoomInfoModel {
	public String RoomId;
	public String RoomName;
}
