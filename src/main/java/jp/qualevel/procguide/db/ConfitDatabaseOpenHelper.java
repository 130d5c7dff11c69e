/*
 * Opens either the shipped event database or the user's own database under a name chosen by
 * DbType, both at schema version 1. On first creation, the user database runs its fixed CREATE
 * TABLE list. The event database instead reads the SQL asset as UTF-8, splits it into statements,
 * strips the comment lines and runs the statements in order. The open methods lock on the class,
 * so creation by one helper finishes before any other helper can open a database.
 */
package jp.qualevel.procguide.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.qualevel.procguide.util.AppSetting;

/**
 * Opens one of the two databases: the event data (shipped; created from the SQL asset EVENT_SQL_ASSET)
 * or the user's own data (statuses, notes, read news, cached API replies).
 */
public final class ConfitDatabaseOpenHelper extends SQLiteOpenHelper {

    /** Which database. */
    public enum DbType {
        /** The event data (AppSetting.DB_NAME). */
        EventDb,
        /** The user's own data (USER_DB_NAME). */
        UserDb
    }

    public static final String USER_DB_NAME = "procguide_user.db";
    public static final String EVENT_SQL_ASSET = "procguide.sql";
    private static final int VERSION = 1;

    /**
     * These tables hold the marks, notes, read-news ids and cached replies that the DAOs query by
     * these exact column names, and each text key is a primary key so that INSERT OR REPLACE
     * overwrites.
     */
    private static final String[] USER_DB_SCHEMA = {
            "CREATE TABLE ZSESSIONSTATUS (ZSEMINAR_CODE TEXT PRIMARY KEY, ZBOOKMARK_FLG TEXT, ZSCHEDULE_FLG TEXT)",
            "CREATE TABLE ZSUBJECTSTATUS (ZSUBJECT_CODE TEXT PRIMARY KEY, ZBOOKMARK_FLG TEXT, ZSCHEDULE_FLG TEXT,"
                    + " ZBOOKMARK_SEND_FLG TEXT, ZSCHEDULE_SEND_FLG TEXT)",
            "CREATE TABLE ZNOTES (Z_PK INTEGER PRIMARY KEY AUTOINCREMENT, ZTARGET INTEGER, ZTARGET_CODE TEXT, ZDETAIL TEXT)",
            "CREATE TABLE ZNEWSREAD (ZNEWS_ID TEXT PRIMARY KEY)",
            "CREATE TABLE ZAPICACHE (ZKEY TEXT PRIMARY KEY, ZDATA TEXT)" };

    /**
     * Kept only for reading the asset in onCreate.
     */
    private final Context _context;
    private final DbType _type;

    /** The event data. */
    public ConfitDatabaseOpenHelper(Context context) {
        this(context, DbType.EventDb);
    }

    public ConfitDatabaseOpenHelper(Context context, DbType type) {
        // The name decides the file, so two helpers of the same type open the same database.
        super(context, type == DbType.UserDb ? USER_DB_NAME : AppSetting.DB_NAME, null, VERSION);
        _context = context;
        _type = type;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (_type == DbType.UserDb) {
            for (String sql : USER_DB_SCHEMA) {
                db.execSQL(sql);
            }
            return;
        }
        // 一文ずつ実行する: 文は行末の ";" で終わる. "--" で始まる行は注釈.
        for (String sql : readAsset(EVENT_SQL_ASSET).split(";[ \\t]*\\r?\\n")) {
            // The asset is split only where ";" ends a line, allowing trailing spaces or tabs. For
            // example, "CREATE TABLE A(x);\n-- c\nINSERT INTO A VALUES(1);\n" gives "CREATE TABLE
            // A(x)" and "-- c\nINSERT INTO A VALUES(1)". The comment line is then dropped.
            StringBuilder sb = new StringBuilder();
            for (String line : sql.split("\\r?\\n")) {
                if (!line.trim().startsWith("--")) {
                    sb.append(line).append('\n');
                }
            }
            // Skips chunks that held only comment lines or whitespace, which execSQL could not
            // run.
            if (sb.toString().trim().length() > 0) {
                db.execSQL(sb.toString());
            }
        }
    }

    /** Opening is serialised over all helpers, so two threads never both create the same database. */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (ConfitDatabaseOpenHelper.class) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Uses the same class-wide lock as getWritableDatabase.
        synchronized (ConfitDatabaseOpenHelper.class) {
            return super.getReadableDatabase();
        }
    }

    /**
     * Called only when VERSION is higher than the version stored in an existing database; at 1 it
     * is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private String readAsset(String name) {
        try {
            InputStream is = _context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = is.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
                // Decoding once after the full read keeps multi-byte UTF-8 characters intact even
                // when they cross the 8192-byte buffer boundary.
                return out.toString("UTF-8");
            } finally {
                is.close();
            }
        } catch (IOException e) {
            // The unchecked exception leaves onCreate, so opening the event database fails instead
            // of leaving it with no tables.
            throw new IllegalStateException("event data " + name + " not readable", e);
        }
    }
}
