/*
 * Steps the app from its loading screen through each screen it opens, printing the texts of every
 * screen and of each new dialog and toast. The loop idles the main looper, reports, and starts the
 * next activity once the current one has asked for it. dialogsShown and toastsShown remember how
 * many have been printed, so report() prints each one only once.
 */
package pl.cymevex.ma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Toast;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.cymevex.ma.activities.MainLoadingActivity;

/**
 * The start example (README): launches the app under Robolectric, plays the host's part and
 * prints what each screen shows, the loading messages and toasts included. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * The index of the first dialog, and of the first toast, not yet printed.
     */
    private int dialogsShown;
    private int toastsShown;

    @Test
    public void start() {
        Activity current = Robolectric.buildActivity(MainLoadingActivity.class).setup().get();
        print("Screen " + current.getClass().getSimpleName(), AppHost.texts(current.getWindow().getDecorView()));
        report();
        // Allows ten seconds for the loading screen to hand over. After each new screen only 0.5 s
        // more is allowed, so the loop ends once no further screen follows.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            report();
            // peekNextStartedActivity leaves the request in place; startNext then takes it and
            // builds the activity.
            if (shadowOf(current).peekNextStartedActivity() != null) {
                current = AppHost.startNext(current);
                report();
                print("Screen " + current.getClass().getSimpleName(), AppHost.texts(current.getWindow().getDecorView()));
                deadline = System.currentTimeMillis() + 500;
            }
            try {
                // A short pause between idles so background tasks can post to the main looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the run quietly.
                return;
            }
        }
    }

    private void report() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++)
            print("Progress", AppHost.texts(dialogs.get(dialogsShown).getWindow().getDecorView()));
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++)
            print("Toast", AppHost.texts(toasts.get(toastsShown).getView()));
    }

    private static void print(String what, String text) {
        System.out.println("== " + what + "\n" + text.trim());
    }
}
