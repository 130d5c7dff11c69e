/*
 * Robolectric tests of the exhibitor screens and of ExhibitorDao.listByCondition against the
 * bundled fixture exhibitors E01 to E04. The tab screen holds two tabs with the same exhibitors:
 * TAB_1 sorted by name and TAB_2 sorted by booth. Each tab's content Intent is started by hand as
 * an ExhibitorListActivity and its adapter flattened to codes. A zone list or a section extra
 * narrows both tabs and sets the window title. The DAO test shows how section and zone filters
 * combine and that the sort order follows the default locale.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.qualevel.procguide.dao.ExhibitorDao;
import jp.qualevel.procguide.db.model.Exhibitor;
import jp.qualevel.procguide.jpgu2015.ExhibitorActivity;
import jp.qualevel.procguide.jpgu2015.ExhibitorTabRefineActivity;
import jp.qualevel.procguide.jpgu2015.ExhibitorZoneListActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.tab.ExhibitorListActivity;
import jp.qualevel.procguide.model.SearchExhibitorCondition;
import jp.qualevel.procguide.util.IntentStrings;

/** exhibitors, and ExhibitorDao's filters and ordering. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {
    /**
     * Context for the DAO and for catching activities started by clicks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.window_title)).getText().toString();
    }

    private static String codes(ArrayList<Exhibitor> list) {
        StringBuilder sb = new StringBuilder();
        for (Exhibitor e : list) {
            sb.append(e.getCode()).append(' ');
        }
        return sb.toString().trim();
    }

    /** The tab's content screen: its exhibitor list. */
    private static ListView tab(TabActivity host, String tag) {
        // Starts the Intent stored for the tab spec; both tabs use the same activity class and
        // list id, so only the Intent's contents differ.
        Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        return (ListView) Robolectric.buildActivity(ExhibitorListActivity.class, intent).setup().get()
                .findViewById(R.id.withdraw_list);
    }

    /**
     * Every adapter item is cast to Exhibitor; the list holds no header rows.
     */
    private static String codes(ListView list) {
        ArrayList<Exhibitor> items = new ArrayList<Exhibitor>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((Exhibitor) list.getAdapter().getItem(i));
        }
        return codes(items);
    }

    /**
     * Returns null when the view is hidden, so comparing with expected text also checks that the
     * field is visible.
     */
    private static String shown(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    @Test
    public void exhibitorTabsSortByNameAndBoothAndOpenTheDetail() {
        // Started with no extras, the screen shows all exhibitors under the "all" title and opens
        // on its second tab.
        TabActivity host = Robolectric.buildActivity(ExhibitorTabRefineActivity.class).setup().get();
        assertEquals(app.getString(R.string.exhibitor_exhibition_all), title(host));
        assertEquals(1, host.getTabHost().getCurrentTab());
        // Name order and booth order differ only for E01 and E03, which swap places.
        assertEquals("E02 E03 E01 E04", codes(tab(host, "TAB_1")));
        ListView byBooth = tab(host, "TAB_2");
        assertEquals("E02 E01 E03 E04", codes(byBooth));
        // In booth order, position 1 is E01, so the detail checked below belongs to E01.
        byBooth.performItemClick(null, 1, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitorActivity.class.getName(), detail.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ExhibitorActivity.class, detail).setup().get();
        assertEquals("Sample Instruments Inc.", shown(a, R.id.exhibitor_name));
        assertEquals("Booth A-02", shown(a, R.id.exhibitor_booth));
        assertEquals("Zone A", shown(a, R.id.exhibitor_zone));
        assertEquals("Instruments", shown(a, R.id.exhibitor_section));
        assertEquals("Portable measuring instruments", shown(a, R.id.exhibitor_content));
        assertEquals("http://example.com/", shown(a, R.id.exhibitor_url));
    }

    @Test
    public void zoneListOpensTabScreenFilteredAndTitledByZone() {
        Activity zones = Robolectric.buildActivity(ExhibitorZoneListActivity.class).setup().get();
        ListView list = (ListView) zones.findViewById(R.id.seminar_list);
        // Two zones; clicking position 1 picks the second, and the screen it opens takes that zone
        // as both its title and its filter.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ExhibitorTabRefineActivity.class.getName(), next.getComponent().getClassName());
        TabActivity host = Robolectric.buildActivity(ExhibitorTabRefineActivity.class, next).setup().get();
        assertEquals("Zone B", title(host));
        assertEquals("E03 E04", codes(tab(host, "TAB_1")));
        assertEquals("E03 E04", codes(tab(host, "TAB_2")));
        // a section filter names the screen after the section
        host = Robolectric.buildActivity(ExhibitorTabRefineActivity.class,
                new Intent(app, ExhibitorTabRefineActivity.class).putExtra(IntentStrings.EXHIBITOR_SECTION, "SEC2")).setup().get();
        // A section filter titles the screen with the section's name, not its code, and narrows
        // the list just as a zone does.
        assertEquals("Publishing and Software", title(host));
        assertEquals("E03 E04", codes(tab(host, "TAB_2")));
    }

    @Test
    public void listByConditionFiltersBySectionAndZoneAndSortsByShownName() {
        ExhibitorDao dao = new ExhibitorDao(app);
        SearchExhibitorCondition c = new SearchExhibitorCondition();
        // A null condition and an empty one both return every exhibitor, in the same order.
        assertEquals("E02 E01 E03 E04", codes(dao.listByCondition(null, false)));
        assertEquals("E02 E01 E03 E04", codes(dao.listByCondition(c, false)));
        c.setSectionCode("SEC1");
        assertEquals("E02 E01", codes(dao.listByCondition(c, false)));
        c.setZone("Zone B");
        // Section and zone filters must both match; SEC1 holds E01 and E02 and Zone B holds E03
        // and E04, so together they match nothing.
        assertEquals("", codes(dao.listByCondition(c, true)));
        c.setSectionCode("");
        // An empty section code counts as no section filter, leaving only the zone.
        assertEquals("E03 E04", codes(dao.listByCondition(c, true)));
        // With the flag true, the order changes with the default locale (E01 E04 E02 E03 under
        // Japan). The old locale is restored in finally so later tests keep their sort order.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            assertEquals("E01 E04 E02 E03", codes(dao.listByCondition(null, true)));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
