/*
 * Lists zone names in the refine-item layout with its colour bar hidden, reusing convertView when
 * one is given.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.jpgu2015.R;

public final class ZoneListAdapter extends ArrayAdapter<String> {

	/**
	 * The same list given to super, so get(position) matches getItem(position).
	 */
	private ArrayList<String> _items;
	private LayoutInflater _inflater;
	
	public ZoneListAdapter(Context context,ArrayList<String> zones) {
		super(context,0,zones);
		_items = zones;
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
        View view = convertView;
		if (view == null) {
			view = _inflater.inflate(R.layout.seminar_refine_item, null);
		}
		// Hidden on every bind, so reused views are covered as well.
		view.findViewById(R.id.color_bar).setVisibility(View.GONE);
		String zone = _items.get(position);
		TextView zoneText = (TextView)view.findViewById(R.id.refine_category);
		zoneText.setText(zone);
		
		return view;
	}
}
