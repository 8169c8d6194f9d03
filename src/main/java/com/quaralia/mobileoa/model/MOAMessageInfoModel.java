/*
 * Holds one system reminder: guids, subject, content, sender name and feedback time.
 */
package com.quaralia.mobileoa.model;

/**
 * 系统提醒（邮件反馈）
 */
public class MOAMessageInfoModel {
    public String InfoGuid, MailGuid, Subject, Content, DisplayName, FeedBackTime;
}
