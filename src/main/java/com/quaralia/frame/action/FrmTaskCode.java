/*
 * Maps a task code to a user-facing message: -1 is a network failure, -2 a server failure, and any
 * other value a data error.
 */
package com.quaralia.frame.action;

/**
 * 任务返回码说明
 */
public class FrmTaskCode {

    public static String getDescription(int taskcode) {
        switch (taskcode) {
            case -1:
                return "网络连接失败";
            case -2:
                return "服务器返回失败";
            default:
                return "服务器数据异常";
        }
    }
}
