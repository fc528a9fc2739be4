package booster.cleaner.optimizer.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import booster.cleaner.optimizer.R;

/**
 * The feedback form. getView builds it and send hands the typed message to a mail app, addressed
 * to R.string.support_email.
 */
public class SupportDialog {

    private Context context;
    private View view;

    public View getView(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.support_dialog, null);
        return view;
    }

    public void send(DialogInterface dialog) {
        String message = ((EditText) view.findViewById(R.id.support_message)).getText().toString();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.support_subject));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app is installed, so the message cannot be handed on.
            Log.e("exception_cleaner", Log.getStackTraceString(e));
            Toast.makeText(context, R.string.no_mail_app, Toast.LENGTH_LONG).show();
            return;
        }
        dialog.dismiss();
    }
}
