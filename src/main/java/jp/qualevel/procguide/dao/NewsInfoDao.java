/*
 * Records which news items the user has read, in the user database. getAlreadyReadList returns
 * every stored id, and setAlreadyRead adds one.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;

/**
 * Which news the user has read (ZNEWSREAD in the user database).
 */
public final class NewsInfoDao extends BaseDao<String> {

    public NewsInfoDao(Context context) {
        super(context, DbType.UserDb);
    }

    /** Ids of the news read. */
    public ArrayList<String> getAlreadyReadList() {
        return strings("SELECT ZNEWS_ID FROM ZNEWSREAD");
    }

    /** Marks the news id read. */
    public void setAlreadyRead(String newsId) {
        // With OR IGNORE, a row that clashes on a uniqueness constraint is skipped instead of
        // raising an error.
        exec("INSERT OR IGNORE INTO ZNEWSREAD (ZNEWS_ID) VALUES (?)", newsId);
    }

    @Override
    protected String read(Cursor c) {
        return c.getString(0);
    }
}
