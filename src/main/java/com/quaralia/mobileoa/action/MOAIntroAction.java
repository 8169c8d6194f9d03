/*
 * Records in the config store whether the intro page has been seen. isFirstOpenApp stays true
 * until setOpened writes "1", and openIntroPage does not mark it by itself.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.content.Intent;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOAIntroActivity;

/**
 * 首次打开的引导页
 */
public class MOAIntroAction {
    static final String KEY = "MOAConfigKeys_IntroOpened";

    public static boolean isFirstOpenApp() {
        // Any value other than "1", including no value at all, counts as a first open.
        return !"1".equals(FrmDBService.getConfigValue(KEY));
    }

    public static void openIntroPage(Context con) {
        con.startActivity(new Intent(con, MOAIntroActivity.class));
    }

    public static void setOpened() {
        FrmDBService.setConfigValue(KEY, "1");
    }
}
