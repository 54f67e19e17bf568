// Stand-in for LitePal (org.litepal, open source but not served by any registry): a small ORM over SQLiteDatabase.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The table of one model class: named after the class in lower case, an "id" integer primary key,
 * and one column per field of a plain type (text, numbers, booleans, dates), named after the field
 * in lower case. An int or long field named id holds the row id. Other fields are not stored.
 */
final class Table {
    private static final Map<Class<?>, Table> TABLES = new HashMap<>();
    private static SQLiteDatabase madeIn;

    final String name;
    private final Class<?> modelClass;
    private final Field idField;
    private final Map<String, Field> columns = new HashMap<>();
    private boolean made;

    private Table(Class<?> modelClass) {
        this.modelClass = modelClass;
        name = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        Field id = null;
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                String column = f.getName().toLowerCase(Locale.ROOT);
                if (column.equals("id")) {
                    Class<?> t = f.getType();
                    if (t == int.class || t == long.class || t == Integer.class || t == Long.class) {
                        f.setAccessible(true);
                        id = f;
                    }
                    continue;
                }
                if (!columns.containsKey(column)) {
                    f.setAccessible(true);
                    columns.put(column, f);
                }
            }
        }
        idField = id;
    }

    /** The table of this model class, created in the database if it is not there yet. */
    static synchronized Table of(Class<?> modelClass, SQLiteDatabase db) {
        if (!DataSupport.class.isAssignableFrom(modelClass)) {
            throw new DataSupportException(modelClass.getName() + " does not extend DataSupport");
        }
        if (madeIn != db) {
            for (Table t : TABLES.values()) {
                t.made = false;
            }
            madeIn = db;
        }
        Table table = TABLES.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            TABLES.put(modelClass, table);
        }
        // This stub makes a table on first use of any DataSupport subclass, and "create if not
        // exists" leaves an existing table as it is, so a field added to a model later gets no
        // column; real LitePal instead makes the tables of the classes listed in litepal.xml and
        // alters them when the version given there is raised.
        if (!table.made) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table.name)
                    .append(" (id integer primary key autoincrement");
            for (Map.Entry<String, Field> e : table.columns.entrySet()) {
                sql.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
                Column column = e.getValue().getAnnotation(Column.class);
                if (column != null && column.unique()) {
                    sql.append(" unique");
                }
            }
            db.execSQL(sql.append(')').toString());
            table.made = true;
        }
        return table;
    }

    static Table of(Class<?> modelClass) {
        return of(modelClass, Connector.getDatabase());
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        return null;
    }

    ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object v = e.getValue().get(model);
                String key = e.getKey();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Character) {
                    values.put(key, v.toString());
                } else if (v instanceof Number) {
                    Number n = (Number) v;
                    if (v instanceof Float || v instanceof Double) {
                        values.put(key, n.doubleValue());
                    } else {
                        values.put(key, n.longValue());
                    }
                } else {
                    values.put(key, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DataSupportException("cannot read " + modelClass.getName(), e);
        }
        return values;
    }

    void setId(Object model, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            idField.set(model, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new DataSupportException("cannot set the id of " + modelClass.getName(), e);
        }
    }

    /** Models made from every row of the cursor, which is closed afterwards. */
    <T> List<T> read(Cursor cursor, Class<T> type) {
        List<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            String[] names = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (int i = 0; i < names.length; i++) {
                    String column = names[i].toLowerCase(Locale.ROOT);
                    if (column.equals("id")) {
                        long id = cursor.getLong(i);
                        ((DataSupport) model).baseObjId = id;
                        setId(model, id);
                        continue;
                    }
                    Field f = columns.get(column);
                    if (f != null && !cursor.isNull(i)) {
                        f.set(model, value(cursor, i, f.getType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new DataSupportException("cannot make " + type.getName() + " from a row", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Column i of the cursor's current row as the given type. */
    static Object value(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(i);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(i);
        }
        if (t == char.class || t == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == Date.class) {
            return new Date(cursor.getLong(i));
        }
        throw new DataSupportException("cannot read a column as " + t.getName());
    }
}
