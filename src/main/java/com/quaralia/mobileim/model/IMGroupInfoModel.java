/*
 * Group id and name; saveGroups stores it with Type "1".
 */
package com.quaralia.mobileim.model;

public class IMGroupInfoModel {
	public String GroupId;
	public String GroupName;
}
