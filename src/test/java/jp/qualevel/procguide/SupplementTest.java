package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;

import jp.qualevel.procguide.jpgu2015.PDFTestActivity;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SupplementActivity;
import jp.qualevel.procguide.util.GlobalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** the supplement page gets event code and token; the PDF test screen and its asset provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SupplementTest.PostShadow.class)
public class SupplementTest {

    /** Records postUrl, which Robolectric's WebView does not. */
    @Implements(WebView.class)
    public static class PostShadow extends ShadowWebView {
        static String url;
        static String body;

        @Implementation
        protected void postUrl(String u, byte[] data) {
            url = u;
            body = new String(data);
        }
    }

    @Test
    public void supplementPagePostsEventCodeAndTokenOrCloses() throws Exception {
        Intent intent = new Intent().putExtra("strSubjectCode", "J0101");
        PostShadow.url = null;
        Activity page = Robolectric.buildActivity(SupplementActivity.class, intent).setup().get();
        assertTrue(page.isFinishing());
        assertNull(PostShadow.url);

        GlobalPreferences.getInstance(page).setAttribute("user_token", "tok1");
        page = Robolectric.buildActivity(SupplementActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("https://conference-guide.example/guide/mobile/pg2015/attached_info/attachedinfo/J0101", PostShadow.url);
        assertEquals("eventCode=pg2015&token=tok1", PostShadow.body);
        InfoPagesTest.assertLinksHandedOut(page, R.id.webview);
    }

    @Test
    public void pdfTestOpensTheBundledPdfThroughTheAssetProvider() throws Exception {
        PDFTestActivity activity = Robolectric.setupActivity(PDFTestActivity.class);
        View button = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.msg_pdf_viewer_not_found), ShadowToast.getTextOfLatestToast());

        ShowPdfTaskTest.addApp(activity, Intent.ACTION_VIEW, "application/pdf", null);
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Uri uri = intent.getData();
        assertEquals("content://jp.qualevel.procguide.jpgu2015.AssetFile/html_files/test.pdf", uri.toString());
        assertEquals("application/pdf", intent.getType());
        assertEquals("application/pdf", activity.getContentResolver().getType(uri));
        // not closed: closing a ParcelFileDescriptor on Java 17 needs --add-opens java.base/java.io
        InputStream served = activity.getContentResolver().openInputStream(uri);
        assertArrayEquals(activity.getAssets().open("html_files/test.pdf").readAllBytes(), served.readAllBytes());
    }
}
