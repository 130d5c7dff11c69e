/*
 * Lists bookmarked sessions as one tab of the bookmark screen. The list is rebuilt on every resume
 * because marks may change in the detail screens. A date header row is inserted wherever the
 * session date changes. Each row records whether the session is also in the schedule. Tapping a
 * session row opens SessionActivity by code, and header rows are ignored.
 */
package jp.qualevel.procguide.jpgu2015.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jp.qualevel.procguide.adapter.SessionListAdapter;
import jp.qualevel.procguide.dao.SessionDao;
import jp.qualevel.procguide.dao.SessionStatusDao;
import jp.qualevel.procguide.db.ConfitDatabaseOpenHelper;
import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.jpgu2015.AnalyticsTrackingBaseActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SessionActivity;
import jp.qualevel.procguide.model.SessionListItem;
import jp.qualevel.procguide.util.DateUtils;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * ブックマークしたセッションの一覧（BookmarkListActivity のタブ）。日付ごとに見出し行を入れる。
 */
public class BookmarkListSessionRefineActivity extends AnalyticsTrackingBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Starts empty in onCreate; onResume owns its contents and clears them before each rebuild.
     */
    private ArrayAdapter<SessionListItem> _adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.withdraw_list);

        _adapter = new SessionListAdapter(this, new ArrayList<SessionListItem>());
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
        // Clearing first keeps rows from piling up when the tab is resumed repeatedly.
        _adapter.clear();
        SessionStatusDao statusDao = new SessionStatusDao(this, ConfitDatabaseOpenHelper.DbType.UserDb);
        ArrayList<String> scheduleCodeList = statusDao.findScheduleCodeList(true);
        // bookmarkList は日付順なので、日付が変わるところに見出しを入れる
        String sep = null;
        for (Session session : new SessionDao(this).bookmarkList()) {
            // sep starts null, so the first session always gets a header; dates 24, 24, 25 yield
            // header, row, row, header, row.
            if (!session.getDate().equals(sep)) {
                sep = session.getDate();
                SessionListItem sepItem = new SessionListItem();
                sepItem.setSepFlg(true);
                sepItem.setSepItem(DateUtils.getScreenDate(DateUtils.string2Date(sep, "yyyy/MM/dd")));
                _adapter.add(sepItem);
            }
            SessionListItem item = new SessionListItem();
            item.setSession(session);
            item.setBookmarkFlg(true);
            // Every row came from the bookmark list, so its bookmark flag is set unconditionally;
            // only the schedule flag is looked up by code.
            item.setScheduleFlg(scheduleCodeList.contains(session.getCode()));
            _adapter.add(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SessionListItem item = _adapter.getItem(position);
        // Header rows have no Session, so clicks on them are ignored.
        if (!item.getSepFlg()) {
            startActivity(new Intent(this, SessionActivity.class)
                    .putExtra(IntentStrings.SESSION_CODE, item.getSession().getCode()));
        }
    }
}
