/*
 * Holds an exhibitor code and its bookmark flag as text.
 */
package jp.qualevel.procguide.db.model;

import jp.qualevel.procguide.util.AppSetting;

/**
 * An exhibitor's bookmark mark, as ConfitParameterBuilder sends it. Flags are "1" / "0".
 */
public final class ExhibitorStatus {
    private String _exhibitorCode;
    /**
     * Starts as AppSetting.FALSE, so a newly built status reads as not bookmarked until
     * setBookmarkFlg is called.
     */
    private String _bookmarkFlg = AppSetting.FALSE;

    public String getExhibitorCode() {
        return _exhibitorCode;
    }

    public void setExhibitorCode(String exhibitorCode) {
        _exhibitorCode = exhibitorCode;
    }

    public String getBookmarkFlg() {
        return _bookmarkFlg;
    }

    public void setBookmarkFlg(String bookmarkFlg) {
        _bookmarkFlg = bookmarkFlg;
    }
}
