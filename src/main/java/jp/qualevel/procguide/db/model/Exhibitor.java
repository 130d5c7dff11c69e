/*
 * Holds one exhibitor row as plain fields named by the column constants. getName and getContent
 * choose between the Ja and En texts through LocaleFilter, using the device's default locale and
 * the display language from the common base class. As a Serializable class, every field has to
 * stay a serializable type.
 */
package jp.qualevel.procguide.db.model;

import java.io.Serializable;
import java.util.Locale;

import jp.qualevel.procguide.util.LocaleFilter;

/**
 * Row model for the ZEXHIBITORS table. sectionCode refers to ZSECTIONS.ZCODE; zone is plain text.
 */
public final class Exhibitor extends common implements Serializable {
    public static final String TABLE_NAME = "ZEXHIBITORS";
    public static final String COLUMN_ID = "Z_PK";
    public static final String COLUMN_CODE = "ZCODE";
    public static final String COLUMN_NAME_JA = "ZNAME_JA";
    public static final String COLUMN_NAME_EN = "ZNAME_EN";
    public static final String COLUMN_BOOTH_NUMBER = "ZBOOTH_NUMBER";
    public static final String COLUMN_ZONE = "ZZONE";
    /**
     * The column is ZSECTION, but its value is held as a section code string in _sectionCode, not
     * as a Long id.
     */
    public static final String COLUMN_SECTION = "ZSECTION";
    public static final String COLUMN_CONTENT_JA = "ZCONTENT_JA";
    public static final String COLUMN_CONTENT_EN = "ZCONTENT_EN";
    public static final String COLUMN_URL = "ZURL";

    /**
     * Null until the row's Z_PK is set.
     */
    private Long _id;
    private String _code;
    private String _nameJa;
    private String _nameEn;
    /**
     * Kept as text, so booth numbers with letters or leading zeros are not changed.
     */
    private String _boothNumber;
    private String _zone;
    private String _sectionCode;
    private String _contentJa;
    private String _contentEn;
    private String _url;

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

    public String getNameJa() {
        return _nameJa;
    }

    public void setNameJa(String nameJa) {
        _nameJa = nameJa;
    }

    public String getNameEn() {
        return _nameEn;
    }

    public void setNameEn(String nameEn) {
        _nameEn = nameEn;
    }

    public String getBoothNumber() {
        return _boothNumber;
    }

    public void setBoothNumber(String boothNumber) {
        _boothNumber = boothNumber;
    }

    public String getZone() {
        return _zone;
    }

    public void setZone(String zone) {
        _zone = zone;
    }

    public String getSectionCode() {
        return _sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        _sectionCode = sectionCode;
    }

    public String getContentJa() {
        return _contentJa;
    }

    public void setContentJa(String contentJa) {
        _contentJa = contentJa;
    }

    public String getContentEn() {
        return _contentEn;
    }

    public void setContentEn(String contentEn) {
        _contentEn = contentEn;
    }

    public String getUrl() {
        return _url;
    }

    public void setUrl(String url) {
        _url = url;
    }

    /**
     * Returns one of the two stored names, depending on both Locale.getDefault() and
     * getDisplayLang(), not on either one alone.
     */
    public String getName() {
        return LocaleFilter.langFilter(Locale.getDefault(), _nameJa, _nameEn, getDisplayLang());
    }

    /**
     * Picks between the two content texts the same way getName picks a name.
     */
    public String getContent() {
        return LocaleFilter.langFilter(Locale.getDefault(), _contentJa, _contentEn, getDisplayLang());
    }
}
