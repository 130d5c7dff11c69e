/*
 * Follows a mark from the subject screen to the server. The click stores an unsent status row and
 * starts ConfitSyncService, and binding the service runs the sync off the test thread.
 * ConfitSubjectManager.sync sends each unsent row and advances the kept last-sync values. The
 * tests also fix what happens with no token, when another device has moved ahead, on an error
 * reply, and when updateStatusDb refreshes marks while local changes are still unsent.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.confit.ConfitSyncManager;
import jp.qualevel.procguide.confit.ConfitSyncService;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;
import jp.qualevel.procguide.util.IntentStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** marks set on the subject screen reach the server through ConfitSyncService; sync rules. */
@RunWith(RobolectricTestRunner.class)
public class MarkSyncTest extends ServerTestBase {
	/**
	 * Preference keys for the bookmark and schedule last-sync values, read back after each sync.
	 */
	private static final String BK = AppSetting.SUBJECT_BOOKMARK_LAST_SYNC;
	private static final String SC = AppSetting.SUBJECT_SCHEDULE_LAST_SYNC;

	@Test
	public void subjectMarkReachesServerThroughSyncService() throws Exception {
		login("u@example.org");
		GlobalPreferences.getInstance(ctx).setAttribute(AppSetting.PREF_DETAIL_PASSWORD, "true");
		SubjectActivity a = Robolectric.buildActivity(SubjectActivity.class, new Intent(ctx, SubjectActivity.class)
				.putExtra(IntentStrings.SUBJECT, new SubjectDao(ctx).findByCode("J0101"))).setup().get();
		a.findViewById(R.id.subject_bookmark).performClick();
		idle();
		assertEquals(1, statusDao().bookmarkNoSyncList().size());
		// The click must have started ConfitSyncService, and its intent is reused below to bind a
		// real service instance.
		Intent bound = shadowOf((Application) ctx).getNextStartedService();
		assertEquals(ConfitSyncService.class.getName(), bound.getComponent().getClassName());

		ConfitSyncService service = Robolectric.setupService(ConfitSyncService.class);
		service.onBind(bound);
		// The sync runs on another thread, so this polls up to 200 times at 50 ms, about ten
		// seconds, until the bookmark last sync appears, then unbinds.
		for (int i = 0; i < 200 && pref(BK) == null; i++) {
			Thread.sleep(50);
		}
		service.onUnbind(bound);
		assertEquals("[\"J0101\"]", serverMarks(true));
		assertEquals("1", pref(BK));
		assertTrue(statusDao().bookmarkNoSyncList().isEmpty());

		// another device got in first: the "2" reply brings the server's list down
		assertEquals("1", otherDevice("u@example.org", "J0202", true, "1"));
		markUnsent("J0301", true);
		// J0301 is unsent and the server is one step ahead, so the reply brings the server's list
		// down; the local list then holds both J0101 and J0202, and the last sync becomes 2.
		assertTrue(new ConfitSubjectManager(ctx).sync());
		assertTrue(statusDao().findBookmarkCodeList(true).containsAll(java.util.Arrays.asList("J0101", "J0202")));
		assertEquals("2", pref(BK));
	}

	@Test
	public void syncStatesAndLastSync() throws Exception {
		// no token: nothing is sent
		markUnsent("J0101", true);
		// sync returns false when no token is kept, and the unsent row stays for a later sync.
		assertFalse(new ConfitSubjectManager(ctx).sync());
		assertEquals(1, statusDao().bookmarkNoSyncList().size());

		// each send carries the last sync its predecessor advanced
		login("u@example.org");
		markUnsent("J0201", true);
		markUnsent("J0301", false);
		// J0101, still unsent from before login, goes up with J0201 and the schedule mark J0301;
		// the two bookmark sends take the bookmark counter to 2, and the one schedule send takes
		// that counter to 1.
		assertTrue(new ConfitSubjectManager(ctx).sync());
		assertEquals("[\"J0101\",\"J0201\"]", serverMarks(true));
		assertEquals("[\"J0301\"]", serverMarks(false));
		assertEquals("2", pref(BK));
		assertEquals("1", pref(SC));

		// the kept last sync never goes back
		GlobalPreferences.getInstance(ctx).setAttribute(BK, "9");
		markUnsent("J0202", true);
		assertTrue(new ConfitSubjectManager(ctx).sync());
		assertEquals("9", pref(BK));

		// a schedule "2" stops the sends and refreshes the schedule marks only; unsent ones stay
		assertEquals("1", otherDevice("u@example.org", "J0302", false, "1"));
		markUnsent("J0401", false);
		markUnsent("J0402", false);
		assertTrue(new ConfitSubjectManager(ctx).sync());
		// Of the two unsent schedule marks one remains, because the reply stopped the sends after
		// the first.
		assertEquals(1, statusDao().scheduleNoSyncList().size());
		assertTrue(statusDao().findScheduleCodeList(true).contains("J0302"));
		assertEquals("2", pref(SC));
		assertEquals("9", pref(BK));

		// an error reply (unknown token) still ends true, keeps the status unsent and the last sync
		GlobalPreferences.getInstance(ctx).setAttribute(AppSetting.USER_TOKEN, "stale");
		markUnsent("J0601", true);
		assertTrue(new ConfitSubjectManager(ctx).sync());
		assertEquals("J0601", statusDao().bookmarkNoSyncList().get(0).getSubjectCode());
		assertEquals("9", pref(BK));
	}

	@Test
	public void refreshKeepsUnsentChanges() throws Exception {
		login("u@example.org");
		assertEquals("1", otherDevice("u@example.org", "J0101", true, "0"));
		markUnsent("J0301", true);
		// updateStatusDb brings the server's J0101 down and keeps the unsent local J0301, giving
		// two bookmarks with J0301 still unsent and the last sync at 1.
		new ConfitSyncManager(ctx).updateStatusDb(1);
		assertEquals(2, statusDao().findBookmarkCodeList(true).size());
		assertEquals("J0301", statusDao().bookmarkNoSyncList().get(0).getSubjectCode());
		assertEquals("1", pref(BK));
	}
}
