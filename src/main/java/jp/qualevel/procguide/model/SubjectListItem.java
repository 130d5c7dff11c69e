/*
 * Pairs one Subject with two independent marks. SessionDetailItem wraps it to build subject rows,
 * and its getSubject reads the Subject back from here.
 */
package jp.qualevel.procguide.model;

import jp.qualevel.procguide.db.model.Subject;

/**
 * A subject (seminarDetail) with the user's bookmark/schedule marks.
 */
public final class SubjectListItem {
    private Subject _seminarDetail;
    /**
     * Both marks start false, so a new item shows as neither bookmarked nor scheduled.
     */
    private boolean _bookmarkFlg;
    private boolean _scheduleFlg;

    public Subject getSeminarDetail() {
        return _seminarDetail;
    }

    public void setSeminarDetail(Subject seminarDetail) {
        _seminarDetail = seminarDetail;
    }

    public boolean getBookmarkFlg() {
        return _bookmarkFlg;
    }

    public void setBookmarkFlg(boolean bookmarkFlg) {
        _bookmarkFlg = bookmarkFlg;
    }

    public boolean getScheduleFlg() {
        return _scheduleFlg;
    }

    public void setScheduleFlg(boolean scheduleFlg) {
        _scheduleFlg = scheduleFlg;
    }


}
