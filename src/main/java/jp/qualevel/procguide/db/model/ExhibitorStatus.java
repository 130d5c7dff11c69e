package jp.qualevel.procguide.db.model;

import jp.qualevel.procguide.util.AppSetting;

/**
 * Row model for the ZEXHIBITORSTATUS table (user database). Flags are "1" (TRUE) / "0".
 */
public final class ExhibitorStatus {
    public static final String TRUE = AppSetting.TRUE;
    public static final String TABLE_NAME = "ZEXHIBITORSTATUS";
    public static final String COLUMN_EXHIBITOR_CODE = "ZEXHIBITOR_CODE";
    public static final String COLUMN_BOOKMARK_FLG = "ZBOOKMARK_FLG";

    private String _exhibitorCode;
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
