/*
 * Renders the flat top menu. Items whose initial flag is false become menu rows with an icon, a
 * one-line label and an optional badge, and the others become section separators. Divider
 * visibility depends on position and on the type of the next item. Every call inflates a fresh
 * view.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.TopMenuListItem;

public final class TopMenuListAdapter extends ArrayAdapter<TopMenuListItem> {

	/** テキストサイズ */
    private static final int BADGE_TEXT_SIZE = 16;
	
	/**
	 * These fields only hold the views of the last row built; nothing reads them across calls.
	 */
	private TextView _topmenuIndex;
	private TextView _topmenuText;
	private ImageView _topmenuIcon;
	private Context _context;
	private LayoutInflater _inflater;
	
	public TopMenuListAdapter(Context context,ArrayList<TopMenuListItem> topmenuItems) {
		super(context,0,topmenuItems);
		_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_context = context;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TopMenuListItem listItem = getItem(position);
		// getInitialflg returns a Boolean, hence equals; false means an ordinary menu row.
		if(listItem.getInitialflg().equals(false)){	
			view = _inflater.inflate(R.layout.topmenu_item, null);
			if(position==0){
				view.findViewById(R.id.top_padding).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.top_padding).setVisibility(View.GONE);
			}
			_topmenuText = (TextView)view.findViewById(R.id.menu_name);
			// Line separators are stripped, so a multi-line string resource shows on one line.
			String label = getContext().getString(listItem.getMenuName()).replace(System.getProperty("line.separator"),"");
			_topmenuText.setText(label);
			_topmenuIcon = (ImageView)view.findViewById(R.id.menu_icon);
			_topmenuIcon.setImageResource(listItem.getImageIcon());
			// SRC_IN tints the icon in base_color while keeping the icon's shape.
			_topmenuIcon.setColorFilter(_context.getResources().getColor(R.color.base_color), PorterDuff.Mode.SRC_IN);
			
			if(listItem.getMenuName() == R.string.dashboard_menu_weblogin
					|| listItem.getMenuName() == R.string.label_web){
				view.findViewById(R.id.bg_light_blue).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.bg_light_blue).setVisibility(View.GONE);
			}

	        resetDividerOnItem(view, position);
	        
	        if(listItem.getBadgeCount() > 0){
		        // The badge is anchored to the label text view.
		        BadgeView badgeView = new BadgeView(_context, _topmenuText);
		        badgeView.setText(Integer.toString(listItem.getBadgeCount()));
		        badgeView.setTextSize(BADGE_TEXT_SIZE);
		        badgeView.setTextColor(Color.WHITE);
		        badgeView.setBadgeBackgroundColor(listItem.getBadgeColor());
		        badgeView.show();
	        }

		}else{
			view =_inflater.inflate(R.layout.top_menu_separator, null);
			_topmenuIndex = (TextView)view.findViewById(R.id.label_topmenu);
			String label = getContext().getString(listItem.getMenuName()).replace(System.getProperty("line.separator"),"");
			_topmenuIndex.setText(label);
            resetDividerOnSeparator(view, position);
		}
		return view;
	}

    private void resetDividerOnSeparator(View view, int position) {
        // The first separator keeps the top divider from its layout; later ones show it.
        if (position > 0) {
            view.findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
        }
    }

    private void resetDividerOnItem(View view, int position) {
        // When the next item is a separator, no bottom divider is shown, because the separator
        // draws its own top divider. Example: [S1, A, B, S2, C] gives A a short line, B none, and
        // C a long line.
        if (position < getCount() - 1) {
            if (getItem(position + 1).getInitialflg().equals(false)) {
                // 下のアイテムもリスト項目なら短い下線を表示
                view.findViewById(R.id.divider_short_bottom).setVisibility(View.VISIBLE);
            }
        } else {
            // 一番下なので長い下線を表示
            view.findViewById(R.id.divider_long_bottom).setVisibility(View.VISIBLE);
        }
    }
	
}
