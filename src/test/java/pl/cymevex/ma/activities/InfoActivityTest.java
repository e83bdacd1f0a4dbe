/*
 * Opens the info screen from the main menu and checks that each link button asks to view its
 * configured address.
 */
package pl.cymevex.ma.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.R;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void eachLinkAsksForABrowserOnItsAddress() {
        InfoActivity info = AppHost.open(AppHost.start(), R.id.btnInfo);

        assertEquals(info.getString(R.string.info_company_url), viewed(info, R.id.btnBrowser));
        assertEquals(info.getString(R.string.info_julius_licence_url), viewed(info, R.id.btnJuliusLicence));
    }

    private static String viewed(InfoActivity info, int button) {
        info.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the list, so each call sees the request from
        // its own button.
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
