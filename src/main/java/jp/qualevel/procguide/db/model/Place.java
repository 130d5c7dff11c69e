/*
 * Holds one ZPLACES row: its place code, the screen names in both languages and a map point.
 * getScreenPlace picks the Ja or En name through LocaleFilter, using the default locale and the
 * display language from the base class.
 */
package jp.qualevel.procguide.db.model;

import java.io.Serializable;
import java.util.Locale;

import jp.qualevel.procguide.util.LocaleFilter;

/**
 * Row model for the ZPLACES table (a room). Lx/Ly is the room's point on the venue map; 0/0 means none.
 */
public final class Place extends common implements Serializable {
    public static final String TABLE_NAME = "ZPLACES";
    public static final String COLUMN_ID = "Z_PK";
    public static final String COLUMN_PLACE_CODE = "ZPLACE_CODE";
    public static final String COLUMN_SCREEN_PLACE_JA = "ZSCREEN_PLACE_JA";
    public static final String COLUMN_SCREEN_PLACE_EN = "ZSCREEN_PLACE_EN";
    public static final String COLUMN_LX = "ZLX";
    public static final String COLUMN_LY = "ZLY";

    private Long _id;
    private String _placeCode;
    private String _screenPlaceJa;
    private String _screenPlaceEn;
    /**
     * An int that starts at 0, so a Place whose coordinates are never set counts as having no map
     * point.
     */
    private int _lx;
    private int _ly;

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public String getPlaceCode() {
        return _placeCode;
    }

    public void setPlaceCode(String placeCode) {
        _placeCode = placeCode;
    }

    public String getScreenPlaceJa() {
        return _screenPlaceJa;
    }

    public void setScreenPlaceJa(String screenPlaceJa) {
        _screenPlaceJa = screenPlaceJa;
    }

    public String getScreenPlaceEn() {
        return _screenPlaceEn;
    }

    public void setScreenPlaceEn(String screenPlaceEn) {
        _screenPlaceEn = screenPlaceEn;
    }

    public int getLx() {
        return _lx;
    }

    public void setLx(int lx) {
        _lx = lx;
    }

    public int getLy() {
        return _ly;
    }

    public void setLy(int ly) {
        _ly = ly;
    }

    /**
     * The chosen name depends on both the device locale and the row's display language.
     */
    public String getScreenPlace() {
        return LocaleFilter.langFilter(Locale.getDefault(), _screenPlaceJa, _screenPlaceEn, getDisplayLang());
    }
}
