/*
 * Shows the top menu as sections, each a label followed by a grid of its items.
 * notifyDataSetChanged calls restruct, which folds the flat list into headers kept in _data and
 * their items kept in _subItems at the same index. getView reads _subItems by position, so the
 * data must be grouped before the list is drawn, and clear empties both lists together. The
 * context is cast to an item-click listener for every inner grid.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.model.TopMenuListItem;

public final class TopGridMenuListAdapter extends ArrayAdapter<TopMenuListItem> {

	/**
	 * Read from an integer resource. _columnWidth is the display width divided by it, for example
	 * 720 / 3 = 240 pixels.
	 */
	private final int _numColumns;
	private int _columnWidth;
	private TextView _topmenuIndex;
	private Context _context;
	private LayoutInflater _inflater;
	private Drawable _syncBackgroundDrawable;
	private ArrayList<TopMenuListItem> _data;
	/**
	 * Index k holds the items of the k-th header in _data.
	 */
	private ArrayList<ArrayList<TopMenuListItem>> _subItems = new ArrayList<ArrayList<TopMenuListItem>>();

	/**
	 * Caches the looked-up views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
        public View _stub;
        public TextView _label;
        public View _labelContainer;
        public GridView _grid;
    }

    public TopGridMenuListAdapter(Context context,ArrayList<TopMenuListItem> topmenuItems) {
        super(context,0,topmenuItems);
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _data = topmenuItems;
        _context = context;
		_numColumns = _context.getResources().getInteger(R.integer.top_grid_menu_column_num);
		WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		_columnWidth = display.getWidth() / _numColumns;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = _inflater.inflate(R.layout.top_menu_grid_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder._labelContainer = convertView.findViewById(R.id.label_container);
            viewHolder._label = (TextView)convertView.findViewById(R.id.label_topmenu);
            viewHolder._grid = (GridView)convertView.findViewById(R.id.gridview);
            viewHolder._stub = convertView.findViewById(R.id.stub_divider);
            GridView gridView = viewHolder._grid;
            // The context passed to the constructor must implement
            // AdapterView.OnItemClickListener, or this cast throws.
            gridView.setOnItemClickListener((AdapterView.OnItemClickListener)_context);
			gridView.setNumColumns(_numColumns);
            convertView.setTag(viewHolder);
        }
		TopMenuListItem listItem = getItem(position);
		ViewHolder viewHolder = (ViewHolder)convertView.getTag();
		// Menu name 0 marks the header that restruct inserts when the list starts with items. That
		// row shows a divider stub instead of a label.
		if (listItem.getMenuName() == 0) {
			viewHolder._labelContainer.setVisibility(View.GONE);
			viewHolder._stub.setVisibility(View.VISIBLE);
		} else {
			viewHolder._labelContainer.setVisibility(View.VISIBLE);
			viewHolder._stub.setVisibility(View.GONE);
			viewHolder._label.setText(listItem.getMenuName());
		}
		// Fails with an index error if restruct has not run since the data was filled.
		ArrayList<TopMenuListItem> subItems = _subItems.get(position);
		GridView gridView = viewHolder._grid;
		gridView.setAdapter(new TopGridMenuGridAdapter(_context, subItems, _columnWidth));
		// Sizes the grid explicitly to hold all its rows. Example: 5 items in 3 columns gives
		// ceil(5/3) = 2 rows, so 2 × 240 = 480 pixels.
		gridView.getLayoutParams().height = (int)(_columnWidth * Math.ceil((double)subItems.size() / _numColumns));
        return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Running restruct again on grouped data changes nothing: only headers remain, and each
		// already has its group.
		super.notifyDataSetChanged();
		restruct();
	}
	
	@Override
	public void clear() {
		// Keeps _subItems in step with the emptied data.
		super.clear();
		_subItems.clear();
	}
	
	/**
	 * Each header gets a group, and non-header items move into the group of the header before them
	 * and are removed from _data; i-- revisits the element that shifts into the freed slot. For
	 * example, [H1, a, b, H2, c] becomes _data [H1, H2] and _subItems [[a, b], [c]]. _data is the
	 * constructor's list and is edited in place.
	 */
	private void restruct() {
		for (int i = 0; i < _data.size(); i++) {
			if (!_data.get(i).getInitialflg()) {
				// Inserts a marker header at index 0. The original item shifts to index 1 and is
				// handled on the next pass.
				if (i == 0 && _subItems.size() == 0) {
					TopMenuListItem markerItem = new TopMenuListItem(true, 0, 0, null);
					_data.add(i, markerItem);
				} else {
					// Groups are normally created when their header is reached. This branch only
					// adds one for the inserted marker, which the loop has already passed.
					if (i > _subItems.size()) {
						_subItems.add(new ArrayList<TopMenuListItem>());
					}
					// Everything before i is a header by now, so the header owning this item is
					// number i, and its group is at index i−1.
					_subItems.get(i-1).add(_data.get(i));
					_data.remove(i);
					i--;
				}
			} else if (i >= _subItems.size()) {
				// A header with no items under it still gets its (empty) group.
				_subItems.add(new ArrayList<TopMenuListItem>());
			}
		}
	}
}
