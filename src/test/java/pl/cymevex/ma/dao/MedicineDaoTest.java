/*
 * Checks MedicineDao lookups against the shipped data once AppHost.start() has run: brand names
 * found by part of a name and by active substances, the package rows of one brand, and one
 * medicine's stored price. The rows helper turns each returned child into "id price substance
 * dose", so a whole list is compared in one assertion.
 */
package pl.cymevex.ma.dao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.model.dto.IMedicineListChild;
import pl.cymevex.ma.model.dto.MedicineListChildDto;

/** The lookups the medicine list groups its rows by. */
@RunWith(RobolectricTestRunner.class)
public class MedicineDaoTest {

    @Test
    public void brandsAreFoundOnceEachAndTheirPackagesComeCheapestFirstWithTheFirstSubstanceOnly() {
        AppHost.start();
        MedicineDao dao = new MedicineDao();

        // Only brand names are matched: Nurofen Forte, also ibuprofen, is absent. Each brand comes
        // once in alphabetical order, though Ibuprom has two packages (ids 1 and 2).
        assertEquals(Arrays.asList("Ibum", "Ibuprom"), dao.findMedicineBrandNamesByPartialName("ibu"));
        assertEquals(Arrays.asList("Gripex Max", "Modafen", "Paracetamol Polfa"),
                dao.findBrandNamesByActiveSubstances(new ArrayList<>(Arrays.asList("Paracetamolum", "Pseudoephedrini hydrochloridum"))));
        // An empty substance list yields no brands rather than every brand.
        assertEquals(Arrays.asList(), dao.findBrandNamesByActiveSubstances(new ArrayList<>()));

        // Ibuprom's two packages come cheapest first, 6.5 before 10.9.
        assertEquals(Arrays.asList("1 6.5 Ibuprofenum 200.0 mg", "2 10.9 Ibuprofenum 200.0 mg"), rows(dao.findByBrandName("Ibuprom")));
        // Modafen holds ibuprofen and pseudoephedrine, yet its row carries only the first
        // substance.
        assertEquals(Arrays.asList("7 22.0 Ibuprofenum 200.0 mg"), rows(dao.findByBrandName("Modafen")));
    }

    @Test
    public void aMedicineKeepsItsPricesAsStoredInDecimal() {
        AppHost.start();
        // BigDecimal.equals also compares scale, so the price must come back as 4.1 with one
        // decimal place, not as 4.10.
        assertEquals(new BigDecimal("4.1"), new MedicineDao().findById(1).getOfficePrice());
    }

    private static List<String> rows(List<IMedicineListChild> children) {
        List<String> rows = new ArrayList<>();
        for (IMedicineListChild child : children) {
            // Assumes every child the DAO returns is a MedicineListChildDto; any other type fails
            // here with a ClassCastException.
            MedicineListChildDto row = (MedicineListChildDto) child;
            rows.add(row.getId() + " " + row.getPriceToPay() + " " + row.getActiveSubstanceName() + " " + row.getActiveSubstanceDose());
        }
        return rows;
    }
}
