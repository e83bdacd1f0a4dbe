/*
 * Titleless dialog with a transparent theme that shows a message from
 * R.layout.transparent_progress_dialog. The static show builds the dialog, inflates the layout and
 * sets the message. It then applies optional styling, keeps the message TextView for later setText
 * calls, sets the content and displays the dialog. Setting content through the overridden
 * setContentView also applies FontManager's fonts.
 */
package pl.cymevex.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.cymevex.base.R;

public class TransparentProgressDialog extends Dialog {

    private TextView txtMessage;

    public TransparentProgressDialog(Context context) {
        super(context, R.style.TransparentDialogTheme);

        // Window features must be requested before content is set; show sets content only after
        // construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static TransparentProgressDialog show(Context context, String message,
                                                 TransparentProgressDialogAttributes attributes) {

        TransparentProgressDialog dialog = new TransparentProgressDialog(context);
        dialog.setTitle("");

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.transparent_progress_dialog, null, false);

        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setText(message);

        // Attributes may be null, which leaves the layout's own text color, size and margin.
        setTextMessageAttributes(txtMessage, attributes);

        // Keeps the message view so setText can change it later. Without this call setText fails,
        // and the failure is only printed.
        dialog.setTxtMessage(txtMessage);

        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The fonts are applied after the view is attached, so the message gets condensed Roboto
        // in regular or bold.
        FontManager.setAllTypeface(view, getContext());
    }

    private static void setTextMessageAttributes(TextView txtMessage,
                                                 TransparentProgressDialogAttributes attributes) {

        if (attributes != null) {

            int textColorId = attributes.getTextColorId();
            // The value goes to setTextColor as a packed colour int, not a resource id. Only
            // negative values are skipped.
            if (textColorId >= 0) {

                txtMessage.setTextColor(textColorId);
            }

            float textSize = attributes.getTextSize();
            if (textSize >= 0) {

                // The size is in raw pixels, so 24 means 24px on any screen density.
                txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // The cast truncates, so 12.7 becomes 12. New wrap_content params with this top margin
            // always replace the layout's own params.
            int layoutMarginTop = (int) attributes.getLayoutMarginTop();

            LinearLayout.LayoutParams linearLayoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            linearLayoutParams.setMargins(0, layoutMarginTop, 0, 0);
            txtMessage.setLayoutParams(linearLayoutParams);
        }
    }

    public void setText(String text) {
        // Failures such as an unset message view are printed, not thrown.
        try {
            txtMessage.setText(text);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTxtMessage(TextView txtMessage) {
        this.txtMessage = txtMessage;
    }
}
