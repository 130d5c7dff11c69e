/*
 * Base for screens with the shared menu. It inflates the common menu and sends the home item back
 * to TopMenuActivity. isLogin tells whether a user is logged in from the stored user token.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DeviceUtils;
import jp.qualevel.procguide.util.GlobalPreferences;

/**
 * 共通メニュー（ホーム）を持つ画面の基底クラス。
 * onCreate は画面を作らないので、サブクラスはその後で requestWindowFeature を呼べる。
 */
public abstract class CommonMenuActivity extends AnalyticsTrackingBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceUtils.addLegacyOverflowButton(getWindow());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent intent = new Intent(this, TopMenuActivity.class);
			// CLEAR_TOP finishes the activities above an existing TopMenuActivity instead of
			// stacking a second top screen on this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		// Every item, home included, still passes through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/** ユーザートークンが保存されていればログイン済み */
	public boolean isLogin() {
		// A null or empty token counts as logged out.
		return !TextUtils.isEmpty(GlobalPreferences.getInstance(this).getAttribute(AppSetting.USER_TOKEN));
	}
}
