/*
 * Opens the advert SQLite database through one shared AdvertDB and migrates it when the stored
 * version is older than DB_VERSION. The Db built in the field initializer registers this object as
 * its upgrade listener. onUpgrade then runs one asset SQL script per version step, each in its own
 * transaction, and readSqls parses each script line by line. Callers reach the database through
 * getInstance().getDB().
 */
package cn.callalin.android.sdk.advert.db;

import android.database.sqlite.SQLiteDatabase;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.DbBuilder;
import cn.callalin.android.core.db.DbUpgradeListener;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.utils.AdLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 关于广告的db类
 */
public class AdvertDB implements DbUpgradeListener {
    private static final String DB_NAME = "callalin_advert.db";
    /**
     * Raising this makes onUpgrade run every script from the stored version plus one up to this
     * value.
     */
    private static final int DB_VERSION = 2;
    private static AdvertDB INSTANCE;
    private static final String DB_ASSET_NAME = "db/advert_db.db";

    public final Db getDB() {
        return db;
    }

    /**
     * Built while the private constructor runs, so the listener passed is this very instance, and
     * nothing else reassigns the field.
     */
    private Db db = new DbBuilder()
            .assetPath(DB_ASSET_NAME)
            .name(DB_NAME)
            .version(DB_VERSION)
            .upgradeListener(this)
            .build();

    /**
     * Synchronized so concurrent first calls cannot create two instances, and so two Db objects,
     * for one file.
     */
    public static synchronized AdvertDB getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdvertDB();
        }
        return INSTANCE;
    }

    private AdvertDB() {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any failure, including a missing script asset, is printed and swallowed, so the callback
        // returns normally. Steps after the failing one are not applied.
        try {
            doUpgrade(sqLiteDatabase, oldVersion, newVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) throws IOException {
        if (sqLiteDatabase == null) {
            return;
        }
        // Example: stored version 1 and DB_VERSION 2 give a single pass that reads adver_v2.sql.
        // Equal versions give no pass.
        int start = oldVersion + 1;
        int end = newVersion;
        for (int i = start; i <= end; i++) {
            String filename = "adver_v" + i + ".sql";
            execute(sqLiteDatabase, readSqls(filename));
            AdLogger.i("adverDb:doUpgrade version " + i + ", with:" + filename + " success.");
        }
    }

    private void execute(SQLiteDatabase sqLiteDatabase, List<String> sqls) {
        // All lines of one script commit together or not at all. An exception skips
        // setTransactionSuccessful, so endTransaction rolls that script back before the rethrow
        // stops doUpgrade.
        sqLiteDatabase.beginTransaction();
        try {
            for (String sql : sqls) {
                if (MiscUtils.isNotEmpty(sql)) {
                    sqLiteDatabase.execSQL(sql);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            AdLogger.i("adverDb:doUpgrade execute " + sqls.toString() + " fail.");
            throw e;
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    private List<String> readSqls(String filename) throws IOException {
        List<String> sqls = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(AppContext.getContext().getAssets().open(filename)));
            String tmp;
            // 读到空行或文件结尾即停止，跳过 # 开头的注释行
            while (MiscUtils.isNotEmpty(tmp = reader.readLine())) {
                // Each kept line is passed to execSQL by itself in execute, so every statement
                // must fit on one line of the script.
                if (!tmp.startsWith("#"))
                    sqls.add(tmp);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sqls;
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Deletes every t_advert row, but only in debug builds; in other builds the call does
        // nothing.
        if (AppContext.isDebug()) {
            db.delete("t_advert", null, null);
        }
    }

}
