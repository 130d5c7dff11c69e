/*
 * Opens a PDF from a URL. When an installed app can handle a PDF view intent, it uses that app
 * with a locally cached copy; otherwise it falls back to the Google Docs web viewer. The
 * constructor fixes the cache file and builds the view intent once. showPdf then warns that the
 * device is offline, shows the cached file, or starts AsyncPDFFileDownloadTask. That task
 * downloads into a temporary file under a progress dialog and, when no exception was recorded,
 * moves it onto the cache file and starts the same intent.
 */
package jp.qualevel.procguide.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.List;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.util.DeviceUtils;
import jp.qualevel.procguide.util.StringUtils;

public class ShowPdfTask {
	
	private Context _context;
	private File _outputFile;
	/**
	 * Cache age limit in milliseconds; at 0, a file last modified even 1 ms ago counts as expired,
	 * so an online device downloads again on almost every call.
	 */
	private final int UPDATE_INTERVAL = 0;
	private String _url;
	private Intent _pdfIntent;
	/**
	 * Static, so the Google Docs notice appears at most once per process, across all instances.
	 */
	private static boolean _isFirst = true;
	private static final String AUTHORITY = "jp.qualevel.procguide.jpgu2015.FileProvider";
	
	public ShowPdfTask(Context context, String url) {
		_context = context;
		_url = url;
		
		File pdfFolder = new File(_context.getFilesDir(), "pdf");
		// The cache name is the URL's hashCode in decimal, so the same URL always maps to the same
		// file under files/pdf.
		_outputFile = new File(pdfFolder, String.valueOf(_url.hashCode()));
		
		// FileProvider needs a provider registered under AUTHORITY whose configured paths cover
		// files/pdf, or this call throws; the file itself need not exist yet.
		Uri uri = FileProvider.getUriForFile(_context, AUTHORITY, _outputFile);

		_pdfIntent = new Intent(Intent.ACTION_VIEW);
		_pdfIntent.setDataAndType(uri, "application/pdf");
        // Lets the viewer app read the content URI without the file itself being readable by other
        // apps.
        _pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}
	
	public void showPdf() {
		
		String encodedUrl = StringUtils.encodeWholeUrl(_url);
		
		if (isIntentAvailable(_context, _pdfIntent)) {
			
			// Offline with no cache shows a warning; online with a stale or missing cache
			// downloads; otherwise, offline with a cache or online with a fresh one, the cached
			// file opens directly.
			if(!DeviceUtils.isNetWorkConnected(_context) && !_outputFile.exists()){
				//オフラインでキャッシュがない
				Toast.makeText(_context, R.string.msg_not_connected, Toast.LENGTH_LONG).show();
			}
			else if (DeviceUtils.isNetWorkConnected(_context) && (Calendar.getInstance().getTimeInMillis() - _outputFile.lastModified() > UPDATE_INTERVAL || !_outputFile.exists())) {
				//オンラインでかつキャッシュの有効期限が通過してたらもしくはキャッシュがない
				new AsyncPDFFileDownloadTask(_context, _outputFile, encodedUrl, _pdfIntent).execute();
				
			} else {
				_context.startActivity(_pdfIntent);
			}

		} else {
			//GoogleDocsで開くようにする
			
			if (!DeviceUtils.isNetWorkConnected(_context)) {
				//オフライン
				Toast.makeText(_context, R.string.msg_not_connected, Toast.LENGTH_LONG).show();
				return;
			}
			
			// This fallback needs the network because the web viewer fetches the PDF itself from
			// the encoded URL.
			String gdocsUrl = "https://docs.google.com/gview?embedded=true&url=";
			String targetUrl = gdocsUrl + encodedUrl;
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));

			// The first time, the viewer starts only after the user taps OK, and dismissing the
			// dialog any other way opens nothing; later calls skip the dialog.
			if (_isFirst) {
				new AlertDialog.Builder(_context)
						.setMessage(R.string.msg_show_pdf_with_google_doc)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								_context.startActivity(intent);
							}
						}).show();
				_isFirst = false;
			} else {
				_context.startActivity(intent);
			}
		}
	}
	
    /**
     * True when at least one activity accepts the intent as a default-category match, meaning some
     * app can display the PDF.
     */
    private static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager mgr = ctx.getPackageManager();
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
	
	public static class AsyncPDFFileDownloadTask extends AsyncTask<String, Void, Boolean> implements DialogInterface.OnCancelListener {

		private final String TAG = "AsyncFileDownload";
		private final int TIMEOUT_READ = 5000; // msec
		private final int TIMEOUT_CONNECT = 30000; // msec
		private final int BUFFER_SIZE = 1024;

		private BufferedInputStream bufferedInputStream;
		private InputStream inputStream;
		private FileOutputStream fileOutputStream;
		
		private int totalByte = 0;
		private int currentByte = 0;
		private byte[] buffer = new byte[BUFFER_SIZE];
		
		private URL url;
		private URLConnection urlConnection;
		private File _tempFile;
		private File _outputFile;
		private Intent _pdfIntent;
		
		public Context _context;
		private ProgressDialog _progressDialog;
		private String urlString;
		private Exception _exception;

		public AsyncPDFFileDownloadTask(Context context, File outputFile, String url, Intent pdfIntent) {
			_pdfIntent = pdfIntent;
			_outputFile = outputFile;
			_context = context;
			urlString = url;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// onPostExecute never reads the returned Boolean; the outcome reaches it through
			// _exception and the temporary file.
			_exception = null;
			try {
				// A fresh temporary file for each run keeps a partial download away from the
				// cached PDF until onPostExecute renames it.
				_tempFile = File.createTempFile("downloadingTempFile", null, _context.getCacheDir());
			} catch (IOException e) {
				e.printStackTrace();
				_exception = e;
				return false;
			}

			try {
				connect();
			} catch (FileNotFoundException e) {
				Log.d(TAG, "FileNotFoundError:" + e.toString());
				_exception = e;
				return true;
			} catch (IOException e) {
				Log.d(TAG, "ConnectError:" + e.toString());
				_exception = e;
				return true;
			}

			if (isCancelled()) {
				return false;
			}

			if (bufferedInputStream != null) {
				int readByte = 0;

				try {

					while (true) {

						readByte = bufferedInputStream.read(buffer);
						if (readByte == -1) {
							break;
						}

						fileOutputStream.write(buffer, 0, readByte);
						currentByte += readByte;

						if (isCancelled()) {
							break;
						}

					}
				} catch (IOException e) {
					// A broken read is shown as a connection failure and the partial file is never
					// opened; the streams are still closed below.
					Log.d(TAG, e.toString());
					_exception = e;
				}

			} else {
				Log.d(TAG, "bufferedInputStream == null");
			}

			try {
				close();
			} catch (IOException e) {
				Log.d(TAG, "CloseError:" + e.toString());
			}

			return false;
		}

		@Override
		protected void onPreExecute() {
			_progressDialog = new ProgressDialog(_context);
			_progressDialog.setMessage(_context.getResources().getText(R.string.label_download));
			_progressDialog.setIndeterminate(true);
			_progressDialog.setCancelable(true);
			_progressDialog.setOnCancelListener(this);
			_progressDialog.show();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			_progressDialog.dismiss();
			_progressDialog = null;
			
			// A 404 shows the cannot-download message and any other I/O failure the
			// connection-failure message; the cache file is not replaced.
			if (_exception != null) {
				if (_exception instanceof FileNotFoundException) {
					Toast.makeText(_context, R.string.msg_cannot_download_file, Toast.LENGTH_LONG).show();
				} else if (_exception instanceof IOException) {
					Toast.makeText(_context, R.string.msg_fail_connect, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(_context, R.string.msg_cannot_download_file, Toast.LENGTH_LONG).show();
				}
			} else {
				if(!_tempFile.exists()){
					Toast.makeText(_context, R.string.msg_file_not_found, Toast.LENGTH_LONG).show();
				}
				else {
					// The pdf folder may not exist yet; renameTo moves the finished file onto the
					// path the intent already points at.
					_outputFile.getParentFile().mkdirs();
					_tempFile.renameTo(_outputFile);
					_context.startActivity(_pdfIntent);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		private void connect() throws FileNotFoundException, IOException {
			url = new URL(urlString);
			urlConnection = url.openConnection();
			urlConnection.setReadTimeout(TIMEOUT_READ);
			urlConnection.setConnectTimeout(TIMEOUT_CONNECT);
			
			// A 404 becomes FileNotFoundException so the user sees the cannot-download message
			// rather than the connection-failure one.
			if(((HttpURLConnection)urlConnection).getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
				throw new FileNotFoundException();
			}

			inputStream = urlConnection.getInputStream();
			bufferedInputStream = new BufferedInputStream(inputStream, BUFFER_SIZE);
			fileOutputStream = new FileOutputStream(_tempFile);
			totalByte = urlConnection.getContentLength();
			currentByte = 0;
		}

		private void close() throws IOException {
			fileOutputStream.flush();
			fileOutputStream.close();
			bufferedInputStream.close();
		}

		public int getLoadedBytePercent() {
			// Example: 512 of 2048 bytes gives 51200 / 2048 = 25; an unknown length (-1) or zero
			// gives 0.
			return (totalByte <= 0) ? 0 : (currentByte * 100) / totalByte;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled task never reaches onPostExecute, so the partial temporary file is
			// deleted and the dialog dismissed here.
			if(_tempFile.exists()){
				_tempFile.delete();
			}
			_progressDialog.dismiss();
			_progressDialog = null;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}
		
		public Exception getException(){
			return _exception;
		}

	}
}
