/*
 * Shows exhibitors filtered by the section and zone extras, sorted by name unless IS_SORT_BY_NAME
 * is false. Each row shows the name over the booth number using a two-line built-in layout. A tap
 * opens ExhibitorActivity with the chosen exhibitor.
 */
package jp.qualevel.procguide.jpgu2015.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.dao.ExhibitorDao;
import jp.qualevel.procguide.db.model.Exhibitor;
import jp.qualevel.procguide.jpgu2015.AnalyticsTrackingBaseActivity;
import jp.qualevel.procguide.jpgu2015.ExhibitorActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.SearchExhibitorCondition;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * 出展者一覧（ExhibitorTabRefineActivity のタブ）: 分類・ゾーンで絞り、名前順（IS_SORT_BY_NAME）または
 * ブース番号順に並べる。行から出展者詳細へ。
 */
public class ExhibitorListActivity extends AnalyticsTrackingBaseActivity implements AdapterView.OnItemClickListener {

    private ArrayAdapter<Exhibitor> _adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.withdraw_list);

        // Missing extras leave the section or zone null in the condition; how null is applied to
        // the filter is decided by ExhibitorDao.
        SearchExhibitorCondition condition = new SearchExhibitorCondition();
        condition.setSectionCode(getIntent().getStringExtra(IntentStrings.EXHIBITOR_SECTION));
        condition.setZone(getIntent().getStringExtra(IntentStrings.EXHIBITOR_ZONE));
        // Sorting defaults to by name, so only an explicit false in the extra switches it to the
        // other order.
        ArrayList<Exhibitor> exhibitors = new ExhibitorDao(this).listByCondition(condition,
                getIntent().getBooleanExtra(IntentStrings.IS_SORT_BY_NAME, true));

        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // adapter's.
        _adapter = new ArrayAdapter<Exhibitor>(this, 0, exhibitors) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                Exhibitor exhibitor = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(exhibitor.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(exhibitor.getBoothNumber());
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.withdraw_list);
        listView.setAdapter(_adapter);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped Exhibitor object itself is passed, so the detail screen does not look it up
        // again.
        startActivity(new Intent(this, ExhibitorActivity.class).putExtra(IntentStrings.EXHIBITOR, _adapter.getItem(position)));
    }
}
