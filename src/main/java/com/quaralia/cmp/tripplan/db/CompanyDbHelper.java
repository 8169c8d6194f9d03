/*
 * SQLite helper for a database file named cmp_company.db at schema version 1; its create and
 * upgrade hooks run no statements.
 */
package com.quaralia.cmp.tripplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CompanyDbHelper extends SQLiteOpenHelper {

    public CompanyDbHelper(Context context) {
        super(context, "cmp_company.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
