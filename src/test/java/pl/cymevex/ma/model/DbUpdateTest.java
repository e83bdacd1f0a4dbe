/*
 * Simulates an app started over an older installed database. versionOne copies the shipped asset
 * to the app's database path, marks every medicine, substance and disease row as version 1, sets
 * the database version to 1 and adds a medicine the newer data lacks. Each test then adds
 * prescriptions and links, closes that database and calls AppHost.start(). The results are read
 * through the DAOs and DatabaseHelper: prescription lines keep their quantities, medicines that
 * changed or vanished survive as rows marked old, and no temporary database file is left. The last
 * test checks MedicineBo equality directly, without a database.
 */
package pl.cymevex.ma.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.cymevex.ma.AppHost;
import pl.cymevex.ma.R;
import pl.cymevex.ma.activities.MainActivity;
import pl.cymevex.ma.activities.prescription.PrescriptionDetailsActivity;
import pl.cymevex.ma.activities.prescription.PrescriptionListActivity;
import pl.cymevex.ma.dao.ActiveSubstanceDao;
import pl.cymevex.ma.dao.DiseaseDao;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.model.bo.MedicineBo;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.shared.MedAssistantApplication;

/**
 * The app started with a newer database asset than the installed database: the new data comes in
 * and the prescriptions stay. The older database is the shipped asset numbered 1, plus the rows
 * a test adds.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpdateTest {

    /**
     * Values go in as bind arguments, so names containing an apostrophe, such as D'Apap, cannot
     * break the SQL text.
     */
    private static final String MEDICINE = "INSERT INTO Medicine (Id, BrandName, Form, ContentOriginal, ContentUnitCount,"
            + " ContentUnitSize, PriceToPay, VersionId) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String SUBSTANCE = "INSERT INTO MedicineActiveSubstance (MedicineId, ActiveSubstanceId, Position,"
            + " DoseValue, DoseUnit) VALUES (?, ?, ?, ?, ?)";
    private static final String PRESCRIPTION = "INSERT INTO Prescription (Id, Name, CreationDate) VALUES (?, ?, ?)";
    private static final String DISEASE = "INSERT INTO Disease (Id, Name, VersionId) VALUES (?, ?, ?)";
    private static final String POSITION = "INSERT INTO PrescriptionPosition (PrescriptionID, MedicineID, Quantity) VALUES (?, ?, ?)";

    /** Installs the shipped asset as the app's database of version 1 and returns it open. */
    private static SQLiteDatabase versionOne() throws Exception {
        Context context = MedAssistantApplication.getContext();
        File installed = context.getDatabasePath(MedAssistantApplication.DATABASE_NAME);
        try (InputStream asset = context.getAssets().open("db/" + MedAssistantApplication.PREDEFINED_DATABASE_NAME_IN_ASSETS)) {
            FileUtils.copyInputStreamToFile(asset, installed);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(installed.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Only the table name is concatenated; the version is bound. Every existing row becomes
        // version 1, which later separates old rows (1) from the new data (2) in the count query.
        for (String table : new String[] {"Medicine", "ActiveSubstance", "Disease"})
            db.execSQL("UPDATE " + table + " SET VersionId = ?", new Object[] {1});
        // Version 1 makes the installed database older than the asset, so AppHost.start() brings
        // in the new data.
        db.setVersion(1);
        // Apap Junior (8), a medicine the new data no longer holds
        db.execSQL(MEDICINE, new Object[] {8, "Apap Junior", "czopki", "10 czop.", 1, 10, 4.0, 1});
        db.execSQL(SUBSTANCE, new Object[] {8, 2, 1, 125, "mg"});
        return db;
    }

    private static List<String> lines(int prescriptionId) {
        List<String> lines = new ArrayList<>();
        for (MedicineListChildDto line : new MedicineDao().findByPresciptionId(prescriptionId))
            lines.add(line.getBrandName() + " " + line.getAmount() + (line.isValid() ? "" : " old"));
        return lines;
    }

    @Test
    public void theAppStartedWithANewerAssetKeepsThePrescriptionsOfTheOlderDatabase() throws Exception {
        SQLiteDatabase old = versionOne();
        // prescription 1 was deleted before
        old.execSQL(PRESCRIPTION, new Object[] {2, "Dla mamy", 0});
        old.execSQL(PRESCRIPTION, new Object[] {3, "Dla taty", 0});
        // Quantities may be fractional pack counts; 1.5 must come back unchanged as "Ibuprom 1.5".
        old.execSQL(POSITION, new Object[] {2, 2, 1.5});
        old.execSQL(POSITION, new Object[] {2, 8, 1});
        old.execSQL(POSITION, new Object[] {3, 6, 2});
        // names with an apostrophe
        old.execSQL(MEDICINE, new Object[] {9, "D'Apap", "tabl.", "10 tabl.", 1, 10, 5.0, 1});
        old.execSQL("INSERT INTO ActiveSubstance (Id, Name, VersionId) VALUES (?, ?, ?)", new Object[] {9, "Paracetamolum d'Arte", 1});
        old.execSQL(SUBSTANCE, new Object[] {9, 9, 1, 500, "mg"});
        old.execSQL(POSITION, new Object[] {3, 9, 1});
        old.close();

        MainActivity main = AppHost.start();

        // Lines keep the order they were inserted in. Medicine 8, missing from the new data, is
        // still listed, with isValid false shown as "old".
        assertEquals(List.of("Ibuprom 1.5", "Apap Junior 1.0 old"), lines(2));
        assertEquals(List.of("Gripex Max 2.0", "D'Apap 1.0 old"), lines(3));
        Cursor versions = new DatabaseHelper(main).getReadableDatabase()
                .rawQuery("SELECT VersionId, COUNT(*) FROM Medicine GROUP BY VersionId", null);
        List<String> counts = new ArrayList<>();
        while (versions.moveToNext())
            counts.add(versions.getInt(0) + ":" + versions.getInt(1));
        versions.close();
        // The two old medicines missing from the new data, 8 and 9, stay at version 1 beside the 7
        // new rows at version 2. No file may remain at the temporary database path.
        assertEquals("the new data, and the old medicines the new data lacks", List.of("1:2", "2:7"), counts);
        assertFalse(new File(MedAssistantApplication.TEMPORARY_DATABASE_PATH).exists());

        PrescriptionListActivity list = AppHost.open(main, R.id.btnPrescriptions);
        ListView rows = list.findViewById(R.id.prescriptionList);
        // The first row opens "Dla mamy", prescription 2, which holds an old medicine, so the
        // details screen must show the old_medicine_information toast.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        PrescriptionDetailsActivity details = AppHost.startNext(list);
        assertEquals("Dla mamy", details.getTitle().toString());
        assertEquals(details.getString(R.string.old_medicine_information), AppHost.latestToast());
    }

    @Test
    public void onlyAnOldMedicineEqualToANewOneInPriceAndSubstancesIsMergedAndOldLinksFindTheNewNames() throws Exception {
        SQLiteDatabase old = versionOne();
        // Nurofen Forte's old price (11.0) and Modafen's second dose (60) now differ from the new
        // data, so neither may merge. Ibum is unchanged, so it merges into its new row.
        old.execSQL("UPDATE Medicine SET PriceToPay = ? WHERE Id = ?", new Object[] {11.0, 3});
        old.execSQL("UPDATE MedicineActiveSubstance SET DoseValue = ? WHERE MedicineId = ? AND Position = ?", new Object[] {60, 7, 2});
        old.execSQL("INSERT INTO MedicineForDisease (MedicineId, DiseaseId, EffectiveDate, IsNonRegistered) VALUES (?, ?, ?, ?)",
                new Object[] {8, 2, 0, "0"});
        // two older diseases of one name, the newer one listed first
        old.execSQL(DISEASE, new Object[] {10, "Migrena", 1});
        // Disease 10 is version 1 and 11 is version 0; Apap Junior links to 10 and Ibum to 11.
        old.execSQL(DISEASE, new Object[] {11, "Migrena", 0});
        old.execSQL("INSERT INTO MedicineForDisease (MedicineId, DiseaseId) VALUES (?, ?)", new Object[] {8, 10});
        old.execSQL("INSERT INTO MedicineForDisease (MedicineId, DiseaseId) VALUES (?, ?)", new Object[] {4, 11});
        old.execSQL(PRESCRIPTION, new Object[] {1, "Wszystko", 0});
        for (int medicine : new int[] {3, 4, 7, 8})
            old.execSQL(POSITION, new Object[] {1, medicine, 1});
        old.close();

        AppHost.start();

        // Nurofen Forte's price and Modafen's second dose changed, Ibum stayed the same
        assertEquals(List.of("Ibum 1.0", "Nurofen Forte 1.0 old", "Modafen 1.0 old", "Apap Junior 1.0 old"), lines(1));
        // get(3) relies on the lines keeping the insertion order 3, 4, 7, 8. The id is read back
        // rather than taken to be 8.
        int apap = new MedicineDao().findByPresciptionId(1).get(3).getId();
        assertEquals("Paracetamolum", new ActiveSubstanceDao().findByMedicineId(apap).get(0).getName());
        assertEquals("Gorączka", new DiseaseDao().findByMedicineId(apap).get(0).getName());
        // Apap Junior's old Migrena link survives and is listed after Gorączka.
        assertEquals("Migrena", new DiseaseDao().findByMedicineId(apap).get(1).getName());
    }

    @Test
    public void aMedicineWithoutAPriceToPayIsUnequalToOneWithAPrice() {
        // The two match in name, form and contents, but a null price to pay against 9.99 must make
        // them unequal.
        assertFalse(new MedicineBo(1, "Ibum", "tabl.", 1, 10.0, null).equals(new MedicineBo(2, "Ibum", "tabl.", 1, 10.0, 9.99)));
    }
}
