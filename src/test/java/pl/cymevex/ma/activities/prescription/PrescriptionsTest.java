/*
 * Exercises prescriptions on the shipped medicines: creating them from the list screen and from
 * the add-to-prescription dialog, adding, removing and deleting lines, and the details with their
 * alternative prescription. Each test starts the app afresh and clears the last selected
 * prescription held by PrescriptionHistory, which decides what the add dialog preselects. Fixtures
 * are written straight through the DAOs by prescription(), and the screens are then reached from
 * the main menu. Expected texts are the rows' visible texts joined by AppHost.texts, so a total
 * such as 19,98 reads as "19," and "98zł".
 */
package pl.cymevex.ma.activities.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.MainActivity;
import pl.cymevex.ma.activities.SearchActivity;
import pl.cymevex.ma.activities.medicine.MedicineDetailsActivity;
import pl.cymevex.ma.activities.medicine.MedicineListActivity;
import pl.cymevex.ma.business.PrescriptionHistory;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.dao.PrescriptionDao;
import pl.cymevex.ma.dao.PrescriptionPositionDao;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.bo.PrescriptionPositionBo;
import pl.cymevex.ma.shared.MedAssistantApplication;

/**
 * Prescriptions from the main menu on the shipped medicines (Ibuprom 1: 6,50 and 2: 2 x 10 tabl.
 * for 10,90, Nurofen Forte 3: 12,30, Ibum 4: 9,99, Paracetamol 5: 3,20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PrescriptionsTest {

    private MainActivity main;

    @Before
    public void startTheApp() {
        main = AppHost.start();
        // The last selected prescription is set through a static call, so it is cleared here to
        // keep one test's choice from being preselected in another.
        PrescriptionHistory.setLastSelectedPrescription(null);
    }

    @Test
    public void aNewPrescriptionIsSavedFromTheListScreenAndListedThere() {
        PrescriptionListActivity list = AppHost.open(main, R.id.btnPrescriptions);

        Dialog dialog = create(list.findViewById(R.id.btnAddPrescription), "Na grypę");

        // Saving closes the dialog, and once the looper has run, the new row shows 0 packages and
        // a 0,00 total.
        assertFalse(dialog.isShowing());
        AppHost.runUntil(() -> true);
        assertEquals("Na grypę\n(0 opak.)\n0,\n00zł\n", AppHost.texts(list.findViewById(R.id.prescriptionList)));
    }

    @Test
    public void theCreateDialogIgnoresAnEmptyNameAndRefusesAUsedOneUntilTheNameChanges() {
        PrescriptionListActivity list = AppHost.open(main, R.id.btnPrescriptions);
        create(list.findViewById(R.id.btnAddPrescription), "Stała");

        // With an empty name the click does nothing: the dialog stays open, the duplicate-name
        // error stays hidden, and no prescription is stored.
        Dialog dialog = create(list.findViewById(R.id.btnAddPrescription), "");
        TextView error = dialog.findViewById(R.id.txtErrorDuplicatedName);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, error.getVisibility());

        EditText name = dialog.findViewById(R.id.txtInsertPrescriptionName);
        name.setText("Stała");
        dialog.findViewById(R.id.btnCreatePrescription).performClick();
        assertTrue(dialog.isShowing());
        // A name already in use keeps the dialog open and shows the error.
        assertEquals(View.VISIBLE, error.getVisibility());

        name.setText("Stała 2");
        // Editing the name hides the error at once, before any click.
        assertEquals(View.GONE, error.getVisibility());
        dialog.findViewById(R.id.btnCreatePrescription).performClick();
        assertFalse(dialog.isShowing());
        // Only the two non-empty names were stored.
        assertEquals(Arrays.asList("Stała", "Stała 2"), new PrescriptionDao().findAllPrescriptionNames());
    }

    @Test
    public void addingFromTheMedicineListSavesTheLineAndTheConfirmationOpensThePrescription() {
        MedicineListActivity medicines = search("Ibum");
        // The add button on Ibum's first package row opens the add dialog; with no prescriptions
        // yet its spinner is empty.
        AppHost.childRow(medicines.findViewById(R.id.lvMedicines), 0, 0).findViewById(R.id.btnAddToPrescription).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        Spinner spinner = add.findViewById(R.id.spinnerPrescriptionList);
        assertEquals(0, spinner.getCount());

        // The create button inside the add dialog makes the prescription and selects it in the
        // spinner straight away.
        create(add.findViewById(R.id.btnCreatePrescription), "Recepta");
        assertEquals("Recepta", spinner.getSelectedItem());
        ((EditText) add.findViewById(R.id.txtQuantity)).setText("2");
        add.findViewById(R.id.btnAddMedicine).performClick();

        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertFalse(add.isShowing());
        // The confirmation names the prescription the medicine went to; its view button then opens
        // that prescription's details.
        assertEquals("Lek dodano do recepty:\nRecepta", ((TextView) confirmation.findViewById(R.id.txtMedicineAddedTo)).getText().toString());
        confirmation.findViewById(R.id.btnViewPresciption).performClick();
        assertFalse(confirmation.isShowing());
        PrescriptionDetailsActivity details = AppHost.startNext(medicines);
        assertEquals("Recepta", details.getTitle().toString());
        // Two packs of Ibum at 9,99 give 19,98 for the line and for the group, and the alternative
        // prescription also totals 19,98.
        assertEquals("Leki na recepcie\n19,\n98zł\nIbum\n2 opak. - tabl. powl. (30 tabl.)\nSC: Ibuprofenum 200.0 mg\n19,\n98zł\n"
                + "Recepta z zamiennikami\n19,\n98zł\n", AppHost.texts(details.findViewById(R.id.prescriptionDetailsList)));
    }

    @Test
    public void theAddDialogOnTheDetailsPreselectsTheLastUsedPrescriptionAndAddsToItsLine() {
        // Both A and B exist before the details open, so the spinner lists them in this order.
        prescription("A");
        int b = prescription("B");
        MedicineListActivity medicines = search("Ibum");
        AppHost.tapChild(medicines.findViewById(R.id.lvMedicines), 0, 0);
        MedicineDetailsActivity details = AppHost.startNext(medicines);

        Dialog add = openAddDialog(details);
        Spinner spinner = add.findViewById(R.id.spinnerPrescriptionList);
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(spinner.getItemAtPosition(0), spinner.getItemAtPosition(1)));
        spinner.setSelection(1);
        // The looper runs so the spinner's selection is handled before the add.
        AppHost.runUntil(() -> true);
        add.findViewById(R.id.btnAddMedicine).performClick();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // Return closes the confirmation without starting any screen, unlike the view button.
        confirmation.findViewById(R.id.btnReturn).performClick();
        assertFalse(confirmation.isShowing());
        assertNull(shadowOf(details).getNextStartedActivity());

        add = openAddDialog(details);
        // After the earlier add to B, the next dialog preselects B.
        assertEquals("B", ((Spinner) add.findViewById(R.id.spinnerPrescriptionList)).getSelectedItem());
        ((EditText) add.findViewById(R.id.txtQuantity)).setText("1.5");
        add.findViewById(R.id.btnAddMedicine).performClick();
        // The first add used the dialog's default of one pack, so the same line now holds 1 + 1.5
        // = 2.5 packs rather than a second line.
        assertEquals(2.5, new MedicineDao().findByPresciptionId(b).get(0).getAmount(), 0);
    }

    @Test
    public void anEmptyOrNonNumericQuantityIsIgnoredAndTheAddOrRemoveDialogStaysOpen() {
        // Zapas holds 3 packs of medicine 4, Ibum.
        int id = prescription("Zapas", 4, 3.0);
        MedicineListActivity medicines = search("Ibum");
        AppHost.childRow(medicines.findViewById(R.id.lvMedicines), 0, 0).findViewById(R.id.btnAddToPrescription).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Both an empty field and a lone dot leave the add dialog open.
        for (String typed : new String[] {"", "."}) {
            ((EditText) add.findViewById(R.id.txtQuantity)).setText(typed);
            add.findViewById(R.id.btnAddMedicine).performClick();
            assertTrue(add.isShowing());
        }

        PrescriptionDetailsActivity details = openDetails();
        Dialog remove = removeDialog(details, RemoveMedicineFromPrescriptionDialog.class);
        ((EditText) remove.findViewById(R.id.txtQuantity)).setText("");
        remove.findViewById(R.id.btnRemoveMedicine).performClick();
        AppHost.runUntil(() -> true);
        assertTrue(remove.isShowing());
        // An empty count in the remove dialog also keeps it open, and the line keeps its 3 packs.
        assertEquals(3.0, new MedicineDao().findByPresciptionId(id).get(0).getAmount(), 0);
    }

    @Test
    public void theListShowsEachPrescriptionWithItsPackageCountAndTotalAndATapOpensIt() {
        // Dla mamy: 1.5 × 10,90 = 16,35 plus 3 × 3,20 = 9,60 makes 25,95 for 4.5 packages;
        // Apteczka is one pack at 6,50.
        prescription("Dla mamy", 2, 1.5, 5, 3.0);
        prescription("Apteczka", 1, 1.0);

        PrescriptionListActivity list = AppHost.open(main, R.id.btnPrescriptions);
        ListView rows = list.findViewById(R.id.prescriptionList);
        // Apteczka, created second, is listed first, so Dla mamy is at position 1.
        assertEquals("Apteczka\n(1 opak.)\n6,\n50zł\nDla mamy\n(4.5 opak.)\n25,\n95zł\n", AppHost.texts(rows));

        rows.performItemClick(rows.getChildAt(1), 1, 0);
        assertEquals("Dla mamy", AppHost.<PrescriptionDetailsActivity>startNext(list).getTitle().toString());
    }

    @Test
    public void aLongPressOffersToDeleteThePrescriptionWhichGoesWithItsLines() {
        prescription("Nowa");
        // Stara is listed after Nowa, so the long press at position 1 targets it.
        int old = prescription("Stara", 4, 1.0);
        PrescriptionListActivity list = AppHost.open(main, R.id.btnPrescriptions);
        ListView rows = list.findViewById(R.id.prescriptionList);

        AlertDialog menu = longPress(rows, 1);
        assertEquals("Usuń", shadowOf(menu).getAdapter().getItem(0).toString());
        assertEquals("Anuluj", shadowOf(menu).getAdapter().getItem(1).toString());
        // Anuluj, the second item, keeps both prescriptions.
        shadowOf(menu).clickOnItem(1);
        AppHost.runUntil(() -> true);
        assertEquals(2, rows.getCount());

        // Usuń deletes Stara along with its line: no positions are left for its id.
        shadowOf(longPress(rows, 1)).clickOnItem(0);
        AppHost.runUntil(() -> true);
        assertEquals("Nowa\n(0 opak.)\n0,\n00zł\n", AppHost.texts(rows));
        assertTrue(new MedicineDao().findByPresciptionId(old).isEmpty());
    }

    @Test
    public void detailsShowTheLinesAndTheAlternativePrescriptionWhoseAddButtonAddsItsLine() {
        // Grypa holds Nurofen Forte 1 × 12,30 and Paracetamol 2 × 3,20 = 6,40, a total of 18,70;
        // its alternative prescription replaces Nurofen with Ibum at 9,99, for 16,39.
        prescription("Grypa", 3, 1.0, 5, 2.0);
        PrescriptionDetailsActivity details = openDetails();
        ExpandableListView lines = details.findViewById(R.id.prescriptionDetailsList);
        lines.expandGroup(1);
        AppHost.runUntil(() -> true);
        assertEquals("Leki na recepcie\n18,\n70zł\n"
                + "Nurofen Forte\n1 opak. - tabl. powl. (12 tabl.)\nSC: Ibuprofenum 400.0 mg\n12,\n30zł\n"
                + "Paracetamol Polfa\n2 opak. - tabl. (20 tabl.)\nSC: Paracetamolum 500.0 mg\n6,\n40zł\n"
                + "Recepta z zamiennikami\n16,\n39zł\n"
                + "Ibum\n1 opak. - tabl. powl. (30 tabl.)\nSC: Ibuprofenum 200.0 mg\n9,\n99zł\n"
                + "Paracetamol Polfa\n2 opak. - tabl. (20 tabl.)\nSC: Paracetamolum 500.0 mg\n6,\n40zł\n", AppHost.texts(lines));

        // The add button on the alternative group's Ibum row adds Ibum to the prescription: 18,70
        // + 9,99 = 28,69, and the alternatives stay expanded.
        AppHost.childRow(lines, 1, 0).findViewById(R.id.btnAddToPrescription).performClick();
        AppHost.runUntil(() -> true);
        assertTrue(lines.isGroupExpanded(1));
        assertTrue(AppHost.texts(lines).startsWith("Leki na recepcie\n28,\n69zł\nNurofen Forte\n"));

        AppHost.tapChild(lines, 0, 0);
        MedicineDetailsActivity medicine = AppHost.startNext(details);
        assertTrue(AppHost.texts(medicine.findViewById(R.id.lvAlternativeMedicines)).startsWith("Nurofen Forte\n12,\n30zł\n"));
        // After a line opens its medicine's details, Grypa is the last selected prescription.
        assertEquals("Grypa", PrescriptionHistory.getLastSelectedPrescription());
    }

    @Test
    public void removingWholePacksTakesTheTypedNumberOffAndRemovingAllDropsTheLine() {
        prescription("Zapas", 4, 3.0);
        PrescriptionDetailsActivity details = openDetails();
        ExpandableListView lines = details.findViewById(R.id.prescriptionDetailsList);

        Dialog remove = removeDialog(details, RemoveMedicineFromPrescriptionDialog.class);
        assertEquals("Usuń z recepty lek:\nIbum", ((TextView) remove.findViewById(R.id.txtRemoveMedicineLabel)).getText().toString());
        EditText packs = remove.findViewById(R.id.txtQuantity);
        // The remove dialog starts at the line's whole count.
        assertEquals("3", packs.getText().toString());
        packs.setText("1");
        remove.findViewById(R.id.btnRemoveMedicine).performClick();
        // Taking 1 off leaves 2 × 9,99 = 19,98; the wait lasts until the dialog fragment is gone,
        // so the list is read after it has refreshed.
        AppHost.runUntil(() -> details.getSupportFragmentManager().findFragmentByTag("remove medicine") == null);
        assertTrue(AppHost.texts(lines).startsWith("Leki na recepcie\n19,\n98zł\nIbum\n2 opak. - "));

        remove = removeDialog(details, RemoveMedicineFromPrescriptionDialog.class);
        assertEquals("2", ((EditText) remove.findViewById(R.id.txtQuantity)).getText().toString());
        remove.findViewById(R.id.btnRemoveMedicine).performClick();
        AppHost.runUntil(() -> true);
        // Confirming the prefilled 2 removes the line entirely, and both totals drop to 0,00.
        assertEquals("Leki na recepcie\n0,\n00zł\nRecepta z zamiennikami\n0,\n00zł\n", AppHost.texts(lines));
    }

    @Test
    public void removingFromADivisiblePackStepsInUnitsWithinTheLineAndTakesTheChosenUnitsOff() {
        // One pack of medicine 2, the 20-tablet Ibuprom packed 2 x 10, opens the divisible dialog.
        prescription("Zapas", 2, 1.0);
        PrescriptionDetailsActivity details = openDetails();

        Dialog remove = removeDialog(details, RemoveDivisibleMedicineFromPrescriptionDialog.class);
        EditText packs = remove.findViewById(R.id.txtQuantity);
        assertEquals("1", packs.getText().toString());
        StringBuilder steps = new StringBuilder();
        for (int button : new int[] {R.id.btnIncrease, R.id.btnDecrease, R.id.btnDecrease, R.id.btnDecrease, R.id.btnIncrease}) {
            remove.findViewById(button).performClick();
            steps.append(packs.getText()).append(' ');
        }
        // Each step is 0.5 pack; increase stops at 1, the line's amount, and decrease stops at 0.
        assertEquals("1 0.5 0 0 0.5 ", steps.toString());
        remove.findViewById(R.id.btnRemoveMedicine).performClick();
        AppHost.runUntil(() -> true);

        // Removing 0.5 leaves half a pack: 0.5 × 10,90 = 5,45.
        assertTrue(AppHost.texts(details.findViewById(R.id.prescriptionDetailsList))
                .startsWith("Leki na recepcie\n5,\n45zł\nIbuprom\n0.5 opak. - tabl. powl. (20 tabl.)\n"));
    }

    @Test
    public void aMedicineNoLongerInTheDataIsMarkedAndItsBlankAlternativeButtonDoesNothing() {
        // a medicine of an older data version, as an upgrade keeps it for the prescriptions using it
        DatabaseHelper helper = new DatabaseHelper(MedAssistantApplication.getContext());
        // Medicine 100 and its active substance row are written with SQL, outside the DAOs, before
        // prescription() puts it in a line next to medicine 1.
        helper.getWritableDatabase().execSQL("INSERT INTO Medicine (Id, BrandName, Form, ContentOriginal, ContentUnitCount, ContentUnitSize,"
                + " PriceToPay, VersionId) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {100, "Apap Junior", "czopki", "10 czop.", 1, 10, 4.0, 0});
        helper.getWritableDatabase().execSQL("INSERT INTO MedicineActiveSubstance (MedicineId, ActiveSubstanceId, Position, DoseValue, DoseUnit)"
                + " VALUES (?, ?, ?, ?, ?)", new Object[] {100, 2, 1, 125, "mg"});
        helper.close();
        prescription("Stara", 1, 1.0, 100, 1.0);

        PrescriptionDetailsActivity details = openDetails();
        // Opening a prescription with this medicine shows the old-medicine toast, and its brand
        // name in row 1 of the lines is red.
        assertEquals(details.getString(R.string.old_medicine_information), AppHost.latestToast());
        ExpandableListView lines = details.findViewById(R.id.prescriptionDetailsList);
        View old = AppHost.childRow(lines, 0, 1);
        assertEquals("Apap Junior", ((TextView) old.findViewById(R.id.txtBrandName)).getText().toString());
        assertEquals(details.getColor(R.color.red), ((TextView) old.findViewById(R.id.txtBrandName)).getCurrentTextColor());

        // a plain re-layout, as a device does after the first, lets the list keep rows for reuse;
        // then the user folds the prescription and opens the alternatives in recycled rows
        lines.requestLayout();
        AppHost.runUntil(() -> true);
        lines.collapseGroup(0);
        AppHost.runUntil(() -> true);
        lines.expandGroup(1);
        AppHost.runUntil(() -> true);
        View blank = AppHost.childRow(lines, 1, 1).findViewById(R.id.btnAddToPrescription);
        // In the recycled rows, the alternative for the old medicine gets an add button with no
        // image.
        assertNull(((ImageButton) blank).getDrawable());
        blank.performClick();
        AppHost.runUntil(() -> true);

        // Clicking that button opens no remove dialog and adds no line, so Stara still has its two
        // positions.
        assertNull(details.getSupportFragmentManager().findFragmentByTag("remove medicine"));
        assertEquals(2, new MedicineDao().findByPresciptionId(new PrescriptionDao().findPrescriptionIdByName("Stara")).size());
    }

    private MedicineListActivity search(String brand) {
        // Opens the search screen from the main menu, types the brand in full and picks it, then
        // returns the medicine list that opens.
        SearchActivity search = AppHost.open(main, R.id.btnSearch);
        AutoCompleteTextView box = search.findViewById(R.id.txtboxSearch);
        AppHost.type(box, brand);
        return AppHost.pick(search, box, brand);
    }

    /** Taps the button in the given place, types the name into the create dialog and confirms it. */
    private static Dialog create(View addButton, String name) {
        // The same helper serves the list screen's add button and the add dialog's create button,
        // as both show the create dialog.
        addButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtInsertPrescriptionName)).setText(name);
        dialog.findViewById(R.id.btnCreatePrescription).performClick();
        AppHost.runUntil(() -> true);
        return dialog;
    }

    private static Dialog openAddDialog(MedicineDetailsActivity details) {
        // The title button opens the add dialog, and the looper runs so the dialog is shown before
        // it is fetched.
        details.findViewById(R.id.btnTitleAddToPrescription).performClick();
        AppHost.runUntil(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    /** Saves a prescription with the given medicine ids and package counts, as the add dialog does. */
    private static int prescription(String name, double... medicinesAndPacks) {
        // The id is looked up by name right after the prescription is created; the arguments are
        // read in pairs of (medicine id, packages), with the id cast to int.
        new PrescriptionDao().createPrescription(name);
        int id = new PrescriptionDao().findPrescriptionIdByName(name);
        for (int i = 0; i < medicinesAndPacks.length; i += 2)
            new PrescriptionPositionDao().addMedicineToPrescrition(new PrescriptionPositionBo(null, (int) medicinesAndPacks[i], id, medicinesAndPacks[i + 1]));
        return id;
    }

    /** Opens the first prescription of the list screen. */
    private PrescriptionDetailsActivity openDetails() {
        PrescriptionListActivity list = AppHost.open(main, R.id.btnPrescriptions);
        ListView rows = list.findViewById(R.id.prescriptionList);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return AppHost.startNext(list);
    }

    /** Taps the delete button of the prescription's first line and returns the dialog it shows. */
    private static Dialog removeDialog(PrescriptionDetailsActivity details, Class<? extends DialogFragment> type) {
        // The first line's button has the id btnAddToPrescription and opens a remove dialog
        // fragment tagged "remove medicine"; its class, divisible or not, depends on the medicine.
        AppHost.childRow(details.findViewById(R.id.prescriptionDetailsList), 0, 0).findViewById(R.id.btnAddToPrescription).performClick();
        AppHost.runUntil(() -> details.getSupportFragmentManager().findFragmentByTag("remove medicine") != null);
        DialogFragment fragment = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("remove medicine");
        assertEquals(type, fragment.getClass());
        return fragment.getDialog();
    }

    private static AlertDialog longPress(ListView rows, int position) {
        // The long press shows a menu dialog, which is returned as the latest dialog.
        rows.getChildAt(position).performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
