/*
 * Shows the supplementary material for the subject code from the intent in a WebView by POSTing
 * the event code and the stored user token. With no stored token the activity finishes before
 * loading. Links never load in the WebView: links whose last path segment starts with
 * "custom_mailto:" open a mail app, and other links open in whichever app can view them.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.GlobalPreferences;

/**
 * 補助教材画面
 */
public class SupplementActivity extends CommonMenuActivity {

	private WebView _webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// コンテントレイアウト設定
		setContentView(R.layout.webview);
		String subjectCode = getIntent().getStringExtra("strSubjectCode");

		// ウェブビュー設定
		_webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = _webView.getSettings();
		webSettings.setUseWideViewPort(true);				// ワイドビューを利用する
		webSettings.setLoadWithOverviewMode(true);			// 表示時にウィンドウサイズに収める

		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {

				// The prefix of that last segment is rewritten to "mailto" and sent as an
				// ACTION_SENDTO intent; if no mail app resolves, a toast is shown.
				Uri uri = Uri.parse(url);

				// メールアドレスのリンクはこのプロシージャに入るので動作させる
				// 外部アプリが見つかるときのみのメール起動
				if (uri.getLastPathSegment() != null
						&& uri.getLastPathSegment().length() >= 14
						&& uri.getLastPathSegment().substring(0, 14).equals("custom_mailto:")) {
					Uri mailUri = Uri.parse(uri.getLastPathSegment().replace("custom_mailto", "mailto"));
					Intent intent = new Intent(Intent.ACTION_SENDTO, mailUri);
					if(intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
	        			webView.reload();
					} else {
						// 外部アプリが見つからないときはメッセージ表示
						Toast.makeText(SupplementActivity.this,
								R.string.msg_not_found_mail_viewer_app, Toast.LENGTH_LONG).show();
					}
				}
				else {
					// メール以外のリンク
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if(intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
						webView.reload();
					}
				}
				// The WebView never follows links itself; a link goes to another app that can open it.
				return true;
			}
		});

		// ウェブページ読み込み
	    String token = GlobalPreferences.getInstance(this).getAttribute(AppSetting.USER_TOKEN, null);
        // The POST body below needs this token, so without it the screen closes at once.
        if (token == null) {
            finish();
            return;
        }
        String url = "https://conference-guide.example/guide/mobile/"
				+ AppSetting.confitEventCode() + "/attached_info/attachedinfo/" +  subjectCode;
        String postData = "eventCode=" + AppSetting.confitEventCode() + "&token=" + token;
        _webView.postUrl(url, postData.getBytes());

	}
}
