/*
 * Supplies rows for a list of sessions, each showing its section 1 name beside a colour bar.
 * getView reuses convertView when one is given, sets the name and paints the bar from the
 * session's colour code. It falls back to a default colour resource when no code is set.
 */
package jp.qualevel.procguide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.qualevel.procguide.db.model.Session;
import jp.qualevel.procguide.jpgu2015.R;

/**
 * セクション1リストアダプター
 */
public final class SessionSection1ListAdapter extends ArrayAdapter<Session> {

    private LayoutInflater _inflater;
    /**
     * The same list passed to super, so _items and getItem read the same data.
     */
    private ArrayList<Session> _items;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param sessions
     *            表示するセクション1一覧
     */
    public SessionSection1ListAdapter(Context context, ArrayList<Session> sessions) {
        super(context, 0, sessions);
        _items = sessions;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Because rows are recycled, both the text and the bar colour are set on every call, so no
     * value from an earlier row remains.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = _inflater.inflate(R.layout.seminar_refine_item, null);
        }

        TextView section1Text = (TextView) v.findViewById(R.id.refine_category);
        section1Text.setText(_items.get(position).getSection1());
        
        // 背景色（セクション1の色）
        View colorBar = v.findViewById(R.id.color_bar);
        // Section1ColorCode is hex digits without '#', e.g. "FF8800"; an empty code falls back to
        // the default colour, as in SessionSection2ListAdapter.
        if (!TextUtils.isEmpty(_items.get(position).getSection1ColorCode())) {
            // Color.parseColor throws IllegalArgumentException for a code it cannot read.
            colorBar.setBackgroundColor(Color.parseColor("#" + _items.get(position).getSection1ColorCode()));
        } else {
            colorBar.setBackgroundColor(getContext().getResources().getColor(R.color.timetable_bg_normal_default));
        }

        return v;
    }
}
