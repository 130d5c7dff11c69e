/*
 * Follows the my-schedule PDF button on the bookmark tab from signed out to certified. A PDF
 * viewer is registered so the view intent can resolve. The tab's child activity is built from the
 * TabHost spec's intent and given BookmarkListActivity as its parent. The same button is then
 * pressed several times: signed out it starts LoginActivity, uncertified it first sends the unsent
 * marks and asks for the abstract password in a dialog on the parent, and once certified it writes
 * the PDF under the files directory and starts the viewer.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.jpgu2015.BookmarkListActivity;
import jp.qualevel.procguide.jpgu2015.LoginActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.tab.BookmarkListSubjectRefineActivity;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.IntentStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * My schedule PDF from the bookmark tab, through the parent TabActivity, with the date form of the
 * password dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MySchedulePdfTest extends ServerTestBase {

	@Test
	public void mySchedulePdfFromBookmarkTab() throws Exception {
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Pdf");
		ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
		// Registers one activity whose filter matches a default-category ACTION_VIEW of
		// application/pdf, so an implicit PDF view intent has a target to resolve to.
		pm.addActivityIfNotPresent(viewer);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataType("application/pdf");
		pm.addIntentFilterForActivity(viewer, f);
		BookmarkListActivity parent = Robolectric.setupActivity(BookmarkListActivity.class);
		TabHost tabHost = parent.getTabHost();
		Intent tab = shadowOf(shadowOf(tabHost).getSpecByTag("TAB_2")).getContentAsIntent();
		Activity child = Robolectric.buildActivity(BookmarkListSubjectRefineActivity.class, tab).setup().get();
		// setParent makes the child's getParent return the TabActivity, which is where the dialog
		// and the started activities are looked for below.
		shadowOf(child).setParent(parent);
		// The root layout's first child is the button every press below goes through.
		ViewGroup root = (ViewGroup) ((ViewGroup) child.findViewById(android.R.id.content)).getChildAt(0);

		// signed out: the login screen first
		root.getChildAt(0).performClick();
		Intent signIn = shadowOf(parent).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
		assertTrue(signIn.getBooleanExtra(IntentStrings.LOGIN_OPERATION, false));
		login("u@example.org");
		markUnsent("J0101", false);

		// not certified: the dialog asks on the parent; a wrong password only tells so
		root.getChildAt(0).performClick();
		idle();
		assertEquals("[\"J0101\"]", serverMarks(false)); // the unsent mark went up first
		// The dialog's context wraps the parent, which shows the dialog was built on the
		// TabActivity rather than on the child.
		assertSame(parent, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
		answerPassword("nope");
		assertEquals(ctx.getString(R.string.msg_errorpw), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(parent).getNextStartedActivity());
		assertFalse(parent.isFinishing());

		// right password: certified on the server, flag kept, the PDF is fetched and opened
		root.getChildAt(0).performClick();
		idle();
		answerPassword("pg-abstract");
		assertTrue(new ConfitSubjectManager(ctx).checkAbstractCertification());
		assertEquals("true", pref(AppSetting.PREF_DETAIL_PASSWORD));
		Intent view = shadowOf(parent).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File[] pdfs = new File(ctx.getFilesDir(), "pdf").listFiles();
		// ISO-8859-1 maps every byte to one char, so the binary PDF can be searched for its header
		// and the session text without decoding errors.
		String pdf = new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf, pdf.contains("J0101 Basic Science"));

		// certified now: no dialog, straight to the PDF
		root.getChildAt(0).performClick();
		idle();
		assertEquals("application/pdf", shadowOf(parent).getNextStartedActivity().getType());
	}
}
