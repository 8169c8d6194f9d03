/*
 * Fetches the IM server's time on a background thread and stores the reply text under config key
 * IM_Server_TIME.
 */
package com.quaralia.mobileim.task;

import com.quaralia.androidmobile.core.net.HttpUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.utils.MOABaseInfo;

// 获取服务器时间
public class GetServerTimeTask
{
    public static void getServerTime()
    {
        // getServerTime returns at once, so a caller reading IM_Server_TIME right afterwards may
        // still see the previous value.
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                String url = MOABaseInfo.getIMServerIP()
                        + "/admin/getservertime.php";
                String result = HttpUtil.getHttpBackOrigin(url);
                FrmDBService.setConfigValue("IM_Server_TIME", result);
            }
        }).start();
    }
}
