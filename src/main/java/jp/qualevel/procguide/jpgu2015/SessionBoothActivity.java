/*
 * Shows where a place is on the map. It looks up the place by code, titles the window with the
 * place's screen name, and shifts the marker view so its center sits on the place's Lx, Ly pixel.
 */
package jp.qualevel.procguide.jpgu2015;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.qualevel.procguide.dao.PlaceDao;
import jp.qualevel.procguide.db.model.Place;
import jp.qualevel.procguide.util.IntentStrings;

/**
 * 会場の位置（extra strSESSION_PLACECODE）: 会場名をタイトルに、地図上の (Lx, Ly) に印を置く。
 */
public final class SessionBoothActivity extends CommonMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.session_booth);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);

		Place place = new PlaceDao(this).findByPlaceCode(getIntent().getStringExtra(IntentStrings.SESSION_PLACECODE));
		((TextView) findViewById(R.id.window_title)).setText(place.getScreenPlace());
		// 印の中心が地図の (Lx, Ly) ピクセルに来るよう置く
		View marker = findViewById(R.id.booth_marker);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) marker.getLayoutParams();
		// Half the marker size is subtracted so the center lands on the point: Lx 300 with width
		// 40 gives leftMargin 280. This relies on the marker having a fixed pixel width and height
		// in its layout.
		params.leftMargin = place.getLx() - params.width / 2;
		params.topMargin = place.getLy() - params.height / 2;
		// Setting the params again makes the view lay out with the new margins.
		marker.setLayoutParams(params);
	}
}
