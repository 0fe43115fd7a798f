// Stand-in for LitePal (org.litepal.tablemanager.Connector): opens the SQLite database described by
// assets/litepal.xml and creates one table per mapped class from its fields.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Connector {
    /**
     * LitePal also stores float, short, char, byte, Date and boxed fields, while here only these
     * five types become columns.
     */
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, long.class, double.class, boolean.class);
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String name = null;
            int version = 1;
            final List<Class<?>> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String tag = p.getName();
                    if (tag.equals("dbname")) name = p.getAttributeValue(null, "value");
                    else if (tag.equals("version")) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                    else if (tag.equals("mapping")) classes.add(Class.forName(p.getAttributeValue(null, "class")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read assets/litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Class<?> c : classes) {
                        StringBuilder sql = new StringBuilder("CREATE TABLE " + c.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                        for (Field f : columns(c)) {
                            Class<?> t = f.getType();
                            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT" : t == double.class ? " REAL" : " INTEGER");
                        }
                        db.execSQL(sql.append(')').toString());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // This drops every mapped table and its rows on a version change. LitePal
                    // instead alters the tables to match the models and keeps existing data.
                    for (Class<?> c : classes) db.execSQL("DROP TABLE IF EXISTS " + c.getSimpleName());
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The persisted fields of a model: String, int, long, double and boolean, except "id". */
    public static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || !TYPES.contains(f.getType())) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
