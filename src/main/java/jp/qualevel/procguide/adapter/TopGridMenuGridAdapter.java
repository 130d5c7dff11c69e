/*
 * Draws one square grid cell per top-menu item, showing the label, the icon, an optional
 * light-blue background and a count badge. The cell side is the column width passed to the
 * constructor. Recycled cells keep their square size because it is set only when a cell is
 * inflated.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.TopMenuListItem;

public class TopGridMenuGridAdapter extends ArrayAdapter<TopMenuListItem> {
	
	private LayoutInflater _inflater;
	private Context _context;
	private int _columnWidth;
	
	public TopGridMenuGridAdapter(Context context,List<TopMenuListItem> topMenuItem,int columnWidth) {
		super(context,0,topMenuItem);
		_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_columnWidth = columnWidth;
		_context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Layout params are set only for newly inflated cells, making each cell _columnWidth
		// square.
		if(convertView==null){
			convertView = _inflater.inflate(R.layout.top_grid_item, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(_columnWidth, _columnWidth);
			convertView.setLayoutParams(layoutParams);
		}
		TopMenuListItem item = getItem(position);
		
		TextView menuText = (TextView)convertView.findViewById(R.id.label);
		// The menu name is a string resource id, so the int overload of setText resolves it.
		menuText.setText(item.getMenuName());
		
		ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
		icon.setImageResource(item.getImageIcon());

		// Resource ids are compared directly. Both branches set visibility, so a recycled cell
		// does not keep the highlight.
		if(item.getMenuName() == R.string.dashboard_menu_weblogin ||
				item.getMenuName() == R.string.label_login ||
				item.getMenuName() == R.string.label_web){
			convertView.findViewById(R.id.bg_light_blue).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.bg_light_blue).setVisibility(View.GONE);
		}
		
		// The badge is attached to badge_holder only for positive counts, with its text size taken
		// from an integer resource.
		if(item.getBadgeCount() > 0){
			View badgeHolder = convertView.findViewById(R.id.badge_holder);
	        BadgeView badgeView = new BadgeView(_context, badgeHolder);
	        badgeView.setText(Integer.toString(item.getBadgeCount()));
	        badgeView.setTextSize(_context.getResources().getInteger(R.integer.top_grid_menu_badge_text_size));
	        badgeView.setTextColor(Color.WHITE);
	        badgeView.setBadgeBackgroundColor(item.getBadgeColor());
	        badgeView.show();
		}
		return convertView;
	}
}
