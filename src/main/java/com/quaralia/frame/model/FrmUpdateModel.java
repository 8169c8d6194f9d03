/*
 * Version string and update notes read from the server's update XML.
 */
package com.quaralia.frame.model;

/**
 * 更新信息
 */
public class FrmUpdateModel {
    public String version;
    public String updateinfo;
}
