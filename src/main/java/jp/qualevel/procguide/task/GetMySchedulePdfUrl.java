/*
 * Fetches the schedule PDF URL for a date string through ConfitAccountManager in the background.
 * It then opens that URL with ShowPdfTask on the main thread, and does nothing if the URL is null
 * or empty.
 */
package jp.qualevel.procguide.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import jp.qualevel.procguide.confit.ConfitAccountManager;

public class GetMySchedulePdfUrl extends AsyncTask<String, Void, String> {
    private Context _context;
    private String _strDate;

    public GetMySchedulePdfUrl(Context context) {
        _context = context;
        _strDate = "";
    }

    @Override
    protected String doInBackground(String... params) {
        String url = null;

        // A null argument leaves the date as "".
        if (params[0] != null) {
            _strDate = params[0];
        }

        ConfitAccountManager accountManager = new ConfitAccountManager(_context);
        url = accountManager.getMySchedulePdfUrl(_strDate);

        return url;
    }

    @Override
    protected void onPostExecute(String pdfUrl) {
        // TextUtils.isEmpty covers both null and "", so a failed lookup ends silently.
        if (TextUtils.isEmpty(pdfUrl)) {
            return;
        }

        // Shown on the parent activity; DialogUtils passes the parent itself, which has none.
        Activity activity = (Activity) _context;
        new ShowPdfTask(activity.getParent() != null ? activity.getParent() : activity, pdfUrl).showPdf();
    }
}
