/*
 * Holds one ZSESSIONS row with many paired Ja/En texts and the session's date, times, place id,
 * category and section colours. The unsuffixed getters pass each pair to LocaleFilter with the
 * device locale and the display language from the common base class. SubjectDao.timetableList
 * attaches sessions like this to its timetable items. The start and end times are turned into
 * display text by a private helper, and that helper returns "" for a time it cannot parse.
 */
package jp.qualevel.procguide.db.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import jp.qualevel.procguide.util.DateUtils;
import jp.qualevel.procguide.util.LocaleFilter;

/**
 * Row model for the ZSESSIONS table (one session of the programme). Date is "yyyy/MM/dd", times "HH:mm";
 * colour codes are hex without '#'. Ja/En pairs are picked by the unsuffixed getters through LocaleFilter.
 */
public final class Session extends common implements Serializable {
    /**
     * The column constants name the ZSESSIONS columns; SubjectDao joins that table as s and uses
     * its ZDATE, ZSTARTTIME, ZPLACE and ZWITHDRAW_FLG columns directly in its SQL.
     */
    public static final String TABLE_NAME = "ZSESSIONS";
    public static final String COLUMN_ID = "Z_PK";
    public static final String COLUMN_CODE = "ZCODE";
    public static final String COLUMN_DISPLAY_CODE = "ZDISPLAY_CODE";
    public static final String COLUMN_TITLE_JA = "ZTITLE_JA";
    public static final String COLUMN_TITLE_EN = "ZTITLE_EN";
    public static final String COLUMN_SUBTITLE_JA = "ZSUBTITLE_JA";
    public static final String COLUMN_SUBTITLE_EN = "ZSUBTITLE_EN";
    public static final String COLUMN_DATE = "ZDATE";
    public static final String COLUMN_START_TIME = "ZSTARTTIME";
    public static final String COLUMN_END_TIME = "ZENDTIME";
    public static final String COLUMN_PLACE = "ZPLACE";
    public static final String COLUMN_CATEGORY_JA = "ZCATEGORY_JA";
    public static final String COLUMN_CATEGORY_EN = "ZCATEGORY_EN";
    public static final String COLUMN_CATEGORY_CODE = "ZCATEGORY_CODE";
    public static final String COLUMN_CATEGORY_COLOR_CODE = "ZCATEGORY_COLOR_CODE";
    public static final String COLUMN_SECTION1_JA = "ZSECTION1_JA";
    public static final String COLUMN_SECTION1_EN = "ZSECTION1_EN";
    public static final String COLUMN_SECTION1_COLOR_CODE = "ZSECTION1_COLOR_CODE";
    public static final String COLUMN_SECTION2_JA = "ZSECTION2_JA";
    public static final String COLUMN_SECTION2_EN = "ZSECTION2_EN";
    public static final String COLUMN_LIST_OTHER_JA = "ZLIST_OTHER_JA";
    public static final String COLUMN_LIST_OTHER_EN = "ZLIST_OTHER_EN";
    public static final String COLUMN_WITHDRAW_FLG = "ZWITHDRAW_FLG";

    /**
     * Null until the row's Z_PK is set; SubjectDao.timetableList looks sessions up by this id
     * through the ZSESSION column of subjects.
     */
    private Long _id;
    /**
     * The code is what the user database stores as ZSEMINAR_CODE in ZSESSIONSTATUS.
     */
    private String _code;
    private String _displayCode;
    private String _titleJa;
    private String _titleEn;
    private String _subTitleJa;
    private String _subTitleEn;
    /**
     * Because the date is zero-padded text, SubjectDao's ORDER BY s.ZDATE sorts sessions by
     * calendar date; for example, "2024/01/09" sorts before "2024/01/10".
     */
    private String _date;
    /**
     * Zero-padded "HH:mm" text sorts and compares in time order, which the string comparisons in
     * SubjectDao depend on.
     */
    private String _startTime;
    private String _endTime;
    /**
     * A Long held in the ZPLACE column, unlike Exhibitor, which keeps its section as a code
     * string.
     */
    private Long _placeId;
    private String _categoryJa;
    private String _categoryEn;
    private String _categoryCode;
    /**
     * Used for the category colour shown with the session.
     */
    private String _categoryColorCode;
    private String _section1Ja;
    private String _section1En;
    private String _section1ColorCode;
    private String _section2Ja;
    private String _section2En;
    private String _listOtherJa;
    private String _listOtherEn;
    /**
     * An int where 0 means not withdrawn; SubjectDao.timetableList keeps only sessions with
     * s.ZWITHDRAW_FLG = 0.
     */
    private int _withdrawFlg;

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        _code = code;
    }

    public String getDisplayCode() {
        return _displayCode;
    }

    public void setDisplayCode(String displayCode) {
        _displayCode = displayCode;
    }

    public String getTitleJa() {
        return _titleJa;
    }

    public void setTitleJa(String titleJa) {
        _titleJa = titleJa;
    }

    public String getTitleEn() {
        return _titleEn;
    }

    public void setTitleEn(String titleEn) {
        _titleEn = titleEn;
    }

    public String getSubTitleJa() {
        return _subTitleJa;
    }

    public void setSubTitleJa(String subTitleJa) {
        _subTitleJa = subTitleJa;
    }

    public String getSubTitleEn() {
        return _subTitleEn;
    }

    public void setSubTitleEn(String subTitleEn) {
        _subTitleEn = subTitleEn;
    }

    public String getDate() {
        return _date;
    }

    public void setDate(String date) {
        _date = date;
    }

    public String getStartTime() {
        return _startTime;
    }

    public void setStartTime(String startTime) {
        _startTime = startTime;
    }

    public String getEndTime() {
        return _endTime;
    }

    public void setEndTime(String endTime) {
        _endTime = endTime;
    }

    public Long getPlaceId() {
        return _placeId;
    }

    public void setPlaceId(Long placeId) {
        _placeId = placeId;
    }

    public String getCategoryJa() {
        return _categoryJa;
    }

    public void setCategoryJa(String categoryJa) {
        _categoryJa = categoryJa;
    }

    public String getCategoryEn() {
        return _categoryEn;
    }

    public void setCategoryEn(String categoryEn) {
        _categoryEn = categoryEn;
    }

    public String getCategoryCode() {
        return _categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        _categoryCode = categoryCode;
    }

    public String getCategoryColorCode() {
        return _categoryColorCode;
    }

    public void setCategoryColorCode(String categoryColorCode) {
        _categoryColorCode = categoryColorCode;
    }

    public String getSection1Ja() {
        return _section1Ja;
    }

    public void setSection1Ja(String section1Ja) {
        _section1Ja = section1Ja;
    }

    public String getSection1En() {
        return _section1En;
    }

    public void setSection1En(String section1En) {
        _section1En = section1En;
    }

    public String getSection1ColorCode() {
        return _section1ColorCode;
    }

    public void setSection1ColorCode(String section1ColorCode) {
        _section1ColorCode = section1ColorCode;
    }

    public String getSection2Ja() {
        return _section2Ja;
    }

    public void setSection2Ja(String section2Ja) {
        _section2Ja = section2Ja;
    }

    public String getSection2En() {
        return _section2En;
    }

    public void setSection2En(String section2En) {
        _section2En = section2En;
    }

    public String getListOtherJa() {
        return _listOtherJa;
    }

    public void setListOtherJa(String listOtherJa) {
        _listOtherJa = listOtherJa;
    }

    public String getListOtherEn() {
        return _listOtherEn;
    }

    public void setListOtherEn(String listOtherEn) {
        _listOtherEn = listOtherEn;
    }

    public int getWithdrawFlg() {
        return _withdrawFlg;
    }

    public void setWithdrawFlg(int withdrawFlg) {
        _withdrawFlg = withdrawFlg;
    }

    /**
     * Each unsuffixed getter returns one of the two stored texts, so if the chosen language's text
     * is null, the result may be null.
     */
    public String getTitle() {
        return LocaleFilter.langFilter(Locale.getDefault(), _titleJa, _titleEn, getDisplayLang());
    }

    public String getSubTitle() {
        return LocaleFilter.langFilter(Locale.getDefault(), _subTitleJa, _subTitleEn, getDisplayLang());
    }

    public String getCategory() {
        return LocaleFilter.langFilter(Locale.getDefault(), _categoryJa, _categoryEn, getDisplayLang());
    }

    public String getSection1() {
        return LocaleFilter.langFilter(Locale.getDefault(), _section1Ja, _section1En, getDisplayLang());
    }

    public String getSection2() {
        return LocaleFilter.langFilter(Locale.getDefault(), _section2Ja, _section2En, getDisplayLang());
    }

    /**
     * Picks the list text in the same way as the other paired getters.
     */
    public String getListOther() {
        return LocaleFilter.langFilter(Locale.getDefault(), _listOtherJa, _listOtherEn, getDisplayLang());
    }

    /** "HH:mm" を表示用 (日本語 "13:05" / 英語 "1:05 PM") にする. 空や解析できない値は "". */
    private String toScreenTime(String time) {
        // The stored time must be "HH:mm"; a null or unparsable value gives null here and so an
        // empty display string.
        Date date = DateUtils.string2Date(time, "HH:mm");
        if (date == null) {
            return "";
        }
        // The Ja slot gets the 24-hour form and the En slot gets the 12-hour form, so "09:30"
        // becomes "09:30" or "9:30 AM" depending on the language LocaleFilter picks.
        return LocaleFilter.langFilter(Locale.getDefault(), DateUtils.date2String(date, "HH:mm", Locale.ENGLISH),
                DateUtils.date2String(date, "h:mm a", Locale.ENGLISH), getDisplayLang());
    }

    /**
     * The start time of the list, detail and timetable views goes through the shared helper.
     */
    public String getScreenStartTime() {
        return toScreenTime(_startTime);
    }

    /**
     * An end time such as "00:30" is formatted as it stands; no shift past midnight is applied
     * here.
     */
    public String getScreenEndTime() {
        return toScreenTime(_endTime);
    }
}
