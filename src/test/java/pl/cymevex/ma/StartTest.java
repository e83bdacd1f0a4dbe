/*
 * Launches the app through AppHost and checks the main menu it reaches, the toast about the engine
 * licence, the database date it shows, and the two loading dialogs.
 */
package pl.cymevex.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.cymevex.base.ui.TransparentProgressDialog;
import pl.cymevex.base.ui.TransparentProgressDialogAttributes;
import pl.cymevex.ma.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loadingPreparesTheDatabaseRefusesTheEngineLicenceAndOpensTheMainMenu() {
        MainActivity main = AppHost.start();

        // Only the fragment licenc is matched, and the toast text doubles as the failure message.
        assertTrue(AppHost.latestToast(), AppHost.latestToast().contains("licenc"));
        String menu = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(menu, menu.contains(main.getString(R.string.search_for_medicines)));
        assertTrue(menu, menu.contains(main.getString(R.string.my_prescriptions)));
        // The label is the resource prefix followed by the expected date.
        assertEquals(main.getString(R.string.database_validity_date) + "01-03-2025",
                ((TextView) main.findViewById(R.id.txtDatabase)).getText().toString());
    }

    @Test
    public void theLoadingMessagesCannotBeCancelledAndTakeTheGivenTopMargin() {
        MainActivity main = AppHost.start();
        // Exactly two dialogs appear during loading, and neither can be cancelled.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(shadowOf(dialog).isCancelable());

        TransparentProgressDialogAttributes attributes = new TransparentProgressDialogAttributes();
        // A top margin of 40 reaches the layout parameters of the message view unchanged.
        attributes.setLayoutMarginTop(40);
        TextView message = TransparentProgressDialog.show(main, "Proszę czekać", attributes).findViewById(R.id.txtMessage);
        assertEquals(40, ((ViewGroup.MarginLayoutParams) message.getLayoutParams()).topMargin);
    }
}
