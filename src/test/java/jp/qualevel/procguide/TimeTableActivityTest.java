package jp.qualevel.procguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import jp.qualevel.procguide.dao.SessionStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.SessionStatus;
import jp.qualevel.procguide.jpgu2015.LoginActivity;
import jp.qualevel.procguide.jpgu2015.PosterTimeTableActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SessionActivity;
import jp.qualevel.procguide.jpgu2015.SessionBoothActivity;
import jp.qualevel.procguide.jpgu2015.TimeTableActivity;
import jp.qualevel.procguide.ui.ZoomDetectLinearLayout;
import jp.qualevel.procguide.ui.ZoomableImageView;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The timetables. At mdpi a column is 120 px wide and an hour 60 px tall (from 6:00),
 * so an item's top margin is its start in minutes after 6:00, plus 1.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTableActivityTest {

    private static TimeZone _zone;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        midDay();
    }

    @After
    public void tearDown() {
        restoreZone();
    }

    /** A default time zone in which it is now about 12:30, so that no hour turns during a test. */
    static void midDay() {
        _zone = TimeZone.getDefault();
        long utcMinutes = System.currentTimeMillis() / 60000 % (24 * 60);
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 60 + 30 - utcMinutes) * 60000, "midday"));
    }

    static void restoreZone() {
        TimeZone.setDefault(_zone);
    }

    static String today() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(new Date());
    }

    static <T extends Activity> T open(Class<T> cls, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ArrayList<String> headers(Activity a) {
        ViewGroup header = a.findViewById(R.id.header_layout);
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < header.getChildCount(); i++) {
            names.add(((TextView) header.getChildAt(i).findViewById(R.id.header_place)).getText().toString());
        }
        return names;
    }

    /** The timetable cell tagged with the code. */
    static View item(Activity a, String code) {
        ViewGroup table = a.findViewById(R.id.btn_frame);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (code.equals(table.getChildAt(i).getTag())) {
                return table.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + code);
    }

    /** {left margin, top margin, width, height} of the cell. */
    static int[] box(View v) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return new int[] { p.leftMargin, p.topMargin, p.width, p.height };
    }

    static String started(Activity a, String extra) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + next.getExtras().get(extra);
    }

    @Test
    public void timetableShowsAColumnPerPlaceWithItemsPlacedByTime() {
        TimeTableActivity tt = open(TimeTableActivity.class, "strDATE", "2015/05/24");
        assertEquals(Arrays.asList("Room 1", "Room 2", "Poster Hall"), headers(tt));
        // S01 09:00-10:30 and S02 11:00-12:30 share column 1, S03 09:30-11:00 is column 2, P01 13:00-15:00 column 3
        assertEquals("[1, 181, 118, 88]", Arrays.toString(box(item(tt, "S01"))));
        assertEquals("[1, 301, 118, 88]", Arrays.toString(box(item(tt, "S02"))));
        assertEquals("[121, 211, 118, 88]", Arrays.toString(box(item(tt, "S03"))));
        assertEquals("[241, 421, 118, 118]", Arrays.toString(box(item(tt, "P01"))));
        assertTrue(((TextView) item(tt, "S01").findViewById(R.id.timetable_item_title)).getText().toString()
                .startsWith("[K-1] Keynote"));

        item(tt, "S03").performClick();
        assertEquals("SessionActivity:S03", started(tt, "strSESSION_CODE"));
        ViewGroup header = tt.findViewById(R.id.header_layout);
        header.getChildAt(0).performClick();
        assertEquals("SessionBoothActivity:R1", started(tt, "strSESSION_PLACECODE"));
        assertFalse("the poster hall has no map point", header.getChildAt(2).hasOnClickListeners());

        // first date: no previous day; next opens 2015/05/25
        assertEquals(View.INVISIBLE, tt.findViewById(R.id.pre_btn).getVisibility());
        tt.findViewById(R.id.next_btn).performClick();
        assertEquals("TimeTableActivity:2015/05/25", started(tt, "strDATE"));
        assertTrue(tt.isFinishing());
        TimeTableActivity last = open(TimeTableActivity.class, "strDATE", "2015/05/26");
        assertEquals(View.INVISIBLE, last.findViewById(R.id.next_btn).getVisibility());
        last.findViewById(R.id.pre_btn).performClick();
        assertEquals("TimeTableActivity:2015/05/25", started(last, "strDATE"));
    }

    @Test
    public void bookmarkAndMyScheduleModesShowOnlyMarkedSessions() {
        SessionStatus s = new SessionStatus();
        s.setSeminarCode("S03");
        s.setBookmarkFlg(SessionStatus.TRUE);
        new SessionStatusDao(RuntimeEnvironment.getApplication(), DbType.UserDb).save(s);
        s.setSeminarCode("S02");
        s.setBookmarkFlg(AppSetting.FALSE);
        s.setScheduleFlg(SessionStatus.TRUE);
        new SessionStatusDao(RuntimeEnvironment.getApplication(), DbType.UserDb).save(s);

        TimeTableActivity bookmarks = open(TimeTableActivity.class, "strDATE", "2015/05/24", "booleanBOOKMARK", true);
        assertEquals(Arrays.asList("Room 2"), headers(bookmarks));
        assertEquals(View.VISIBLE, item(bookmarks, "S03").findViewById(R.id.bookmark_icon).getVisibility());
        // another day, by the arrow or from the date list, keeps the bookmark or poster mode
        bookmarks.findViewById(R.id.next_btn).performClick();
        assertEquals("TimeTableActivity:true", started(bookmarks, "booleanBOOKMARK"));
        bookmarks.onDateChangeBtnClick(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("TimeTableActivity:true", started(bookmarks, "booleanBOOKMARK"));
        TimeTableActivity posters = open(TimeTableActivity.class, "strDATE", "2015/05/25", "booleanPOSTER", true);
        posters.findViewById(R.id.pre_btn).performClick();
        assertEquals("TimeTableActivity:true", started(posters, "booleanPOSTER"));

        // my schedule asks for login first (ConfitWeb is on)
        TimeTableActivity all = open(TimeTableActivity.class, "strDATE", "2015/05/24");
        assertEquals(View.GONE, item(all, "S01").findViewById(R.id.schedule_icon).getVisibility());
        assertEquals(View.VISIBLE, item(all, "S02").findViewById(R.id.schedule_icon).getVisibility());
        all.findViewById(R.id.button_my_schedule).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        GlobalPreferences.getInstance(all).setAttribute(AppSetting.USER_TOKEN, "token");
        all.findViewById(R.id.button_my_schedule).performClick();
        Intent mine = shadowOf(all).getNextStartedActivity();
        assertTrue(mine.getBooleanExtra("booleanSCHEDULE", false));
        assertTrue(all.isFinishing());

        TimeTableActivity schedule = Robolectric.buildActivity(TimeTableActivity.class, mine).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Room 1"), headers(schedule));
        item(schedule, "S02");
        assertEquals(1 + 2, ((ViewGroup) schedule.findViewById(R.id.btn_frame)).getChildCount());
        assertTrue(schedule.findViewById(R.id.button_my_schedule).isSelected());
        assertTrue(colour(schedule.findViewById(R.id.button_my_schedule)) != colour(schedule.findViewById(R.id.button_all_schedule)));
    }

    /** The colour a selector background shows in the view's current state. */
    static int colour(View v) {
        return ((ColorDrawable) v.getBackground().getCurrent()).getColor();
    }

    @Test
    public void pinchZoomScalesCellsAndHeaderFollowsHorizontalScroll() {
        TimeTableActivity tt = open(TimeTableActivity.class, "strDATE", "2015/05/24");
        float scale = pinch(tt);
        assertEquals((int) (88 * scale), item(tt, "S01").getLayoutParams().height);
        assertEquals((int) (181 * scale), box(item(tt, "S01"))[1]);

        View hscroll = tt.findViewById(R.id.timeline_hscroll_view);
        hscroll.scrollTo(40, 0);
        assertEquals(40, hscroll.getScrollX());
        assertEquals(40, tt.findViewById(R.id.header_scroll_view).getScrollX());

        // the separator beside the times hides only between 1 and 2 times
        ZoomableImageView separator = tt.findViewById(R.id.vertical_separator);
        separator.scale(1.5f);
        assertEquals(View.INVISIBLE, separator.getVisibility());
        separator.scale(1f);
        assertEquals(View.VISIBLE, separator.getVisibility());
    }

    @Test
    public void nowBarStaysOnTheCurrentTimeAfterAPinch() throws Exception {
        ActivityController<TimeTableActivity> c = Robolectric.buildActivity(TimeTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeTableActivity.class).putExtra("strDATE", today())).setup();
        View bar = c.get().findViewById(R.id.nowbar_separator);
        // the timer places the bar a second after the screen opens: about 12:30, 60 px an hour from 6:00
        for (int i = 0; i < 100 && box(bar)[1] == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int y = box(bar)[1];
        assertTrue("bar at " + y, y > 360 && y < 420);
        float scale = pinch(c.get());
        assertEquals((int) (y * scale), box(bar)[1]);
        c.pause();
    }

    @Test
    public void posterTimetableStopsItsTimerWhenPaused() {
        ActivityController<PosterTimeTableActivity> c = Robolectric.buildActivity(PosterTimeTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PosterTimeTableActivity.class).putExtra("strDATE", today())).setup();
        c.pause();
        try {
            ReflectionHelpers.<Timer>getField(c.get(), "_timer").schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the timer still runs after onPause");
        } catch (IllegalStateException cancelled) {
        }
    }

    /** Two fingers spread on the timetable; returns the scale it reached. */
    private static float pinch(Activity a) {
        ZoomDetectLinearLayout zoom = a.findViewById(R.id.zoom_detect_linear_layout);
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 70));
        zoom.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 250));
        for (int i = 1; i <= 4; i++) {
            zoom.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 70 - 15 * i, 250 + 15 * i));
        }
        float scale = zoom.getScale();
        assertTrue("zoomed in: " + scale, scale > 1.1f);
        return scale;
    }

    private static MotionEvent touch(long down, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
            coords[i].pressure = coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0);
    }

    @Test
    public void posterTimetableShowsPosterSessionsOverPosterDates() {
        PosterTimeTableActivity pt = open(PosterTimeTableActivity.class);
        assertEquals(Arrays.asList("Poster Hall"), headers(pt));
        assertEquals("[1, 421, 118, 118]", Arrays.toString(box(item(pt, "P01"))));
        assertEquals(View.INVISIBLE, pt.findViewById(R.id.pre_btn).getVisibility());
        item(pt, "P01").performClick();
        assertEquals("SessionActivity:P01", started(pt, "strSESSION_CODE"));
        pt.findViewById(R.id.next_btn).performClick();
        assertEquals("PosterTimeTableActivity:2015/05/25", started(pt, "strDATE"));

        PosterTimeTableActivity last = open(PosterTimeTableActivity.class, "strDATE", "2015/05/25");
        assertEquals(View.INVISIBLE, last.findViewById(R.id.next_btn).getVisibility());
        item(last, "P02");
    }
}
