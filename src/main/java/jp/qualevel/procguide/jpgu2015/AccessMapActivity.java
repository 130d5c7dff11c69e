/*
 * Shows a zoomable access map by building an HTML page that places image tiles from the app's
 * assets at fixed pixel offsets, then loading it into a WebView. onCreate sets up the WebView and
 * a client that shows a progress dialog while a page loads. The default locale picks Japanese or
 * English tiles.
 */
package jp.qualevel.procguide.jpgu2015;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

import jp.qualevel.procguide.util.DeviceUtils;

@SuppressLint("SetJavaScriptEnabled")
public final class AccessMapActivity extends CommonMenuActivity {

    /** The map is a 6 by 6 grid of 500px tiles, 3000px square in total. */
    private static final int WIDTH_PARTS_COUNT = 6;
    private static final int HEIGHT_PARTS_COUNT = 6;
    private static final int MAP_PART_WIDTH = 500;
    private static final int MAP_PART_HEIGHT = 500;

    private WebView _webView;
    private ProgressDialog _progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout set
        // only afterwards, or Android throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.access_map);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
        ((TextView) findViewById(R.id.window_title)).setText(R.string.eventinfo_accessmap);

        _webView = (WebView) findViewById(R.id.access_map);
        WebSettings webSettings = _webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport makes the page honour its viewport meta tag, and overview mode opens it
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new dialog is made at each page start, and onPageFinished dismisses it and
                // clears the field.
                _progressDialog = new ProgressDialog(AccessMapActivity.this);
                _progressDialog.setMessage(getResources().getText(R.string.label_loading));
                _progressDialog.setIndeterminate(true);
                _progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                _progressDialog.dismiss();
                _progressDialog = null;
            }
        });
        // The asset base URL lets the relative access_map_files/... image paths resolve inside the
        // app's assets folder.
        _webView.loadDataWithBaseURL("file:///android_asset/", buildAccessMapHtml(), "text/html", "utf-8", null);
    }

    private String buildAccessMapHtml() {
        // Pads tile numbers to two digits, so index 0 becomes "01".
        DecimalFormat df = new DecimalFormat("00");
        // The scale is computed for the full map width of 6 × 500 = 3000px and used as both
        // minimum and initial scale, so the user cannot zoom out past the starting view.
        String scale = String.valueOf(DeviceUtils.getWebViewScale(this, WIDTH_PARTS_COUNT * MAP_PART_WIDTH));
        String filePrefix;
        // Only an exact ja_JP or ja default locale picks the Japanese tiles; any other locale,
        // including ja with another country, gets English.
        if (Locale.JAPAN.equals(Locale.getDefault()) || Locale.JAPANESE.equals(Locale.getDefault())) {
            filePrefix = "access_map/access_map-";
        } else {
            filePrefix = "access_map_en/access_map_en-";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\" /><meta name=\"viewport\" content=\"width=device-width, minimum-scale="
                + scale + ", initial-scale=" + scale + ", user-scalable=yes\" /><body><div style=\"position:relative\">";
        // File names put the column first. For example, column=1 and row=2 place
        // access_map-02-03.png at left 500px, top 1000px.
        for (int column = 0; column < WIDTH_PARTS_COUNT; column++) {
            for (int row = 0; row < HEIGHT_PARTS_COUNT; row++) {
                html += "<div style=\"position:absolute;top:" + (row * MAP_PART_HEIGHT) + "px; left:" + (column * MAP_PART_WIDTH) + "px\">" +
                        "<img src=\"access_map_files/" + filePrefix + df.format(column + 1) + "-" + df.format(row + 1) + ".png\" />" +
                        "</div>";
            }
        }
        html += "</body></html>";
        return html;
    }
}
