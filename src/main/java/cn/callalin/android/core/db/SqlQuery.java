/*
 * Pairs SQL text with its ? arguments for Db.queryList and queryOne.
 */
package cn.callalin.android.core.db;

/**
 * 一条查询语句及其参数
 */
public final class SqlQuery {
    private final String sql;
    private final String[] args;

    private SqlQuery(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    /**
     * With no varargs, args is an empty array, not null.
     */
    public static SqlQuery create(String sql, String... args) {
        return new SqlQuery(sql, args);
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
