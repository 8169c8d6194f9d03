/*
 * Framework login result. UserLogin defaults to "false" and Description to empty until filled.
 */
package com.quaralia.frame.task.model;

/**
 * 框架登录结果
 */
public class FrmLoginModel {
    public String UserLogin = "false";
    public String Description = "";
}
