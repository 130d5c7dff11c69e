package jp.qualevel.procguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;

import confitstub.ConfitStubServer;
import jp.qualevel.procguide.adapter.TopGridMenuListAdapter;
import jp.qualevel.procguide.dao.NewsInfoDao;
import jp.qualevel.procguide.jpgu2015.NewsListActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.TimeTableActivity;
import jp.qualevel.procguide.jpgu2015.TopMenuActivity;
import jp.qualevel.procguide.model.TopMenuListItem;
import jp.qualevel.procguide.util.IntentStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** the home screen (the README starts the app with this class). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TopMenuActivityTest {

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        System.setProperty("confit.api.url", "http://127.0.0.1:" + ConfitStubServer.start(0) + "/");
    }

    @After
    public void tearDown() {
        ConfitStubServer.stop();
    }

    @Test
    public void homeShowsMenuGroupsWithNewsBadgeAndTapOpensScreen() {
        // one of the five news on the server's first page is already read
        new NewsInfoDao(RuntimeEnvironment.getApplication()).setAlreadyRead("N005");
        TopMenuActivity home = Robolectric.buildActivity(TopMenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.seminar_list);

        StringBuilder screen = new StringBuilder();
        ArrayList<String> headers = new ArrayList<String>();
        GridView programGrid = null, newsGrid = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String header = ((TextView) row.findViewById(R.id.label_topmenu)).getText().toString();
            headers.add(header);
            screen.append("[header] ").append(header).append('\n');
            GridView grid = row.findViewById(R.id.gridview);
            if (i == 0) {
                programGrid = grid;
            }
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                View cell = grid.getAdapter().getView(j, null, grid);
                String label = ((TextView) cell.findViewById(R.id.label)).getText().toString();
                String badge = badge(cell);
                screen.append("  ").append(label).append(badge == null ? "" : " (badge " + badge + ")").append('\n');
                if (badge != null) {
                    newsGrid = grid;
                    assertEquals("News from the organizers", label);
                    assertEquals("4", badge);
                }
            }
        }
        System.out.print(screen);

        assertEquals(Arrays.asList("Programme", "Notes", "Exhibitors", "News", "Information"), headers);
        assertTrue(screen.toString().contains("  Timetable\n  Poster timetable\n  Now\n"));
        assertTrue("news badge shown", newsGrid != null);
        // The badge sits in its cell's top-right corner. A nine-patch selector's padding would move
        // the cells, which keep their full width, so that each one covers the right edge of the cell before it.
        assertTrue(newsGrid.getSelector() instanceof ColorDrawable);

        programGrid.performItemClick(null, 0, 0);
        assertEquals(TimeTableActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        programGrid.performItemClick(null, 6, 0); // Bookmarked timetable
        Intent bookmarks = shadowOf(home).getNextStartedActivity();
        assertEquals(TimeTableActivity.class.getName(), bookmarks.getComponent().getClassName());
        assertTrue(bookmarks.getBooleanExtra(IntentStrings.BOOKMARKFLG, false));
        newsGrid.performItemClick(null, 0, 0);
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("pg2015", news.getStringExtra(IntentStrings.EVENT_CODE));
    }

    private static String badge(View cell) {
        if (cell instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) cell).getChildCount(); i++) {
                View child = ((ViewGroup) cell).getChildAt(i);
                String b = child instanceof BadgeView ? ((BadgeView) child).getText().toString() : badge(child);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void menuGridGroupsItemsUnderTheHeaderBeforeThem() {
        TopMenuListItem h1 = new TopMenuListItem(true, R.string.top_menu_program, 0, null);
        TopMenuListItem h2 = new TopMenuListItem(true, R.string.top_menu_news, 0, null);
        TopMenuListItem a = item(), b = item(), c = item();
        ListAdapter grouped = adapter(h1, a, b, h2, c);
        assertEquals(2, grouped.getCount());
        assertEquals(h2, grouped.getItem(1));
        assertEquals(2, grid(grouped, 0).getCount());
        assertEquals(c, grid(grouped, 1).getItem(0));

        // items before any header go under a header with no label (a divider instead)
        ListAdapter leading = adapter(a, h1, b);
        assertEquals(2, leading.getCount());
        View first = leading.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, first.findViewById(R.id.label_container).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.stub_divider).getVisibility());
        assertEquals(a, grid(leading, 0).getItem(0));
        assertEquals(b, grid(leading, 1).getItem(0));

        // a header with nothing under it gets an empty grid, in the middle or at the end
        ListAdapter empty = adapter(h1, h2, a, h1);
        assertEquals(0, grid(empty, 0).getCount());
        assertEquals(a, grid(empty, 1).getItem(0));
        assertEquals(0, grid(empty, 2).getCount());
    }

    private static TopMenuListItem item() {
        return new TopMenuListItem(false, R.string.dashboard_menu_now, R.drawable.menu_icon_timetable, TimeTableActivity.class);
    }

    private static ListAdapter adapter(TopMenuListItem... items) {
        TopMenuActivity home = Robolectric.buildActivity(TopMenuActivity.class).create().get();
        TopGridMenuListAdapter adapter = new TopGridMenuListAdapter(home, new ArrayList<TopMenuListItem>(Arrays.asList(items)));
        adapter.notifyDataSetChanged();
        return adapter;
    }

    private static ListAdapter grid(ListAdapter adapter, int position) {
        View row = adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
        return ((GridView) row.findViewById(R.id.gridview)).getAdapter();
    }
}
