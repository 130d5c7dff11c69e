/*
 * Runs ConfitSubjectManager.updateAbstractCertification on a worker thread; execute arguments are
 * ignored and no onPostExecute uses the Boolean result.
 */
package jp.qualevel.procguide.task;

import android.content.Context;
import android.os.AsyncTask;

import jp.qualevel.procguide.confit.ConfitSubjectManager;

public class UpdateAbstractCertification extends AsyncTask<String, Void, Boolean> {

	private Context _context;

	public UpdateAbstractCertification(Context context) {
		_context = context;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return new ConfitSubjectManager(_context).updateAbstractCertification();
	}

}
