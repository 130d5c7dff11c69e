/*
 * Shows the withdrawn subjects, each under a header row for its session, and rebuilds the list on
 * every resume. updateAdapter first loads the bookmark and schedule codes, then the subjects from
 * getWithdrawList(true). For each run of consecutive subjects with the same session id, it adds
 * one header item holding the session and its place, with the switch flag true. It then adds one
 * item per subject, with the switch flag false, carrying that subject's bookmark and schedule
 * flags.
 */
package jp.qualevel.procguide.jpgu2015.tab;

import android.os.Bundle;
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
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.SessionDetailItem;
import jp.qualevel.procguide.model.SubjectListItem;

/**
 * 取り下げられた講演の一覧画面（絞り込み用）
 */
public class WithdrawListSubjectRefineActivity extends AnalyticsTrackingBaseActivity {

    /**
     * Holds header items and subject items together in one list; the switch flag tells them apart.
     */
    private ArrayAdapter<SessionDetailItem> _adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.withdraw_list);

        _adapter = new SubjectListAdapter(this,
                new ArrayList<SessionDetailItem>());
        ListView listView = (ListView)findViewById(R.id.withdraw_list);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(_adapter);
        listView.setEmptyView(findViewById(android.R.id.empty));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole list is reloaded here, so status changes made on other screens show up on
        // return.
        updateAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void updateAdapter() {
        _adapter.clear();

        SubjectDao dao = new SubjectDao(this);
        SubjectStatusDao subjectStatusDao = new SubjectStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb);
        ArrayList<String> bookmarkCodeList = subjectStatusDao.findBookmarkCodeList(true);
        ArrayList<String> scheduleCodeList = subjectStatusDao.findScheduleCodeList(true);

        // No sort is applied, so the grouping follows the order this call returns. If subjects of
        // one session are not adjacent, that session gets a header for each run.
        ArrayList<Subject> subjectList = dao.getWithdrawList(true);

        SessionDao sessionDao = new SessionDao(this);
        PlaceDao placeDao = new PlaceDao(this);

        // Null forces a header before the first subject.
        SessionDetailItem sessionItem = null;
        for (Subject subject : subjectList) {
            if (sessionItem == null
                    || !sessionItem.getSession().getId().equals(subject.getSessionId())) {
                sessionItem = new SessionDetailItem();
                sessionItem.setSession(sessionDao.findById(subject.getSessionId()));
                // Each header costs two lookups: the session by id, then its place by the
                // session's place id.
                sessionItem.setPlace(placeDao.findById(sessionItem.getSession().getPlaceId()));
                sessionItem.setSwitchFlg(true);
                _adapter.add(sessionItem);
            }
            SessionDetailItem sessionItemWithSubject = new SessionDetailItem();
            SubjectListItem subjectItem = new SubjectListItem();
            subjectItem.setSeminarDetail(subject);
            subjectItem.setBookmarkFlg(bookmarkCodeList.contains(subject.getCode()));
            subjectItem.setScheduleFlg(scheduleCodeList.contains(subject.getCode()));
            sessionItemWithSubject.setSubjectItem(subjectItem);
            sessionItemWithSubject.setSwitchFlg(false);
            // There is no explicit notifyDataSetChanged here; ArrayAdapter.add notifies by
            // default.
            _adapter.add(sessionItemWithSubject);
        }
    }
}
