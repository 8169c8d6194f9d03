/*
 * One to-do row, which MOATodoListActivity displays and opens.
 */
package com.quaralia.mobileoa.model;

/**
 * 待办事宜
 */
public class MOATodoModel {
    public String TodoGuid;
    public String Title;
    public String FromDispName;
    public String GenerateDate;
}
