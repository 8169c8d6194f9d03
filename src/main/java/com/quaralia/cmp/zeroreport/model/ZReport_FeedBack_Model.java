/*
 * Plain holder for one feedback entry: who gave it, when, and its text.
 */
package com.quaralia.cmp.zeroreport.model;

public class ZReport_FeedBack_Model {
    public String DisplayName;
    public String BackTime;
    public String FeedBackContent;
}
