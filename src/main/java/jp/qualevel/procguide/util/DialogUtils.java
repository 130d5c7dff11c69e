/*
 * Asks for a password in a dialog that cannot be cancelled and acts only when OK is pressed. A
 * match with the stored password starts the certification update task and saves a flag in the
 * global preferences, then either reopens the current SubjectActivity with the given subject or
 * requests the schedule PDF URL for the date held in a static field. A mismatch shows an error
 * toast and closes a SubjectActivity.
 */
package jp.qualevel.procguide.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.io.Serializable;

import jp.qualevel.procguide.jpgu2015.R;
import jp.qualevel.procguide.jpgu2015.SubjectActivity;
import jp.qualevel.procguide.task.GetMySchedulePdfUrl;
import jp.qualevel.procguide.task.UpdateAbstractCertification;

public class DialogUtils {

    /**
     * Shared between calls: the String overload sets it and the OK handler reads it later, so
     * calling the Serializable overload directly reuses whatever date was stored last.
     */
    private static String _strDate = "";

    public static void checkSummaryPassword(final Context context, String str){
        _strDate = str;
        // The cast is needed because a bare null would resolve to the more specific String
        // overload and call this method again without end.
        checkSummaryPassword(context, (Serializable) null);
    }

    /**
     * Returns false at once, before the user answers; the outcome only takes effect through the OK
     * listener.
     */
    public static boolean checkSummaryPassword(final Context context, final Serializable serializable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText passwordEditText = new EditText(context);

        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        builder.setTitle(context.getString(R.string.msg_inputpw_title));

        if (!TextUtils.isEmpty(context.getString(R.string.msg_inputpw))) {
            builder.setMessage(context.getString(R.string.msg_inputpw));
        }

        builder.setView(passwordEditText);

        builder.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // パスワード判定
                if (AppSetting.abstractPassword().equals(passwordEditText.getText().toString())) {

                    // 抄録認証を更新
                    UpdateAbstractCertification uac = new UpdateAbstractCertification(context.getApplicationContext());
                    uac.execute();
                    GlobalPreferences.getInstance(context).setAttribute("detail_password_configured", "true");

                    if (context instanceof SubjectActivity) {
                        // Starting a fresh instance of the same activity class and finishing this
                        // one reloads the screen for the same subject.
                        Intent intent = new Intent(context, context.getClass());
                        intent.putExtra(IntentStrings.SUBJECT, serializable);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    } else {
                        GetMySchedulePdfUrl glpu = new GetMySchedulePdfUrl(context);
                        glpu.execute(_strDate);
                    }

                } else {
                    Toast.makeText(context, context.getString(R.string.msg_errorpw), Toast.LENGTH_SHORT).show();

                    if (context instanceof SubjectActivity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });

        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

        return false;

    }
}
