/*
 * Holds one ZNOTES row: which kind of item the note belongs to, that item's code and the note
 * text.
 */
package jp.qualevel.procguide.db.model;

/**
 * Row model for the ZNOTES table (user database): one note per target.
 * Target: 0 session, 1 exhibitor, 2 subject; targetCode is that item's code.
 */
public final class Note {
    public static final String TABLE_NAME = "ZNOTES";
    public static final String COLUMN_ID = "Z_PK";
    public static final String COLUMN_TARGET = "ZTARGET";
    public static final String COLUMN_TARGET_CODE = "ZTARGET_CODE";
    public static final String COLUMN_DETAIL = "ZDETAIL";

    /**
     * Null for a note not yet stored; ZNOTES assigns Z_PK by AUTOINCREMENT.
     */
    private Long _id;
    /**
     * The int defaults to 0, so a Note built without setTarget points at a session.
     */
    private int _target;
    private String _targetCode;
    /**
     * Free text held in ZDETAIL.
     */
    private String _detail;

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public int getTarget() {
        return _target;
    }

    public void setTarget(int target) {
        _target = target;
    }

    public String getTargetCode() {
        return _targetCode;
    }

    public void setTargetCode(String targetCode) {
        _targetCode = targetCode;
    }

    public String getDetail() {
        return _detail;
    }

    public void setDetail(String detail) {
        _detail = detail;
    }


}
