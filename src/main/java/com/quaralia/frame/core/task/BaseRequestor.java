/*
 * Runs a subclass's execute on a new thread and hands its result to refreshHandler on the main
 * looper. An exception thrown by execute is printed and delivered as a null result. refreshHandler
 * is read only when the result is delivered.
 */
package com.quaralia.frame.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步请求: 后台执行execute(), 主线程回调refreshHandler
 */
public abstract class BaseRequestor {

    public interface RefreshHandler {
        void refresh(Object obj);
    }

    public RefreshHandler refreshHandler;

    public abstract Object execute();

    public void start() {
        // Bound to the main looper explicitly, so callbacks reach the UI thread whichever thread
        // calls start.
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
                // Copied into a final local so that the posted Runnable can capture it.
                final Object result = o;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no handler set, the result is discarded.
                        if (refreshHandler != null) {
                            refreshHandler.refresh(result);
                        }
                    }
                });
            }
        }).start();
    }
}
