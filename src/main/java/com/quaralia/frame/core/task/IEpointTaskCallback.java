/*
 * Callback interface receiving a task id together with its result.
 */
package com.quaralia.frame.core.task;

public interface IEpointTaskCallback {
    void refresh(EpointTaskResponse response);
}
