// Stand-in for LitePal (org.litepal, open source but not served by any registry): a small ORM over SQLiteDatabase.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.List;

/** A query built from DataSupport.where: conditions, an optional order, then what to fetch. */
public class ClusterQuery {
    private final String[] conditions;
    private String orderBy;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].isEmpty() ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** An order by clause, e.g. "id desc". */
    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    /** The matching rows as objects of the model class. */
    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        Table table = Table.of(modelClass, db);
        Cursor cursor = db.query(table.name, null, clause(conditions), args(conditions), null, null, orderBy);
        return table.read(cursor, modelClass);
    }

    public int count(Class<?> modelClass) {
        return (Integer) aggregate(modelClass, "count(*)", Integer.class);
    }

    /** Sum of a column over the matching rows, as the given type (0 when none match). */
    public <T> T sum(Class<?> modelClass, String column, Class<T> columnType) {
        return columnType.cast(aggregate(modelClass, "sum(" + column + ")", columnType));
    }

    private Object aggregate(Class<?> modelClass, String expression, Class<?> type) {
        SQLiteDatabase db = Connector.getDatabase();
        Table table = Table.of(modelClass, db);
        String where = clause(conditions);
        Cursor cursor = db.rawQuery("select " + expression + " from " + table.name
                + (where == null ? "" : " where " + where), args(conditions));
        try {
            cursor.moveToFirst();
            return Table.value(cursor, 0, type);
        } finally {
            cursor.close();
        }
    }
}
