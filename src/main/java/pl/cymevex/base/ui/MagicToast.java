/*
 * Builds a long-duration toast from R.layout.toast with the given text. show always displays it.
 * showForDebugging displays it only while the static debugging flag is on, and that flag is shared
 * by every instance.
 */
package pl.cymevex.base.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import pl.cymevex.base.R;

public class MagicToast {

    private Toast toast;
    private static boolean isDebugging = false;

    public MagicToast(Activity context, String text) {

        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) context.findViewById(R.id.toast_layout_root));

        TextView textView = (TextView) layout.findViewById(R.id.text);
        textView.setText(text);

        // The toast is tied to the application context rather than to the activity.
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // This second setGravity replaces the centred one set above, so the toast appears at
        // bottom centre.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void show(){
        toast.show();
    }

    public void showForDebugging(){
        if(isDebugging){
            toast.show();
        }
    }

    /**
     * Static, so the setting affects every MagicToast, existing or future.
     */
    public static void setIsDebugging(boolean debugging){
        isDebugging = debugging;
    }
}
