/*
 * Stores one shared helper: the first non-null helper passed in is kept, and later calls leave it
 * unchanged.
 */
package com.quaralia.cmp.tripplan.db;

public class CompanyDbManager {
    private static CompanyDbHelper mHelper;

    public static synchronized void initializeInstance(CompanyDbHelper helper) {
        if (mHelper == null) {
            mHelper = helper;
        }
    }
}
