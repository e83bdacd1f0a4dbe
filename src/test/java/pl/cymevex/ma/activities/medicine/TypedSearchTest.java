/*
 * Drives typed search on the shipped medicine data, from the search screen to the medicine list
 * and the details. Before each test, openSearch opens a fresh search screen from the main menu, so
 * the box is empty and the target is brand names. Tests type through AppHost to get the
 * suggestions, pick one to start the medicine list, then tap a package to reach its details. The
 * switch button toggles the target between brand names and active substances, changing both its
 * image and the suggestions. Expected texts are the visible texts of the rows joined by
 * AppHost.texts, so a price such as 6,50 reads as "6," and "50zł".
 */
package pl.cymevex.ma.activities.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.SearchActivity;
import pl.cymevex.ma.activities.SearchInputMode;
import pl.cymevex.ma.activities.SearchTarget;

/** Typed search from the main menu's search button to the medicine list and the details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TypedSearchTest {

    private SearchActivity search;
    private AutoCompleteTextView box;

    @Before
    public void openSearch() {
        search = AppHost.open(AppHost.start(), R.id.btnSearch);
        box = search.findViewById(R.id.txtboxSearch);
    }

    @Test
    public void medicineNameSearchSuggestsFromTheFirstLetterAndListsThePickedBrandExpandedWithItsPackages() throws Exception {
        assertEquals(Arrays.asList("Ibum", "Ibuprom"), type("I"));
        // The count of open databases is taken after the suggestions were shown and compared once
        // the list has opened, so a connection the list opens and keeps would change it.
        long open = openDatabases();
        MedicineListActivity list = pick("Ibuprom");
        assertEquals(open, openDatabases());

        MedicineListIntentWrapper request = new MedicineListIntentWrapper(list.getIntent());
        assertEquals(SearchTarget.MEDICINE, request.getSearchTarget());
        assertEquals(SearchInputMode.WRITTEN_VALUE, request.getSearchInputMode());
        assertEquals("Ibuprom", request.getValueToProcess());
        ExpandableListView medicines = list.findViewById(R.id.lvMedicines);
        // The picked brand's group is already expanded, as its down arrow shows; the substance
        // search below leaves its groups collapsed, with the right arrow.
        assertEquals(R.drawable.ic_arrow_down, arrow(medicines, 0));
        // The group row gives the brand and its package count (2); each package row gives form,
        // pack size, active substance and dose, then the price.
        assertEquals("Ibuprom\n(2)\n"
                + "Ibuprom\ntabl. powl. (10 tabl.)\nSC: Ibuprofenum 200.0 mg\n6,\n50zł\n"
                + "Ibuprom\ntabl. powl. (20 tabl.)\nSC: Ibuprofenum 200.0 mg\n10,\n90zł\n", AppHost.texts(medicines));

        // Group 0, child 1 is the 20-tablet pack, so its details open with 10,90 and a content of
        // 20 tabl. (2 x 10).
        AppHost.tapChild(medicines, 0, 1);
        MedicineDetailsActivity details = AppHost.startNext(list);
        assertTrue(AppHost.texts(details.findViewById(R.id.lvAlternativeMedicines)).startsWith("Ibuprom\n10,\n90zł\n"
                + "Postać i dawka\ntabl. powl., 200 mg\nSubstancje czynne\nIbuprofenum (200.0 mg)\n"
                + "Zawartość opakowania\n20 tabl. (2 x 10)\nKod EAN\n5900000000028\n"));
    }

    @Test
    public void substanceSearchSwitchesTheSuggestionsAndListsEveryBrandContainingThePickedSubstance() {
        // Text is typed before switching so the test can see that the switch clears the box.
        type("Ib");
        switchTarget();
        assertEquals(R.drawable.btn_swith_down, shadowOf(((ImageButton) search.findViewById(R.id.btnSwitch)).getDrawable()).getCreatedFromResId());
        assertEquals("", box.getText().toString());
        // Now only substance names are suggested: "I" gives Ibuprofenum alone, without the brands
        // Ibum and Ibuprom.
        assertEquals(Arrays.asList("Ibuprofenum"), type("I"));

        MedicineListActivity list = pick("Ibuprofenum");
        assertEquals(SearchTarget.ACTIVE_SUBSTANCE, new MedicineListIntentWrapper(list.getIntent()).getSearchTarget());
        ExpandableListView medicines = list.findViewById(R.id.lvMedicines);
        // Each brand holding the substance gets one collapsed group with its package count, in
        // alphabetical order.
        assertEquals("Gripex Max\n(1)\nIbum\n(1)\nIbuprom\n(2)\nModafen\n(1)\nNurofen Forte\n(1)\n", AppHost.texts(medicines));
        assertFalse(medicines.isGroupExpanded(0));
        assertEquals(R.drawable.ic_arrow_right, arrow(medicines, 0));

        // A click at flat position 0 expands the first group; the looper is run so that the child
        // row is laid out before it is read.
        medicines.performItemClick(null, 0, 0);
        AppHost.runUntil(() -> true);
        assertEquals("Gripex Max\ntabl. powl. (12 tabl.)\nSC: Ibuprofenum 200.0 mg\n14,\n50zł\n",
                AppHost.texts(AppHost.childRow(medicines, 0, 0)));
    }

    @Test
    public void switchingBackRestoresTheBrandImageAndSuggestions() {
        // Two switches return to brand names: the up image is back, and "P" suggests brands again.
        switchTarget();
        switchTarget();

        assertEquals(R.drawable.btn_swith_up, shadowOf(((ImageButton) search.findViewById(R.id.btnSwitch)).getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("Paracetamol Polfa"), type("P"));
    }

    @Test
    public void detailsShowTheSevenRowsAndTheCheaperAlternativesAndAnAlternativeOpensItsOwnDetails() {
        // "Ibup" is typed so that Ibuprom appears among the suggestions; openDetails then opens
        // its first package, the 10-tablet pack at 6,50.
        MedicineDetailsActivity details = openDetails("Ibup", "Ibuprom");

        ExpandableListView groups = details.findViewById(R.id.lvAlternativeMedicines);
        // Group 0 holds the package's seven rows; group 1, the alternatives, has no child rows
        // shown until it is expanded.
        groups.expandGroup(1);
        AppHost.runUntil(() -> true);
        // An alternative's price is the package count times its pack price, e.g. 0.5 × 10,90 =
        // 5,45 for half of the 20-tablet Ibuprom.
        assertEquals("Ibuprom\n6,\n50zł\n"
                + "Postać i dawka\ntabl. powl., 200 mg\n"
                + "Substancje czynne\nIbuprofenum (200.0 mg)\n"
                + "Zawartość opakowania\n10 tabl.\n"
                + "Kod EAN\n5900000000011\n"
                + "Grupa limitowa\n"
                + "Wskazania rejestracyjne\nBól głowy, Gorączka\n"
                + "Wskazania pozarejestracyjne\nBóle mięśni\n"
                + "Zamienniki\n"
                + "Ibuprom\n0.5 opak. - tabl. powl. (20 tabl.)\nSC: Ibuprofenum 200.0 mg\n5,\n45zł\n"
                + "Ibum\n1 opak. - tabl. powl. (30 tabl.)\nSC: Ibuprofenum 200.0 mg\n9,\n99zł\n", AppHost.texts(groups));

        // Child 1 of group 1 is the Ibum alternative, and tapping it opens the details of Ibum
        // itself.
        AppHost.tapChild(groups, 1, 1);
        MedicineDetailsActivity ibum = AppHost.startNext(details);
        ExpandableListView ibumGroups = ibum.findViewById(R.id.lvAlternativeMedicines);
        ibumGroups.expandGroup(1);
        AppHost.runUntil(() -> true);
        String shown = AppHost.texts(ibumGroups);
        assertTrue(shown, shown.startsWith("Ibum\n9,\n99zł\n"));
        // For Ibum's 30 tablets the alternatives come to 1.5 packs of 20 (1.5 × 10,90 = 16,35) and
        // 3 packs of 10 (3 × 6,50 = 19,50).
        assertTrue(shown, shown.endsWith("Zamienniki\n"
                + "Ibuprom\n1.5 opak. - tabl. powl. (20 tabl.)\nSC: Ibuprofenum 200.0 mg\n16,\n35zł\n"
                + "Ibuprom\n3 opak. - tabl. powl. (10 tabl.)\nSC: Ibuprofenum 200.0 mg\n19,\n50zł\n"));
    }

    @Test
    public void detailsOfAMedicineWithoutAlternativesHaveNoAlternativesGroup() {
        MedicineDetailsActivity details = openDetails("Par", "Paracetamol Polfa");

        ExpandableListView groups = details.findViewById(R.id.lvAlternativeMedicines);
        // Paracetamol Polfa has no alternatives, so the adapter has only the package group, which
        // also shows a Grupa limitowa value of 1.2.
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        assertTrue(AppHost.texts(groups).contains("Grupa limitowa\n1.2\n"));
    }

    /** Types the text, picks the brand and taps its first package. */
    private MedicineDetailsActivity openDetails(String typed, String brand) {
        type(typed);
        MedicineListActivity list = pick(brand);
        AppHost.tapChild(list.findViewById(R.id.lvMedicines), 0, 0);
        return AppHost.startNext(list);
    }

    /**
     * Returns the suggestions AppHost.type gathers for the typed text.
     */
    private List<String> type(String text) {
        return AppHost.type(box, text);
    }

    private MedicineListActivity pick(String suggestion) {
        MedicineListActivity list = AppHost.pick(search, box, suggestion);
        // Choosing a suggestion must also fill the box with it.
        assertEquals(suggestion, box.getText().toString());
        return list;
    }

    private static int arrow(ExpandableListView list, int group) {
        // The group's row is found among the visible children by its flat position; the test reads
        // which drawable resource its indicator image was created from.
        ImageView arrow = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group))).findViewById(R.id.imgIndicator);
        return shadowOf(arrow.getDrawable()).getCreatedFromResId();
    }

    /** The databases that are open now, from the platform's own list. */
    @SuppressWarnings("unchecked")
    private static long openDatabases() throws Exception {
        // The platform method is reached by reflection and called with a null receiver, as a
        // static method; only databases still open are counted.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        return ((List<SQLiteDatabase>) active.invoke(null)).stream().filter(SQLiteDatabase::isOpen).count();
    }

    private void switchTarget() {
        search.findViewById(R.id.btnSwitch).performClick();
    }
}
