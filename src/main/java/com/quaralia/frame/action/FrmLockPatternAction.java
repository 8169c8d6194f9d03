/*
 * Stores the lock pattern as a single config value; an empty string means no pattern is set, and
 * that is what cleanLockPattern writes.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.core.db.service.FrmDBService;

/**
 * 手势密码存取
 */
public class FrmLockPatternAction {
    private static final String KEY = "FrmConfigKeys_LockPattern";

    public static boolean hasSetLockPattern() {
        // Any non-empty stored value counts as set.
        return getLockPattern().length() > 0;
    }

    public static String getLockPattern() {
        return FrmDBService.getConfigValue(KEY);
    }

    public static void setLockPattern(String pattern) {
        FrmDBService.setConfigValue(KEY, pattern);
    }

    public static void cleanLockPattern() {
        FrmDBService.setConfigValue(KEY, "");
    }
}
