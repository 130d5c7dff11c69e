/*
 * Loads subjects from the event database, usually joined to their sessions so they can be filtered
 * and sorted by session date, time and place. bookmarkList first gets the bookmarked codes from
 * SubjectStatusDao in the user database and then loads those subjects here. timetableList finds
 * subjects that overlap a time window on one date. It then fetches each distinct session once
 * through SessionDao and pairs it with its subjects in SessionDetailItem objects. read builds
 * every Subject and tags it with the DAO's display language.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.model.SessionDetailItem;
import jp.qualevel.procguide.model.SubjectListItem;
import jp.qualevel.procguide.model.SubjectTimeTableCondition;

/**
 * Subjects (talks) of the event data (ZSUBJECTS). Lists over several sessions come grouped by
 * session, sessions in date, time and place order, subjects in their ZSORT order.
 */
public final class SubjectDao extends BaseDao<Subject> {
    /**
     * Selects only j.*, so read sees plain ZSUBJECTS columns, while the join lets WHERE and ORDER
     * BY use the session's date, place and withdraw flag.
     */
    private static final String SELECT = "SELECT j.* FROM ZSUBJECTS j JOIN ZSESSIONS s ON j.ZSESSION = s.Z_PK WHERE ";
    /**
     * j.ZSESSION after the place keeps two sessions with the same date, start time and place from
     * mixing, and j.Z_PK last makes the order total when ZSORT values tie.
     */
    private static final String BY_SESSION = " ORDER BY s.ZDATE, s.ZSTARTTIME, s.ZPLACE, j.ZSESSION, j.ZSORT, j.Z_PK";

    public SubjectDao(Context context) {
        super(context, DbType.EventDb);
    }

    /** The subject with the code, or null. */
    public Subject findByCode(String code) {
        return one("SELECT * FROM ZSUBJECTS WHERE ZCODE = ?", code);
    }

    /** Subjects of the session (its Z_PK) in their order. */
    public ArrayList<Subject> listBySession(Long sessionId) {
        // Without a join this ordering does not depend on the session, and ZSTARTTIME breaks ties
        // among equal ZSORT values.
        return list("SELECT * FROM ZSUBJECTS WHERE ZSESSION = ? ORDER BY ZSORT, ZSTARTTIME, Z_PK",
                String.valueOf(sessionId));
    }

    /**
     * Withdrawn (withdraw true) or not withdrawn (false) subjects, grouped by session.
     */
    public ArrayList<Subject> getWithdrawList(boolean withdraw) {
        // The flag is bound as the text "1" or "0", which SQLite compares against the stored
        // withdraw value.
        return list(SELECT + "j.ZWITHDRAW_FLG = ?" + BY_SESSION, withdraw ? "1" : "0");
    }

    /** All bookmarked subjects, withdrawn ones included, grouped by session. */
    public ArrayList<Subject> bookmarkList() {
        // Withdrawn subjects are kept (true) so bookmarks on withdrawn talks still appear in the
        // list.
        ArrayList<String> codes = new SubjectStatusDao(_context, DbType.UserDb).findBookmarkCodeList(true);
        // Returning early avoids building an IN clause with no placeholders.
        if (codes.isEmpty()) {
            return new ArrayList<Subject>();
        }
        // marks is given the code count, and the codes are bound one per argument, so the list
        // length and the argument count must match.
        return list(SELECT + "j.ZCODE IN " + marks(codes.size()) + BY_SESSION, codes.toArray(new String[0]));
    }

    /**
     * Subjects (not withdrawn, of sessions not withdrawn) held on the condition's date that overlap
     * its time window, sorted by place then start time. Each item carries the session and a
     * SubjectListItem with the subject. An end time not after the start (past midnight) means 24:00.
     */
    public ArrayList<SessionDetailItem> timetableList(SubjectTimeTableCondition condition) {
        // Times are "HH:mm" text, so comparing strings is the same as comparing times; for
        // example, start "22:00" with end "01:00" gives a negative compareTo, so end becomes
        // "24:00".
        String end = condition.getEndTime();
        if (end == null || end.compareTo(condition.getStartTime()) <= 0) {
            end = "24:00";
        }
        // A subject overlaps when it starts before the window ends and ends after it starts. A
        // subject from 10:00 to 11:00 is excluded from a window starting at 11:00, because "11:00"
        // > "11:00" is false.
        ArrayList<Subject> subjects = list(SELECT + "s.ZDATE = ? AND j.ZWITHDRAW_FLG = 0 AND s.ZWITHDRAW_FLG = 0"
                + " AND j.ZSTARTTIME < ? AND j.ZENDTIME > ? ORDER BY s.ZPLACE, j.ZSTARTTIME, j.ZSORT, j.Z_PK",
                condition.getDate(), end, condition.getStartTime());
        SessionDao sessionDao = new SessionDao(_context);
        // Caches sessions by id so that many subjects of one session cost only one findById call.
        HashMap<Long, Session> sessions = new HashMap<Long, Session>();
        ArrayList<SessionDetailItem> items = new ArrayList<SessionDetailItem>();
        for (Subject subject : subjects) {
            if (!sessions.containsKey(subject.getSessionId())) {
                sessions.put(subject.getSessionId(), sessionDao.findById(subject.getSessionId()));
            }
            SubjectListItem subjectItem = new SubjectListItem();
            subjectItem.setSeminarDetail(subject);
            SessionDetailItem item = new SessionDetailItem();
            // Every subject of the same session receives the same Session instance from the cache.
            item.setSession(sessions.get(subject.getSessionId()));
            item.setSubjectItem(subjectItem);
            items.add(item);
        }
        return items;
    }

    @Override
    protected Subject read(Cursor c) {
        Subject m = new Subject();
        // Set first, so the Ja/En getters of the built subject follow the DAO's language.
        m.setDisplayLang(_lang);
        m.setId(l(c, Subject.COLUMN_ID));
        m.setSort(s(c, Subject.COLUMN_SORT));
        m.setSessionId(l(c, Subject.COLUMN_SESSION));
        m.setAffiliationJa(s(c, Subject.COLUMN_AFFILIATION_JA));
        m.setAffiliationEn(s(c, Subject.COLUMN_AFFILIATION_EN));
        m.setCode(s(c, Subject.COLUMN_CODE));
        m.setDisplayCode(s(c, Subject.COLUMN_DISPLAY_CODE));
        m.setKeywordJa(s(c, Subject.COLUMN_KEYWORD_JA));
        m.setKeywordEn(s(c, Subject.COLUMN_KEYWORD_EN));
        m.setSpeakerJa(s(c, Subject.COLUMN_SPEAKER_JA));
        m.setSpeakerEn(s(c, Subject.COLUMN_SPEAKER_EN));
        m.setTitleJa(s(c, Subject.COLUMN_TITLE_JA));
        m.setTitleEn(s(c, Subject.COLUMN_TITLE_EN));
        m.setSummaryJa(s(c, Subject.COLUMN_SUMMARY_JA));
        m.setSummaryEn(s(c, Subject.COLUMN_SUMMARY_EN));
        m.setSpecial(s(c, Subject.COLUMN_SPECIAL));
        m.setStartTime(s(c, Subject.COLUMN_START_TIME));
        m.setEndTime(s(c, Subject.COLUMN_END_TIME));
        m.setClassification(i(c, Subject.COLUMN_CLASSIFICATION));
        m.setSubtitleJa(s(c, Subject.COLUMN_SUBTITLE_JA));
        m.setSubtitleEn(s(c, Subject.COLUMN_SUBTITLE_EN));
        m.setOtherJa(s(c, Subject.COLUMN_OTHER_JA));
        m.setOtherEn(s(c, Subject.COLUMN_OTHER_EN));
        m.setOutlineJa(s(c, Subject.COLUMN_OUTLINE_JA));
        m.setOutlineEn(s(c, Subject.COLUMN_OUTLINE_EN));
        m.setWithdrawFlg(i(c, Subject.COLUMN_WITHDRAW_FLG));
        m.setPdfFlg(i(c, Subject.COLUMN_PDF_FLG));
        return m;
    }
}
