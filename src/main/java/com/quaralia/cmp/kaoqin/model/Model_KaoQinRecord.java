/*
 * One attendance record: its time and its location, both as text.
 */
package com.quaralia.cmp.kaoqin.model;

public class Model_KaoQinRecord {
    public String AttendTime;
    public String AttendLocation;
}
