// Stand-in for Sugar ORM's SugarRecord: save() writes the entity's fields to its SQLite table.
package com.orm;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class SugarRecord {
    protected Long id = null;

    public Long getId() {
        return id;
    }

    public long save() {
        try {
            SQLiteDatabase db = SugarContext.getSugarContext().database(getClass());
            ContentValues values = SugarContext.values(this);
            if (id == null) values.remove("id");
            id = db.insertWithOnConflict(SugarContext.tableName(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
