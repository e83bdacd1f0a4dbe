/*
 * Dialog without a title bar whose setContentView(View) also applies the FontManager typeface to
 * the given view tree.
 */
package pl.cymevex.base.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import pl.cymevex.base.ui.FontManager;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);

        // Done in the constructor because window features must be requested before any content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        FontManager.setAllTypeface(view, getContext());
    }
}
