/*
 * Task result that adds a numeric taskcode and a description to the base response.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.task.EpointTaskResponse;

/**
 * 框架任务返回: taskcode 1成功, -2服务端返回失败
 */
public class FrmAppTaskResponse extends EpointTaskResponse {
    public int taskcode;
    public String description;
}
