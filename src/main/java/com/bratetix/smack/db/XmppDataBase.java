/*
 * Each row class doubles as a table schema. onCreate builds CREATE TABLE from its public instance
 * fields, values turns a row object into ContentValues for insert and update, and query fills new
 * row objects from a cursor by column name. The DAOs get this helper and work through these
 * methods, and SQLiteOpenHelper opens the file lazily on the first read or write. Every public
 * data method is synchronized on the helper, so calls from different threads run one at a time.
 */
package com.bratetix.smack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.ChatTableDao;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.OnlineTimeDao;
import com.bratetix.smack.db.table.OnlineTimeTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * The chat store of one user: one SQLite file per user id, with the tables chat_table,
 * conversation and online_time. Each table has the public fields of its row class as columns.
 */
public class XmppDataBase extends SQLiteOpenHelper {

    private final ChatTableDao chatTableDao = new ChatTableDao(this);
    private final ConversationDao conversationDao = new ConversationDao(this);
    private final OnlineTimeDao onlineTimeDao = new OnlineTimeDao(this);

    public XmppDataBase(Context context, String userid) {
        // One file per user, e.g. user 42 uses xmpp_42.db, at version 1.
        super(context, "xmpp_" + userid + ".db", null, 1);
    }

    public ChatTableDao chatTableDao() {
        return chatTableDao;
    }

    public ConversationDao conversationDao() {
        return conversationDao;
    }

    public OnlineTimeDao onlineTimeDao() {
        return onlineTimeDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is new; a field added to a row class later has no column in an
        // existing file.
        create(db, ChatTableDao.TABLE, ChatTable.class);
        create(db, ConversationDao.TABLE, Conversation.class);
        create(db, OnlineTimeDao.TABLE, OnlineTimeTable.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void create(SQLiteDatabase db, String table, Class<?> type) {
        // id is always the autoincrement key, whatever the class declares; the other columns are
        // TEXT for String and INTEGER for every other type, e.g. fields id, text and time (String,
        // long) give "(id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, time INTEGER)".
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type)) {
            if (!f.getName().equals("id")) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT" : " INTEGER");
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    private static ArrayList<Field> columns(Class<?> type) {
        ArrayList<Field> list = new ArrayList<>();
        // getFields returns public fields only, inherited ones included, so private fields are
        // never stored and statics are skipped here.
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                list.add(f);
            }
        }
        return list;
    }

    /** Inserts the row without its id (the table numbers it) and returns the new row id. */
    public synchronized long insert(String table, Object row) {
        ContentValues values = values(row);
        // Dropping id lets SQLite assign the next key; the result is -1 when the insert fails.
        values.remove("id");
        return getWritableDatabase().insert(table, null, values);
    }

    /** Writes every column of the row with the same id. */
    public synchronized void update(String table, Object row) {
        ContentValues values = values(row);
        // The row is matched by its id value; every other column, nulls included, is overwritten.
        String id = values.getAsString("id");
        values.remove("id");
        getWritableDatabase().update(table, values, "id=?", new String[]{id});
    }

    /** Rows matching the where clause (values as parameters), in the given order. */
    public synchronized <T> ArrayList<T> query(String table, Class<T> type, String where, String[] args, String orderBy, String limit) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(table, null, where, args, null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                // Each row class needs a public no-argument constructor; reflection failures
                // become IllegalStateException.
                T row = type.newInstance();
                for (Field f : columns(type)) {
                    int i = c.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    // A column missing from the table or holding NULL leaves the field at its
                    // default.
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    if (t == String.class) {
                        f.set(row, c.getString(i));
                    } else if (t == boolean.class) {
                        // A stored 0 or 1 is read back as false or true; any non-zero value counts
                        // as true.
                        f.setBoolean(row, c.getInt(i) != 0);
                    } else if (t == int.class) {
                        f.setInt(row, c.getInt(i));
                    } else {
                        f.setLong(row, c.getLong(i));
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public <T> T queryFirst(String table, Class<T> type, String where, String[] args, String orderBy) {
        // Asks for at most one row and returns null when none match.
        ArrayList<T> list = query(table, type, where, args, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private static ContentValues values(Object row) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(row.getClass())) {
                Object v = f.get(row);
                if (v == null) {
                    // null is stored as NULL, booleans as 1 or 0, and every Number as its long
                    // value, e.g. 2.7 becomes 2; anything else is stored as its toString.
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
