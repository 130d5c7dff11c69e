/*
 * Holds one list row that is either a session header or a subject row. The two kinds share this
 * one type and are told apart only by the switch flag. getSubject reaches through the wrapped
 * SubjectListItem to its Subject.
 */
package jp.qualevel.procguide.model;

import jp.qualevel.procguide.db.model.Place;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.Subject;

/**
 * One row of a subject list: a session header (switchFlg true: session and place) or a subject row
 * (switchFlg false: subjectItem). Timetable rows carry session, place and subjectItem together.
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

    /**
     * Defaults to false, so a row reads as a subject row until the flag is set. It is declared
     * below the other accessors but is part of the same row state.
     */
    private boolean _switchFlg;

    public boolean isSwitchFlg() {
        return _switchFlg;
    }

    public void setSwitchFlg(boolean switchFlg) {
        _switchFlg = switchFlg;
    }

    /** The subject of subjectItem (null when none). */
    public Subject getSubject() {
        // Checking _subjectItem first lets header rows, which carry no subject item, ask for a
        // subject and get null instead of failing.
        return _subjectItem == null ? null : _subjectItem.getSeminarDetail();
    }
}
