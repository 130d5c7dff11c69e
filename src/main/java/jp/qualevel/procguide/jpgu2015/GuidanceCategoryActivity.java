/*
 * Builds a menu of greeting entries from GUIDANCE_LABEL_IDS, separating them with dividers and
 * closing with a bottom divider. Each entry's view id is set to its label resource id, and onClick
 * reads that id back and sends it to GreetingActivity as strREFINETYPE, which picks the page and
 * title from it.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 挨拶カテゴリ画面
 *
 */
public final class GuidanceCategoryActivity extends CommonMenuActivity implements View.OnClickListener {

	/**
	 * List order is display order; each string resource id doubles as the entry's view id.
	 */
	private static final List<Integer> GUIDANCE_LABEL_IDS = new ArrayList<Integer>() {
		{
			add(R.string.dashboard_menu_greeting1);
			add(R.string.dashboard_menu_greeting2);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guidance_category);

		// タイトルを設定する
		setTitle(R.string.dashboard_menu_greeting);

		// 案内コンテナを取得する
		LinearLayout container = (LinearLayout)findViewById(R.id.sub_guidance_container);

		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < GUIDANCE_LABEL_IDS.size(); i++) {
			// With two ids the container gets entry, divider, entry, then the bottom divider.
			if (i != 0) {
				// 最初の要素以外の案内項目の前には区切り線を挿入する
				inflater.inflate(R.layout.divider_sub_guidance, container);
			}

			// 項目を追加する
			addItem(inflater, container, GUIDANCE_LABEL_IDS.get(i));
		}
		// 最後の項目の次は区切り線は下に着くものを挿入する
		inflater.inflate(R.layout.divider_bottom_sub_guidance, container);
	}

	private void addItem(LayoutInflater inflater, LinearLayout container, int labelId) {
		// 案内項目を生成する
		LinearLayout subGuidance = (LinearLayout)inflater.inflate(R.layout.item_sub_guidance, container, false);
		subGuidance.setId(labelId);
		TextView label = (TextView)subGuidance.findViewById(R.id.sub_guidance_label);
		label.setText(labelId);
		container.addView(subGuidance);
	}

	@Override
	public void onClick(View v) {
		// The id is a label resource id only for entries built by addItem; GreetingActivity uses
		// it as both title and page selector.
		int id = v.getId();

		// 挨拶画面へ遷移する
		Intent intent = new Intent(this, GreetingActivity.class);
		intent.putExtra("strREFINETYPE", id);
		startActivity(intent);
	}
}
