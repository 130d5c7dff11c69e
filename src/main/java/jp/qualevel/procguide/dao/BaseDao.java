/*
 * Base class for the DAOs. Subclasses supply read(Cursor) to map one row to a model, and call
 * list, one, strings or exec with SQL and bind values. Each call opens a fresh
 * ConfitDatabaseOpenHelper for the chosen database and closes it in a finally block, so no
 * connection or cursor outlives the call. For event-data DAOs, the constructor also fixes the
 * display language once, and subclasses pass it to each model.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;

/**
 * Shared query code of the DAOs: each call opens the database, runs one statement with bound values
 * and closes it again. read() turns the current cursor row into a model.
 */
abstract class BaseDao<T> {
    protected final Context _context;
    /**
     * Chooses which database every helper opens: the event data or the user data.
     */
    private final DbType _type;
    /** Display language given to the event data's models: the user's choice when switching is on, else null. */
    protected final String _lang;

    BaseDao(Context context, DbType type) {
        _context = context;
        _type = type;
        // The language is read once at construction, so a change takes effect only in DAOs created
        // afterwards. User-database DAOs always get null.
        _lang = type == DbType.EventDb && AppSetting.appUseSwitchLang()
                ? GlobalPreferences.getInstance(context).getAttribute(AppSetting.DISPLAY_LANG) : null;
    }

    protected abstract T read(Cursor c);

    protected ArrayList<T> list(String sql, String... args) {
        ArrayList<T> result = new ArrayList<T>();
        ConfitDatabaseOpenHelper helper = new ConfitDatabaseOpenHelper(_context, _type);
        try {
            // Values are bound to ? placeholders rather than joined into the SQL text.
            Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
            try {
                while (c.moveToNext()) {
                    // read receives the cursor already positioned on the current row.
                    result.add(read(c));
                }
            } finally {
                c.close();
            }
        } finally {
            helper.close();
        }
        return result;
    }

    /** First row, or null. */
    protected T one(String sql, String... args) {
        ArrayList<T> result = list(sql, args);
        // Every matching row is loaded before the first one is kept.
        return result.isEmpty() ? null : result.get(0);
    }

    /** The first column of every row. */
    protected ArrayList<String> strings(String sql, String... args) {
        ArrayList<String> result = new ArrayList<String>();
        ConfitDatabaseOpenHelper helper = new ConfitDatabaseOpenHelper(_context, _type);
        try {
            Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
            try {
                while (c.moveToNext()) {
                    result.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        } finally {
            helper.close();
        }
        return result;
    }

    /** Runs one changing statement; returns the last inserted row id. */
    protected long exec(String sql, Object... args) {
        ConfitDatabaseOpenHelper helper = new ConfitDatabaseOpenHelper(_context, _type);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // execSQL takes Object bind values, so ints and Long ids can be passed directly.
            db.execSQL(sql, args);
            // last_insert_rowid belongs to this connection, so it must be read before
            // helper.close. On a fresh connection it reports the row just inserted, or 0 after an
            // UPDATE or DELETE, so the result is meaningful only after an INSERT.
            Cursor c = db.rawQuery("SELECT last_insert_rowid()", null);
            try {
                return c.moveToFirst() ? c.getLong(0) : -1;
            } finally {
                c.close();
            }
        } finally {
            helper.close();
        }
    }

    /** "(?,?,?)" for n values (n &gt; 0). */
    protected static String marks(int n) {
        // Example: n = 3 gives "(?,?,?)". n = 0 would still give "(?)", so callers must check for
        // empty input first.
        StringBuilder sb = new StringBuilder("(?");
        for (int i = 1; i < n; i++) {
            sb.append(",?");
        }
        return sb.append(')').toString();
    }

    /** All of first followed by rest, as bind values. */
    protected static String[] args(Collection<String> first, String... rest) {
        ArrayList<String> all = new ArrayList<String>(first);
        for (String s : rest) {
            all.add(s);
        }
        // Order matters: the collection's values fill the IN marks first, then rest fills the
        // placeholders that follow.
        return all.toArray(new String[0]);
    }

    protected static String s(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    protected static int i(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    protected static Long l(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        // A SQL null stays null instead of becoming 0, so an absent id or place can be told apart
        // from a real one.
        return c.isNull(index) ? null : c.getLong(index);
    }
}
