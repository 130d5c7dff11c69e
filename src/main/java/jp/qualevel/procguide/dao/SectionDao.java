/*
 * Looks up one exhibitor section in the event database by its code. The row becomes a Section
 * holding its id, code, Japanese and English names and the DAO's display language.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;


import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Section;

/**
 * Exhibitor sections of the event data (ZSECTIONS).
 */
public final class SectionDao extends BaseDao<Section> {

    public SectionDao(Context context) {
        super(context, DbType.EventDb);
    }

    /** The section with the code, or null. */
    public Section findByCode(String code) {
        return one("SELECT * FROM ZSECTIONS WHERE ZCODE = ?", code);
    }

    @Override
    protected Section read(Cursor c) {
        Section m = new Section();
        m.setDisplayLang(_lang);
        m.setId(l(c, Section.COLUMN_ID));
        m.setCode(s(c, Section.COLUMN_CODE));
        m.setNameJa(s(c, Section.COLUMN_NAME_JA));
        m.setNameEn(s(c, Section.COLUMN_NAME_EN));
        return m;
    }
}
