/*
 * Collects the settings for a Db through chained setters and passes them to Db's package-private
 * constructor in build().
 */
package cn.callalin.android.core.db;

/**
 * 构建Db：assets中的初始数据库、数据库文件名、版本和升级监听
 */
public class DbBuilder {
    private String assetPath;
    private String name;
    /**
     * Defaults to 1. An empty new file reports version 0, so its upgrade listener then runs from 0
     * to 1.
     */
    private int version = 1;
    private DbUpgradeListener upgradeListener;

    public DbBuilder assetPath(String assetPath) {
        this.assetPath = assetPath;
        return this;
    }

    public DbBuilder name(String name) {
        this.name = name;
        return this;
    }

    public DbBuilder version(int version) {
        this.version = version;
        return this;
    }

    public DbBuilder upgradeListener(DbUpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
        return this;
    }

    public Db build() {
        return new Db(assetPath, name, version, upgradeListener);
    }
}
