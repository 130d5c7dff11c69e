/*
 * Reads and writes the user's bookmark and schedule marks on sessions, one row per session code in
 * ZSESSIONSTATUS. The two list methods share one private query that selects the codes whose flag
 * column equals SessionStatus.TRUE. When withdrawn sessions are to be left out, that query then
 * asks SessionDao for the withdrawn sessions and removes their codes. Single rows go through
 * findByCode and save, and read maps each cursor row back into a SessionStatus.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.SessionStatus;

/**
 * The user's bookmark/schedule marks on sessions (ZSESSIONSTATUS in the user database).
 */
public final class SessionStatusDao extends BaseDao<SessionStatus> {

    /** type: the database holding the statuses, DbType.UserDb. */
    public SessionStatusDao(Context context, DbType type) {
        super(context, type);
    }

    /**
     * Codes of the bookmarked sessions.
     * @param includeWithdrawn true: withdrawn sessions' codes too; false: without them
     */
    public ArrayList<String> findBookmarkCodeList(boolean includeWithdrawn) {
        // Both list methods use the same helper and differ only in the flag column they pass.
        return codes(SessionStatus.COLUMN_BOOKMARK_FLG, includeWithdrawn);
    }

    /**
     * Codes of the sessions in the user's schedule.
     * @param includeWithdrawn true: withdrawn sessions' codes too; false: without them
     */
    public ArrayList<String> findScheduleCodeList(boolean includeWithdrawn) {
        return codes(SessionStatus.COLUMN_SCHEDULE_FLG, includeWithdrawn);
    }

    /** The marks of the session, or null when it has none. */
    public SessionStatus findByCode(String seminarCode) {
        return one("SELECT * FROM ZSESSIONSTATUS WHERE ZSEMINAR_CODE = ?", seminarCode);
    }

    /** Stores the marks (replacing those of the same session). */
    public void save(SessionStatus status) {
        // ZSEMINAR_CODE is the primary key, so saving a known code replaces the whole row and
        // never adds a second one; a flag left null on status is stored as null.
        exec("INSERT OR REPLACE INTO ZSESSIONSTATUS (ZSEMINAR_CODE, ZBOOKMARK_FLG, ZSCHEDULE_FLG) VALUES (?, ?, ?)",
                status.getSeminarCode(), status.getBookmarkFlg(), status.getScheduleFlg());
    }

    /**
     * flagColumn is joined into the SQL text rather than bound, and its only callers pass the two
     * column-name constants of SessionStatus.
     */
    private ArrayList<String> codes(String flagColumn, boolean includeWithdrawn) {
        ArrayList<String> codes = strings("SELECT ZSEMINAR_CODE FROM ZSESSIONSTATUS WHERE " + flagColumn + " = ?",
                SessionStatus.TRUE);
        // The withdrawn list is only fetched when there are codes to filter, so an empty result
        // costs one query and no call to the event database.
        if (!includeWithdrawn && !codes.isEmpty()) {
            for (Session s : new SessionDao(_context).getWithdrawList(true)) {
                // Each code appears at most once because it is the table's primary key, so
                // removing the first match drops that session completely.
                codes.remove(s.getCode());
            }
        }
        return codes;
    }

    @Override
    protected SessionStatus read(Cursor c) {
        // Reads only the three columns that save writes.
        SessionStatus m = new SessionStatus();
        m.setSeminarCode(s(c, SessionStatus.COLUMN_SEMINAR_CODE));
        m.setBookmarkFlg(s(c, SessionStatus.COLUMN_BOOKMARK_FLG));
        m.setScheduleFlg(s(c, SessionStatus.COLUMN_SCHEDULE_FLG));
        return m;
    }
}
