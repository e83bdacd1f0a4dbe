/*
 * Checks, under a tall screen qualifier, that the help screen opened from the main menu has its
 * title and that its buttons open the search and prescriptions help pages, each with its own title
 * and opening text.
 */
package pl.cymevex.ma.activities.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HelpTest {

    @Test
    public void theHelpMenuOpensTheSearchAndThePrescriptionsPages() {
        HelpActivity help = AppHost.open(AppHost.start(), R.id.btnHelp);
        assertEquals(help.getString(R.string.help_title), help.getTitle().toString());

        HelpSearchActivity search = AppHost.open(help, R.id.btnSearch);
        assertPage(search, R.string.help_searching_for_medicines, R.string.help_search_1);
        HelpPrescriptionsActivity prescriptions = AppHost.open(help, R.id.btnPrescriptions);
        assertPage(prescriptions, R.string.help_prescriptions, R.string.help_prescriptions_1);
    }

    /**
     * The title must match exactly, while the given text only has to appear somewhere in the
     * window's gathered text, so its place on the page does not matter.
     */
    private static void assertPage(Activity page, int title, int firstText) {
        assertEquals(page.getString(title), page.getTitle().toString());
        assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains(page.getString(firstText)));
    }
}
