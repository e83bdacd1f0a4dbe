package pl.cymevex.ma.business;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.model.dto.IMedicineListChild;
import pl.cymevex.ma.model.dto.MedicineListChildDto;

/**
 * Alternatives on the shipped data: Ibuprom 10 tabl. (id 1) and 20 tabl. in 2 x 10 (id 2), Nurofen
 * Forte 400 mg x 12 (id 3), Ibum 30 tabl. (id 4), all ibuprofen tablets; Paracetamol (id 5); Gripex
 * Max and Modafen with ibuprofen and pseudoephedrine (ids 6, 7).
 */
@RunWith(RobolectricTestRunner.class)
public class AlternativeMedicineServiceTest {

    @Before
    public void prepareTheDatabase() {
        AppHost.start();
    }

    @Test
    public void alternativesOfAMedicineHoldItsAmountOfSubstanceInWholeUnitsAndComeCheapestFirst() {
        // 4800 mg of ibuprofen: one Ibum (6000 mg), 3 of the 2 x 10 units (1.5 packs), 3 packs of 10
        assertEquals(Arrays.asList("4 x1.0 = 9.99", "2 x1.5 = 16.35", "1 x3.0 = 19.5"), alternativesOf(3));
        // 200 mg tablets cannot stand in at 400 mg, nor the reverse: Nurofen Forte is never offered
        assertEquals(Arrays.asList("2 x0.5 = 5.45", "4 x1.0 = 9.99"), alternativesOf(1));
        // the same substances in the same order, even when dearer
        assertEquals(Arrays.asList("7 x1.0 = 22.0"), alternativesOf(6));
        assertEquals(Arrays.asList(), alternativesOf(5));
    }

    @Test
    public void theAlternativePrescriptionTakesTheCheapestPerLineWhichMayBeTheLineItself() {
        ArrayList<MedicineListChildDto> lines = new ArrayList<>(Arrays.asList(line(3, 12.30, 1), line(5, 3.20, 2), line(1, 6.50, 2), line(7, 22.00, 1)));

        List<String> chosen = new ArrayList<>();
        for (MedicineListChildDto alternative : new AlternativeMedicineService().findAlternatives(lines))
            chosen.add(described(alternative));

        assertEquals(Arrays.asList("4 x1.0 = 9.99", "5 x2.0 = 6.4", "4 x1.0 = 9.99", "7 x1.0 = 22.0"), chosen);
    }

    private static List<String> alternativesOf(int medicineId) {
        List<String> result = new ArrayList<>();
        for (IMedicineListChild alternative : new AlternativeMedicineService().findAlternatives(new MedicineDao().findById(medicineId)))
            result.add(described((MedicineListChildDto) alternative));
        return result;
    }

    private static MedicineListChildDto line(int id, double price, double packs) {
        return new MedicineListChildDto(id, "", "", "", "", price, packs);
    }

    private static String described(MedicineListChildDto medicine) {
        return medicine.getId() + " x" + medicine.getAmount() + " = " + Math.round(medicine.getPriceToPay() * medicine.getAmount() * 100) / 100.0;
    }
}
