/*
 * A single-button screen that asks another app to display test.pdf through a content URI under the
 * app's own authority.
 */
package jp.qualevel.procguide.jpgu2015;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import jp.qualevel.procguide.util.Logger;

public class PDFTestActivity extends Activity implements View.OnClickListener {

	private static final String ASSET = "jp.qualevel.procguide.jpgu2015.AssetFile";
	private static final String PDF_PATH = "content://" + ASSET + "/html_files/";
	private static final String PDF_TYPE = "application/pdf";
	Button _button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_button = new Button(this);
		_button.setText("PDF表示");
		_button.setOnClickListener(this);
		setContentView(_button);
	}

	@Override
	public void onClick(View v) {
		if (v == _button) {
			onGoPDFButtonClick(v);
		}
	}

	public void onGoPDFButtonClick(View view) {

		String file = "test.pdf";
		
		// インテントに表示するPDFを指定
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(
				PDF_PATH + file), PDF_TYPE);
		// With no PDF viewer the user sees a toast; if a viewer is found but startActivity still
		// throws, the error is only logged.
		if (intent.resolveActivity(getPackageManager()) != null) {
			
			try {
				// PDFビューアを起動
				startActivity(intent);
			} catch (Exception e) {
				Logger.debug(e.toString());
			}
		} else {
			// PDFビューア起動警告メッセージ
			Toast.makeText(this, getString(R.string.msg_pdf_viewer_not_found), Toast.LENGTH_LONG).show();
		}
	}
	
}
