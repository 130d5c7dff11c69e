/*
 * Exercises the news list and detail screens against the stub server. openList starts
 * NewsListActivity for one event code and drains the load. ids renders the list as news ids with a
 * star on read items, and open clicks a row and builds the NewsActivity it starts. The tests cover
 * paging with the next-page footer, reloading back to the first page, and read marks set by paging
 * in NewsActivity or restored from NewsInfoDao. A reload with the server stopped is covered too.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import confitstub.ConfitStubServer;
import jp.qualevel.procguide.dao.NewsInfoDao;
import jp.qualevel.procguide.jpgu2015.NewsActivity;
import jp.qualevel.procguide.jpgu2015.NewsListActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.News;
import jp.qualevel.procguide.ui.PagerButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** news pages from the server, footer, reload, read marks, NewsActivity paging. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ServerTestBase {

	private ActivityController<NewsListActivity> openList() {
		ActivityController<NewsListActivity> c = Robolectric.buildActivity(NewsListActivity.class,
				new Intent(ctx, NewsListActivity.class).putExtra("EVENT_CODE", "pg2015")).setup();
		idle();
		return c;
	}

	private static ListView list(NewsListActivity a) {
		return (ListView) a.findViewById(R.id.news_info_list);
	}

	private static String ids(ListView lv) {
		StringBuilder sb = new StringBuilder();
		// The ListView counts footer views, but they are not News items, so they are left out; a
		// star marks getAlreadyRead() == 1, as in N006*.
		for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			News n = (News) lv.getItemAtPosition(i);
			sb.append(n.getId()).append(n.getAlreadyRead() == 1 ? "* " : " ");
		}
		return sb.toString().trim();
	}

	private static NewsActivity open(NewsListActivity a, int position) {
		list(a).performItemClick(null, position, position);
		return Robolectric.buildActivity(NewsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	private static String shown(NewsActivity n) {
		return ((TextView) n.findViewById(R.id.news_title)).getText().toString();
	}

	@Test
	public void newsListPagesReloadAndReadMarks() {
		ActivityController<NewsListActivity> c = openList();
		NewsListActivity a = c.get();
		ListView lv = list(a);
		assertEquals("N007 N006 N005 N004 N003", ids(lv));
		assertEquals(1, lv.getFooterViewsCount());
		// The footer's label is the second child of the layout that holds next_button.
		assertEquals("Next page", ((TextView) ((ViewGroup) lv.findViewById(R.id.next_button).getParent()).getChildAt(1)).getText().toString());
		lv.findViewById(R.id.next_button).performClick();
		idle();
		assertEquals("N007 N006 N005 N004 N003 N002 N001", ids(lv));
		// After the second page there is nothing more to fetch, so the footer is removed: seven
		// items and no footer.
		assertEquals(0, lv.getFooterViewsCount());
		a.onUpdateBtnClick(null);
		idle();
		assertEquals("N007 N006 N005 N004 N003", ids(lv));
		assertEquals(1, lv.getFooterViewsCount());

		NewsActivity n = open(a, 1);
		assertEquals("Lost and found", shown(n));
		assertTrue(n.findViewById(R.id.next_btn) instanceof PagerButton);
		n.findViewById(R.id.next_btn).performClick();
		assertEquals("Room change", shown(n));
		// Pausing and resuming the list rereads the read marks, so N006 (opened directly) and N005
		// (reached with the next button) both show as read.
		c.pause().resume();
		assertEquals("N007 N006* N005* N004 N003", ids(lv));
		assertTrue(new NewsInfoDao(ctx).getAlreadyReadList().containsAll(java.util.Arrays.asList("N006", "N005")));
	}

	@Test
	public void pagingEndsAndReadMarksComeFromDatabase() {
		new NewsInfoDao(ctx).setAlreadyRead("N004");
		NewsListActivity a = openList().get();
		ListView lv = list(a);
		// N004 was marked read in the database before the list opened, so its star comes from
		// there, not from the server.
		assertEquals("N007 N006 N005 N004* N003", ids(lv));
		lv.findViewById(R.id.next_button).performClick();
		idle();
		// a reload after the last page brings the footer back once, not twice
		a.onUpdateBtnClick(null);
		idle();
		a.onUpdateBtnClick(null);
		idle();
		assertEquals(1, lv.getFooterViewsCount());
		// the first item cannot go back, the last cannot go forward
		NewsActivity first = open(a, 0);
		assertFalse(first.findViewById(R.id.pre_btn).isEnabled());
		assertTrue(first.findViewById(R.id.next_btn).isEnabled());
		NewsActivity last = open(a, 4);
		assertTrue(last.findViewById(R.id.pre_btn).isEnabled());
		assertFalse(last.findViewById(R.id.next_btn).isEnabled());
		// server down: a reload keeps the items and drops the footer
		ConfitStubServer.stop();
		a.onUpdateBtnClick(null);
		idle();
		// The items stay after the failed reload, and N007 and N003 are now starred as well,
		// because both were opened above; the footer is dropped.
		assertEquals("N007* N006 N005 N004* N003*", ids(lv));
		assertEquals(0, lv.getFooterViewsCount());
	}
}
