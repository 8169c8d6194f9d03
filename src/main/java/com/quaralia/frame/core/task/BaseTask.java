/*
 * Adapts BaseRequestor's one-argument callback to BaseTaskCallBack by tagging each result with the
 * id given at construction. This lets one listener tell several tasks apart, as IMChattingActivity
 * does with ids 2 and 3.
 */
package com.quaralia.frame.core.task;

/**
 * 带任务编号的异步任务
 */
public abstract class BaseTask extends BaseRequestor {

    public interface BaseTaskCallBack {
        void refresh(int taskId, Object obj);
    }

    public BaseTask(final int taskId, final BaseTaskCallBack callBack) {
        refreshHandler = new RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                // A null callBack means the result is dropped.
                if (callBack != null) {
                    callBack.refresh(taskId, obj);
                }
            }
        };
    }
}
