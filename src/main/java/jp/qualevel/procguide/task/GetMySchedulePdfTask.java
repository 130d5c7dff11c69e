/*
 * Refreshes the status database behind a progress dialog, then decides whether a summary password
 * is needed before fetching the schedule PDF. doInBackground stores the date, calls
 * updateStatusDb(2, 2), and may run the certification check. onPostExecute dismisses the dialog
 * and either opens the password dialog on the parent activity or starts GetMySchedulePdfUrl with
 * the same date.
 */
package jp.qualevel.procguide.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.confit.ConfitSyncManager;
import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.util.AppSetting;
import jp.qualevel.procguide.util.DialogUtils;
import jp.qualevel.procguide.util.GlobalPreferences;
import jp.qualevel.procguide.util.Logger;

import org.json.JSONException;

public class GetMySchedulePdfTask extends AsyncTask<String, Void, Boolean> {
    private Context _context;
    private ProgressDialog _progressDialog;
    /**
     * Carried from doInBackground to onPostExecute and passed to the next step; it stays "" when
     * the argument is null.
     */
    private String _strDate;

    public GetMySchedulePdfTask(Context context) {
        _context = context;
        _strDate = "";
    }

    @Override
    protected void onPreExecute() {
        // The context must be an Activity with a parent activity: both the dialog and its message
        // string come from getParent().
        _progressDialog = new ProgressDialog(((Activity) _context).getParent());
        _progressDialog.setMessage(((Activity) _context).getParent().getString(
                R.string.label_synchronous));
        _progressDialog.setIndeterminate(true);
        _progressDialog.setCancelable(false);
        _progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // At least one argument is required, since params[0] is read unconditionally.
        if (params[0] != null) {
            _strDate = params[0];

        }
        boolean isUseCheckSummaryPassword = false;
        ConfitSyncManager syncManager = new ConfitSyncManager(_context);

        try {
            syncManager.updateStatusDb(2, 2);

            // The check runs only when the app does not use participants, uses abstract
            // certification, and has not already stored "true" for this key.
            if (!AppSetting.appUseParticipant()
                    && AppSetting.appAbstractCertification()
                    && !TextUtils.equals(GlobalPreferences.getInstance(_context)
                            .getAttribute("detail_password_configured"), "true")) {
                ConfitSubjectManager confitSubjectManager = new ConfitSubjectManager(_context);
                boolean isAbstractCertificate = confitSubjectManager.checkAbstractCertification();
                // Storing "true" means later runs skip the check entirely.
                if (isAbstractCertificate) {
                    GlobalPreferences.getInstance(_context).setAttribute(
                            "detail_password_configured", "true");
                } else {
                    // A true return makes onPostExecute show the password dialog instead of
                    // fetching the URL.
                    isUseCheckSummaryPassword = true;

                }

            }

        } catch (JSONException e) {
            // A JSONException is only logged. The flag keeps its value, false unless it was
            // already set, so onPostExecute goes on to fetch the URL.
            Logger.error("ERROR: " + e);
        }
        return isUseCheckSummaryPassword;
    }

    @Override
    protected void onPostExecute(Boolean useDialog) {
        if (_progressDialog != null) {
            _progressDialog.dismiss();
        }
        if (useDialog) {
            DialogUtils.checkSummaryPassword(((Activity) _context).getParent(), _strDate);
        } else {
            GetMySchedulePdfUrl getMySchedulePdfUrl = new GetMySchedulePdfUrl(_context);
            // The fetch runs as a new task, started from the main thread.
            getMySchedulePdfUrl.execute(_strDate);
        }
    }

}
