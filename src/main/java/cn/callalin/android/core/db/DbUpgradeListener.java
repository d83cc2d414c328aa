/*
 * Called by Db.open with the open database and both version numbers.
 */
package cn.callalin.android.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库版本低于要求时调用，之后版本号被设为新版本
 */
public interface DbUpgradeListener {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
