package pl.cymevex.ma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.cymevex.ma.activities.MainLoadingActivity;

/**
 * The start example (README): launches the app under Robolectric, plays the host's part and
 * prints what each screen shows, the loading messages and toasts included. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private String lastDialog = "";
    private String lastToast;

    @Test
    public void start() {
        Activity current = Robolectric.buildActivity(MainLoadingActivity.class).setup().get();
        print("Screen " + current.getClass().getSimpleName(), AppHost.texts(current.getWindow().getDecorView()));
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            report();
            if (shadowOf(current).peekNextStartedActivity() != null) {
                current = AppHost.startNext(current);
                report();
                print("Screen " + current.getClass().getSimpleName(), AppHost.texts(current.getWindow().getDecorView()));
                deadline = System.currentTimeMillis() + 500;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void report() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            String text = AppHost.texts(dialog.getWindow().getDecorView());
            if (!text.equals(lastDialog))
                print("Progress", text);
            lastDialog = text;
        }
        String toast = AppHost.latestToast();
        if (toast != null && !toast.equals(lastToast))
            print("Toast", toast);
        lastToast = toast;
    }

    private static void print(String what, String text) {
        System.out.println("== " + what + "\n" + text.trim());
    }
}
