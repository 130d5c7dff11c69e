/*
 * Shows the information category screen under a custom title bar, where tapping the outline row
 * opens OutlineActivity.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class OutlineCategoryActivity extends CommonMenuActivity implements View.OnClickListener {

	private LinearLayout _outline;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// set right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.outline_category);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		TextView windowTitle = (TextView)findViewById(R.id.window_title);
		windowTitle.setText(R.string.dashboard_menu_info);
		_outline = (LinearLayout)findViewById(R.id.outline);
		_outline.setOnClickListener(this);

	}

	/**
	 * Only the outline row is wired to this listener.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.outline:
				startActivity(new Intent(this, OutlineActivity.class));
				break;
		}
	}
}
