// Stand-in for Sugar ORM's context: one SQLite database (meta-data DATABASE in the manifest),
// with a table made for each entity class on first use, its columns named as its fields.
package com.orm;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.orm.dsl.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SugarContext {
    private static SugarContext instance;
    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<>();

    private SugarContext(Context context) {
        String name = "sugar.db";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("DATABASE") != null) name = info.metaData.getString("DATABASE");
        } catch (PackageManager.NameNotFoundException e) {
            // default name
        }
        // The version is fixed at 1 and both callbacks are empty, so unlike Sugar ORM no VERSION
        // meta-data or upgrade scripts are applied.
        helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new SugarContext(context.getApplicationContext());
    }

    public static synchronized void terminate() {
        if (instance != null) instance.helper.close();
        instance = null;
    }

    static SugarContext getSugarContext() {
        if (instance == null) throw new IllegalStateException("SugarContext.init(context) was not called");
        return instance;
    }

    public static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public synchronized SQLiteDatabase database(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Sugar ORM builds every entity's table when the database is created; here a class gets
        // CREATE TABLE IF NOT EXISTS only on its first use, so fields added later never reach an
        // existing table.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(type) + " (");
            for (Field f : columns(type)) {
                String sqlType = f.getType() == String.class ? "TEXT"
                        : (f.getType() == double.class || f.getType() == float.class || f.getType() == Double.class) ? "REAL" : "INTEGER";
                sql.append(f.getName()).append(' ').append(f.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType).append(", ");
            }
            db.execSQL(sql.substring(0, sql.length() - 2) + ")");
        }
        return db;
    }

    static ContentValues values(Object record) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(record.getClass())) {
            Object v = f.get(record);
            if (v == null) values.putNull(f.getName());
            else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
            else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
            else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
            else values.put(f.getName(), v.toString());
        }
        return values;
    }

    public static <T> List<T> list(Class<T> type, String whereClause) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = getSugarContext().database(type);
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + tableName(type) + (whereClause == null ? "" : " WHERE " + whereClause), null)) {
            while (cursor.moveToNext()) result.add(read(type, cursor));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    static <T> T read(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T record = constructor.newInstance();
        for (Field f : columns(type)) {
            int i = cursor.getColumnIndex(f.getName());
            if (i < 0 || cursor.isNull(i)) continue;
            Class<?> t = f.getType();
            if (t == String.class) f.set(record, cursor.getString(i));
            else if (t == long.class || t == Long.class) f.set(record, cursor.getLong(i));
            else if (t == int.class || t == Integer.class) f.set(record, cursor.getInt(i));
            else if (t == double.class || t == Double.class) f.set(record, cursor.getDouble(i));
            else if (t == boolean.class || t == Boolean.class) f.set(record, cursor.getInt(i) != 0);
        }
        return record;
    }
}
