// Stand-in for Sugar ORM's Select: runs the given where clause on the entity's SQLite table.
package com.orm.query;

import com.orm.SugarContext;

import java.util.List;

public class Select<T> {
    private final Class<T> type;
    private String whereClause;

    private Select(Class<T> type) {
        this.type = type;
    }

    public static <T> Select<T> from(Class<T> type) {
        return new Select<>(type);
    }

    public Select<T> where(String whereClause) {
        this.whereClause = whereClause;
        return this;
    }

    public List<T> list() {
        return SugarContext.list(type, whereClause);
    }
}
