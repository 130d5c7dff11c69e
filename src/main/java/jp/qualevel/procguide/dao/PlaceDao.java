/*
 * Looks up rooms in the event database by primary key or by place code. Each row becomes a Place
 * carrying the display language, its names in both languages and its LX and LY integers.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Place;

/**
 * Places (rooms) of the event data (ZPLACES).
 */
public final class PlaceDao extends BaseDao<Place> {

    public PlaceDao(Context context) {
        super(context, DbType.EventDb);
    }

    /** The place with the id (Z_PK), or null. */
    public Place findById(Long id) {
        // A null id returns null without opening the database. Otherwise the Long is bound as its
        // decimal string.
        return id == null ? null : one("SELECT * FROM ZPLACES WHERE Z_PK = ?", String.valueOf(id));
    }

    /** The place with the place code, or null. */
    public Place findByPlaceCode(String placeCode) {
        return one("SELECT * FROM ZPLACES WHERE ZPLACE_CODE = ?", placeCode);
    }

    @Override
    protected Place read(Cursor c) {
        Place m = new Place();
        m.setDisplayLang(_lang);
        m.setId(l(c, Place.COLUMN_ID));
        m.setPlaceCode(s(c, Place.COLUMN_PLACE_CODE));
        m.setScreenPlaceJa(s(c, Place.COLUMN_SCREEN_PLACE_JA));
        m.setScreenPlaceEn(s(c, Place.COLUMN_SCREEN_PLACE_EN));
        m.setLx(i(c, Place.COLUMN_LX));
        m.setLy(i(c, Place.COLUMN_LY));
        return m;
    }
}
