/*
 * Singleton SQLite helper for frame.db at version 1, which creates a key-value config table and an
 * app-info table on first open. getInstance ties the singleton to AppUtil's current application
 * context and builds a new helper whenever that context object changes. FrmDBService reaches the
 * database only through this singleton.
 */
package com.quaralia.frame.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 框架数据库: 配置表与应用信息表
 */
public class FrmDBOpenHelper extends SQLiteOpenHelper {
    private static FrmDBOpenHelper instance;
    private Context context;

    private FrmDBOpenHelper(Context context) {
        super(context, "frame.db", null, 1);
        this.context = context;
    }

    //应用上下文变化时(如重新创建应用)重新打开
    public static synchronized FrmDBOpenHelper getInstance() {
        Context con = AppUtil.getApplicationContext();
        // Compares by reference with !=, so a different context object replaces the helper even if
        // the new context is equivalent to the old one.
        if (instance == null || instance.context != con) {
            instance = new FrmDBOpenHelper(con);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ConfigKey is the primary key, which lets INSERT OR REPLACE in FrmDBService overwrite an
        // existing key instead of adding a second row.
        db.execSQL("CREATE TABLE Frame_Config(ConfigKey TEXT PRIMARY KEY, ConfigValue TEXT)");
        // This table has no key or unique column, so identical rows can coexist.
        db.execSQL("CREATE TABLE Frame_AppInfo(ModuleId TEXT, ModuleName TEXT, Type TEXT, ClassName TEXT, "
                + "PackageName TEXT, ImageUrl TEXT, WebUrl TEXT, AppUrl TEXT, Params TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
