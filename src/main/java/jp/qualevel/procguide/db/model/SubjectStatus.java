/*
 * Row model for one subject's bookmark and schedule marks, keyed by subject code, plus a separate
 * send flag for each mark. All four flags default to AppSetting.FALSE, so a newly built row counts
 * as unmarked and any change on it as not yet sent. SessionActivity matches subjects against the
 * marked codes that SubjectStatusDao returns.
 */
package jp.qualevel.procguide.db.model;

import jp.qualevel.procguide.util.AppSetting;

/**
 * Row model for the ZSUBJECTSTATUS table (user database). Flags are "1" (TRUE) / "0".
 * A send flag "0" (the default) marks a change not yet sent to the server; "1" sent / from the server.
 */
public final class SubjectStatus {
    /**
     * Compare flags as TRUE.equals(flag) so that a null value counts as false.
     */
    public static final String TRUE = AppSetting.TRUE;
    public static final String TABLE_NAME = "ZSUBJECTSTATUS";
    public static final String COLUMN_SUBJECT_CODE = "ZSUBJECT_CODE";
    public static final String COLUMN_BOOKMARK_FLG = "ZBOOKMARK_FLG";
    public static final String COLUMN_SCHEDULE_FLG = "ZSCHEDULE_FLG";
    /**
     * Each mark has its own send column, so a bookmark change and a schedule change are tracked as
     * sent or unsent independently.
     */
    public static final String COLUMN_BOOKMARK_SEND_FLG = "ZBOOKMARK_SEND_FLG";
    public static final String COLUMN_SCHEDULE_SEND_FLG = "ZSCHEDULE_SEND_FLG";

    private String _subjectCode;
    private String _bookmarkFlg = AppSetting.FALSE;
    private String _scheduleFlg = AppSetting.FALSE;
    /**
     * Starting at FALSE means a row built locally counts as an unsent change until this is set.
     */
    private String _bookmarkSendFlg = AppSetting.FALSE;
    private String _scheduleSendFlg = AppSetting.FALSE;

    public String getSubjectCode() {
        return _subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        _subjectCode = subjectCode;
    }

    public String getBookmarkFlg() {
        return _bookmarkFlg;
    }

    public void setBookmarkFlg(String bookmarkFlg) {
        _bookmarkFlg = bookmarkFlg;
    }

    public String getScheduleFlg() {
        return _scheduleFlg;
    }

    public void setScheduleFlg(String scheduleFlg) {
        _scheduleFlg = scheduleFlg;
    }

    public String getBookmarkSendFlg() {
        return _bookmarkSendFlg;
    }

    public void setBookmarkSendFlg(String bookmarkSendFlg) {
        _bookmarkSendFlg = bookmarkSendFlg;
    }

    public String getScheduleSendFlg() {
        return _scheduleSendFlg;
    }

    public void setScheduleSendFlg(String scheduleSendFlg) {
        _scheduleSendFlg = scheduleSendFlg;
    }


}
