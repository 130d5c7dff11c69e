/*
 * Shows the withdrawn sessions as a date-grouped list that is rebuilt on every resume. onCreate
 * attaches an empty SessionListAdapter and an empty view to the list. updateAdapter loads the
 * sessions from getWithdrawList(true) and sorts them by their date string. It then adds a
 * separator item each time the date changes, and marks every session with bookmark and schedule
 * flags read from the user database.
 */
package jp.qualevel.procguide.jpgu2015.tab;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import jp.qualevel.procguide.adapter.SessionListAdapter;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SessionStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.jpgu2015.AnalyticsTrackingBaseActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.SessionListItem;
import jp.qualevel.procguide.util.DateUtils;

/**
 * 取り下げられたセッションの一覧画面（絞り込み用）
 */
public class WithdrawListSessionRefineActivity extends AnalyticsTrackingBaseActivity {

    /**
     * Created once in onCreate, then cleared and refilled by updateAdapter on each resume.
     */
    private ArrayAdapter<SessionListItem> _adapter;

    /**
     * 生存期間の開始.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.withdraw_list);

        _adapter = new SessionListAdapter(this, new ArrayList<SessionListItem>());
        ListView listView = (ListView)findViewById(R.id.withdraw_list);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(_adapter);
        // The empty view is shown whenever the adapter holds no items, for example when no session
        // is withdrawn.
        listView.setEmptyView(findViewById(android.R.id.empty));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume lets bookmark or schedule changes made on other screens
        // appear when the user comes back.
        updateAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void updateAdapter() {
        _adapter.clear();

        SessionDao dao = new SessionDao(this);
        ArrayList<Session> sessionList = dao.getWithdrawList(true);

        // This is plain string order on getDate(). It puts sessions with the same date string next
        // to each other, which the separator loop below needs in order to emit one separator per
        // date.
        Collections.sort(sessionList, new Comparator<Session>() {
            @Override
            public int compare(Session lhs, Session rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });

        SessionStatusDao sessionStatusDao = new SessionStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb);
        ArrayList<String> bookmarkCodeList = sessionStatusDao.findBookmarkCodeList(true);
        ArrayList<String> scheduleCodeList = sessionStatusDao.findScheduleCodeList(true);

        // Starting from null forces a separator before the first session. For dates A, A, B the
        // adapter gets: separator A, session, session, separator B, session.
        String sep = null;
        for (Session session : sessionList) {
            if (!session.getDate().equals(sep)) {
                sep = session.getDate();
                SessionListItem sepItem = new SessionListItem();
                sepItem.setSepFlg(true);
                Date date = DateUtils.string2Date(sep, "yyyy/MM/dd");
                sepItem.setSepItem(DateUtils.getScreenDate(date));
                _adapter.add(sepItem);
            }

            SessionListItem sessionListItem = new SessionListItem();
            sessionListItem.setSession(session);
            // Flags are set by matching the session code against the code lists loaded above.
            sessionListItem.setBookmarkFlg(bookmarkCodeList.contains(session.getCode()));
            sessionListItem.setScheduleFlg(scheduleCodeList.contains(session.getCode()));
            _adapter.add(sessionListItem);

        }

        // This makes sure the list redraws once the rebuild is finished.
        _adapter.notifyDataSetChanged();
    }
}
