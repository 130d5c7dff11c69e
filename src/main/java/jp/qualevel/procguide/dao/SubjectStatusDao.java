/*
 * Reads and writes the user's bookmark and schedule marks on subjects in ZSUBJECTSTATUS, together
 * with per-mark send flags. The code lists work like those of SessionStatusDao: codes whose flag
 * equals SubjectStatus.TRUE, optionally minus the withdrawn subjects that SubjectDao reports. The
 * no-sync lists pick the rows whose send flag is not AppSetting.TRUE, so a mark counts as pending
 * until a later save stores that flag as sent. save replaces the whole row for the subject code.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.util.AppSetting;

/**
 * The user's bookmark/schedule marks on subjects (ZSUBJECTSTATUS in the user database), with the
 * flags telling which changes still have to go to the server.
 */
public final class SubjectStatusDao extends BaseDao<SubjectStatus> {

    /** type: the database holding the statuses, DbType.UserDb. */
    public SubjectStatusDao(Context context, DbType type) {
        super(context, type);
    }

    /**
     * Codes of the bookmarked subjects.
     * @param includeWithdrawn true: withdrawn subjects' codes too; false: without them
     */
    public ArrayList<String> findBookmarkCodeList(boolean includeWithdrawn) {
        // SubjectDao.bookmarkList calls this with true, so withdrawn bookmarked subjects stay
        // visible there.
        return codes(SubjectStatus.COLUMN_BOOKMARK_FLG, includeWithdrawn);
    }

    /**
     * Codes of the subjects in the user's schedule.
     * @param includeWithdrawn true: withdrawn subjects' codes too; false: without them
     */
    public ArrayList<String> findScheduleCodeList(boolean includeWithdrawn) {
        return codes(SubjectStatus.COLUMN_SCHEDULE_FLG, includeWithdrawn);
    }

    /** Statuses whose bookmark change is not yet sent (bookmark send flag not "1"). */
    public ArrayList<SubjectStatus> bookmarkNoSyncList() {
        // IFNULL makes a never-set send flag count as unsent; a plain NULL <> ? yields NULL and
        // would silently drop such rows.
        return list("SELECT * FROM ZSUBJECTSTATUS WHERE IFNULL(ZBOOKMARK_SEND_FLG, '') <> ?", AppSetting.TRUE);
    }

    /** Statuses whose schedule change is not yet sent (schedule send flag not "1"). */
    public ArrayList<SubjectStatus> scheduleNoSyncList() {
        return list("SELECT * FROM ZSUBJECTSTATUS WHERE IFNULL(ZSCHEDULE_SEND_FLG, '') <> ?", AppSetting.TRUE);
    }

    /** The marks of the subject, or null when it has none. */
    public SubjectStatus findByCode(String subjectCode) {
        return one("SELECT * FROM ZSUBJECTSTATUS WHERE ZSUBJECT_CODE = ?", subjectCode);
    }

    /** Stores the marks and send flags (replacing those of the same subject). */
    public void save(SubjectStatus status) {
        // The row is replaced as a whole, so the stored send flags are exactly those on status,
        // and any left null show up in the no-sync lists.
        exec("INSERT OR REPLACE INTO ZSUBJECTSTATUS (ZSUBJECT_CODE, ZBOOKMARK_FLG, ZSCHEDULE_FLG, ZBOOKMARK_SEND_FLG,"
                + " ZSCHEDULE_SEND_FLG) VALUES (?, ?, ?, ?, ?)", status.getSubjectCode(), status.getBookmarkFlg(),
                status.getScheduleFlg(), status.getBookmarkSendFlg(), status.getScheduleSendFlg());
    }

    private ArrayList<String> codes(String flagColumn, boolean includeWithdrawn) {
        // flagColumn is joined into the SQL text, and its only callers pass the two SubjectStatus
        // column-name constants.
        ArrayList<String> codes = strings("SELECT ZSUBJECT_CODE FROM ZSUBJECTSTATUS WHERE " + flagColumn + " = ?",
                SubjectStatus.TRUE);
        // The withdrawn subjects are only loaded from the event database when there are codes to
        // filter.
        if (!includeWithdrawn && !codes.isEmpty()) {
            // ZSUBJECT_CODE is the primary key, so one removal per withdrawn subject is enough.
            for (Subject s : new SubjectDao(_context).getWithdrawList(true)) {
                codes.remove(s.getCode());
            }
        }
        return codes;
    }

    @Override
    protected SubjectStatus read(Cursor c) {
        // Maps all five columns that save writes, including both send flags.
        SubjectStatus m = new SubjectStatus();
        m.setSubjectCode(s(c, SubjectStatus.COLUMN_SUBJECT_CODE));
        m.setBookmarkFlg(s(c, SubjectStatus.COLUMN_BOOKMARK_FLG));
        m.setScheduleFlg(s(c, SubjectStatus.COLUMN_SCHEDULE_FLG));
        m.setBookmarkSendFlg(s(c, SubjectStatus.COLUMN_BOOKMARK_SEND_FLG));
        m.setScheduleSendFlg(s(c, SubjectStatus.COLUMN_SCHEDULE_SEND_FLG));
        return m;
    }
}
