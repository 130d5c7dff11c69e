package jp.qualevel.procguide.model;

import jp.qualevel.procguide.db.model.Place;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.Subject;

/**
 * One row of a subject list: a session header (swichFlg true: session and place) or a subject row
 * (swichFlg false: subjectItem). Timetable rows carry session, place and subjectItem together.
 */
public final class SessionDetailItem {
    private Session _session;
    private Place _place;
    private SubjectListItem _subjectItem;

    public Session getSession() {
        return _session;
    }

    public void setSession(Session session) {
        _session = session;
    }

    public Place getPlace() {
        return _place;
    }

    public void setPlace(Place place) {
        _place = place;
    }

    public SubjectListItem getSubjectItem() {
        return _subjectItem;
    }

    public void setSubjectItem(SubjectListItem subjectItem) {
        _subjectItem = subjectItem;
    }

    private boolean _swichFlg;

    public boolean isSwichFlg() {
        return _swichFlg;
    }

    public void setSwichFlg(boolean swichFlg) {
        _swichFlg = swichFlg;
    }

    /** The subject of subjectItem (null when none). */
    public Subject getSubject() {
        return _subjectItem == null ? null : _subjectItem.getSeminarDetail();
    }
}
