/*
 * Process-wide singleton around a standard ProgressDialog. The dialog sits in a static field, so
 * at most one is tracked at a time. Each show call overwrites that reference. hideProgressDialog
 * dismisses the dialog and clears it, which also makes isShowing false. setProgress and setMax act
 * on the tracked dialog directly, so a show call must come first.
 */
package pl.cymevex.base.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogHelper implements IProgressDialogManager {

    private static ProgressDialog progressDialog;
    private static ProgressDialogHelper instance;

    private ProgressDialogHelper() {
    }

    public static ProgressDialogHelper getInstance() {
        // The instance is created lazily on the first call.
        if (instance == null) {
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    @Override
    public void showProgressDialog(Context context, String title, String message) {
        progressDialog = ProgressDialog.show(context, title, message);
    }

    @Override
    public void showProgressDialog(Context context, String message) {
        // Shows the dialog with an empty title.
        progressDialog = ProgressDialog.show(context, "", message);
    }

    public void showCancellableProgressDialog(Context context, String title, String message, DialogInterface.OnCancelListener onCancelListener){
        // The two true flags make the dialog indeterminate and cancelable; the listener runs when
        // the user cancels it.
        progressDialog = ProgressDialog.show(context, title, message, true, true, onCancelListener);
    }

    public void setProgress(int progress){
        // No null check here, so calling this before a show or after a hide throws
        // NullPointerException.
        progressDialog.setProgress(progress);
    }

    public void setMax(int max){
        progressDialog.setMax(max);
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field turns later hide and changeText calls into no-ops until the next
            // show.
            progressDialog = null;
        }
    }

    @Override
    public void changeText(String text) {
        if (progressDialog != null) {
            // Changes the dialog's title, not its message line.
            progressDialog.setTitle(text);
        }
    }

    @Override
    public boolean isShowing() {
        return (progressDialog != null && progressDialog.isShowing());
    }
}
