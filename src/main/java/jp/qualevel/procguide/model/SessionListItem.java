/*
 * Holds one row of a session list: either a session with two independent marks, or a separator
 * line. Callers check the separator flag first, since a separator row need not carry a session.
 */
package jp.qualevel.procguide.model;

import jp.qualevel.procguide.db.model.Session;

/**
 * One row of a session list: a session with its bookmark/schedule marks, or (sepFlg true) a separator
 * showing the text sepItem.
 */
public final class SessionListItem {
    private Session _session;
    /**
     * Boxed, but set to false up front, so the getter returns null only if null is passed to
     * setSepFlg.
     */
    private Boolean _sepFlg = false;
    private String _sepItem;
    /**
     * Both marks default to false, which means an unmarked session.
     */
    private boolean _bookmarkFlg;
    private boolean _scheduleFlg;

    public Session getSession() {
        return _session;
    }

    public void setSession(Session session) {
        _session = session;
    }

    public Boolean getSepFlg() {
        return _sepFlg;
    }

    public void setSepFlg(Boolean sepFlg) {
        _sepFlg = sepFlg;
    }

    public String getSepItem() {
        return _sepItem;
    }

    public void setSepItem(String sepItem) {
        _sepItem = sepItem;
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
