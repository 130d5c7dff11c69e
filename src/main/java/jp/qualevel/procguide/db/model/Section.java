/*
 * Holds one ZSECTIONS row, a code with names in two languages, and getName picks the name to show
 * through LocaleFilter.
 */
package jp.qualevel.procguide.db.model;

import java.io.Serializable;
import java.util.Locale;

import jp.qualevel.procguide.util.LocaleFilter;

/**
 * Row model for the ZSECTIONS table (an exhibitor section / category).
 */
public final class Section extends common implements Serializable {
    public static final String TABLE_NAME = "ZSECTIONS";
    public static final String COLUMN_ID = "Z_PK";
    public static final String COLUMN_CODE = "ZCODE";
    public static final String COLUMN_NAME_JA = "ZNAME_JA";
    public static final String COLUMN_NAME_EN = "ZNAME_EN";

    private Long _id;
    /**
     * This code is the value that Exhibitor's section code holds.
     */
    private String _code;
    private String _nameJa;
    private String _nameEn;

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

    /**
     * Which name is returned depends on both the default locale and getDisplayLang().
     */
    public String getName() {
        return LocaleFilter.langFilter(Locale.getDefault(), _nameJa, _nameEn, getDisplayLang());
    }
}
