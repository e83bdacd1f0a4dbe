package pl.cymevex.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.cymevex.ma.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loadingPreparesTheDatabaseRefusesTheEngineLicenceAndOpensTheMainMenu() {
        MainActivity main = AppHost.start();

        assertTrue(AppHost.latestToast(), AppHost.latestToast().contains("licenc"));
        String menu = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(menu, menu.contains(main.getString(R.string.search_for_medicines)));
        assertTrue(menu, menu.contains(main.getString(R.string.my_prescriptions)));
        assertEquals(main.getString(R.string.database_validity_date) + "01-03-2025",
                ((TextView) main.findViewById(R.id.txtDatabase)).getText().toString());
    }
}
