/*
 * Base class for Robolectric tests that talk to a local stub of the Confit server. Each test
 * starts the stub on a free port, points the app at it through the confit.api.url system property,
 * and stops it afterwards. AsyncTasks run inline, so task work is done before the next statement;
 * idle() then drains the main looper. The helpers sign in on this device, store unsent bookmark or
 * schedule marks, act as a second device of the same user through the API, and read back what the
 * server holds. serverMarks uses the token that login stores, so login must come first.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import confitstub.ConfitStubServer;
import jp.qualevel.procguide.confit.ConfitAccountManager;
import jp.qualevel.procguide.confit.ConfitApi;
import jp.qualevel.procguide.confit.ConfitParameterBuilder;
import jp.qualevel.procguide.dao.SubjectStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the Confit server replacement on 127.0.0.1 for each test; AsyncTasks run inline. */
public abstract class ServerTestBase {
	protected Context ctx;

	@Before
	public void startServer() throws Exception {
		// Must be set before any task starts: with the inline executor doInBackground runs
		// synchronously on the calling thread, so tests can assert right after the call.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// start(0) lets the OS pick a free port, so runs do not clash; the returned port forms the
		// base URL with its trailing slash.
		System.setProperty("confit.api.url", "http://127.0.0.1:" + ConfitStubServer.start(0) + "/");
		// FileProvider keeps the first test's files folder in a static cache; each test has its own.
		org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		ConfitStubServer.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads a value from the app's global preferences, such as the token login stores under
	 * AppSetting.USER_TOKEN.
	 */
	protected String pref(String key) {
		return GlobalPreferences.getInstance(ctx).getAttribute(key);
	}

	/** Signs in on this device (the server gives any address a token) and keeps the token. */
	protected void login(String email) {
		assertTrue(new ConfitAccountManager(ctx).login(email, "pw"));
	}

	protected SubjectStatusDao statusDao() {
		return new SubjectStatusDao(ctx, ConfitDatabaseOpenHelper.DbType.UserDb);
	}

	/** Stores a mark the user set on this device and that is not yet sent. */
	protected void markUnsent(String code, boolean bookmark) {
		// A new row gets both send flags TRUE, so only the mark chosen below reads as unsent; an
		// existing row keeps its other flags.
		SubjectStatus s = statusDao().findByCode(code);
		if (s == null) {
			s = new SubjectStatus();
			s.setSubjectCode(code);
			s.setBookmarkSendFlg(SubjectStatus.TRUE);
			s.setScheduleSendFlg(SubjectStatus.TRUE);
		}
		if (bookmark) {
			s.setBookmarkFlg(SubjectStatus.TRUE);
			// A send flag of FALSE marks the change as not yet sent to the server.
			s.setBookmarkSendFlg(AppSetting.FALSE);
		} else {
			s.setScheduleFlg(SubjectStatus.TRUE);
			s.setScheduleSendFlg(AppSetting.FALSE);
		}
		statusDao().save(s);
	}

	/** Another device of the same user sets a mark on the server; returns the server's state. */
	protected static String otherDevice(String email, String code, boolean bookmark, String lastSync) throws Exception {
		// Signs in again for a token of its own, apart from the one stored on this device, so the
		// server sees a second device.
		String token = ConfitApi.post(ConfitParameterBuilder.getLoginParameter(email, "pw", "pg2015")).getData().getString("token");
		SubjectStatus s = new SubjectStatus();
		s.setSubjectCode(code);
		// Both flags are set, but only the bookmark update or the schedule update is posted,
		// chosen by bookmark; lastSync is passed through unchanged.
		s.setBookmarkFlg(SubjectStatus.TRUE);
		s.setScheduleFlg(SubjectStatus.TRUE);
		return ConfitApi.post(bookmark ? ConfitParameterBuilder.getUpdateSubjectBookmarkParameter(token, s, lastSync, "pg2015")
				: ConfitParameterBuilder.getUpdateSubjectScheduleParameter(token, s, lastSync, "pg2015")).getData().getString("state");
	}

	/** The subject codes the server holds for this device's token (bookmarks or schedule). */
	protected String serverMarks(boolean bookmark) throws Exception {
		// Token stored by an earlier login on this device; without one, the request carries
		// whatever the preference holds.
		String token = pref(AppSetting.USER_TOKEN);
		JSONArray a = ConfitApi.post(bookmark ? ConfitParameterBuilder.getBookmarkListParameter(token, "pg2015")
				: ConfitParameterBuilder.getScheduleListParameter(token, "pg2015")).getData().getJSONArray("subjects");
		return a.toString();
	}

	/** Types into the latest password dialog and presses OK. */
	protected static void answerPassword(String password) {
		// Expects the latest dialog to have an EditText as its custom view; the cast fails
		// otherwise.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(password);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the main looper so whatever the OK handler posted has run before the test goes
		// on.
		idle();
	}
}
