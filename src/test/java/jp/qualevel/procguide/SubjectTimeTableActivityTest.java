/*
 * Checks SubjectTimeTableActivity, which shows the talks of the current hour and the next three as
 * boxes in one column per place. It reuses helpers from TimeTableActivityTest. midDay sets a
 * default time zone in which now is mid-hour, and restoreZone puts the original back, so rows
 * inserted for the current date and hour fall inside the window. The first test inserts two
 * sessions and three talks, one of them withdrawn, and checks column order, box geometry and the
 * click through to SubjectActivity. The second starts with no talks, checks the empty screen, and
 * checks the restart once the hour changes.
 */
package jp.qualevel.procguide;

import static jp.qualevel.procguide.TimeTableActivityTest.box;
import static jp.qualevel.procguide.TimeTableActivityTest.headers;
import static jp.qualevel.procguide.TimeTableActivityTest.item;
import static jp.qualevel.procguide.TimeTableActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.jpgu2015.SubjectTimeTableActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** the talks of this hour and the next three, by place (in a time zone where it is now mid-hour). */
@RunWith(RobolectricTestRunner.class)
public class SubjectTimeTableActivityTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Must run before any Calendar or date formatting below, because both use the default
        // zone.
        TimeTableActivityTest.midDay();
    }

    @After
    public void tearDown() {
        TimeTableActivityTest.restoreZone();
    }

    @Test
    public void nowShowsTodaysTalksByPlaceAndOpensTheTalk() {
        Calendar now = Calendar.getInstance();
        // Date and hour are formatted in the shifted default zone, the same clock the activity
        // reads.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(now.getTime());
        String hh = new SimpleDateFormat("HH", Locale.ENGLISH).format(now.getTime());
        SQLiteDatabase db = new ConfitDatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        String session = "INSERT INTO ZSESSIONS (Z_PK, ZCODE, ZTITLE_EN, ZDATE, ZSTARTTIME, ZENDTIME, ZPLACE, ZSECTION1_COLOR_CODE)"
                + " VALUES (?, ?, 'Today', ?, '00:00', '23:59', ?, '5B8DD9')";
        db.execSQL(session, new Object[] { 20, "T01", today, 2 });
        db.execSQL(session, new Object[] { 21, "T02", today, 1 });
        String subject = "INSERT INTO ZSUBJECTS (Z_PK, ZSORT, ZSESSION, ZCODE, ZTITLE_EN, ZSTARTTIME, ZENDTIME, ZWITHDRAW_FLG)"
                + " VALUES (?, '01', ?, ?, 'Talk now', ?, ?, ?)";
        // N1 runs from hh:00 to hh:30 at place 2, and N2 from hh:10 to hh:40 at place 1.
        db.execSQL(subject, new Object[] { 20, 20, "N1", hh + ":00", hh + ":30", 0 });
        db.execSQL(subject, new Object[] { 21, 21, "N2", hh + ":10", hh + ":40", 0 });
        db.execSQL(subject, new Object[] { 22, 21, "N3", hh + ":00", hh + ":50", 1 }); // withdrawn
        db.close();

        SubjectTimeTableActivity st = open(SubjectTimeTableActivity.class);
        // 140 px columns, 120 px an hour from the top of this hour
        assertEquals(Arrays.asList("Room 1", "Room 2"), headers(st));
        // Left, top, width, height, with a 1 px inset on each side. N2 sits in the first column;
        // it starts 10 minutes in, and 10/60 × 120 = 20, plus 1 gives 21. Its 30 minutes give 60
        // px, less 2 gives 58. N1 sits in the second column at 140 + 1 and starts on the hour.
        assertEquals("[1, 21, 138, 58]", Arrays.toString(box(item(st, "N2"))));
        assertEquals("[141, 1, 138, 58]", Arrays.toString(box(item(st, "N1"))));
        // The withdrawn N3 adds nothing to the frame, so only N1 and N2 count among its children.
        assertEquals(2 + 2, ((ViewGroup) st.findViewById(R.id.btn_frame)).getChildCount());

        item(st, "N2").performClick();
        Intent talk = shadowOf(st).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), talk.getComponent().getClassName());
        // The talk travels under the "SUBJECT" extra as a serialized Subject.
        assertEquals("N2", ((Subject) talk.getSerializableExtra("SUBJECT")).getCode());
    }

    @Test
    public void nowWithoutTalksShowsTheNoDataScreenAndAnHourLaterStartsAgain() {
        // No rows are inserted here, so nothing falls in the window.
        ActivityController<SubjectTimeTableActivity> c = Robolectric.buildActivity(SubjectTimeTableActivity.class).setup();
        SubjectTimeTableActivity st = c.get();
        // The timetable views are absent altogether, not just empty; only the no-data text shows.
        assertNull(st.findViewById(R.id.zoom_detect_linear_layout));
        assertNull(st.findViewById(R.id.btn_frame));
        assertEquals(st.getString(R.string.label_no_data), ((TextView) st.findViewById(android.R.id.empty)).getText().toString());
        // Resuming within the same hour keeps the activity.
        c.pause().resume();
        assertFalse(st.isFinishing());

        // A zone 3600000 ms (one hour) further ahead moves the clock into the next hour without
        // touching system time.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + 3600000, "later"));
        c.pause().resume();
        // On resume after the hour changed, the activity finishes and starts itself again for the
        // new hour.
        assertTrue(st.isFinishing());
        assertEquals(SubjectTimeTableActivity.class.getName(), shadowOf(st).getNextStartedActivity().getComponent().getClassName());
    }
}
