/*
 * Walks the programme screens (section lists, the by-time list, a session page) and the SessionDao
 * queries behind them. rows renders each adapter row and keeps the first known text view it holds,
 * so headers, sections, sessions and talks compare as plain strings. tap clicks a row, checks
 * which activity was started and builds it. Some tests write straight into ZSESSIONS through
 * ConfitDatabaseOpenHelper before reading, so fallbacks and ordering show up with rows the
 * existing data lacks.
 */
package jp.qualevel.procguide;

import static jp.qualevel.procguide.TimeTableActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SessionStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.db.model.SessionStatus;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.jpgu2015.NoteActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SearchByTimeActivity;
import jp.qualevel.procguide.jpgu2015.SessionActivity;
import jp.qualevel.procguide.jpgu2015.SessionListActivity;
import jp.qualevel.procguide.jpgu2015.SessionSectionActivity;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The programme by section and by time, and a session; the session lists' order. */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeScreensTest {
    /**
     * Checked in this order, and the first id found gives the row's text, so each row is expected
     * to carry just one of these views.
     */
    private static final int[] TEXT_IDS = { R.id.separator_item, R.id.refine_category, R.id.seminar_title,
            R.id.session_title, R.id.subject_title };

    /** The main text of each row as the list shows it. */
    private static List<String> rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row, including rows off screen, so the
            // whole list is read without laying it out.
            View row = list.getAdapter().getView(i, null, list);
            for (int id : TEXT_IDS) {
                if (row.findViewById(id) != null) {
                    rows.add(((TextView) row.findViewById(id)).getText().toString());
                    break;
                }
            }
        }
        return rows;
    }

    /** Taps row i and opens the screen it starts. */
    private static <T extends Activity> T tap(Activity a, int listId, int i, Class<T> expected) {
        ListView list = a.findViewById(listId);
        list.performItemClick(null, i, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        // Lets the new screen finish work posted to the main looper before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void programmeBySectionLeadsToTheSessions() {
        SessionSectionActivity section1 = open(SessionSectionActivity.class);
        assertEquals(Arrays.asList("Basic Science", "Applied Science"), rows(section1, R.id.seminar_list));
        SessionSectionActivity section2 = tap(section1, R.id.seminar_list, 0, SessionSectionActivity.class);
        // The second level starts with a separator row that repeats the section name, followed by
        // its subsections.
        assertEquals(Arrays.asList("Basic Science", "Theory", "Observation"), rows(section2, R.id.seminar_list));
        ((ListView) section2.findViewById(R.id.seminar_list)).performItemClick(null, 0, 0);
        assertNull("the separator row opens nothing", shadowOf(section2).getNextStartedActivity());
        // Position 2 is Observation; its session list opens with a date header row.
        SessionListActivity sessions = tap(section2, R.id.seminar_list, 2, SessionListActivity.class);
        assertEquals(Arrays.asList("Sun, May 24, 2015", "[O-1] New Directions in Observation",
                "[P-1] Poster Session (Basic Science)"), rows(sessions, R.id.seminar_list));
        SessionActivity s02 = tap(sessions, R.id.seminar_list, 1, SessionActivity.class);
        assertEquals("S02", s02.getIntent().getStringExtra("strSESSION_CODE"));
    }

    @Test
    public void sectionWithoutColourCodeShowsTheDefaultColour() {
        SQLiteDatabase db = new ConfitDatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Blanking every section colour code makes the bar fall back to the default timetable
        // colour.
        db.execSQL("UPDATE ZSESSIONS SET ZSECTION1_COLOR_CODE = ''");
        db.close();
        ListView list = open(SessionSectionActivity.class).findViewById(R.id.seminar_list);
        View bar = list.getAdapter().getView(0, null, list).findViewById(R.id.color_bar);
        assertEquals(list.getResources().getColor(R.color.timetable_bg_normal_default),
                ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void programmeByTimeListsStartTimesPerDate() {
        SearchByTimeActivity byTime = open(SearchByTimeActivity.class);
        // A date header row comes before each date's start times, with one row per distinct start
        // time.
        assertEquals(Arrays.asList("Sun, May 24, 2015", "09:00 ~", "09:30 ~", "11:00 ~", "13:00 ~",
                "Mon, May 25, 2015", "09:00 ~", "13:00 ~", "Tue, May 26, 2015", "10:00 ~"),
                rows(byTime, R.id.seminar_list));
        // Headers count as rows, so position 7 is the 13:00 row under the second date.
        SessionListActivity sessions = tap(byTime, R.id.seminar_list, 7, SessionListActivity.class);
        List<String> rows = rows(sessions, R.id.seminar_list);
        assertEquals(3, rows.size());
        // A withdrawn session keeps its row, with the withdrawn label placed before its code.
        assertTrue(rows.get(1), rows.get(1).startsWith("[Withdrawn][O-4] Comparing"));
        assertEquals("[P-2] Poster Session (Applied Science)", rows.get(2));
        SessionActivity s05 = tap(sessions, R.id.seminar_list, 1, SessionActivity.class);
        // On the session page the header row joins the code and title with no space, unlike the
        // list rows.
        assertEquals("[Withdrawn][O-4]Comparing Theoretical Models", rows(s05, R.id.session_subject_list).get(0));
    }

    @Test
    public void sessionShowsItsTalksKeepsMarksAndOpensNoteAndTalk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class).putExtra("strSESSION_CODE", "S02");
        SessionActivity s = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        List<String> rows = rows(s, R.id.session_subject_list);
        assertEquals(4, rows.size());
        assertEquals("[O-1]New Directions in Observation", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).contains("A Prototype Compact Instrument"));
        assertTrue(rows.get(3), rows.get(3).contains("Comparing Observations with Models"));

        // Bookmarking sets only the bookmark flag in the user database; the schedule flag stays 0
        // until its own box is clicked.
        s.findViewById(R.id.session_bookmark).performClick();
        SessionStatus status = new SessionStatusDao(s, DbType.UserDb).findByCode("S02");
        assertEquals(SessionStatus.TRUE, status.getBookmarkFlg());
        assertEquals("0", status.getScheduleFlg());
        s.findViewById(R.id.session_myschedule).performClick();
        // A fresh SessionActivity reads both marks back from the database as checked boxes.
        SessionActivity again = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.session_bookmark)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.session_myschedule)).isChecked());

        s.findViewById(R.id.session_note).performClick();
        Intent note = shadowOf(s).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("S02", ((Session) note.getSerializableExtra("SESSION")).getCode());
        ((ListView) s.findViewById(R.id.session_subject_list)).performItemClick(null, 2, 0);
        Intent talk = shadowOf(s).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("J0202", ((Subject) talk.getSerializableExtra("SUBJECT")).getCode());
    }

    @Test
    public void sessionListsComeInTheOrderTheScreensNeed() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new ConfitDatabaseOpenHelper(app).getWritableDatabase();
        // Every inserted session is in Basic Science, category O; the bound values fill primary
        // key, code, date, start, end, place and withdrawn flag.
        String sql = "INSERT INTO ZSESSIONS (Z_PK, ZCODE, ZDATE, ZSTARTTIME, ZENDTIME, ZPLACE, ZSECTION1_EN, ZWITHDRAW_FLG, ZCATEGORY_CODE)"
                + " VALUES (?, ?, ?, ?, ?, ?, 'Basic Science', ?, 'O')";
        db.execSQL(sql, new Object[] { 9, "S07", "2015/05/24", "08:00", "08:30", 2, 0 });
        db.execSQL(sql, new Object[] { 10, "S08", "2015/05/25", "13:00", "13:30", 1, 0 });
        // S09 and S10 are withdrawn, and S10 is the only session on its date.
        db.execSQL(sql, new Object[] { 11, "S09", "2015/05/24", "07:00", "07:30", 1, 1 });
        db.execSQL(sql, new Object[] { 12, "S10", "2015/05/23", "07:00", "07:30", 1, 1 });
        db.close();
        SessionDao dao = new SessionDao(app);
        // timetables: by place (one column each), then start time; withdrawn ones and withdrawn-only dates left out
        assertEquals("[S01, S02, S07, S03, P01]", codes(dao.listByDateForTimeTable("2015/05/24")));
        assertEquals("[P01]", codes(dao.listPosterByDateForTimeTable("2015/05/24")));
        // S10's date is missing because its only session is withdrawn.
        assertEquals("[2015/05/24, 2015/05/25, 2015/05/26]", dao.uniqueDates().toString());
        SessionStatus mark = new SessionStatus();
        for (String code : new String[] { "S03", "S07", "S02", "S09" }) {
            mark.setSeminarCode(code);
            mark.setBookmarkFlg(SessionStatus.TRUE);
            mark.setScheduleFlg(SessionStatus.TRUE);
            new SessionStatusDao(app, DbType.UserDb).save(mark);
        }
        // Only the marked sessions on that date come back, in place order; S09 is marked but left
        // out because it is withdrawn.
        assertEquals("[S02, S07, S03]", codes(dao.bookmarkListByDateSortPlace("2015/05/24")));
        assertEquals("[S02, S07, S03]", codes(dao.scheduleListByDateSortPlace("2015/05/24")));
        // session lists: by date, start time, then place
        assertEquals("[S10, S09, S07, S01, S02, P01, S08, S05]", codes(dao.listBySection("Basic Science", null)));
        assertEquals("[S08, S05, P02]", codes(dao.listByDateAndStartTime("2015/05/25", "13:00")));
    }

    /**
     * Joins the session codes in list order into List.toString's bracketed form for a one-line
     * comparison.
     */
    private static String codes(List<Session> sessions) {
        ArrayList<String> codes = new ArrayList<String>();
        for (Session s : sessions) {
            codes.add(s.getCode());
        }
        return codes.toString();
    }
}
