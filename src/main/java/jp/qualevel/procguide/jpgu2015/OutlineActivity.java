/*
 * Picks the Japanese or English outline page from the app assets by the default locale. A special
 * custom_mailto: link form is turned into a mail compose request.
 */
package jp.qualevel.procguide.jpgu2015;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Locale;

/**
 * Shows the bundled outline HTML. Links are handed to another app that can open them instead of
 * loading in the WebView.
 */
public class OutlineActivity extends CommonMenuActivity {
	
	private WebView _webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setTitle(R.string.dashboard_menu_outline);
		_webView=(WebView)findViewById(R.id.webview);
		WebSettings webSettings = _webView.getSettings();
		// Together these fit the page width to the screen instead of showing it at full desktop
		// width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Intent intent ;
                Uri uri = Uri.parse(url);
                //自動変換されてしまう「custom_mailto:」で始まるハイパーリンクから始まるURLで処理を分ける
				if (null != uri.getLastPathSegment() && uri.getLastPathSegment().length() >= 14 && uri.getLastPathSegment().substring(0, 14).equals("custom_mailto:")) {
                    Uri mailUri = Uri.parse(uri.getLastPathSegment().replace("custom_mailto", "mailto"));
                    intent = new Intent(Intent.ACTION_SENDTO, mailUri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        // After handing the link off, the page is reloaded.
                        webView.reload();
                    } else {
                        // Without a mail app a toast explains why nothing opened; other links with
                        // no handler are dropped without notice.
                        Toast.makeText(OutlineActivity.this, R.string.msg_not_found_mail_viewer_app, Toast.LENGTH_LONG).show();
                    }
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        webView.reload();
                    }
                }
                // Returning true means the WebView never navigates by itself, whichever branch
                // ran.
                return true;
            }
		});

		// Locale.JAPAN is ja_JP and Locale.JAPANESE is bare ja, so any other locale, including ja
		// with another country, gets the English page.
		if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
			_webView.loadUrl("file:///android_asset/html_files/outline/jp/outline.html");
		} else {
			_webView.loadUrl("file:///android_asset/html_files/outline/en/outline.html");
		}
	}
}
