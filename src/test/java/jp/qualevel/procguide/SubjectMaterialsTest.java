/*
 * Checks that a subject's materials fetched from the stub server are rendered as HTML in
 * SubjectActivity's WebView, and that the session list then marks that subject's row. The second
 * test calls ConfitSubjectManager directly. getMaterials asks the server and answers from the
 * cache when the server is down, getMaterialsFromCache reads only the cache, and without a stored
 * token nothing cached can be read.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import confitstub.ConfitStubServer;
import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.confit.model.SubjectMaterials;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SessionActivity;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;
import jp.qualevel.procguide.util.IntentStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** a subject's materials as HTML on SubjectActivity; list rows mark cached supplements. */
@RunWith(RobolectricTestRunner.class)
public class SubjectMaterialsTest extends ServerTestBase {

	/**
	 * Builds the row view through the adapter, as the list would, and returns the visibility of
	 * its supplement mark.
	 */
	private static int supplementMark(SessionActivity a, int row) {
		ListView lv = (ListView) a.findViewById(R.id.session_subject_list);
		return lv.getAdapter().getView(row, null, lv).findViewById(R.id.supplement_image).getVisibility();
	}

	@Test
	public void materialsShownAndMarkedInList() {
		login("u@example.org");
		ActivityController<SessionActivity> session = Robolectric.buildActivity(SessionActivity.class,
				new Intent(ctx, SessionActivity.class).putExtra(IntentStrings.SESSION_CODE, "S01")).setup();
		// Before the subject screen has run, row 1 shows no mark.
		assertEquals(View.GONE, supplementMark(session.get(), 1));

		SubjectActivity a = Robolectric.buildActivity(SubjectActivity.class, new Intent(ctx, SubjectActivity.class)
				.putExtra(IntentStrings.SUBJECT, new SubjectDao(ctx).findByCode("J0101"))).setup().get();
		// Runs what the materials load posted to the main looper before the WebView is read.
		idle();
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		// The page is taken from the last loadDataWithBaseURL call. Links are matched by substring
		// because their host part holds the stub's changing port.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<p>Supplementary notes for this talk.<br />See the attached slides.</p>"));
		assertTrue(html, html.contains("<a href=\"supplement://J0101\">"));
		assertTrue(html, html.contains("/pg2015/attachedfile/J0101/F0001.pdf\">Slides</a></p><p>Slides used in the talk</p>"));
		assertTrue(html, html.contains("/attachedfile/J0101/F0002\">Data table</a>"));
		assertTrue(html, html.contains("<a href=\"https://example.org/papers/basic-science-outlook\">Reference paper</a>"));
		// The supplement section must come before the attached-files section.
		assertTrue(html.indexOf(ctx.getString(R.string.program_subject_supplement)) < html.indexOf(
				ctx.getString(R.string.program_subject_attach_file)));

		// Pausing and resuming the session screen makes row 1 reflect the materials the subject
		// screen has since cached.
		session.pause().resume();
		assertEquals(View.VISIBLE, supplementMark(session.get(), 1));
	}

	@Test
	public void cachedRepliesAnswerWhenServerIsDown() {
		login("u@example.org");
		ConfitSubjectManager m = new ConfitSubjectManager(ctx);
		// Nothing is cached before the first fetch.
		assertTrue(m.getMaterialsFromCache("J0101").isEmpty());
		SubjectMaterials fresh = m.getMaterials("J0101");
		assertEquals(2, fresh.getFileCabinets().size());
		assertEquals(1, fresh.getCitations().size());
		assertTrue(m.getMaterials("J0201").isEmpty()); // 404: nothing, and nothing kept
		assertTrue(m.getMaterialsFromCache("J0201").isEmpty());

		ConfitStubServer.stop();
		// With the stub down, getMaterials answers from the cache.
		assertEquals(fresh.getInfo(), m.getMaterials("J0101").getInfo());
		assertEquals(2, m.getMaterialsFromCacheFirst("J0101").getFileCabinets().size());
		assertEquals(1, m.getMaterialsFromCache("J0101").getCitations().size());
		assertEquals("application/pdf", m.getMaterialsFromCache("J0101").getFileCabinets().get(0).getType());
		// A subject never fetched has nothing to fall back on, so the result is empty.
		assertTrue(m.getMaterials("J0301").isEmpty());
		// Once the token is cleared, a new manager cannot read even the cached J0101.
		GlobalPreferences.getInstance(ctx).setAttribute(AppSetting.USER_TOKEN, null);
		assertTrue(new ConfitSubjectManager(ctx).getMaterialsFromCache("J0101").isEmpty());
	}
}
