/*
 * Drives PrescriptionDao and PrescriptionPositionDao on one prescription created after
 * AppHost.start(), then reads it back through MedicineDao lines and the prescription summaries.
 * The first test shows how added and updated quantities fold into one line per medicine, and how
 * the package count and total follow. The second checks that the creation time survives both the
 * list and the lookup by id. The helpers render lines and summaries as strings, so a whole state
 * is compared at once.
 */
package pl.cymevex.ma.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.model.bo.PrescriptionPositionBo;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.model.dto.PrescriptionExtendedInformationDto;

/** The quantities behind the prescription screens: one line per medicine, package counts and totals. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionDaoTest {

    @Test
    public void aMedicineAddedAgainAddsToItsLineNonPositiveQuantitiesAreIgnoredOrRemoveTheLineAndTheListSumsThem() {
        AppHost.start();
        PrescriptionDao prescriptions = new PrescriptionDao();
        PrescriptionPositionDao positions = new PrescriptionPositionDao();
        // A null name creates nothing, and createPrescription reports false.
        assertFalse(prescriptions.createPrescription(null));
        prescriptions.createPrescription("A");
        int a = prescriptions.findPrescriptionIdByName("A");

        positions.addMedicineToPrescrition(new PrescriptionPositionBo(null, 4, a, 2.0));
        // 2.0 then 1.0 of medicine 4 merge into one line of 3.0.
        positions.addMedicineToPrescrition(new PrescriptionPositionBo(null, 4, a, 1.0));
        // Adding 0.0 or -1.0 leaves the lines unchanged, so medicine 5 only gets the 2.0 that
        // follows.
        positions.addMedicineToPrescrition(new PrescriptionPositionBo(null, 4, a, 0.0));
        positions.addMedicineToPrescrition(new PrescriptionPositionBo(null, 5, a, -1.0));
        positions.addMedicineToPrescrition(new PrescriptionPositionBo(null, 5, a, 2.0));
        assertEquals("[4 x3.0, 5 x2.0]", lines(a));
        // The count sums the quantities, 3.0 + 2.0 = 5.0. The total is 3 × 9.99 + 2 × 3.20 = 29.97
        // + 6.40 = 36.37.
        assertEquals("A 5.0 36.37", summary(prescriptions.findAllPrescriptions().get(0)));

        // Updating to 0.0 removes medicine 5's line.
        positions.updatePrescriptionPosition(new PrescriptionPositionBo(null, 5, a, 0.0));
        // An update replaces the quantity rather than adding to it: 3.0 becomes 1.0, and the total
        // falls to 9.99.
        positions.updatePrescriptionPosition(new PrescriptionPositionBo(null, 4, a, 1.0));
        assertEquals("[4 x1.0]", lines(a));
        assertEquals("A 1.0 9.99", summary(prescriptions.findPrescriptionById(a)));
    }

    @Test
    public void aPrescriptionListedOrLookedUpKeepsItsCreationTime() {
        AppHost.start();
        PrescriptionDao prescriptions = new PrescriptionDao();
        long created = System.currentTimeMillis();
        prescriptions.createPrescription("A");
        int a = prescriptions.findPrescriptionIdByName("A");
        // Allows up to 1000 ms between the time taken before createPrescription and the stored
        // time. get(0) relies on this prescription being the first listed.
        assertEquals(created, prescriptions.findAllPrescriptions().get(0).getPrescription().getCreationDate().getTime(), 1000);
        assertEquals(created, prescriptions.findPrescriptionById(a).getPrescription().getCreationDate().getTime(), 1000);
    }

    private static String lines(int prescriptionId) {
        List<String> lines = new ArrayList<>();
        for (MedicineListChildDto line : new MedicineDao().findByPresciptionId(prescriptionId))
            lines.add(line.getId() + " x" + line.getAmount());
        return lines.toString();
    }

    private static String summary(PrescriptionExtendedInformationDto prescription) {
        // Rounding to the grosz with Math.round(x * 100) / 100.0 lets a floating-point sum such as
        // 36.37 compare exactly.
        return prescription.getPrescriptionName() + " " + prescription.getMedicineCount() + " " + Math.round(prescription.getTotalPrice() * 100) / 100.0;
    }
}
