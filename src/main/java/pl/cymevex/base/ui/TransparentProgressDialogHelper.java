/*
 * Singleton that manages one TransparentProgressDialog, kept in a static field. Styling set
 * through setProgressDialogAttributes is stored and passed to every dialog shown afterwards. Shown
 * dialogs are not cancelable, so only hideProgressDialog removes them. Hiding clears the field,
 * which ends isShowing and changeText until the next show.
 */
package pl.cymevex.base.ui;

import android.content.Context;

public class TransparentProgressDialogHelper implements IProgressDialogManager {

    private static TransparentProgressDialog progressDialog;

    private static TransparentProgressDialogHelper instance;

    private TransparentProgressDialogAttributes attributes;

    private TransparentProgressDialogHelper() {
    }

    public static TransparentProgressDialogHelper getInstance() {

        if (instance == null) {
            instance = new TransparentProgressDialogHelper();
        }

        return instance;
    }

    /**
     * Applies only to dialogs shown after this call; a dialog already on screen keeps its styling.
     */
    public void setProgressDialogAttributes(TransparentProgressDialogAttributes attributes) {
        this.attributes = attributes;
    }

    @Override
    public void showProgressDialog(Context context, String message) {

        if (progressDialog == null) {
            progressDialog = new TransparentProgressDialog(context);
            progressDialog.setCancelable(false);
        }

        progressDialog = TransparentProgressDialog.show(context, message, this.attributes);
        // The back button will not close the dialog; hideProgressDialog must be called.
        progressDialog.setCancelable(false);
    }

    @Override
    public void showProgressDialog(Context context, String title, String message) {
        showProgressDialog(context, title);
    }

    @Override
    public void hideProgressDialog() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            // With the field cleared, isShowing returns false and changeText does nothing.
            progressDialog = null;
        }
    }

    @Override
    public void changeText(String text) {

        if (progressDialog != null) {
            // Updates the message text, whereas ProgressDialogHelper.changeText changes the title.
            progressDialog.setText(text);
        }
    }

    @Override
    public boolean isShowing() {

        return progressDialog != null && progressDialog.isShowing();
    }
}
