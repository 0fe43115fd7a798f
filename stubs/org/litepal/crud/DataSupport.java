// Stand-in for LitePal (org.litepal.crud.DataSupport): base class of stored models, with the
// insert/update/delete/query calls the app makes, over the database from Connector.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private long id;

    /** The row id; 0 until saved. */
    public long getId() {
        return id;
    }

    public boolean save() {
        if (id > 0) return update(id) > 0;
        id = Math.max(0, Connector.getDatabase().insert(getClass().getSimpleName(), null, values()));
        return id > 0;
    }

    public int update(long id) {
        return updateAll("id = ?", String.valueOf(id));
    }

    /** conditions: a where clause with ? placeholders, then its arguments. */
    public int updateAll(String... conditions) {
        // This writes every column, defaults included. LitePal's update and updateAll skip fields
        // still at their default value unless setToDefault names them.
        return Connector.getDatabase().update(getClass().getSimpleName(), values(), conditions[0], args(conditions));
    }

    public int delete() {
        if (id == 0) return 0;
        int n = Connector.getDatabase().delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
        id = 0;
        return n;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        List<Field> fields = Connector.columns(modelClass);
        try (Cursor c = Connector.getDatabase().query(modelClass.getSimpleName(), null, null, null, null, null, "id")) {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T o = ctor.newInstance();
                ((DataSupport) o).id = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(o, c.getString(i));
                    else if (t == int.class) f.setInt(o, c.getInt(i));
                    else if (t == long.class) f.setLong(o, c.getLong(i));
                    else if (t == double.class) f.setDouble(o, c.getDouble(i));
                    else f.setBoolean(o, c.getInt(i) != 0);
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int count(Class<?> modelClass) {
        return new ClusterQuery(null).count(modelClass);
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public int count(Class<?> modelClass) {
            return (int) DatabaseUtils.queryNumEntries(Connector.getDatabase(), modelClass.getSimpleName(),
                    conditions == null ? null : conditions[0], args(conditions));
        }
    }

    private static String[] args(String[] conditions) {
        return conditions == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private ContentValues values() {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : Connector.columns(getClass())) {
                Object v = f.get(this);
                String n = f.getName();
                if (v == null) cv.putNull(n);
                else if (v instanceof String) cv.put(n, (String) v);
                else if (v instanceof Double) cv.put(n, (Double) v);
                else if (v instanceof Boolean) cv.put(n, (Boolean) v ? 1 : 0);
                else cv.put(n, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }
}
