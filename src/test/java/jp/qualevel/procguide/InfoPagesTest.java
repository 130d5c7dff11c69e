/*
 * Robolectric tests of the info pages: greetings and the outline load bundled HTML assets chosen
 * by the default locale, and the access map builds its own HTML from tile images. `page` checks
 * that the loaded URL names a real asset. `assertLinksHandedOut` drives the page's WebViewClient
 * to check that mail links go to a mail app and other links to a browser, with a toast or nothing
 * when no app is found. Tests change the default locale, so it is captured and restored after each
 * one. The last test checks the screen-view log line each screen writes on start.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.qualevel.procguide.jpgu2015.AccessMapActivity;
import jp.qualevel.procguide.jpgu2015.GreetingActivity;
import jp.qualevel.procguide.jpgu2015.GuidanceCategoryActivity;
import jp.qualevel.procguide.jpgu2015.OutlineActivity;
import jp.qualevel.procguide.jpgu2015.OutlineCategoryActivity;
import jp.qualevel.procguide.jpgu2015.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** greeting, outline and access map pages (ja/en, mail links); the screen view sent on start. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
    /**
     * Captured when the test instance is built, before any test changes it.
     */
    private final Locale _locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(_locale);
    }

    /** The page the WebView loaded, checked to be a bundled asset. */
    private static String page(Activity activity, int webViewId) throws Exception {
        // Strips the asset prefix and opens the path. A missing asset throws an IOException and
        // fails the test, so a URL pointing at a file that does not exist cannot pass.
        String url = shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        activity.getAssets().open(url.replace("file:///android_asset/", "")).close();
        return url;
    }

    /**
     * Returns null when the click starts no activity.
     */
    private static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A custom_mailto: link goes to a mail app (message when none); another link goes to a browser (none: left alone). */
    static void assertLinksHandedOut(Activity activity, int webViewId) throws Exception {
        WebView web = (WebView) activity.findViewById(webViewId);
        // The mail address follows the custom_mailto: marker inside an asset path; the expected
        // mail Intent carries "mailto:" plus the text after the marker.
        String mail = "file:///android_asset/html_files/x/custom_mailto:info@example.org";
        // The link is handled even with no mail app installed: nothing is started, and a toast
        // reports the missing app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mail));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.msg_not_found_mail_viewer_app), ShadowToast.getTextOfLatestToast());

        // Registers an app for ACTION_SENDTO on the mailto scheme, so the same link now starts a
        // mail Intent.
        ShowPdfTaskTest.addApp(activity, Intent.ACTION_SENDTO, null, "mailto");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mail);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:info@example.org", sent.getDataString());

        // From here, starting an Intent that no installed activity can handle fails as it would on
        // a device. The next call shows that a web link is still reported as handled, with nothing
        // started, when no browser exists.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/a"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Registers a browser for https, after which the link is passed on as ACTION_VIEW with its
        // URL unchanged.
        ShowPdfTaskTest.addApp(activity, Intent.ACTION_VIEW, null, "https");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/a"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());
    }

    @Test
    public void greetingsOpenTheBundledPagesInEnglishOrJapanese() throws Exception {
        Activity menu = Robolectric.setupActivity(GuidanceCategoryActivity.class);
        Intent intent = click(menu, R.string.dashboard_menu_greeting1);
        assertEquals(GreetingActivity.class.getName(), intent.getComponent().getClassName());
        GreetingActivity greeting = Robolectric.buildActivity(GreetingActivity.class, intent).setup().get();
        // Under the default English locale the en folder is used.
        assertEquals("file:///android_asset/html_files/greeting/en/message1.html", page(greeting, R.id.webview));
        assertLinksHandedOut(greeting, R.id.webview);

        // The locale changes after the menu was created; the greeting screen built next reads it
        // and loads from the ja folder.
        Locale.setDefault(Locale.JAPAN);
        intent = click(menu, R.string.dashboard_menu_greeting2);
        greeting = Robolectric.buildActivity(GreetingActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/html_files/greeting/ja/message2.html", page(greeting, R.id.webview));
    }

    @Test
    public void outlineOpensTheBundledPageInEnglishOrJapanese() throws Exception {
        Intent intent = click(Robolectric.setupActivity(OutlineCategoryActivity.class), R.id.outline);
        assertEquals(OutlineActivity.class.getName(), intent.getComponent().getClassName());
        OutlineActivity outline = Robolectric.buildActivity(OutlineActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/html_files/outline/en/outline.html", page(outline, R.id.webview));
        assertLinksHandedOut(outline, R.id.webview);

        // For the outline, a language-only Japanese locale selects the jp folder, while the
        // greeting pages use ja.
        Locale.setDefault(Locale.JAPANESE);
        outline = Robolectric.setupActivity(OutlineActivity.class);
        assertEquals("file:///android_asset/html_files/outline/jp/outline.html", page(outline, R.id.webview));
    }

    @Test
    public void accessMapPlacesEveryBundledTile() throws Exception {
        for (Locale locale : new Locale[] { Locale.US, Locale.JAPAN }) {
            Locale.setDefault(locale);
            Activity map = Robolectric.setupActivity(AccessMapActivity.class);
            String html = shadowOf((WebView) map.findViewById(R.id.access_map)).getLastLoadDataWithBaseURL().data;
            // Each locale has its own tile folder and file prefix; every tile found must match the
            // current locale.
            String prefix = locale == Locale.US ? "access_map_en/access_map_en-" : "access_map/access_map-";
            // column 2, row 3 sits 500px from the left and 1000px from the top
            assertTrue(html.contains("top:1000px; left:500px\"><img src=\"access_map_files/" + prefix + "02-03.png\""));
            Matcher m = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
            int tiles = 0;
            for (; m.find(); tiles++) {
                assertTrue(m.group(1).contains(prefix));
                // Every src attribute in the generated HTML must open as an asset, so a tile that
                // is not bundled fails the test.
                map.getAssets().open(m.group(1)).close();
            }
            // Six 500px columns fill the 3000px width, so 36 tiles make six rows.
            assertEquals(36, tiles);
            // the 3000px wide map opens fitted to the screen's width
            Matcher scale = Pattern.compile("initial-scale=([0-9.]+)").matcher(html);
            assertTrue(scale.find());
            android.util.DisplayMetrics dm = map.getResources().getDisplayMetrics();
            // initial-scale times 3000 must equal the screen width in density-independent pixels,
            // within 1. For example, a 320dp wide screen needs a scale of about 0.107.
            assertEquals(dm.widthPixels / dm.density, Float.parseFloat(scale.group(1)) * 3000, 1);
        }
    }

    @Test
    public void screenViewIsSentOnStartUnderTheScreenName() {
        // The extra carries a string resource id; the greeting screen logs that string's text as
        // its screen name.
        Intent intent = new Intent().putExtra("strREFINETYPE", R.string.dashboard_menu_greeting2);
        Robolectric.buildActivity(GreetingActivity.class, intent).setup();
        Robolectric.setupActivity(AccessMapActivity.class);
        List<ShadowLog.LogItem> views = ShadowLog.getLogsForTag("Tracker");
        // Each activity logs exactly one "Tracker" line on start, in start order. The greeting
        // uses its title text, and the access map, which has no such extra here, uses its class's
        // simple name.
        assertEquals(2, views.size());
        assertTrue(views.get(0).msg.endsWith(": Message from the Chair"));
        assertTrue(views.get(1).msg.endsWith(": AccessMapActivity"));
    }
}
