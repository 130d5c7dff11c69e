/*
 * Stores the user's notes in the user database, one row per note, looked up by target kind and
 * target code. save chooses insert or update by whether the note has an id. After an insert it
 * writes the new row id back into the note, so saving the same object again updates the row
 * instead of adding another.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Note;

/**
 * The user's notes (ZNOTES in the user database). Target: 0 session, 1 exhibitor, 2 subject.
 */
public final class NoteDao extends BaseDao<Note> {

    public NoteDao(Context context) {
        super(context, DbType.UserDb);
    }

    /** The note on the target item, or null. */
    public Note findByTargetCode(int target, String targetCode) {
        // If several rows share the target and code, only the first one returned is used.
        return one("SELECT * FROM ZNOTES WHERE ZTARGET = ? AND ZTARGET_CODE = ?", String.valueOf(target), targetCode);
    }

    /** Notes of one target kind, sorted by the target code. */
    public ArrayList<Note> listSortByTarget(int target) {
        return list("SELECT * FROM ZNOTES WHERE ZTARGET = ? ORDER BY ZTARGET_CODE, Z_PK", String.valueOf(target));
    }

    /** Inserts a new note (id null; the id is set) or updates the stored one. */
    public void save(Note note) {
        if (note.getId() == null) {
            // exec returns last_insert_rowid, which after this INSERT is the new note's Z_PK.
            note.setId(exec("INSERT INTO ZNOTES (ZTARGET, ZTARGET_CODE, ZDETAIL) VALUES (?, ?, ?)",
                    note.getTarget(), note.getTargetCode(), note.getDetail()));
        } else {
            exec("UPDATE ZNOTES SET ZTARGET = ?, ZTARGET_CODE = ?, ZDETAIL = ? WHERE Z_PK = ?",
                    note.getTarget(), note.getTargetCode(), note.getDetail(), note.getId());
        }
    }

    /** Deletes the note. */
    public void delete(Note note) {
        // A note with a null id binds null, and Z_PK = NULL matches no row, so nothing is deleted.
        exec("DELETE FROM ZNOTES WHERE Z_PK = ?", note.getId());
    }

    @Override
    protected Note read(Cursor c) {
        Note m = new Note();
        m.setId(l(c, Note.COLUMN_ID));
        m.setTarget(i(c, Note.COLUMN_TARGET));
        m.setTargetCode(s(c, Note.COLUMN_TARGET_CODE));
        m.setDetail(s(c, Note.COLUMN_DETAIL));
        return m;
    }
}
