package com.quaralia.frame.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 带任务编号的异步任务
 */
public abstract class BaseTask {

    public interface BaseTaskCallBack {
        void refresh(int taskId, Object obj);
    }

    private int taskId;
    private BaseTaskCallBack callBack;

    public BaseTask(int taskId, BaseTaskCallBack callBack) {
        this.taskId = taskId;
        this.callBack = callBack;
    }

    public abstract Object execute();

    public void start() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object o = null;
                try {
                    o = execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Object result = o;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.refresh(taskId, result);
                        }
                    }
                });
            }
        }).start();
    }
}
