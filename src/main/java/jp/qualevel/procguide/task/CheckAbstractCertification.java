/*
 * Runs the abstract-certification check off the main thread, then acts on its result on the main
 * thread. On success, it binds the given connection to ConfitSyncService with auto-create and
 * records "detail_password_configured" as "true". Otherwise it opens the summary-password dialog
 * for the given subject.
 */
package jp.qualevel.procguide.task;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;

import jp.qualevel.procguide.confit.ConfitSubjectManager;
import jp.qualevel.procguide.confit.ConfitSyncService;
import jp.qualevel.procguide.db.model.Subject;
import jp.qualevel.procguide.util.DialogUtils;
import jp.qualevel.procguide.util.GlobalPreferences;

public class CheckAbstractCertification extends AsyncTask<String, Void, Boolean> {
    private Context _context;
    private Subject _subject;
    private ServiceConnection _connection;

    public CheckAbstractCertification(Context context, ServiceConnection connection, Subject subject) {
        _context = context;
        _connection = connection;
        _subject = subject;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        ConfitSubjectManager confitSubjectManager = new ConfitSubjectManager(_context);
        // The execute arguments are ignored; only the manager built from the stored context is
        // used.
        return confitSubjectManager.checkAbstractCertification();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            _context.bindService(new Intent(_context, ConfitSyncService.class), _connection,
                    Context.BIND_AUTO_CREATE);
            // GetMySchedulePdfTask reads this same key and skips its own certification check when
            // it equals "true".
            GlobalPreferences.getInstance(_context).setAttribute("detail_password_configured",
                    "true");
        } else {
            DialogUtils.checkSummaryPassword(_context, _subject);
        }
    }
}
