/*
 * Drives the login screen with Robolectric against the stub server, then checks the stored
 * preferences, the status database and the server's mark lists. submit fills the email and
 * password fields, clicks the button and drains pending work. An empty password and a stopped
 * server must both leave no token and keep the screen open. A good login must finish the screen
 * and pull down the marks another device stored first.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;

import android.widget.EditText;

import confitstub.ConfitStubServer;
import jp.qualevel.procguide.jpgu2015.LoginActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.util.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity signs in, keeps the token and brings the user's marks down. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	private LoginActivity submit(String email, String password) {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.login_email)).setText(email);
		((EditText) a.findViewById(R.id.login_password)).setText(password);
		a.findViewById(R.id.login_button).performClick();
		// idle() runs the queued background and main-thread work, so the toast, the preferences
		// and isFinishing show the finished login rather than one still pending.
		idle();
		return a;
	}

	@Test
	public void loginKeepsTokenAndBringsMarksDown() throws Exception {
		// Seeds one bookmark and one schedule mark on the server from another device before this
		// one signs in, so the login has something to bring down.
		assertEquals("1", otherDevice("u@example.org", "J0101", true, "0"));
		assertEquals("1", otherDevice("u@example.org", "J0201", false, "0"));

		LoginActivity empty = submit("u@example.org", "");
		assertEquals(ctx.getString(R.string.msg_input_login), ShadowToast.getTextOfLatestToast());
		assertNull(pref(AppSetting.USER_TOKEN));
		assertFalse(empty.isFinishing());

		LoginActivity a = submit("u@example.org", "secret");
		assertTrue(a.isFinishing());
		assertEquals("[\"J0101\"]", serverMarks(true)); // the kept token is the server's
		assertEquals("[J0101]", statusDao().findBookmarkCodeList(true).toString());
		assertEquals("[J0201]", statusDao().findScheduleCodeList(true).toString());
		assertTrue(statusDao().bookmarkNoSyncList().isEmpty());
		assertEquals("1", pref(AppSetting.SUBJECT_BOOKMARK_LAST_SYNC));
		assertEquals("1", pref(AppSetting.SUBJECT_SCHEDULE_LAST_SYNC));
	}

	@Test
	public void loginFailsWhenServerIsDown() {
		ConfitStubServer.stop();
		LoginActivity a = submit("u@example.org", "secret");
		assertEquals(ctx.getString(R.string.msg_fail_login), ShadowToast.getTextOfLatestToast());
		assertNull(pref(AppSetting.USER_TOKEN));
		assertFalse(a.isFinishing());
	}
}
