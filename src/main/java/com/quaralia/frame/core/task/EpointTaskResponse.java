/*
 * Pairs a task id with the object that task returned.
 */
package com.quaralia.frame.core.task;

/**
 * 异步任务返回
 */
public class EpointTaskResponse {
    public int taskId;
    public Object responseObject;
}
