/*
 * Unit checks of the static ConfitParameterBuilder factories: each returns a parameter object
 * whose encode() yields a form-encoded query string. The expected strings show the keys sorted by
 * name, "@" sent as %40, "/" as %2F and a space as "+". Most calls take the token and event code
 * as arguments. The session mark calls instead take a Context and read the event code from the app
 * settings and the last-sync value from GlobalPreferences. The last test covers
 * SearchExhibitorCondition.getConditionList.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static jp.qualevel.procguide.confit.ConfitParameterBuilder.*;

import android.content.Context;

import jp.qualevel.procguide.db.model.ExhibitorStatus;
import jp.qualevel.procguide.db.model.SessionStatus;
import jp.qualevel.procguide.db.model.SubjectStatus;
import jp.qualevel.procguide.model.SearchExhibitorCondition;
import jp.qualevel.procguide.util.GlobalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** the fields each Confit API call sends; SearchExhibitorCondition's condition list. */
@RunWith(RobolectricTestRunner.class)
public class ConfitParameterBuilderTest {
    /**
     * Expected form for calls that send only action, event code and token; %s is the action name.
     */
    private static final String T = "action=%s&eventCode=ev&token=tk";

    /**
     * A status for subject J0101 with the given flags; a null flag is allowed, as
     * markStatesAndLastSync shows.
     */
    private static SubjectStatus subject(String bookmark, String schedule) {
        SubjectStatus s = new SubjectStatus();
        s.setSubjectCode("J0101");
        s.setBookmarkFlg(bookmark);
        s.setScheduleFlg(schedule);
        return s;
    }

    @Test
    public void eachCallSendsItsFields() {
        assertEquals("action=login&email=a%40b.jp&eventCode=ev&password=p+w", getLoginParameter("a@b.jp", "p w", "ev").encode());
        assertEquals("action=participant_login&eventCode=ev&loginName=n&password=p", getParticLoginParameter("n", "p", "ev").encode());
        assertEquals("action=forgotpw&email=e&eventCode=ev&strLocale=ja", getResetPasswordParameter("e", "ja", "ev").encode());
        assertEquals("action=user_data&eventCode=ev&locale=en&token=tk", getUserDataParameter("tk", "ev", "en").encode());
        assertEquals(String.format(T, "bk_list"), getBookmarkListParameter("tk", "ev").encode());
        assertEquals(String.format(T, "entry_list"), getScheduleListParameter("tk", "ev").encode());
        assertEquals(String.format(T, "exhibitor_bookmarks"), getExhibitorBookmarkListParameter("tk", "ev").encode());
        assertEquals(String.format(T, "author"), getUserAuthorScheduleParameter("tk", "ev").encode());
        assertEquals(String.format(T, "not_read_message_count"), getMessageCountParameter("tk", "ev").encode());
        assertEquals(String.format(T, "is_summary_auth"), getAbstractCertificationParameter("tk", "ev").encode());
        assertEquals(String.format(T, "update_summary_auth"), getUpdateAbstractCertificationParameter("tk", "ev").encode());
        // The bookmark call takes its state from the bookmark flag ("1") and ignores the schedule
        // flag ("0"); the schedule call below reads only the schedule flag. The lastSync argument
        // is passed through unchanged.
        assertEquals("action=update_subject_bookmark&eventCode=ev&lastSync=7&state=1&subjectCode=J0101&token=tk",
                getUpdateSubjectBookmarkParameter("tk", subject("1", "0"), "7", "ev").encode());
        assertEquals("action=update_subject_entry&eventCode=ev&lastSync=8&state=1&subjectCode=J0101&token=tk",
                getUpdateSubjectScheduleParameter("tk", subject("0", "1"), "8", "ev").encode());
        assertEquals("action=exhibitor_matching&eventCode=ev&exhibitorCode=E01&strLocale=ja&token=tk",
                getExhibitorMatchingFlgParameter("tk", "ev", "E01", "ja").encode());
        assertEquals("action=post_subject_comment&eventCode=ev&message=hi&subjectCode=J0101&token=tk",
                getPostSubjectCommentParameter("tk", "J0101", "hi", "ev").encode());
        assertEquals("action=delete_subject_comment&commentID=c9&eventCode=ev&token=tk",
                getPostDeleteSubjectCommentParameter("tk", "ev", "c9").encode());
        assertEquals("action=subject_materials&eventCode=ev&subjectCode=J0101&token=tk",
                getSubjectMaterialsParameter("tk", "ev", "J0101").encode());
        assertEquals("action=profile_exist&eventCode=ev&token=tk&userCode=u1", getProfileExistParameter("tk", "ev", "u1").encode());
        assertEquals("action=update_user_endpoint&enableFlg=1&endPoint=arn&eventCode=ev&token=tk",
                getUpdateEndpointParameter("tk", "arn", "ev", "1").encode());
        // authentication=1 is sent even though no argument supplies it.
        assertEquals("action=pdf_subject&authentication=1&eventCode=ev&strLocale=en&subjectCode=J0101&token=tk",
                getPdfSubjectParameter("tk", "ev", "J0101", "en").encode());
        assertEquals("action=pdf_myschedule&date=2015%2F05%2F24&eventCode=ev&strLocale=ja&token=tk",
                getMySchedulePdfParameter("tk", "ev", "2015/05/24", "ja").encode());
    }

    @Test
    public void markStatesAndLastSync() {
        // a mark is "1" only for the TRUE flag
        assertTrue(getUpdateSubjectBookmarkParameter("tk", subject("0", "1"), "0", "ev").encode().contains("&state=0&"));
        // A null schedule flag gives state=0 rather than an error.
        assertTrue(getUpdateSubjectScheduleParameter("tk", subject("1", null), "0", "ev").encode().contains("&state=0&"));
        // Exhibitor marks follow the same rule as subject marks, with exhibitorCode in place of
        // subjectCode.
        ExhibitorStatus ex = new ExhibitorStatus();
        ex.setExhibitorCode("E01");
        ex.setBookmarkFlg("1");
        assertEquals("action=update_exhibitor_bookmark&eventCode=ev&exhibitorCode=E01&lastSync=3&state=1&token=tk",
                getUpdateExhibitorBookmarkParameter("tk", ex, "3", "ev").encode());

        // session marks go to all the session's subjects, with the event code of the settings and the stored lastSync
        Context context = RuntimeEnvironment.getApplication();
        SessionStatus session = new SessionStatus();
        session.setSeminarCode("S01");
        session.setBookmarkFlg("1");
        // With no last-sync value stored yet, lastSync is sent as "0".
        assertEquals("action=update_all_subject_bookmark&eventCode=pg2015&lastSync=0&sessionCode=S01&state=1&token=tk",
                getUpdateSessionBookmarkParameter("tk", session, context).encode());
        // Bookmark and schedule keep separate last-sync values, so the two session calls send 4
        // and 5.
        GlobalPreferences.getInstance(context).setAttribute("subject_bookmark_last_sync", "4");
        GlobalPreferences.getInstance(context).setAttribute("subject_schedule_last_sync", "5");
        assertTrue(getUpdateSessionBookmarkParameter("tk", session, context).encode().contains("&lastSync=4&"));
        // The session's schedule flag was never set, so its state is 0 while its bookmark state is
        // 1.
        assertEquals("action=update_all_subject_entry&eventCode=pg2015&lastSync=5&sessionCode=S01&state=0&token=tk",
                getUpdateSessionScheduleParameter("tk", session, context).encode());
    }

    @Test
    public void conditionListIsBoothThenContent() {
        // The list holds the booth and then the exhibitor content. The zone is never part of it,
        // and content that was never set appears as "".
        SearchExhibitorCondition condition = new SearchExhibitorCondition();
        condition.setBooth("Acme");
        condition.setZone("Z1");
        assertArrayEquals(new String[] { "Acme", "" }, condition.getConditionList());
        condition.setExhibitorContent("sensors");
        assertArrayEquals(new String[] { "Acme", "sensors" }, condition.getConditionList());
    }
}
