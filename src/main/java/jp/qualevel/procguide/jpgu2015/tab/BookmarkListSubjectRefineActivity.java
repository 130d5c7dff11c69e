/*
 * Lists bookmarked subjects as one tab of the bookmark screen, grouped under session header rows.
 * On each resume it rebuilds the adapter from SubjectDao.bookmarkList. A new header holding the
 * session and its place is created whenever the subject's session id changes. Subject rows note
 * whether the subject is also scheduled. Tapping a header opens the session and tapping a subject
 * opens its detail. The PDF button either goes to login first or starts GetMySchedulePdfTask.
 */
package jp.qualevel.procguide.jpgu2015.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jp.qualevel.procguide.adapter.SubjectListAdapter;
import jp.qualevel.procguide.dao.PlaceDao;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SubjectDao;
import jp.qualevel.procguide.dao.SubjectStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.jpgu2015.AnalyticsTrackingBaseActivity;
import jp.qualevel.procguide.jpgu2015.LoginActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SessionActivity;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.model.SessionDetailItem;
import jp.qualevel.procguide.model.SubjectListItem;
import jp.qualevel.procguide.task.GetMySchedulePdfTask;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * ブックマークした演題の一覧（BookmarkListActivity のタブ）。セッションごとに見出し行を入れる。
 * マイスケジュールPDFのボタン（GetMySchedulePdfTask は親の TabActivity を使う）。
 */
public class BookmarkListSubjectRefineActivity extends AnalyticsTrackingBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds both header items (switch flag true, session and place set) and subject items (switch
     * flag false, subject item set).
     */
    private ArrayAdapter<SessionDetailItem> _adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bookmark_subject_list);

        _adapter = new SubjectListAdapter(this, new ArrayList<SessionDetailItem>());
        ListView listView = (ListView) findViewById(R.id.withdraw_list);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(_adapter);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);
    }

    /** 詳細画面で印が変わるので、戻るたびに作り直す */
    @Override
    protected void onResume() {
        super.onResume();
        _adapter.clear();
        ArrayList<String> scheduleCodeList = new SubjectStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb)
                .findScheduleCodeList(true);
        SessionDao sessionDao = new SessionDao(this);
        PlaceDao placeDao = new PlaceDao(this);
        // bookmarkList はセッションごとにまとまっているので、セッションが変わるところに見出しを入れる
        SessionDetailItem sessionItem = null;
        for (Subject subject : new SubjectDao(this).bookmarkList()) {
            // A header is added at the start and whenever the session id differs from the previous
            // subject's; subjects of one session must arrive together or the header repeats.
            if (sessionItem == null || !sessionItem.getSession().getId().equals(subject.getSessionId())) {
                sessionItem = new SessionDetailItem();
                sessionItem.setSession(sessionDao.findById(subject.getSessionId()));
                sessionItem.setPlace(placeDao.findById(sessionItem.getSession().getPlaceId()));
                // The switch flag marks a header row, which both the adapter's rows and
                // onItemClick distinguish by.
                sessionItem.setSwitchFlg(true);
                _adapter.add(sessionItem);
            }
            SubjectListItem subjectItem = new SubjectListItem();
            subjectItem.setSeminarDetail(subject);
            subjectItem.setBookmarkFlg(true);
            // Bookmark is always true here; schedule is true only when the subject code is in the
            // scheduled-code list.
            subjectItem.setScheduleFlg(scheduleCodeList.contains(subject.getCode()));
            SessionDetailItem item = new SessionDetailItem();
            item.setSubjectItem(subjectItem);
            item.setSwitchFlg(false);
            _adapter.add(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SessionDetailItem item = _adapter.getItem(position);
        // Headers open SessionActivity by session code; subject rows pass the whole Subject object
        // as the SUBJECT extra.
        if (item.isSwitchFlg()) {
            startActivity(new Intent(this, SessionActivity.class)
                    .putExtra(IntentStrings.SESSION_CODE, item.getSession().getCode()));
        } else {
            startActivity(new Intent(this, SubjectActivity.class)
                    .putExtra(IntentStrings.SUBJECT, item.getSubjectItem().getSeminarDetail()));
        }
    }

    /** マイスケジュールPDF（全日程）。ConfitWeb でログインしていなければ先にログイン */
    public void onMySchedulePdfClick(View v) {
        // Login is needed only when ConfitWeb is in use and no user token is stored; otherwise the
        // PDF is requested directly.
        if (AppSetting.appUseConfitWeb()
                && TextUtils.isEmpty(GlobalPreferences.getInstance(this).getAttribute(AppSetting.USER_TOKEN))) {
            startActivity(new Intent(this, LoginActivity.class).putExtra(IntentStrings.LOGIN_OPERATION, true));
        } else {
            // The cast makes the varargs array hold one null element instead of passing a null
            // array.
            new GetMySchedulePdfTask(this).execute((String) null);
        }
    }
}
