/*
 * Shows one of two bundled greeting pages in a WebView, chosen by the string resource id that
 * arrives as the strREFINETYPE extra; the same id sets the window title and the screen name. The
 * page comes from the ja or en asset folder depending on the default locale. Links tapped in the
 * page are opened by other apps, with a custom_mailto form rewritten into a mailto URI for mail
 * apps.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * 挨拶画面(挨拶)
 *
 */
public final class GreetingActivity extends CommonMenuActivity {

	private WebView _webView;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.webview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);

		// Despite its str prefix the extra holds an int resource id, which
		// GuidanceCategoryActivity passes from its entry's view id.
		int id = this.getIntent().getIntExtra("strREFINETYPE", 0);

		// タイトルの表示
		TextView windowTitle = (TextView) findViewById(R.id.window_title);
		windowTitle.setText(id);
		setScreenName(this.getString(id));

		_webView = (WebView) findViewById(R.id.webview);
		String lang = "en/";
		// Only a default locale equal to ja_JP or plain ja selects ja/; en_US, or ja with any
		// other country, falls back to en/.
		if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
			lang = "ja/";
		}
		// greeting1 loads message1.html; any other id loads message2.html.
		if (id == R.string.dashboard_menu_greeting1) {
			_webView.loadUrl("file:///android_asset/html_files/greeting/"+ lang +"message1.html");
		} else {
			_webView.loadUrl("file:///android_asset/html_files/greeting/"+ lang +"message2.html");
		}

		// WebViewのリンクタップ処理をオーバーライド
		_webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url){
				Intent intent = null;
				Uri uri = Uri.parse(url);

				// リンク先がメールアドレスの場合
				if(uri.getLastPathSegment() != null && uri.getLastPathSegment().length() >= 14 && uri.getLastPathSegment().substring(0, 14).equals("custom_mailto:")) {

					// Replacing the prefix turns the segment into a mailto URI sent with
					// ACTION_SENDTO, which targets mail apps.
					String path = uri.getLastPathSegment().replace("custom_mailto", "mailto");
					uri = Uri.parse(path);
					intent = new Intent(Intent.ACTION_SENDTO, uri);

			    	// 携帯にメール閲覧ソフトがインストールされているかの判定
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
						webView.reload();
					} else {
						// メール閲覧ソフトが無い場合は、その旨を表示して処理を終了
						Toast.makeText(GreetingActivity.this, R.string.msg_not_found_mail_viewer_app, Toast.LENGTH_LONG).show();
					}

				} else {
					intent = new Intent(Intent.ACTION_VIEW, uri);
					// A non-mail link with no app to open it is ignored silently, unlike the mail
					// case, which shows a toast.
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);

						webView.reload();
					}
				}

				// Returning true keeps every link out of this WebView. Links are handed to other
				// apps instead, when one can open them.
				return true;
			}
		});
	}
}
