/*
 * Serves sessions from the event database for the timetable, poster, bookmark, schedule, section
 * and start-time lists. Queries are assembled from shared fragments: ACTIVE drops withdrawn
 * sessions, POSTER takes the poster category code as a bind value, and BY_PLACE or BY_TIME sets
 * the order. Both orders end in Z_PK so ties come back stably. Bookmark and schedule lists first
 * read the marked codes from the user database through SessionStatusDao, then fetch those sessions
 * here with an IN list, because the two tables sit in different databases.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.util.AppSetting;

/**
 * Sessions of the event data (ZSESSIONS). A poster session is one whose category code equals
 * AppSetting.POSTER_CATEGORY_CODE. Timetable lists leave withdrawn sessions out and come sorted by
 * place (then start time), since a timetable opens a new column whenever the place changes.
 */
public final class SessionDao extends BaseDao<Session> {
    private static final String SELECT = "SELECT * FROM ZSESSIONS WHERE ";
    /**
     * A value of 0 means not withdrawn; getWithdrawList binds "1" to get the withdrawn ones.
     */
    private static final String ACTIVE = "ZWITHDRAW_FLG = 0";
    /**
     * IFNULL makes a null category compare as empty, so it never matches a non-empty poster code.
     */
    private static final String POSTER = "IFNULL(ZCATEGORY_CODE, '') = ?";
    /**
     * Place comes first so each room's sessions are adjacent, followed by start and end time
     * within the room.
     */
    private static final String BY_PLACE = " ORDER BY ZPLACE, ZSTARTTIME, ZENDTIME, Z_PK";
    private static final String BY_TIME = " ORDER BY ZDATE, ZSTARTTIME, ZPLACE, Z_PK";

    public SessionDao(Context context) {
        super(context, DbType.EventDb);
    }

    /** Event dates ("yyyy/MM/dd", ascending) that have a session not withdrawn. */
    public ArrayList<String> uniqueDates() {
        // Dates sort as strings, and with "yyyy/MM/dd" that order is chronological, for example
        // "2015/05/24" before "2015/05/25".
        return strings("SELECT DISTINCT ZDATE FROM ZSESSIONS WHERE " + ACTIVE + " ORDER BY ZDATE");
    }

    /** Dates ("yyyy/MM/dd", ascending) that have a poster session not withdrawn. */
    public ArrayList<String> uniquePosterDates() {
        return strings("SELECT DISTINCT ZDATE FROM ZSESSIONS WHERE " + ACTIVE + " AND " + POSTER + " ORDER BY ZDATE",
                AppSetting.POSTER_CATEGORY_CODE);
    }

    /** Sessions of the date (poster sessions included), not withdrawn, sorted by place. */
    public ArrayList<Session> listByDateForTimeTable(String date) {
        return list(SELECT + "ZDATE = ? AND " + ACTIVE + BY_PLACE, date);
    }

    /** Poster sessions of the date, not withdrawn, sorted by place. */
    public ArrayList<Session> listPosterByDateForTimeTable(String date) {
        return list(SELECT + "ZDATE = ? AND " + ACTIVE + " AND " + POSTER + BY_PLACE, date,
                AppSetting.POSTER_CATEGORY_CODE);
    }

    /** Bookmarked sessions of the date, not withdrawn, sorted by place. */
    public ArrayList<Session> bookmarkListByDateSortPlace(String date) {
        // The codes come from the user database; the date and active filters are then applied here
        // to those sessions.
        return byCodes(status().findBookmarkCodeList(false), "ZDATE = ? AND " + ACTIVE + BY_PLACE, date);
    }

    /** Sessions of the date in the user's schedule (poster sessions included), not withdrawn, sorted by place. */
    public ArrayList<Session> scheduleListByDateSortPlace(String date) {
        return byCodes(status().findScheduleCodeList(false), "ZDATE = ? AND " + ACTIVE + BY_PLACE, date);
    }

    /** Poster sessions of the date in the user's schedule, not withdrawn, sorted by place. */
    public ArrayList<Session> schedulePosterListByDateSortPlace(String date) {
        return byCodes(status().findScheduleCodeList(false), "ZDATE = ? AND " + ACTIVE + " AND " + POSTER + BY_PLACE,
                date, AppSetting.POSTER_CATEGORY_CODE);
    }

    /** All bookmarked sessions, withdrawn ones included, by date, time and place. */
    public ArrayList<Session> bookmarkList() {
        // "1 = 1" fills the where part that byCodes requires, leaving only the code filter and the
        // order.
        return byCodes(status().findBookmarkCodeList(true), "1 = 1" + BY_TIME);
    }

    /**
     * Withdrawn (withdraw true) or not withdrawn (false) sessions, by date, time and place.
     */
    public ArrayList<Session> getWithdrawList(boolean withdraw) {
        return list(SELECT + "ZWITHDRAW_FLG = ?" + BY_TIME, withdraw ? "1" : "0");
    }

    /** The session with the code, or null. */
    public Session findByCode(String code) {
        return one(SELECT + "ZCODE = ?", code);
    }

    /** The session with the id (Z_PK), or null. */
    public Session findById(Long id) {
        return id == null ? null : one(SELECT + "Z_PK = ?", String.valueOf(id));
    }

    /**
     * One session for each distinct section 1 (the first of each, in data order), for the section-1
     * list (getSection1, getSection1ColorCode).
     */
    public ArrayList<Session> uniqueSection1List() {
        // MIN(Z_PK) in each group keeps the earliest row of each section 1, so that row supplies
        // its color code. Null or empty section-1 names are left out.
        return list(SELECT + "Z_PK IN (SELECT MIN(Z_PK) FROM ZSESSIONS WHERE IFNULL(ZSECTION1_JA, '') <> ''"
                + " GROUP BY ZSECTION1_JA) ORDER BY Z_PK");
    }

    /**
     * One session for each distinct section 2 under the section 1 (Japanese or English name), in data
     * order, for the section-2 list (getSection2).
     */
    public ArrayList<Session> uniqueSection2List(String section1) {
        // The section-1 name is matched in both languages, but the grouping is by the Japanese
        // section-2 name.
        return list(SELECT + "Z_PK IN (SELECT MIN(Z_PK) FROM ZSESSIONS WHERE (ZSECTION1_JA = ? OR ZSECTION1_EN = ?)"
                + " AND IFNULL(ZSECTION2_JA, '') <> '' GROUP BY ZSECTION2_JA) ORDER BY Z_PK", section1, section1);
    }

    /**
     * Sessions of section 1 and, when section2 is not null, of that section 2 (names in either
     * language), withdrawn ones included, by date, time and place.
     */
    public ArrayList<Session> listBySection(String section1, String section2) {
        if (section2 == null) {
            // A null section2 means every session in section 1.
            return list(SELECT + "(ZSECTION1_JA = ? OR ZSECTION1_EN = ?)" + BY_TIME, section1, section1);
        }
        return list(SELECT + "(ZSECTION1_JA = ? OR ZSECTION1_EN = ?) AND (ZSECTION2_JA = ? OR ZSECTION2_EN = ?)"
                + BY_TIME, section1, section1, section2, section2);
    }

    /**
     * One session for each distinct (date, start time), ascending: read getDate() and getStartTime().
     */
    public ArrayList<Session> uniqueDateAndStartTimes() {
        // Example: three sessions on 2015/05/24 at 09:00 collapse to one row, the one with the
        // lowest Z_PK. Withdrawn sessions count here, because ACTIVE is not applied.
        return list(SELECT + "Z_PK IN (SELECT MIN(Z_PK) FROM ZSESSIONS GROUP BY ZDATE, ZSTARTTIME)" + BY_TIME);
    }

    /** Sessions starting at the date and time, withdrawn ones included, sorted by place. */
    public ArrayList<Session> listByDateAndStartTime(String date, String startTime) {
        return list(SELECT + "ZDATE = ? AND ZSTARTTIME = ?" + BY_PLACE, date, startTime);
    }

    /** Poster sessions at the place starting at the date and time, not withdrawn. */
    public ArrayList<Session> listPosterByPlaceDateAndStartTime(Long placeId, String date, String startTime) {
        return list(SELECT + "ZPLACE = ? AND ZDATE = ? AND ZSTARTTIME = ? AND " + ACTIVE + " AND " + POSTER + BY_PLACE,
                String.valueOf(placeId), date, startTime, AppSetting.POSTER_CATEGORY_CODE);
    }

    private SessionStatusDao status() {
        // A new user-database DAO is created on each call, and it opens its own connection for
        // each query.
        return new SessionStatusDao(_context, DbType.UserDb);
    }

    /** Sessions among the codes that also match the where clause. */
    private ArrayList<Session> byCodes(ArrayList<String> codes, String where, String... whereArgs) {
        // An empty list returns early, because marks(0) would still produce one placeholder with
        // no value to bind.
        if (codes.isEmpty()) {
            return new ArrayList<Session>();
        }
        // Example: codes [A, B] and date D give "ZCODE IN (?,?) AND ZDATE = ? ..." with args [A,
        // B, D]; the codes come first to match the placeholder order.
        return list(SELECT + "ZCODE IN " + marks(codes.size()) + " AND " + where, args(codes, whereArgs));
    }

    @Override
    protected Session read(Cursor c) {
        Session m = new Session();
        // The language is set first so the model's getters can choose which language to show.
        m.setDisplayLang(_lang);
        m.setId(l(c, Session.COLUMN_ID));
        m.setCode(s(c, Session.COLUMN_CODE));
        m.setDisplayCode(s(c, Session.COLUMN_DISPLAY_CODE));
        m.setTitleJa(s(c, Session.COLUMN_TITLE_JA));
        m.setTitleEn(s(c, Session.COLUMN_TITLE_EN));
        m.setSubTitleJa(s(c, Session.COLUMN_SUBTITLE_JA));
        m.setSubTitleEn(s(c, Session.COLUMN_SUBTITLE_EN));
        m.setDate(s(c, Session.COLUMN_DATE));
        m.setStartTime(s(c, Session.COLUMN_START_TIME));
        m.setEndTime(s(c, Session.COLUMN_END_TIME));
        // l() keeps a null place as null rather than 0.
        m.setPlaceId(l(c, Session.COLUMN_PLACE));
        m.setCategoryJa(s(c, Session.COLUMN_CATEGORY_JA));
        m.setCategoryEn(s(c, Session.COLUMN_CATEGORY_EN));
        m.setCategoryCode(s(c, Session.COLUMN_CATEGORY_CODE));
        m.setCategoryColorCode(s(c, Session.COLUMN_CATEGORY_COLOR_CODE));
        m.setSection1Ja(s(c, Session.COLUMN_SECTION1_JA));
        m.setSection1En(s(c, Session.COLUMN_SECTION1_EN));
        m.setSection1ColorCode(s(c, Session.COLUMN_SECTION1_COLOR_CODE));
        m.setSection2Ja(s(c, Session.COLUMN_SECTION2_JA));
        m.setSection2En(s(c, Session.COLUMN_SECTION2_EN));
        m.setListOtherJa(s(c, Session.COLUMN_LIST_OTHER_JA));
        m.setListOtherEn(s(c, Session.COLUMN_LIST_OTHER_EN));
        m.setWithdrawFlg(i(c, Session.COLUMN_WITHDRAW_FLG));
        return m;
    }
}
