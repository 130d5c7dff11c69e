/*
 * Drives SubjectActivity and SessionBoothActivity against the stub server and the program
 * database. The first test follows one subject from an unsigned, uncertified state, where the
 * abstract is hidden and a password dialog shows. It then checks a bookmark tap saved as unsent
 * and the note button. Last, a certified, signed-in reopen shows the abstract and the kept mark
 * and opens a PDF downloaded into files/pdf. The second test checks that the booth map centres its
 * marker on the place's point. Setup matches ServerTestBase: inline AsyncTasks, a fresh stub port
 * and a cleared FileProvider cache.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import confitstub.ConfitStubServer;
import jp.qualevel.procguide.confit.ConfitAccountManager;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.dao.SubjectStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper.DbType;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.jpgu2015.NoteActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SessionBoothActivity;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;
import jp.qualevel.procguide.util.IntentStrings;

/** The subject screen and its place map. */
@RunWith(RobolectricTestRunner.class)
public class SubjectScreenTest {
    /**
     * One application for every activity here; the test reads started intents from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        System.setProperty("confit.api.url", "http://127.0.0.1:" + ConfitStubServer.start(0) + "/");
        // FileProvider keeps the first test's files folder in a static cache; each test has its own.
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
    }

    @After
    public void tearDown() {
        ConfitStubServer.stop();
    }

    private Activity open(Subject subject) {
        // setup() runs create, start and resume; idle then runs work the screen posted to the main
        // looper.
        Activity a = Robolectric.buildActivity(SubjectActivity.class,
                new Intent(app, SubjectActivity.class).putExtra(IntentStrings.SUBJECT, subject)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        // Returns null for a view that is not visible, so one call checks both visibility and
        // text.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    @Test
    public void subjectShowsTalkHidesAbstractUntilCertifiedSavesMarksOpensNoteAndPdf() throws Exception {
        Subject subject = new SubjectDao(app).findByCode("J0101");
        Activity a = open(subject);
        assertEquals("Basic Science in the Coming Decade", text(a, R.id.subject_title));
        assertEquals("Taro Yamada", text(a, R.id.subject_speaker));
        assertEquals("Room 1", text(a, R.id.subject_place));
        assertTrue(text(a, R.id.subject_time).startsWith("Sun, May 24, 2015 9:00"));
        // not certified (no sign-in): abstract hidden, password asked
        assertNull(text(a, R.id.subject_summary));
        // Without the certification preference the screen asks for the password at once.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        a.findViewById(R.id.subject_bookmark).performClick();
        SubjectStatus status = new SubjectStatusDao(app, DbType.UserDb).findByCode("J0101");
        assertEquals("1", status.getBookmarkFlg());
        // A bookmark send flag of 0 means the change is still unsent; the schedule send flag stays
        // 1 because only the bookmark changed.
        assertEquals("0", status.getBookmarkSendFlg());
        assertEquals("1", status.getScheduleSendFlg());

        a.findViewById(R.id.subject_note).performClick();
        // The note screen is started with the same subject, passed as a serialized extra.
        Intent note = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("J0101", ((Subject) note.getSerializableExtra(IntentStrings.SUBJECT)).getCode());

        // certified and signed in: abstract shown, mark kept, PDF fetched from the server into a viewer
        GlobalPreferences.getInstance(app).setAttribute(AppSetting.PREF_DETAIL_PASSWORD, "true");
        assertTrue(new ConfitAccountManager(app).login("user@example.com", "pw"));
        a = open(subject);
        assertEquals("An overview of open questions and future directions.", text(a, R.id.subject_summary));
        // The bookmark saved before sign-in is still checked after the reopen.
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.subject_bookmark)).isChecked());
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        pm.addIntentFilterForActivity(viewer, filter);
        // Drops intents from the earlier steps, so the next one read is the PDF viewer's.
        shadowOf(app).clearNextStartedActivities();
        a.findViewById(R.id.subject_pdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // Exactly one file is left in files/pdf: the downloaded PDF.
        assertTrue(new java.io.File(app.getFilesDir(), "pdf").list().length == 1);
    }

    @Test
    public void placeMapPutsMarkerCentreAtPlacePoint() {
        Activity a = Robolectric.buildActivity(SessionBoothActivity.class,
                new Intent(app, SessionBoothActivity.class).putExtra(IntentStrings.SESSION_PLACECODE, "R2")).setup().get();
        assertEquals("Room 2", ((TextView) a.findViewById(R.id.window_title)).getText().toString());
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) a.findViewById(R.id.booth_marker).getLayoutParams();
        // The marker's centre is its margin plus half its size, so the check holds whatever the
        // image size; the place's point here is 310 by 80.
        assertEquals(310, p.leftMargin + p.width / 2);
        assertEquals(80, p.topMargin + p.height / 2);
    }
}
