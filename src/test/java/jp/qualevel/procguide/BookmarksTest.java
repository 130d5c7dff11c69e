/*
 * Robolectric tests that seed bookmark marks in the user database through the status DAOs, then
 * check the bookmark tab screen, the withdrawn-list screens and the DAO queries behind them. The
 * screen tests never compare views one by one. Instead, `sessions` and `subjects` flatten a list
 * adapter into a short string such as "| S02* | S04* S05*", so one assertion checks both order and
 * grouping. `list` starts a tab's content activity from the Intent the tab host registered, so the
 * screen is built exactly as the host would launch it. The last test reads the DAO lists directly
 * and uses `codes` to print them.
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

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SessionStatusDao;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.dao.SubjectStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.SessionStatus;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.jpgu2015.BookmarkListActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.jpgu2015.tab.BookmarkListSessionRefineActivity;
import jp.qualevel.procguide.jpgu2015.tab.BookmarkListSubjectRefineActivity;
import jp.qualevel.procguide.jpgu2015.tab.WithdrawListSessionRefineActivity;
import jp.qualevel.procguide.jpgu2015.tab.WithdrawListSubjectRefineActivity;
import jp.qualevel.procguide.model.SessionDetailItem;
import jp.qualevel.procguide.model.SessionListItem;
import jp.qualevel.procguide.util.IntentStrings;

/** Bookmarks and withdrawn lists, and the DAO lists they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * The shared context for every DAO and activity in these tests; the status DAOs write through
     * it to the user database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saves a session status with the given bookmark flag and a schedule flag that is always "1".
     * So every session passed here, even one with a cleared bookmark, also counts as scheduled;
     * this is why findScheduleCodeList(true) later returns 3 for S05, S02 and S03.
     */
    private void mark(String session, String bookmark) {
        SessionStatus s = new SessionStatus();
        s.setSeminarCode(session);
        s.setBookmarkFlg(bookmark);
        s.setScheduleFlg("1");
        new SessionStatusDao(app, DbType.UserDb).save(s);
    }

    /**
     * Sets only the subject code and bookmark flag; the schedule flag stays unset.
     */
    private void markSubject(String subject, String bookmark) {
        SubjectStatus s = new SubjectStatus();
        s.setSubjectCode(subject);
        s.setBookmarkFlg(bookmark);
        new SubjectStatusDao(app, DbType.UserDb).save(s);
    }

    /** Session rows as codes, date headers as "|". */
    private static String sessions(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SessionListItem item = (SessionListItem) list.getAdapter().getItem(i);
            // Separator rows (getSepFlg) become "| " and carry no code. Other rows print their
            // session code, with "*" when the row's bookmark flag is set. Each entry ends in a
            // space, which trim() removes at the end.
            sb.append(item.getSepFlg() ? "| " : item.getSession().getCode() + (item.getBookmarkFlg() ? "*" : "") + " ");
        }
        return sb.toString().trim();
    }

    /** Subject rows as codes, session headers as "[code]". */
    private static String subjects(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SessionDetailItem item = (SessionDetailItem) list.getAdapter().getItem(i);
            // Session switch rows print "[code]" with no trailing space, so a header runs straight
            // into its first subject: "[S01]J0101".
            sb.append(item.isSwitchFlg() ? "[" + item.getSession().getCode() + "]" : item.getSubject().getCode() + " ");
        }
        return sb.toString().trim();
    }

    /**
     * Builds the activity without starting it, so the parent can be attached before setup() runs
     * the creation callbacks; they already see the tab host, or null for the stand-alone withdrawn
     * screens. The session and subject screens both keep their list under R.id.withdraw_list.
     */
    private static <T extends Activity> ListView list(Class<T> cls, Intent intent, Activity parent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        shadowOf(c.get()).setParent(parent);
        return (ListView) c.setup().get().findViewById(R.id.withdraw_list);
    }

    /**
     * Reads the content Intent the tab host stored for the spec with this tag, without launching
     * it; `list` then starts that Intent itself.
     */
    private static Intent tab(TabActivity host, String tag) {
        return shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
    }

    @Test
    public void bookmarkTabsListBookmarkedSessionsByDateAndSubjectsBySession() {
        mark("S04", "1");
        mark("S02", "1");
        mark("S05", "1");
        // S01 gets a cleared mark, so it must stay out of the session tab. It still heads a group
        // in the subject tab, because subject J0101 is bookmarked.
        mark("S01", "0");
        markSubject("J0202", "1");
        markSubject("J0101", "1");
        markSubject("J0201", "1");
        TabActivity host = Robolectric.buildActivity(BookmarkListActivity.class).setup().get();
        // Index 1 means the host opens on its second tab, not the first.
        assertEquals(1, host.getTabHost().getCurrentTab());
        View indicator = shadowOf(shadowOf(host.getTabHost()).getSpecByTag("TAB_2")).getIndicatorAsView();
        // Records the indicator's colour while unselected; setting the selected state must change
        // it, so the open tab looks different from the closed ones.
        int closed = TimeTableActivityTest.colour(indicator);
        indicator.setSelected(true); // as TabWidget marks the open tab
        assertTrue(closed != TimeTableActivityTest.colour(indicator));
        Intent sessionTab = tab(host, "TAB_1");
        assertEquals(BookmarkListSessionRefineActivity.class.getName(), sessionTab.getComponent().getClassName());
        // Sessions are grouped by date whatever order they were saved in (S04, S02, S05). S02 sits
        // alone under the first header, and S04 and S05 share the second.
        assertEquals("| S02* | S04* S05*", sessions(list(BookmarkListSessionRefineActivity.class, sessionTab, host)));
        ListView subjects = list(BookmarkListSubjectRefineActivity.class, tab(host, "TAB_2"), host);
        assertEquals("[S01]J0101 [S02]J0201 J0202", subjects(subjects));
        // Adapter positions count the headers: 0 is [S01], 1 is J0101, 2 is [S02], 3 is J0201 and
        // 4 is J0202. So this click opens J0202, as checked below.
        subjects.performItemClick(null, 4, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("J0202", ((Subject) open.getSerializableExtra(IntentStrings.SUBJECT)).getCode());
    }

    @Test
    public void withdrawnListsShowWithdrawnSessionAndSubjectWithTheirMarks() {
        // Only S05 is marked here; its "*" on the withdrawn screen comes from this mark. J0203 is
        // listed with no mark of its own.
        mark("S05", "1");
        assertEquals("| S05*", sessions(list(WithdrawListSessionRefineActivity.class,
                new Intent(app, WithdrawListSessionRefineActivity.class), null)));
        assertEquals("[S02]J0203", subjects(list(WithdrawListSubjectRefineActivity.class,
                new Intent(app, WithdrawListSubjectRefineActivity.class), null)));
    }

    /**
     * Session and Subject elements print their code. Anything else, such as the entries of the
     * status code lists, is appended as it is through StringBuilder.append(Object).
     */
    private static String codes(ArrayList<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            sb.append(o instanceof Session ? ((Session) o).getCode() : o instanceof Subject ? ((Subject) o).getCode() : o).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void statusCodeListsLeaveWithdrawnOutOnlyWhenAskedAndIgnoreClearedMarks() {
        mark("S05", "1");
        mark("S02", "1");
        mark("S03", "0");
        markSubject("J0203", "1");
        markSubject("J0301", "1");
        markSubject("J0101", "0");
        SessionStatusDao sessions = new SessionStatusDao(app, DbType.UserDb);
        SubjectStatusDao subjects = new SubjectStatusDao(app, DbType.UserDb);
        // With false the withdrawn S05 is dropped, and S03 is left out because its mark was
        // cleared, leaving only S02. With true both S02 and S05 come back, which is the 2 on the
        // next line.
        assertEquals("S02", codes(sessions.findBookmarkCodeList(false)));
        assertEquals(2, sessions.findBookmarkCodeList(true).size());
        // All three sessions count as scheduled, S03 included, because `mark` always sets the
        // schedule flag to "1".
        assertEquals(3, sessions.findScheduleCodeList(true).size());
        // J0203 is left out here, the same subject the withdrawn-subject screen lists. J0101 is
        // left out because its mark was cleared.
        assertEquals("J0301", codes(subjects.findBookmarkCodeList(false)));
        assertEquals(2, subjects.findBookmarkCodeList(true).size());
        // timetable bookmark lists leave the withdrawn out, the bookmark screen keeps them
        assertEquals("", codes(new SessionDao(app).bookmarkListByDateSortPlace("2015/05/25")));
        assertEquals("S02 S05", codes(new SessionDao(app).bookmarkList()));
        // subjects grouped by session in session time order (S03 09:30 before S02 11:00)
        assertEquals("J0301 J0203", codes(new SubjectDao(app).bookmarkList()));
        // With true only S05 comes back, the one withdrawn session that also carries a bookmark
        // here; with false all seven are returned.
        assertEquals("S05", codes(new SessionDao(app).getWithdrawList(true)));
        assertEquals(7, new SessionDao(app).getWithdrawList(false).size());
        assertEquals(11, new SubjectDao(app).getWithdrawList(false).size());
    }
}
