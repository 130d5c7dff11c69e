/*
 * Tests the note screens against the app's database, without the stub server. saveNote opens
 * NoteActivity for a session, subject or exhibitor intent, types text and saves. note writes rows
 * through NoteDao directly, with targets 0, 1 and 2 used here for sessions, exhibitors and
 * subjects. shareTarget installs one text receiver so share intents resolve, and shared reads the
 * text wrapped inside the next chooser. Together they check one note per target, cancel,
 * select-all and checkbox sharing on the notes tab, and the exhibitor list's item menu, delete and
 * new-note paths.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.qualevel.procguide.dao.NoteDao;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.db.model.Exhibitor;
import jp.qualevel.procguide.db.model.Note;
import jp.qualevel.procguide.jpgu2015.ExhibitorActivity;
import jp.qualevel.procguide.jpgu2015.ExhibitorNoteListActivity;
import jp.qualevel.procguide.jpgu2015.NoteActivity;
import jp.qualevel.procguide.jpgu2015.NoteTabActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.tab.NoteListActivity;
import jp.qualevel.procguide.util.IntentStrings;

/** notes (NoteActivity, NoteTabActivity, ExhibitorNoteListActivity). */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void saveNote(Intent intent, String text) {
        // setClass changes and returns the same intent, so the caller's intent now points at
        // NoteActivity and can be reused.
        Activity a = Robolectric.buildActivity(NoteActivity.class, intent.setClass(app, NoteActivity.class)).setup().get();
        EditText edit = (EditText) a.findViewById(R.id.note_detail);
        edit.setText(text);
        a.findViewById(R.id.note_save).performClick();
        assertTrue(a.isFinishing());
    }

    private void note(int target, String code, String detail) {
        Note n = new Note();
        n.setTarget(target);
        n.setTargetCode(code);
        n.setDetail(detail);
        new NoteDao(app).save(n);
    }

    /** The text handed to the chooser started next, or null. */
    private String shared() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser carries the real share intent in EXTRA_INTENT; null means nothing was
        // started, as when no note is selected.
        return chooser == null ? null
                : ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Installs one app that takes shared text. */
    private void shareTarget() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, f);
    }

    @Test
    public void noteActivityWritesOneNotePerTargetAndEditsIt() {
        Intent session = new Intent().putExtra(IntentStrings.SESSION, new SessionDao(app).findByCode("S01"));
        saveNote(session, "first");
        saveNote(new Intent().putExtra(IntentStrings.SUBJECT, new SubjectDao(app).findByCode("J0101")), "talk");
        // Reopening with the same session intent must load the stored text for editing.
        Activity again = Robolectric.buildActivity(NoteActivity.class, session.setClass(app, NoteActivity.class)).setup().get();
        EditText edit = (EditText) again.findViewById(R.id.note_detail);
        assertEquals("first", edit.getText().toString());
        edit.setText("second");
        again.findViewById(R.id.note_save).performClick();
        // saved twice: still one session note, now updated; the subject note is its own
        assertEquals(1, new NoteDao(app).listSortByTarget(0).size());
        assertEquals("second", new NoteDao(app).findByTargetCode(0, "S01").getDetail());
        assertEquals("talk", new NoteDao(app).findByTargetCode(2, "J0101").getDetail());
        // cancel keeps the stored note
        Activity cancel = Robolectric.buildActivity(NoteActivity.class, session).setup().get();
        ((EditText) cancel.findViewById(R.id.note_detail)).setText("dropped");
        // The text typed before cancel is not written, so S01 still holds the earlier text.
        cancel.findViewById(R.id.note_cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals("second", new NoteDao(app).findByTargetCode(0, "S01").getDetail());
    }

    @Test
    public void noteTabSelectsAllAndSharesTheCheckedNotes() throws Exception {
        note(0, "S01", "session note");
        note(2, "J0202", "second talk\n<slides>");
        note(2, "J0101", "first talk");
        shareTarget();
        NoteTabActivity host = Robolectric.buildActivity(NoteTabActivity.class).setup().get();
        TabHost tabs = host.getTabHost();
        // The host opens on tab index 1; the TAB_2 child is then built by hand from its spec.
        assertEquals(1, tabs.getCurrentTab());
        TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag("TAB_2");
        ActivityController<NoteListActivity> c = Robolectric.buildActivity(NoteListActivity.class,
                shadowOf(spec).getContentAsIntent());
        // The parent is set before setup, so the child is already attached to the host when it is
        // created.
        shadowOf(c.get()).setParent(host);
        final NoteListActivity child = c.setup().get();
        // Swapping the tab content for the child's decor view puts the child's list and checkboxes
        // in the tab, where the host's share and select-all handlers read them.
        spec.setContent(tag -> child.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the two subject notes appear on this tab; the session note is not listed.
        assertEquals(2, ((ListView) child.findViewById(R.id.note_list)).getCount());

        host.onShareBtnClick(null);
        // With nothing checked, share starts no chooser and shows an alert with the unselected
        // message.
        assertNull(shared());
        assertEquals(app.getString(R.string.msg_note_unselected), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        Button all = (Button) host.findViewById(R.id.selectAllNotes);
        all.performClick();
        assertEquals(app.getString(R.string.label_allunselectnote), all.getText().toString());
        host.onShareBtnClick(null);
        // The shared text has one block per note (code, title, note text and a blank line), in
        // J0101, J0202 order rather than the order they were saved; the angle brackets pass
        // through unchanged.
        assertEquals("K-1-01\nBasic Science in the Coming Decade\nfirst talk\n\n"
                + "O-1-02\nLessons from Ten Years of Continuous Observation\nsecond talk\n<slides>\n\n", shared());

        all.performClick();
        assertEquals(app.getString(R.string.label_allselectnote), all.getText().toString());
        ((CheckBox) child.getWindow().getDecorView().findViewWithTag("chkNote1")).performClick();
        host.onShareBtnClick(null);
        assertEquals("O-1-02\nLessons from Ten Years of Continuous Observation\nsecond talk\n<slides>\n\n", shared());
    }

    @Test
    public void exhibitorNotesEditDetailShareDeleteAndNew() throws Exception {
        note(1, "E03", "press");
        note(1, "E01", "instruments\n<A-02>");
        shareTarget();
        ActivityController<ExhibitorNoteListActivity> c = Robolectric.buildActivity(ExhibitorNoteListActivity.class).setup();
        ExhibitorNoteListActivity a = c.get();
        ListView list = (ListView) a.findViewById(R.id.note_list);
        assertEquals(2, list.getCount());
        // Menu items 0, 2 and 3 on the first row, E01, open NoteActivity, open ExhibitorActivity
        // and share; item 1, delete, is tried later on the second row.
        for (int which : new int[] { 0, 2, 3 }) {
            list.performItemClick(null, 0, 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
            if (which == 3) {
                assertEquals("Sample Instruments Inc.\ninstruments\n<A-02>\n\n", shared());
            } else {
                Intent next = shadowOf(app).getNextStartedActivity();
                assertEquals((which == 0 ? NoteActivity.class : ExhibitorActivity.class).getName(),
                        next.getComponent().getClassName());
                assertEquals("E01", ((Exhibitor) next.getSerializableExtra(IntentStrings.EXHIBITOR)).getCode());
            }
        }
        // Select-all and share give both notes, E01 first, with the exhibitor name where a subject
        // note would have its code and title.
        a.onSelectAllClick(a.findViewById(R.id.selectAllNotes));
        a.onShareBtnClick(null);
        assertEquals("Sample Instruments Inc.\ninstruments\n<A-02>\n\nPlaceholder Press\npress\n\n", shared());
        // a note added elsewhere shows on return, unchecked
        note(1, "E04", "software");
        c.pause().resume();
        assertEquals(3, list.getCount());
        // Building row 2 binds the new E04 row, which comes up unchecked, so the share still holds
        // only the two earlier notes.
        list.getAdapter().getView(2, null, list);
        a.onShareBtnClick(null);
        assertEquals("Sample Instruments Inc.\ninstruments\n<A-02>\n\nPlaceholder Press\npress\n\n", shared());

        list.performItemClick(null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Confirming the delete removes E03 and restarts ExhibitorNoteListActivity to show the
        // shorter list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new NoteDao(app).findByTargetCode(1, "E03"));
        assertEquals(2, new NoteDao(app).listSortByTarget(1).size());
        assertEquals(ExhibitorNoteListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        a.onNoteBtnClick(null);
        Intent fresh = shadowOf(app).getNextStartedActivity();
        assertTrue(fresh.getStringExtra(IntentStrings.NO_TARGET_CODE).startsWith("NOTE_"));
        // A new note carries a generated NOTE_ code instead of a target, and NoteActivity opened
        // with that intent finishes at once.
        assertTrue(Robolectric.buildActivity(NoteActivity.class, fresh).setup().get().isFinishing());
    }
}
