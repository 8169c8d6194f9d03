/*
 * One group member; saveGroupMembers stores it and remembers its name.
 */
package com.quaralia.mobileim.model;

public class IMGroupMemberModel {
	public String MemberId;
	public String Card_Nname;
	public String IsManager;
}
