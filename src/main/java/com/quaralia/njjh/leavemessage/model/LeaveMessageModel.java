/*
 * Plain data holder whose public field names must match the JSON keys that Gson fills in by name.
 */
package com.quaralia.njjh.leavemessage.model;

public class LeaveMessageModel {
    public String Title;
    public String Date;
    public String Name;
    public String InfoGuid;
    public String DetailUrl;
}
