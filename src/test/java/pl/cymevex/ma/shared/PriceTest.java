package pl.cymevex.ma.shared;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.cymevex.ma.R;

/** The price split of every list row: whole złote with a comma in one view, grosze with "zł" in the other. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    @Test
    public void pricesSplitIntoZlotyAndGroszeRoundedToTheGrosz() {
        assertEquals("12, 50zł", shown(12.5));
        assertEquals("0, 50zł", shown(0.5));
        assertEquals("16, 35zł", shown(1.5 * 10.90));
        assertEquals("4, 99zł", shown(4.994));
        // half a pack at 9,99 and sums just under a whole złoty carry into the złote
        assertEquals("5, 00zł", shown(9.99 * 0.5));
        assertEquals("5, 00zł", shown(4.999));
        assertEquals("20, 00zł", shown(19.995));
    }

    private static String shown(double price) {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.li_medicine_list_child, null);
        UiUtils.setPriceText(price, row, R.id.txtPrice1, R.id.txtPrice2);
        return ((TextView) row.findViewById(R.id.txtPrice1)).getText() + " " + ((TextView) row.findViewById(R.id.txtPrice2)).getText();
    }
}
