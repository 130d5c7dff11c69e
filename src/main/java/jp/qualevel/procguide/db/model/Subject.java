/*
 * Holds one row of the ZSUBJECTS table, with most text kept as separate Japanese and English
 * fields beside plain codes, flags and times. Plain getters and setters move raw column values in
 * and out. The language-neutral getters pass both variants, Locale.getDefault() and the inherited
 * getDisplayLang() to LocaleFilter.langFilter and return its result. The screen time getters parse
 * the stored "HH:mm" strings and offer a 24-hour form in the Japanese slot and a 12-hour "h:mm a"
 * form in the English slot. Every field declared here is a Long, String or int, all of which
 * serialize.
 */
package jp.qualevel.procguide.db.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import jp.qualevel.procguide.util.DateUtils;
import jp.qualevel.procguide.util.LocaleFilter;

public final class Subject extends common implements Serializable {

    /**
     * Table and column names for reading rows into this model; each COLUMN_ constant pairs with
     * one field below, and COLUMN_ID is the key that ends up in _id.
     */
    public static final String TABLE_NAME = "ZSUBJECTS";
    public static final String COLUMN_ID = "Z_PK";
    public static final String COLUMN_SORT = "ZSORT";
    public static final String COLUMN_SESSION = "ZSESSION";
    public static final String COLUMN_AFFILIATION_JA = "ZAFFILIATION_JA";
    public static final String COLUMN_AFFILIATION_EN = "ZAFFILIATION_EN";
    public static final String COLUMN_CODE = "ZCODE";
    public static final String COLUMN_DISPLAY_CODE = "ZDISPLAY_CODE";
    public static final String COLUMN_KEYWORD_JA = "ZKEYWORD_JA";
    public static final String COLUMN_KEYWORD_EN = "ZKEYWORD_EN";
    public static final String COLUMN_SPEAKER_JA = "ZSPEAKER_JA";
    public static final String COLUMN_SPEAKER_EN = "ZSPEAKER_EN";
    public static final String COLUMN_TITLE_JA = "ZTITLE_JA";
    public static final String COLUMN_TITLE_EN = "ZTITLE_EN";
    public static final String COLUMN_SUMMARY_JA = "ZSUMMARY_JA";
    public static final String COLUMN_SUMMARY_EN = "ZSUMMARY_EN";
    public static final String COLUMN_SPECIAL = "ZSPECIAL";
    public static final String COLUMN_START_TIME = "ZSTARTTIME";
    public static final String COLUMN_END_TIME = "ZENDTIME";
    public static final String COLUMN_CLASSIFICATION = "ZCLASSIFICATION";
    public static final String COLUMN_SUBTITLE_JA = "ZSUBTITLE_JA";
    public static final String COLUMN_SUBTITLE_EN = "ZSUBTITLE_EN";
    public static final String COLUMN_OTHER_JA = "ZOTHER_JA";
    public static final String COLUMN_OTHER_EN = "ZOTHER_EN";
    public static final String COLUMN_OUTLINE_JA = "ZOUTLINE_JA";
    public static final String COLUMN_OUTLINE_EN = "ZOUTLINE_EN";
    public static final String COLUMN_WITHDRAW_FLG = "ZWITHDRAW_FLG";
    public static final String COLUMN_PDF_FLG = "ZPDF_FLG";

    /**
     * Starts as null rather than 0, so a Subject whose id was never set can be told apart from one
     * holding a real key; setId accepts null too.
     */
    private Long _id = null;
    private String _sort;
    /**
     * Value of the ZSESSION column, kept as a Long so it can be null.
     */
    private Long _sessionId;
    private String _affiliationJa;
    private String _affiliationEn;
    private String _code;
    private String _displayCode;
    private String _keywordJa;
    private String _keywordEn;
    private String _speakerJa;
    private String _speakerEn;
    private String _titleJa;
    private String _titleEn;
    private String _summaryJa;
    private String _summaryEn;
    private String _special;
    /**
     * Raw column text; getScreenStartTime and getScreenEndTime read it with the "HH:mm" pattern
     * and return "" when DateUtils.string2Date gives null for it.
     */
    private String _startTime;
    private String _endTime;
    /**
     * Primitive ints, so this field and the two flag fields below read 0 on a Subject where they
     * were never set.
     */
    private int _classification;
    private String _subtitleJa;
    private String _subtitleEn;
    private String _otherJa;
    private String _otherEn;
    private String _outlineJa;
    private String _outlineEn;
    private int _withdrawFlg;
    private int _pdfFlg;

    public Subject() {
        super();
    }

    public void setId(Long id) {
        this._id = id;
    }

    public Long getId() {
        return _id;
    }

    public String getSort() {
        return _sort;
    }

    public void setSort(String sort) {
        this._sort = sort;
    }

    public Long getSessionId() {
        return _sessionId;
    }

    public void setSessionId(Long sessionId) {
        this._sessionId = sessionId;
    }

    public String getAffiliationJa() {
        return _affiliationJa;
    }

    public void setAffiliationJa(String affiliationJa) {
        this._affiliationJa = affiliationJa;
    }

    public String getAffiliationEn() {
        return _affiliationEn;
    }

    public void setAffiliationEn(String affiliationEn) {
        this._affiliationEn = affiliationEn;
    }

    public String getCode() {
        return _code;
    }

    public void setCode(String code) {
        this._code = code;
    }

    public String getDisplayCode() {
        return _displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this._displayCode = displayCode;
    }

    public String getKeywordJa() {
        return _keywordJa;
    }

    public void setKeywordJa(String keywordJa) {
        this._keywordJa = keywordJa;
    }

    public String getKeywordEn() {
        return _keywordEn;
    }

    public void setKeywordEn(String keywordEn) {
        this._keywordEn = keywordEn;
    }

    public String getSpeakerJa() {
        return _speakerJa;
    }

    public void setSpeakerJa(String speakerJa) {
        this._speakerJa = speakerJa;
    }

    public String getSpeakerEn() {
        return _speakerEn;
    }

    public void setSpeakerEn(String speakerEn) {
        this._speakerEn = speakerEn;
    }

    public String getTitleJa() {
        return _titleJa;
    }

    public void setTitleJa(String titleJa) {
        this._titleJa = titleJa;
    }

    public String getTitleEn() {
        return _titleEn;
    }

    public void setTitleEn(String titleEn) {
        this._titleEn = titleEn;
    }

    public String getSummaryJa() {
        return _summaryJa;
    }

    public void setSummaryJa(String summaryJa) {
        this._summaryJa = summaryJa;
    }

    public String getSummaryEn() {
        return _summaryEn;
    }

    public void setSummaryEn(String summaryEn) {
        this._summaryEn = summaryEn;
    }

    public String getSpecial() {
        return _special;
    }

    public void setSpecial(String special) {
        this._special = special;
    }

    public String getStartTime() {
        return _startTime;
    }

    public void setStartTime(String startTime) {
        this._startTime = startTime;
    }

    public String getEndTime() {
        return _endTime;
    }

    public void setEndTime(String endTime) {
        this._endTime = endTime;
    }

    public int getClassification() {
        return _classification;
    }

    public void setClassification(int classification) {
        this._classification = classification;
    }

    public String getSubtitleJa() {
        return _subtitleJa;
    }

    public void setSubtitleJa(String subtitleJa) {
        this._subtitleJa = subtitleJa;
    }

    public String getSubtitleEn() {
        return _subtitleEn;
    }

    public void setSubtitleEn(String subtitleEn) {
        this._subtitleEn = subtitleEn;
    }

    public String getOtherJa() {
        return _otherJa;
    }

    public void setOtherJa(String otherJa) {
        this._otherJa = otherJa;
    }

    public String getOtherEn() {
        return _otherEn;
    }

    public void setOtherEn(String otherEn) {
        this._otherEn = otherEn;
    }

    public String getOutlineJa() {
        return _outlineJa;
    }

    public void setOutlineJa(String outlineJa) {
        this._outlineJa = outlineJa;
    }

    public String getOutlineEn() {
        return _outlineEn;
    }

    public void setOutlineEn(String outlineEn) {
        this._outlineEn = outlineEn;
    }

    public int getWithdrawFlg() {
        return _withdrawFlg;
    }

    public void setWithdrawFlg(int withdrawFlg) {
        this._withdrawFlg = withdrawFlg;
    }

    public int getPdfFlg() {
        return _pdfFlg;
    }

    public void setPdfFlg(int pdfFlg) {
        this._pdfFlg = pdfFlg;
    }

    /**
     * Both variants go to LocaleFilter.langFilter with the device default locale and
     * getDisplayLang(). The same call shape repeats in every language-neutral getter below, so
     * changing how the language is picked means changing LocaleFilter or getDisplayLang, not each
     * getter.
     */
    public String getAffiliation() {
        return LocaleFilter.langFilter(Locale.getDefault(), getAffiliationJa(), getAffiliationEn(), getDisplayLang());
    }

    public String getKeyword() {
        return LocaleFilter.langFilter(Locale.getDefault(), getKeywordJa(), getKeywordEn(), getDisplayLang());
    }

    public String getSpeaker() {
        return LocaleFilter.langFilter(Locale.getDefault(), getSpeakerJa(), getSpeakerEn(), getDisplayLang());
    }

    public String getTitle() {
        return LocaleFilter.langFilter(Locale.getDefault(), getTitleJa(), getTitleEn(), getDisplayLang());
    }

    public String getSubtitle() {
        return LocaleFilter.langFilter(Locale.getDefault(), getSubtitleJa(), getSubtitleEn(), getDisplayLang());
    }

    public String getSummary() {
        return LocaleFilter.langFilter(Locale.getDefault(), getSummaryJa(), getSummaryEn(), getDisplayLang());
    }

    public String getScreenStartTime() {
        // TextUtils.isEmpty covers both null and "", so neither one is ever parsed.
        if (!TextUtils.isEmpty(_startTime)) {
            Date date = DateUtils.string2Date(_startTime, "HH:mm");
            if (date != null) {
                // Both forms use Locale.ENGLISH, so the AM/PM marker is the English one. For
                // "13:05" the two candidates are "13:05" and "1:05 PM".
                return LocaleFilter.langFilter(Locale.getDefault(),
                        DateUtils.date2String(date, "HH:mm", Locale.ENGLISH),
                        DateUtils.date2String(date, "h:mm a", Locale.ENGLISH),
                        getDisplayLang());
            }
        }
        // Reached when the start time is empty or fails to parse, so this path returns "" rather
        // than null.
        return "";
    }

    /**
     * Mirrors getScreenStartTime for _endTime, with the same "" result on empty or unparsed input.
     */
    public String getScreenEndTime() {
        if (!TextUtils.isEmpty(_endTime)) {
            Date date = DateUtils.string2Date(_endTime, "HH:mm");
            if (date != null) {
                return LocaleFilter.langFilter(Locale.getDefault(),
                        DateUtils.date2String(date, "HH:mm", Locale.ENGLISH),
                        DateUtils.date2String(date, "h:mm a", Locale.ENGLISH),
                        getDisplayLang());
            }
        }
        return "";
    }

    public String getScreenStartEndTime() {
        // The result is "" only when both ends are empty. If just one is set, that side comes out
        // empty, giving for example "10:30 AM - " in the English form.
        if (TextUtils.isEmpty(_startTime) && TextUtils.isEmpty(_endTime)) {
            return "";
        }
        // The Japanese candidate joins the two times with DateUtils.getTimeBetweenMark() and
        // spaces, and the English one uses " - ". For "09:00" to "10:30" the English candidate is
        // "9:00 AM - 10:30 AM". Each screen getter runs once per candidate, so both times are
        // parsed and formatted twice per call.
        return LocaleFilter.langFilter(Locale.getDefault(),
                getScreenStartTime() + " " + DateUtils.getTimeBetweenMark() + " " + getScreenEndTime(),
                getScreenStartTime() + " - " + getScreenEndTime(),
                getDisplayLang());
    }

    public String getOther() {
        return LocaleFilter.langFilter(Locale.getDefault(), getOtherJa(), getOtherEn(), getDisplayLang());
    }

    public String getOutline() {
        return LocaleFilter.langFilter(Locale.getDefault(), getOutlineJa(), getOutlineEn(), getDisplayLang());
    }
}
