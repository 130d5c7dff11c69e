/*
 * Robolectric tests of the password gate in front of subject abstracts, using the context and the
 * `login`, `idle`, `pref` and `answerPassword` helpers inherited from ServerTestBase. Either
 * certification is granted before the subject screen opens, and the abstract shows with no dialog,
 * or the screen asks for a password. A wrong answer closes the screen with a toast. A right answer
 * stores the preference and reopens the same subject.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.confit.ConfitSyncService;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.IntentStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The password dialog on the subject screen, and CheckAbstractCertification. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends ServerTestBase {

	/**
	 * Always opens subject J0101, passing it as a serializable extra. idle() runs after setup() so
	 * the dialog and preference checks come after it.
	 */
	private SubjectActivity openSubject() {
		Subject s = new SubjectDao(ctx).findByCode("J0101");
		SubjectActivity a = Robolectric.buildActivity(SubjectActivity.class,
				new Intent(ctx, SubjectActivity.class).putExtra(IntentStrings.SUBJECT, s)).setup().get();
		idle();
		return a;
	}

	private static TextView summary(SubjectActivity a) {
		return (TextView) a.findViewById(R.id.subject_summary);
	}

	@Test
	public void certifiedUserGetsSyncServiceAndAbstract() {
		login("u@example.org");
		// Granting certification up front is what keeps the password dialog from appearing when
		// the screen opens.
		assertTrue(new ConfitSubjectManager(ctx).updateAbstractCertification());
		SubjectActivity a = openSubject();
		Application app = (Application) ctx;
		// The screen binds one service connection and starts ConfitSyncService.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals(ConfitSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("true", pref(AppSetting.PREF_DETAIL_PASSWORD));
		assertEquals(View.VISIBLE, summary(a).getVisibility());
		assertTrue(summary(a).getText().length() > 0);
	}

	@Test
	public void passwordDialogOnSubjectScreen() {
		login("u@example.org");
		SubjectActivity wrong = openSubject();
		assertEquals(ctx.getString(R.string.msg_inputpw_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Until a password is accepted, the summary view is GONE, not just empty.
		assertEquals(View.GONE, summary(wrong).getVisibility());
		answerPassword("nope");
		assertEquals(ctx.getString(R.string.msg_errorpw), ShadowToast.getTextOfLatestToast());
		assertTrue(wrong.isFinishing());
		// A wrong answer leaves the preference unset, so the next open asks again; the second half
		// of this test relies on that.
		assertNull(pref(AppSetting.PREF_DETAIL_PASSWORD));
		assertFalse(new ConfitSubjectManager(ctx).checkAbstractCertification());

		SubjectActivity right = openSubject();
		answerPassword("pg-abstract");
		assertTrue(new ConfitSubjectManager(ctx).checkAbstractCertification());
		assertEquals("true", pref(AppSetting.PREF_DETAIL_PASSWORD));
		assertTrue(right.isFinishing());
		// After the right answer the screen finishes and starts a fresh SubjectActivity for the
		// same subject, so the abstract is drawn on a new screen rather than the old one.
		Intent reopened = shadowOf(right).getNextStartedActivity();
		assertEquals(SubjectActivity.class.getName(), reopened.getComponent().getClassName());
		assertEquals("J0101", ((Subject) reopened.getSerializableExtra(IntentStrings.SUBJECT)).getCode());
	}
}
