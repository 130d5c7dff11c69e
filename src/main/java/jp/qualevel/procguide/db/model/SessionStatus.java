/*
 * Row model for one session's bookmark and schedule marks, keyed by seminar code. SessionActivity
 * reads it through SessionStatusDao to set its two check boxes, and saves a new one built from
 * their states. Both flags start as AppSetting.FALSE, so a freshly built row means neither mark is
 * set.
 */
package jp.qualevel.procguide.db.model;

import jp.qualevel.procguide.util.AppSetting;

/**
 * Row model for the ZSESSIONSTATUS table (user database). Flags are "1" (TRUE) / "0".
 */
public final class SessionStatus {
    /**
     * Callers test flags with SessionStatus.TRUE.equals(flag), so a null flag reads as unset
     * rather than throwing.
     */
    public static final String TRUE = AppSetting.TRUE;
    public static final String TABLE_NAME = "ZSESSIONSTATUS";
    public static final String COLUMN_SEMINAR_CODE = "ZSEMINAR_CODE";
    public static final String COLUMN_BOOKMARK_FLG = "ZBOOKMARK_FLG";
    public static final String COLUMN_SCHEDULE_FLG = "ZSCHEDULE_FLG";

    private String _seminarCode;
    private String _bookmarkFlg = AppSetting.FALSE;
    private String _scheduleFlg = AppSetting.FALSE;

    public String getSeminarCode() {
        return _seminarCode;
    }

    public void setSeminarCode(String seminarCode) {
        _seminarCode = seminarCode;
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


}
