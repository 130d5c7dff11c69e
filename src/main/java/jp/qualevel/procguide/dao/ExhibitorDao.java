/*
 * Reads exhibitors from the event database: the distinct zones for a filter list, one exhibitor by
 * code, and a filtered, sorted list built from an optional search condition. listByCondition adds
 * one AND clause and one bind value per filled field, which keeps the two in step. Every ordering
 * ends with Z_PK, so rows with equal sort keys come back in a stable order.
 */
package jp.qualevel.procguide.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Exhibitor;
import jp.qualevel.procguide.model.SearchExhibitorCondition;
import jp.qualevel.procguide.util.LocaleFilter;

/**
 * Exhibitors of the event data (ZEXHIBITORS).
 */
public final class ExhibitorDao extends BaseDao<Exhibitor> {

    public ExhibitorDao(Context context) {
        super(context, DbType.EventDb);
    }

    /** The distinct zones, in order. */
    public ArrayList<String> uniqueZones() {
        // IFNULL(...) <> '' drops both null and empty zones.
        return strings("SELECT DISTINCT ZZONE FROM ZEXHIBITORS WHERE IFNULL(ZZONE, '') <> '' ORDER BY ZZONE");
    }

    /** The exhibitor with the code, or null. */
    public Exhibitor findByCode(String code) {
        return one("SELECT * FROM ZEXHIBITORS WHERE ZCODE = ?", code);
    }

    /**
     * Exhibitors of the condition's section code and zone (each only when not empty; a null
     * condition means all), sorted by the shown name (sortByName true) or by booth number.
     */
    public ArrayList<Exhibitor> listByCondition(SearchExhibitorCondition condition, boolean sortByName) {
        // "1 = 1" lets every optional filter be appended as " AND ...". Example: section "S1" with
        // an empty zone gives "WHERE 1 = 1 AND ZSECTION = ?" with args ["S1"].
        StringBuilder sql = new StringBuilder("SELECT * FROM ZEXHIBITORS WHERE 1 = 1");
        ArrayList<String> args = new ArrayList<String>();
        if (condition != null && !TextUtils.isEmpty(condition.getSectionCode())) {
            sql.append(" AND ZSECTION = ?");
            args.add(condition.getSectionCode());
        }
        if (condition != null && !TextUtils.isEmpty(condition.getZone())) {
            sql.append(" AND ZZONE = ?");
            args.add(condition.getZone());
        }
        sql.append(" ORDER BY ").append(sortByName
                ? LocaleFilter.langFilter(Locale.getDefault(), "ZNAME_JA", "ZNAME_EN", _lang) : "ZBOOTH_NUMBER");
        return list(sql.append(", Z_PK").toString(), args.toArray(new String[0]));
    }

    @Override
    protected Exhibitor read(Cursor c) {
        Exhibitor m = new Exhibitor();
        // The language is set before the texts so the model can choose which language to show.
        m.setDisplayLang(_lang);
        m.setId(l(c, Exhibitor.COLUMN_ID));
        m.setCode(s(c, Exhibitor.COLUMN_CODE));
        m.setNameJa(s(c, Exhibitor.COLUMN_NAME_JA));
        m.setNameEn(s(c, Exhibitor.COLUMN_NAME_EN));
        m.setBoothNumber(s(c, Exhibitor.COLUMN_BOOTH_NUMBER));
        m.setZone(s(c, Exhibitor.COLUMN_ZONE));
        m.setSectionCode(s(c, Exhibitor.COLUMN_SECTION));
        m.setContentJa(s(c, Exhibitor.COLUMN_CONTENT_JA));
        m.setContentEn(s(c, Exhibitor.COLUMN_CONTENT_EN));
        m.setUrl(s(c, Exhibitor.COLUMN_URL));
        return m;
    }
}
