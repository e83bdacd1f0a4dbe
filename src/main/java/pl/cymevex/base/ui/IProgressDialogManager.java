/*
 * Common contract for showing one progress dialog, changing its text, hiding it and asking whether
 * it is showing. ProgressDialogHelper and TransparentProgressDialogHelper implement it.
 */
package pl.cymevex.base.ui;

import android.content.Context;

public interface IProgressDialogManager {

    void showProgressDialog(Context context, String title, String message);

    void showProgressDialog(Context context, String message);

    void hideProgressDialog();

    void changeText(String text);

    boolean isShowing();
}
