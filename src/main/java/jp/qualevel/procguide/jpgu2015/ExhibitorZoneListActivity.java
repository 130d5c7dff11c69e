/*
 * Lists the distinct exhibitor zones from ExhibitorDao and, on tap, opens
 * ExhibitorTabRefineActivity with the chosen zone as the strEXHIBITOR_ZONE extra, which that
 * screen uses as its title and forwards to its tabs.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.adapter.ZoneListAdapter;
import jp.qualevel.procguide.dao.ExhibitorDao;

public final class ExhibitorZoneListActivity extends CommonMenuActivity {

	private ArrayAdapter<String> _adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.seminar_refine_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		TextView windowTitle = (TextView) findViewById(R.id.window_title);
		windowTitle.setText(R.string.exhibitor_eachzone);

		// The adapter starts empty and is attached before filling; each add notifies the list, so
		// rows appear without a further call.
		_adapter = new ZoneListAdapter(this, new ArrayList<String>());

		ListView listView = (ListView) findViewById(R.id.seminar_list);
		listView.setScrollingCacheEnabled(false);
		listView.setAdapter(_adapter);

		ExhibitorDao dao = new ExhibitorDao(this);
		// Zones are shown in the order uniqueZones returns them.
		ArrayList<String> zones = dao.uniqueZones();
		for (String zone : zones) {
			_adapter.add(zone);
		}

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's item is the zone string itself, passed on unchanged.
				String zone = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent(ExhibitorZoneListActivity.this, ExhibitorTabRefineActivity.class);
				intent.putExtra("strEXHIBITOR_ZONE", zone);
				startActivity(intent);
			}
		};

		listView.setOnItemClickListener(itemClickListener);
	}
}
