/*
 * Base for action classes that hold a BaseActivity, plus a helper that writes a message to logcat
 * under tag MOALog and to storage via LogUtil.
 */
package com.quaralia.mobileoa.action;

import android.util.Log;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.log.LogUtil;

public class MOABaseAction
{
    public BaseActivity activity;
    
    /**
     * 构建
     * 
     * @param _activity
     */
    public MOABaseAction(BaseActivity _activity)
    {
        activity = _activity;
    }
    
    /**
     * Each call starts its own thread, so the caller never waits on the storage write. Tag and log
     * are joined with no separator.
     */
    public static synchronized void writeLogThread(final String tag,
            final String log)
    {
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                Log.i("MOALog", tag + log);
                LogUtil.Log2Storage(tag + log);
            }
        }).start();
    }
    
}
