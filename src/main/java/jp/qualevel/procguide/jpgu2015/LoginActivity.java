/*
 * Login screen. onClick checks that both fields are filled and starts LoginTask, which signs in
 * off the main thread and then pulls the bookmark and schedule marks into the status database. A
 * progress dialog the user cannot dismiss stays up while this runs. On success the screen finishes
 * and returns to its caller; on failure a toast appears and the user can try again.
 */
package jp.qualevel.procguide.jpgu2015;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jp.qualevel.procguide.confit.ConfitAccountManager;
import jp.qualevel.procguide.confit.ConfitSyncManager;
import jp.qualevel.procguide.util.Logger;

import org.json.JSONException;

/**
 * ログイン画面（extra strLOGIN_OPARATION: ログインが要る操作から開かれたとき true）。
 * サインインしてトークンを保存し、ブックマーク・スケジュールの印を取り込んで、開いた画面へ戻る。
 */
public final class LoginActivity extends CommonMenuActivity implements View.OnClickListener {

	private EditText _email;
	private EditText _password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_window_title);
		((TextView) findViewById(R.id.window_title)).setText(R.string.label_login);

		_email = (EditText) findViewById(R.id.login_email);
		_password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(this);
	}

	public void onClick(View v) {
		// Only the address is trimmed; the password is sent exactly as typed, spaces included.
		String email = _email.getText().toString().trim();
		String password = _password.getText().toString();
		// Rejecting empty input here keeps the network task from starting at all.
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.msg_input_login, Toast.LENGTH_SHORT).show();
			return;
		}
		new LoginTask().execute(email, password);
	}

	/** params: メールアドレス, パスワード。結果はサインインできたか */
	private class LoginTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog _progressDialog;

		@Override
		protected void onPreExecute() {
			_progressDialog = new ProgressDialog(LoginActivity.this);
			_progressDialog.setMessage(getString(R.string.label_loading));
			_progressDialog.setIndeterminate(true);
			// Not cancelable, so the back key cannot dismiss the dialog while sign-in is still
			// running.
			_progressDialog.setCancelable(false);
			_progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on a background thread; if login returns false, the sync is skipped and failure
			// is reported.
			if (!new ConfitAccountManager(LoginActivity.this).login(params[0], params[1])) {
				return false;
			}
			ConfitSyncManager syncManager = new ConfitSyncManager(LoginActivity.this);
			try {
				// 1: ブックマーク, 2: スケジュール
				syncManager.updateStatusDb(1);
				// Both calls share one try, so the schedule sync runs only if the bookmark sync
				// did not throw.
				syncManager.updateStatusDb(2);
			} catch (JSONException e) {
				// A sync JSON error is only logged and login still counts as a success, so the
				// user ends up signed in even if the marks were not imported.
				Logger.error("ERROR: " + e);
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is dismissed before either branch, so it never outlives the task.
			_progressDialog.dismiss();
			if (result) {
				finish();
			} else {
				Toast.makeText(LoginActivity.this, R.string.msg_fail_login, Toast.LENGTH_LONG).show();
			}
		}
	}
}
