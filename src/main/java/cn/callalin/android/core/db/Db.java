/*
 * Wraps one SQLite database file and maps plain entity classes to rows by reflection. Every public
 * operation goes through open(), which reuses the open handle, copies the asset database into
 * place when the file is missing, and runs the upgrade listener when the stored version is lower.
 * Reads build entities from cursor columns by name, and writes turn fields into ContentValues. The
 * same tableName, columnName and underscore helpers drive both directions, so the names match.
 */
package cn.callalin.android.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.callalin.android.core.config.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用的SQLite数据库。第一次打开时从assets复制初始数据库，版本低于要求时交给升级监听。
 * 实体类映射到表：类名去掉Entity后转为下划线形式加前缀t_（AdvertEntity → t_advert），
 * 字段转为下划线形式的列（spaceId → space_id），id对应_id，boolean存为1/0。
 */
public class Db {
    private final String assetPath;
    private final String name;
    private final int version;
    private final DbUpgradeListener upgradeListener;
    /**
     * Replaced by open() whenever the handle is closed or its file path differs.
     */
    private SQLiteDatabase database;

    Db(String assetPath, String name, int version, DbUpgradeListener upgradeListener) {
        this.assetPath = assetPath;
        this.name = name;
        this.version = version;
        this.upgradeListener = upgradeListener;
    }

    /**
     * Opened on first use, and again when the application's database file is another one.
     */
    private synchronized SQLiteDatabase open() {
        File file = AppContext.getContext().getDatabasePath(name);
        // Reuse needs the handle to be open and to point at the path the current context gives for
        // this name.
        if (database != null && database.isOpen() && file.getPath().equals(database.getPath())) {
            return database;
        }
        // Without an asset path, a missing file is simply created empty by openOrCreateDatabase.
        if (!file.exists() && assetPath != null) {
            copyAsset(file);
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        int oldVersion = database.getVersion();
        if (oldVersion < version) {
            if (upgradeListener != null) {
                upgradeListener.onUpgrade(database, oldVersion, version);
            }
            // A stored version equal to or above the required one is left unchanged. With no
            // listener, the version is still raised.
            database.setVersion(version);
        }
        return database;
    }

    private void copyAsset(File file) {
        file.getParentFile().mkdirs();
        try {
            InputStream in = AppContext.getContext().getAssets().open(assetPath);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Stops at the end of the stream, when read returns -1.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            // A half-written file is removed so the next open copies the asset again instead of
            // opening it.
            file.delete();
            throw new IllegalStateException("cannot copy database asset " + assetPath, e);
        }
    }

    public int delete(String table, String where, String[] args) {
        return open().delete(table, where, args);
    }

    public int deleteEntities(Class<?> entityClass, String where, String[] args) {
        return delete(tableName(entityClass), where, args);
    }

    public <T> T queryOne(Class<T> entityClass, SqlQuery query) {
        List<T> list = queryList(entityClass, query);
        // Reads every matching row, then keeps the first; returns null when none match.
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> queryList(Class<T> entityClass, SqlQuery query) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = open().rawQuery(query.getSql(), query.getArgs());
        try {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor that reflection can reach; a failure here
                // becomes an IllegalStateException.
                T entity = entityClass.newInstance();
                for (Field field : fields(entityClass)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    // A column that is absent from the result or holds NULL leaves the field at
                    // its constructed value.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Inserts a row (the database gives its _id, which is set on the entity) and returns the id.
     */
    public long insert(Object entity) {
        long id = open().insert(tableName(entity.getClass()), null, values(entity, false));
        try {
            for (Field field : fields(entity.getClass())) {
                // SQLiteDatabase.insert returns -1 on failure, and the entity then keeps its old
                // id. Example: a row inserted as _id 42 sets an int id field to 42.
                if ("_id".equals(columnName(field)) && id != -1) {
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(entity, (int) id);
                    } else {
                        field.set(entity, id);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    /**
     * Updates the row with the entity's _id.
     */
    public int update(Object entity) {
        ContentValues values = values(entity, true);
        // The id goes as a string argument to the _id=? clause. The values include _id too, so
        // that column is rewritten with the same value.
        String id = values.getAsString("_id");
        return open().update(tableName(entity.getClass()), values, "_id=?", new String[]{id});
    }

    private static ContentValues values(Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                String column = columnName(field);
                Object value = field.get(entity);
                // Inserts skip _id so the database assigns it.
                if ("_id".equals(column) && !withId) {
                    continue;
                }
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    // A Boolean is stored as 1 or 0, the floating types as double, other numbers
                    // as long, and anything else as its toString text.
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Chosen by the field's declared type, as the reverse of values(). Types not listed, String
     * among them, are read as text.
     */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    private static List<Field> fields(Class<?> entityClass) {
        List<Field> list = new ArrayList<Field>();
        for (Field field : entityClass.getDeclaredFields()) {
            // Only the class's own fields count, not inherited ones; static and synthetic fields
            // are left out.
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    /**
     * Example: AdvertEntity drops the suffix to give Advert, underscore turns that into advert,
     * and the result is t_advert.
     */
    static String tableName(Class<?> entityClass) {
        String name = entityClass.getSimpleName();
        if (name.endsWith("Entity")) {
            name = name.substring(0, name.length() - "Entity".length());
        }
        return "t_" + underscore(name);
    }

    private static String columnName(Field field) {
        // Only the field named id maps to _id.
        return "id".equals(field.getName()) ? "_id" : underscore(field.getName());
    }

    private static String underscore(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                // No underscore goes before a leading capital, so SpaceId and spaceId both become
                // space_id.
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
