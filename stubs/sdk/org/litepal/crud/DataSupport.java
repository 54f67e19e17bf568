// Stand-in for LitePal (org.litepal, open source but not served by any registry): a small ORM over SQLiteDatabase.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Base of the model classes stored in the database (see Table for how a class maps to a table).
 * Conditions are a where clause with ? placeholders followed by the values for them, which are
 * bound as parameters.
 */
public class DataSupport {
    /** Row id of this object once saved or read, 0 before. */
    long baseObjId;

    /** Inserts this object as a new row, or updates its row if it was saved or read before. */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            Table table = Table.of(getClass(), db);
            ContentValues values = table.values(this);
            if (baseObjId > 0) {
                return db.update(table.name, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table.name, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            table.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Forgets the row this object was saved to, so the next save inserts a new row. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery(null).order("id").find(modelClass);
    }

    /** Runs the query given as sql[0] with the rest bound to its placeholders. */
    public static Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        return Connector.getDatabase().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    /** Deletes the rows that match the conditions, all rows without conditions; returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        Table table = Table.of(modelClass, db);
        return db.delete(table.name, ClusterQuery.clause(conditions), ClusterQuery.args(conditions));
    }

    /** Saves every object of the collection in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                // A model that fails to save is skipped and the others still commit, whereas
                // LitePal's saveAll throws DataSupportException and rolls the whole batch back.
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
