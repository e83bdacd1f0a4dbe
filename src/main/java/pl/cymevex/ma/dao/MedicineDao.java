/*
 * Reads medicine records from the app's SQLite database through a DatabaseHelper and turns the
 * rows into MedicineBo objects, list DTOs or plain name strings. Each lookup opens a readable
 * database, runs one parameterized raw query, copies the cursor into a list and then closes the
 * helper, so no cursor outlives a call. The exception is findAllMedicines, which works on a
 * database handed in by the caller and leaves it open. Most lookups keep only rows whose VersionId
 * is at least the version read once in the constructor. findById, the phonetic-name lookups and
 * findContentUnitCountById apply no version filter, and the prescription lookup flags older rows
 * instead of dropping them.
 */
package pl.cymevex.ma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.cymevex.base.db.DbQueryHelper;
import pl.cymevex.ma.business.MedicineContentUtils;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.DbUpdater;
import pl.cymevex.ma.model.bo.MedicineBo;
import pl.cymevex.ma.model.dto.IMedicineListChild;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class MedicineDao {
    private DatabaseHelper databaseHelper;
    /**
     * Lowest VersionId a medicine row must have to pass the filtered queries. It is read once in
     * the constructor and never refreshed, so a new DAO is needed to pick up a changed value.
     */
    private int currentVersion;

    /**
     * Takes its context from the application object, so it can only be built once that context
     * exists. The helper is shared by every lookup and closed at the end of each one.
     */
    public MedicineDao() {
        Context context = MedAssistantApplication.getContext();
        databaseHelper = new DatabaseHelper(context);
        currentVersion = DbUpdater.getNewDatabaseVersion(context.getAssets());
    }

    /**
     * Returns the row with the given id whatever its VersionId. The cursor is positioned on the
     * first row and handed to MedicineBo, which is built from the 18 columns in the order selected
     * here. The cursor and helper are closed right after construction, so MedicineBo gets no later
     * chance to read from them.
     */
    public MedicineBo findById(int id) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        String selectMedicineById = "SELECT "
                + medicineTable
                + ".Id, "
                + "Medicine.BrandName, "
                + "Medicine.BrandShortName, "
                + "Medicine.Form, "
                + "Medicine.DoseOriginal, "
                + "Medicine.ContentOriginal, "
                + "Medicine.ContentUnitCount, "
                + "Medicine.ContentUnitSize, "
                + "Medicine.Code, "
                + "Medicine.ValidityPeriod, "
                + "Medicine.LimitGroup, "
                + "Medicine.OfficePrice, "
                + "Medicine.WholesalePrice, "
                + "Medicine.RetailPrice, "
                + "Medicine.RefundLimitPrice, "
                + "Medicine.PaymentLevel, "
                + "Medicine.PriceToPay, "
                + "Medicine.VersionId"
                + " FROM " + medicineTable
                + " WHERE Id = ? "
                + " ORDER BY Medicine.BrandName";
        Cursor c = db.rawQuery(selectMedicineById, new String[]{String.valueOf(id)});
        c.moveToFirst();
        MedicineBo medicine = new MedicineBo(c);
        c.close();
        databaseHelper.close();
        return medicine;
    }

    /**
     * Finds medicines linked to one active substance through the MedicineActiveSubstance join
     * table, keeps only current rows, and sorts them by brand name.
     */
    public List<MedicineBo> findByActiveSubstance(int activeSubstanceId) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        String querySelectMedicinesByActiveSubstance = "SELECT "
                + medicineTable
                + ".Id, "
                + "Medicine.BrandName, "
                + "Medicine.BrandShortName, "
                + "Medicine.Form, "
                + "Medicine.DoseOriginal, "
                + "Medicine.ContentOriginal, "
                + "Medicine.ContentUnitCount, "
                + "Medicine.ContentUnitSize, "
                + "Medicine.Code, "
                + "Medicine.ValidityPeriod, "
                + "Medicine.LimitGroup, "
                + "Medicine.OfficePrice, "
                + "Medicine.WholesalePrice, "
                + "Medicine.RetailPrice, "
                + "Medicine.RefundLimitPrice, "
                + "Medicine.PaymentLevel, "
                + "Medicine.PriceToPay, "
                + "Medicine.VersionId"
                + " FROM " + medicineTable
                + " INNER JOIN MedicineActiveSubstance"
                + " ON " + medicineTable + ".Id = MedicineId"
                + " WHERE ActiveSubstanceId = ?"
                + " AND Medicine.VersionId >= ? "
                + " ORDER BY Medicine.BrandName";
        // Arguments bind in placeholder order: first the substance id for ActiveSubstanceId, then
        // currentVersion as the VersionId lower bound.
        ArrayList<MedicineBo> result = convertMedicinesToList(db.rawQuery(querySelectMedicinesByActiveSubstance, new String[]{String.valueOf(activeSubstanceId), String.valueOf(currentVersion)}));
        databaseHelper.close();
        return result;
    }

    /**
     * Collects the distinct brand names of current medicines that contain any of the given active
     * substances, matched by exact substance name.
     */
    public ArrayList<String> findBrandNamesByActiveSubstances(ArrayList<String> activeSubstances) {
        // An empty list returns at once, without opening the database or building an IN clause
        // with no entries.
        if (activeSubstances.size() == 0) {
            return new ArrayList<>();
        }
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        String selectBrandNamesByActiveSubstances = "SELECT DISTINCT "
                + "Medicine.BrandName"
                + " FROM " + medicineTable
                + " INNER JOIN MedicineActiveSubstance"
                + " ON " + medicineTable + ".Id = MedicineId"
                + " INNER JOIN ActiveSubstance"
                + " ON MedicineActiveSubstance.ActiveSubstanceId = ActiveSubstance.Id"
                + " WHERE ActiveSubstance.Name IN " + DbQueryHelper.buildSqlInClause(activeSubstances.size())
                + " AND Medicine.VersionId >= ?"
                + " ORDER BY Medicine.BrandName, Medicine.PriceToPay";
        // Holds one slot per substance name plus a final slot for the version, matching the IN
        // placeholders followed by the VersionId parameter. For example, [A, B] with version 7
        // gives {A, B, "7"}.
        String[] selectArgs = new String[activeSubstances.size() + 1];
        for (int i = 0; i < selectArgs.length - 1; ++i) {
            selectArgs[i] = activeSubstances.get(i);
        }
        // The version goes last because its placeholder follows the whole IN list in the SQL.
        selectArgs[selectArgs.length - 1] = String.valueOf(currentVersion);
        ArrayList<String> result = DbQueryHelper.extractStringsFromFirstResultColumn(db.rawQuery(selectBrandNamesByActiveSubstances, selectArgs));
        databaseHelper.close();
        return result;
    }

    /**
     * Searches for a substring of BrandName among current rows. A null name returns an empty list
     * without touching the database.
     */
    public List<MedicineBo> findByPartialName(String partialName) {
        if (partialName == null) {
            return new ArrayList<>();
        }

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        String selectMedicinesByPartialName = "SELECT "
                + "Id, "
                + "BrandName, "
                + "BrandShortName, "
                + "Form, "
                + "Medicine.DoseOriginal, "
                + "Medicine.ContentOriginal, "
                + "Medicine.ContentUnitCount, "
                + "Medicine.ContentUnitSize, "
                + "Code, "
                + "ValidityPeriod, "
                + "LimitGroup, "
                + "OfficePrice, "
                + "WholesalePrice, "
                + "RetailPrice, "
                + "RefundLimitPrice, "
                + "PaymentLevel, "
                + "PriceToPay, "
                + "VersionId"
                + " FROM " + medicineTable
                + " WHERE BrandName LIKE ? "
                + "AND VersionId >= ?"
                + " ORDER BY BrandName";
        // The name is wrapped in % on both sides, so "pir" becomes "%pir%" and matches any brand
        // name containing it. SQLite's LIKE ignores ASCII case by default, and any % or _ inside
        // partialName also acts as a wildcard.
        List<MedicineBo> result = convertMedicinesToList(db.rawQuery(selectMedicinesByPartialName, new String[]{"%" + partialName + "%", String.valueOf(currentVersion)}));
        databaseHelper.close();
        return result;
    }

    /**
     * Matches BrandShortName exactly among current rows and sorts the results by full brand name.
     * A null name returns an empty list.
     */
    public List<MedicineBo> findByBrandShortName(String brandShortName) {
        if (brandShortName == null) {
            return new ArrayList<MedicineBo>();
        }

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        String selectMedicinesByBrandShortName = "SELECT "
                + "Id, "
                + "BrandName, "
                + "BrandShortName, "
                + "Form, "
                + "Medicine.DoseOriginal, "
                + "Medicine.ContentOriginal, "
                + "Medicine.ContentUnitCount, "
                + "Medicine.ContentUnitSize, "
                + "Code, "
                + "ValidityPeriod, "
                + "LimitGroup, "
                + "OfficePrice, "
                + "WholesalePrice, "
                + "RetailPrice, "
                + "RefundLimitPrice, "
                + "PaymentLevel, "
                + "PriceToPay, "
                + "VersionId"
                + " FROM " + medicineTable
                + " WHERE BrandShortName = ? "
                + "AND VersionId >= ?"
                + " ORDER BY BrandName";
        List<MedicineBo> result = convertMedicinesToList(db.rawQuery(selectMedicinesByBrandShortName, new String[]{brandShortName, String.valueOf(currentVersion)}));
        databaseHelper.close();
        return result;
    }

    /**
     * Builds list-child DTOs for every current package of one brand, cheapest first. Each DTO
     * shows its first-position active substance, its dose and its content text.
     */
    public ArrayList<IMedicineListChild> findByBrandName(String brandName) {
        if (brandName == null) {
            return new ArrayList<IMedicineListChild>();
        }

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        // convertMedicineListChildrenToList depends on this column order: 0 Id, 1 BrandName, 2
        // Form, 3 total content (unit count times unit size), 4 substance name, 5 DoseValue, 6
        // DoseUnit, 7 PriceToPay, 8 ContentOriginal, 9 DoseOriginal.
        String selectMedicinesByBrandName = "SELECT DISTINCT "
                + medicineTable + ".Id, "
                + "Medicine.BrandName, "
                + "Medicine.Form, "
                + "Medicine.ContentUnitCount * Medicine.ContentUnitSize"
                + ", ActiveSubstance.Name, "
                + "DoseValue, "
                + "DoseUnit, "
                + "PriceToPay, "
                + "Medicine.ContentOriginal, "
                + "Medicine.DoseOriginal"
                + " FROM " + medicineTable
                + " INNER JOIN MedicineActiveSubstance"
                + " ON " + medicineTable + ".Id = MedicineId"
                + " INNER JOIN ActiveSubstance"
                + " ON MedicineActiveSubstance.ActiveSubstanceId = ActiveSubstance.Id"
                + " WHERE BrandName = ? "
                + "AND Medicine.VersionId >= ? "
                + "AND MedicineActiveSubstance.Position = ?"
                + " ORDER BY Medicine.PriceToPay COLLATE LOCALIZED";
        // Position is bound to "1", so a medicine with several active substances contributes only
        // its Position 1 substance rather than one row per substance.
        ArrayList<IMedicineListChild> result = convertMedicineListChildrenToList(db.rawQuery(selectMedicinesByBrandName, new String[]{brandName, String.valueOf(currentVersion), "1"}));
        databaseHelper.close();
        return result;
    }

    /**
     * Returns the distinct brand names of medicines whose phonetic name matches exactly, ordered
     * by short name. No VersionId filter applies here, and a null name returns an empty list.
     */
    public ArrayList<String> findBrandNamesByPhoneticName(String phoneticName) {
        if (phoneticName == null) {
            return new ArrayList<String>();
        }

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        String selectMedicinesByPhoneticName = "SELECT DISTINCT "
                + "Medicine.BrandName"
                + " FROM " + medicineTable
                + " INNER JOIN MedicinePhoneticName"
                + " ON " + medicineTable + ".Id = MedicineId"
                + " WHERE MedicinePhoneticName.PhoneticName = ?"
                + " ORDER BY Medicine.BrandShortName";
        ArrayList<String> result = DbQueryHelper.extractStringsFromFirstResultColumn(db.rawQuery(selectMedicinesByPhoneticName, new String[] { phoneticName }));
        databaseHelper.close();
        return result;
    }

    /**
     * Returns full MedicineBo rows for medicines matching any of the phonetic names. Null or empty
     * input returns an empty list before the IN clause is built.
     */
    public List<MedicineBo> findByPhoneticNames(Collection<String> phoneticNames) {
        if (phoneticNames == null || phoneticNames.size() == 0)
            return new ArrayList<MedicineBo>();

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        String selectMedicinesByPhoneticName = "SELECT DISTINCT "
                + medicineTable + ".Id, "
                + "Medicine.BrandName, "
                + "Medicine.BrandShortName, "
                + "Medicine.Form, "
                + "Medicine.DoseOriginal, "
                + "Medicine.ContentOriginal, "
                + "Medicine.ContentUnitCount, "
                + "Medicine.ContentUnitSize, "
                + "Medicine.Code, "
                + "Medicine.ValidityPeriod, "
                + "Medicine.LimitGroup, "
                + "Medicine.OfficePrice, "
                + "Medicine.WholesalePrice, "
                + "Medicine.RetailPrice, "
                + "Medicine.RefundLimitPrice, "
                + "Medicine.PaymentLevel, "
                + "Medicine.PriceToPay, "
                + "Medicine.VersionId"
                + " FROM " + medicineTable
                + " INNER JOIN MedicinePhoneticName"
                + " ON " + medicineTable + ".Id = MedicineId"
                + " WHERE MedicinePhoneticName.PhoneticName IN " + DbQueryHelper.buildSqlInClause(phoneticNames.size())
                + " ORDER BY Medicine.BrandShortName";
        // Arguments are filled in the collection's iteration order. Every placeholder belongs to
        // the IN list, so the order does not change which rows match.
        String[] selectionArgs = new String[phoneticNames.size()];
        int i = 0;
        for (String name : phoneticNames) {
            selectionArgs[i++] = name;
        }

        List<MedicineBo> result = convertMedicinesToList(db.rawQuery(selectMedicinesByPhoneticName, selectionArgs));
        databaseHelper.close();
        return result;
    }

    /**
     * Returns the distinct short names of medicines matching any of the phonetic names, with no
     * VersionId filter.
     */
    public List<String> findBrandShortNamesByPhoneticNames(Collection<String> phoneticNames) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicineTable = "Medicine";
        String selectMedicinesByPhoneticName = "SELECT DISTINCT "
                + "Medicine.BrandShortName"
                + " FROM " + medicineTable
                + " INNER JOIN MedicinePhoneticName"
                + " ON " + medicineTable + ".Id = MedicineId"
                + " WHERE MedicinePhoneticName.PhoneticName IN " + DbQueryHelper.buildSqlInClause(phoneticNames.size())
                + " ORDER BY Medicine.BrandShortName";
        String[] selectionArgs = new String[phoneticNames.size()];
        int i = 0;
        for (String name : phoneticNames) {
            selectionArgs[i++] = name;
        }

        ArrayList<String> result = DbQueryHelper.extractStringsFromFirstResultColumn(db.rawQuery(selectMedicinesByPhoneticName, selectionArgs));
        databaseHelper.close();
        return result;
    }

    /**
     * Returns every distinct brand name among current rows, ordered by short name.
     */
    public ArrayList<String> findAllMedicineBrandNames() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String selectAllMedicineNames = "SELECT DISTINCT "
                + "BrandName"
                + " FROM Medicine"
                + " WHERE VersionId >= ?"
                + " ORDER BY Medicine.BrandShortName";
        ArrayList<String> result = DbQueryHelper.extractStringsFromFirstResultColumn(db.rawQuery(selectAllMedicineNames, new String[] { String.valueOf(currentVersion) }));
        databaseHelper.close();
        return result;
    }

    /**
     * Returns the distinct brand names containing partialName, current rows only. Unlike
     * findByPartialName, the version placeholder comes first in this SQL, so the argument array
     * lists the version before the pattern.
     */
    public ArrayList<String> findMedicineBrandNamesByPartialName(String partialName) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        String selectMedicineNamesByPartialName = "SELECT DISTINCT "
                + "BrandName"
                + " FROM Medicine"
                + " WHERE VersionId >= ? AND BrandName LIKE ?"
                + " ORDER BY Medicine.BrandShortName";
        ArrayList<String> result = DbQueryHelper.extractStringsFromFirstResultColumn(db.rawQuery(selectMedicineNamesByPartialName, new String[] { String.valueOf(currentVersion), "%" + partialName + "%"}));
        databaseHelper.close();
        return result;
    }

    /**
     * Loads the medicines of one prescription as list DTOs that carry their quantities. Rows are
     * not filtered by version. Instead, each DTO is marked valid only when its VersionId reaches
     * currentVersion, so older entries still appear but are flagged.
     */
    public ArrayList<MedicineListChildDto> findByPresciptionId(int prescriptionId) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ArrayList<MedicineListChildDto> medicinesInPrescription = new ArrayList<MedicineListChildDto>();
        // Column indexes used by MedicineListChildDto(Cursor) and below: 0 Id, 1 BrandName, 2
        // Form, 3 total content, 4 substance name, 5 DoseValue, 6 DoseUnit, 7 PriceToPay, 8
        // Quantity, 9 ContentOriginal, 10 DoseOriginal, 11 VersionId.
        String selectMedicinesInPresciption = "SELECT DISTINCT "
                + "Medicine.Id, Medicine.BrandName, Medicine.Form, "
                + "Medicine.ContentUnitCount * Medicine.ContentUnitSize"
                +", ActiveSubstance.Name, "
                + "MedicineActiveSubstance.DoseValue, "
                + "MedicineActiveSubstance.DoseUnit, "
                + "Medicine.PriceToPay, "
                + "PrescriptionPosition.Quantity, "
                + "Medicine.ContentOriginal, "
                + "Medicine.DoseOriginal, "
                + "Medicine.VersionId "
                + "FROM Medicine "
                + "INNER JOIN MedicineActiveSubstance"
                + " ON Medicine.Id = MedicineActiveSubstance.MedicineId"
                + " INNER JOIN ActiveSubstance"
                + " ON MedicineActiveSubstance.ActiveSubstanceId = ActiveSubstance.Id"
                + " INNER JOIN PrescriptionPosition"
                + " ON Medicine.Id = PrescriptionPosition.MedicineID"
                + " WHERE PrescriptionPosition.PrescriptionID = ? "
                + "AND MedicineActiveSubstance.Position = ?";
        Cursor c = db.rawQuery(selectMedicinesInPresciption, new String[] { String.valueOf(prescriptionId), "1" });
        c.moveToFirst();
        while (!c.isAfterLast()) {
            MedicineListChildDto medicine = new MedicineListChildDto(c);
            // For example, with currentVersion 7 a row of version 7 or 8 is valid and a row of
            // version 5 is not.
            medicine.setValid(c.getInt(11) >= currentVersion);
            medicinesInPrescription.add(medicine);
            c.moveToNext();
        }
        c.close();

        db.close();

        return medicinesInPrescription;
    }

    /**
     * Returns the number of content units for one medicine, or 1 when the id is unknown. No
     * version filter applies.
     */
    public int findContentUnitCountById(int id) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectContentUnitCount = "SELECT "
                + "ContentUnitCount"
                + " FROM Medicine"
                + " WHERE Id = ?";
        Cursor c = db.rawQuery(selectContentUnitCount, new String[] { String.valueOf(id) });
        int result = 1;
        // keep the default when no medicine has the given id
        if(c.getCount() > 0) {
            c.moveToFirst();
            result = c.getInt(0);
        }
        c.close();
        databaseHelper.close();
        return result;
    }

    /**
     * Reads every medicine, ordered by Id and with no version filter, from a database supplied by
     * the caller. The database is neither opened nor closed here, so the caller owns its lifetime.
     * The cursor is closed by convertMedicinesToList, and the null argument array suits a query
     * with no placeholders.
     */
    public ArrayList<MedicineBo> findAllMedicines(SQLiteDatabase db) {
        String medicineTable = "Medicine";
        String selectAllMedicines = "SELECT "
                + "Id, "
                + "BrandName, "
                + "BrandShortName, "
                + "Form, "
                + "Medicine.DoseOriginal, "
                + "Medicine.ContentOriginal, "
                + "Medicine.ContentUnitCount, "
                + "Medicine.ContentUnitSize, "
                + "Code, "
                + "ValidityPeriod, "
                + "LimitGroup, "
                + "OfficePrice, "
                + "WholesalePrice, "
                + "RetailPrice, "
                + "RefundLimitPrice, "
                + "PaymentLevel, "
                + "PriceToPay, "
                + "VersionId"
                + " FROM " + medicineTable
                + " ORDER BY Id";
        return convertMedicinesToList(db.rawQuery(selectAllMedicines, null));
    }

    /**
     * Walks the cursor from the first row to past the last, builds one MedicineBo from the cursor
     * at each row, then closes the cursor. An empty cursor reports isAfterLast right after
     * moveToFirst, so it yields an empty list. Every query passed here selects the same 18 columns
     * in the same order.
     */
    private ArrayList<MedicineBo> convertMedicinesToList(Cursor c) {
        ArrayList<MedicineBo> result = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            result.add(new MedicineBo(c));
            c.moveToNext();
        }
        c.close();

        return result;
    }

    /**
     * Maps rows of the findByBrandName query to DTOs. MedicineContentUtils builds the content text
     * from ContentOriginal, DoseOriginal, Form and the total content.
     */
    private ArrayList<IMedicineListChild> convertMedicineListChildrenToList(Cursor c) {
        ArrayList<IMedicineListChild> result = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            String content = MedicineContentUtils.getContentFormWithUnit(
                    c.getString(8),
                    c.getString(9),
                    c.getString(2),
                    c.getDouble(3)
            );
            // The dose is the value and unit joined by a space: DoseValue 2.5 with DoseUnit "mg"
            // gives "2.5 mg". A whole value such as 500 prints as "500.0 mg" because a double is
            // concatenated.
            result.add(new MedicineListChildDto(c.getInt(0), c.getString(1), content, c.getString(4), c.getDouble(5) + " " + c.getString(6), c.getDouble(7)));
            c.moveToNext();
        }
        c.close();

        return result;
    }
}
