/*
 * Runs ShowPdfTask against the stub server and some hand-built failures, checking the file left
 * under files/pdf and the intent, toast or dialog the activity ends with. Each test starts the
 * stub on a free port, runs AsyncTasks inline and clears FileProvider's static root cache, so
 * content URIs resolve under that test's own files dir. show() runs the task, drains the main
 * looper and returns the next started activity, so null means nothing was opened. The cache file
 * is named by the URL's hashCode, and tests that need a viewer register a fake app for
 * application/pdf.
 */
package jp.qualevel.procguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import confitstub.ConfitStubServer;
import jp.qualevel.procguide.confit.ConfitAccountManager;
import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.task.ShowPdfTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** ShowPdfTask downloads into files/pdf and opens it, with its offline/cached/404/IO and no-viewer branches. */
@RunWith(RobolectricTestRunner.class)
public class ShowPdfTaskTest {
    /**
     * Plain activity that hosts the task's toasts, dialogs and started activities.
     */
    private Activity _activity;
    /**
     * Base URL of this test's stub, used to build a URL the stub has no file for.
     */
    private String _base;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // FileProvider keeps the roots of the first test's files dir; each test has its own
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        _base = "http://127.0.0.1:" + ConfitStubServer.start(0) + "/";
        System.setProperty("confit.api.url", _base);
        _activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ConfitStubServer.stop();
        // Cleared so later code does not reach the stopped stub's port through a stale property.
        System.clearProperty("confit.api.url");
    }

    /** Registers an app whose activity takes action with the MIME type or the scheme. */
    static void addApp(Context context, String action, String type, String scheme) throws Exception {
        ComponentName app = new ComponentName("com.example.app", "com.example.app.A");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        } else {
            filter.addDataScheme(scheme);
        }
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private void addPdfViewer() throws Exception {
        addApp(_activity, Intent.ACTION_VIEW, "application/pdf", null);
    }

    private Intent show(String url) {
        new ShowPdfTask(_activity, url).showPdf();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so each call sees only what
        // this run started.
        return shadowOf(_activity).getNextStartedActivity();
    }

    private File cacheFile(String url) {
        // Follows the task's cache naming: files/pdf, with a name that is the decimal
        // String.hashCode of the full URL, which can be negative.
        return new File(new File(_activity.getFilesDir(), "pdf"), String.valueOf(url.hashCode()));
    }

    private void offline() {
        // A null active network is what the task treats as offline.
        shadowOf((ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void subjectPdfIsDownloadedAndOpenedInTheViewer() throws Exception {
        // Signs in so getPdfUrl returns a URL the stub serves with a PDF body.
        assertTrue(new ConfitAccountManager(_activity).login("a@example.org", "pw"));
        String url = new ConfitSubjectManager(_activity).getPdfUrl("J0101");
        addPdfViewer();

        Intent started = show(url);

        File file = cacheFile(url);
        // ISO_8859_1 maps every byte to one char, so the binary body decodes without error and its
        // %PDF header can be checked.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        // The URI comes from FileProvider: authority, then the pdf root, then the cache file name;
        // the viewer reads it through the grant flag checked below rather than a file path.
        assertEquals("content://jp.qualevel.procguide.jpgu2015.FileProvider/pdf/" + file.getName(),
                started.getData().toString());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cachedFileIsShownOfflineAndDownloadedAgainOnline() throws Exception {
        new ConfitAccountManager(_activity).login("a@example.org", "pw");
        String url = new ConfitSubjectManager(_activity).getPdfUrl("J0101");
        addPdfViewer();
        File file = cacheFile(url);
        ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in this test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // Offline with nothing cached: a not-connected toast, no file and no viewer.
        assertNull(show(url));
        assertEquals(_activity.getString(R.string.msg_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());

        // Plant a stale cache file; offline, the task opens it as it is instead of downloading.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "old".getBytes());
        assertNotNull(show(url));
        assertEquals("old", new String(Files.readAllBytes(file.toPath())));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the task downloads again even though a file exists, replacing "old" with
        // the PDF.
        assertNotNull(show(url));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void missingFileAndNoServerGiveTheirMessages() throws Exception {
        addPdfViewer();
        // The stub has no such file, which gives the cannot-download message and no cache file.
        String url = _base + "pdf/9.pdf";
        assertNull(show(url));
        assertEquals(_activity.getString(R.string.msg_cannot_download_file), ShadowToast.getTextOfLatestToast());
        assertFalse(cacheFile(url).exists());

        // With the stub stopped the connection is refused, which gives the connect-failure message
        // instead.
        ConfitStubServer.stop();
        assertNull(show(url));
        assertEquals(_activity.getString(R.string.msg_fail_connect), ShadowToast.getTextOfLatestToast());
        assertFalse(cacheFile(url).exists());

        // the connection drops partway through the file: nothing is kept or opened
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Skips request lines up to the empty one that ends the headers.
                    while (!request.readLine().isEmpty()) {
                    }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n%PDF-1.4".getBytes());
                } catch (IOException e) {
                }
            }).start();
            String cut = "http://127.0.0.1:" + server.getLocalPort() + "/cut.pdf";
            // A truncated body is reported as a connection failure and leaves no partial file.
            assertNull(show(cut));
            assertEquals(_activity.getString(R.string.msg_fail_connect), ShadowToast.getTextOfLatestToast());
            assertFalse(cacheFile(cut).exists());
        }
    }

    @Test
    public void withoutViewerTheOnlineViewerIsOfferedOnce() {
        // Reset so the offer dialog shows on this test's first call, whatever earlier tests left
        // in the static field.
        ReflectionHelpers.setStaticField(ShowPdfTask.class, "_isFirst", true);
        // No viewer is registered here; the non-ASCII characters and the space test how the
        // online-viewer link encodes the URL.
        String url = "http://127.0.0.1/資料 1.pdf";
        assertNull(show(url));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(_activity.getString(R.string.msg_show_pdf_with_google_doc),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The PDF URL is percent-encoded from its UTF-8 bytes, with the space as %20, before it is
        // appended as the url parameter.
        String gview = "https://docs.google.com/gview?embedded=true&url=http://127.0.0.1/%E8%B3%87%E6%96%99%201.pdf";
        assertEquals(gview, shadowOf(_activity).getNextStartedActivity().getDataString());

        // Second call: the online viewer opens at once and no new dialog appears, so the offer is
        // made only once.
        assertEquals(gview, show(url).getDataString());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // Offline is checked before the viewer branch: even without a viewer the result is the
        // not-connected toast and nothing opened.
        offline();
        assertNull(show(url));
        assertEquals(_activity.getString(R.string.msg_not_connected), ShadowToast.getTextOfLatestToast());
    }
}
