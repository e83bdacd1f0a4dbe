/*
 * Prunes the medicine database in two ways. performSafeCleaning empties the phonetic-name tables
 * and deletes every medicine no prescription position uses. It then removes disease and
 * active-substance rows, and their links, left without a remaining medicine.
 * removeDuplicatedRecords checks the given database for medicines older than newVersion; if any
 * exist, it opens the predefined database by its asset name and merges older disease,
 * active-substance and medicine rows into their newest duplicates. Both entry points store the
 * database they work on in the db field, which the private helpers read, so helpers run only after
 * an entry point has set it.
 */
package pl.cymevex.ma.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pl.cymevex.commons.misc.StringHelper;
import pl.cymevex.ma.model.bo.ActiveSubstanceBo;
import pl.cymevex.ma.model.bo.DiseaseBo;
import pl.cymevex.ma.model.bo.MedicineActiveSubstanceBo;
import pl.cymevex.ma.model.bo.MedicineBo;
import pl.cymevex.ma.shared.MedAssistantApplication;

/**
 * Cleans the predefined database and removes records duplicated across data versions.
 */
public class DatabaseCleaner {

    /**
     * Set by each public entry point. performSafeCleaning keeps the caller's connection;
     * removeDuplicatedRecords replaces it with a newly opened predefined database.
     */
    private SQLiteDatabase db;
    /**
     * Ids still in Medicine after unused medicines are deleted; deleteNotUsedRows builds its id
     * list from it.
     */
    private ArrayList<Integer> remainingMedicineIds;

    private final String selectMedicineIds = "SELECT Id FROM Medicine";
    private final String deleteActiveSubstancePhoneticName = "DELETE FROM ActiveSubstancePhoneticName";
    private final String deleteMedicinePhoneticName = "DELETE FROM MedicinePhoneticName";
    /**
     * Keeps only medicines referenced by at least one prescription position.
     */
    private final String deleteMedicines = "DELETE FROM Medicine " +
            "WHERE Id NOT IN (" +
            "SELECT DISTINCT MedicineID " +
            "FROM PrescriptionPosition" + ")";
    private final String deleteAllDisease = "DELETE FROM Disease";
    private final String deleteAllMedicineForDisease = "DELETE FROM MedicineForDisease";
    private final String deleteAllActiveSubstance = "DELETE FROM ActiveSubstance";
    private final String deleteAllMedicineActiveSubstance = "DELETE FROM MedicineActiveSubstance";

    /**
     * Unused medicines must be deleted before getMedicineIds runs, since the link cleanup keys on
     * the ids that survive. The caller's connection is not closed here.
     */
    public void performSafeCleaning(SQLiteDatabase db){
        this.db = db;
        db.execSQL(deleteMedicinePhoneticName);
        db.execSQL(deleteActiveSubstancePhoneticName);
        db.execSQL(deleteMedicines);
        remainingMedicineIds = getMedicineIds();
        // When no medicine remains, every disease, active substance and link is dropped outright
        // instead of being filtered against an empty id list.
        if(remainingMedicineIds.size()>0)
            deleteNotUsedRows();
        else
            deleteAllRows();
    }

    /**
     * The older-medicine check runs on the passed db, while the merging below runs on the
     * predefined database opened in its place. newVersion is exclusive: only rows with a smaller
     * VersionId count as old.
     */
    public void removeDuplicatedRecords(SQLiteDatabase db, int newVersion){
        String countMedicinesFromPreviousVersions = "SELECT Id FROM Medicine WHERE VersionId < ?";
        Cursor medicinesFromPreviousVersion = db.rawQuery(countMedicinesFromPreviousVersions, new String[]{String.valueOf(newVersion)});
        if(medicinesFromPreviousVersion.getCount()>0){
            // The connection opened here becomes this.db and stays open until
            // removeDuplicatedMedicines ends.
            this.db = MedAssistantApplication.getContext().openOrCreateDatabase(MedAssistantApplication.PREDEFINED_DATABASE_NAME_IN_ASSETS, Context.MODE_PRIVATE, null);
            removeDuplicatedDiseases(newVersion);
            removeDuplicatedActiveSubstances(newVersion);
            // Must come after the disease and substance passes, because it closes this.db when it
            // finishes.
            removeDuplicatedMedicines(newVersion);
        }
        medicinesFromPreviousVersion.close();
    }

    /**
     * Reads every Medicine id through this.db; an empty table yields an empty list.
     */
    private ArrayList<Integer> getMedicineIds(){
        Cursor c = this.db.rawQuery(selectMedicineIds, null);
        ArrayList<Integer> ids = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()){
            ids.add(c.getInt(0));
            c.moveToNext();
        }
        c.close();
        return ids;
    }

    /**
     * Used only when no medicine remains, so no disease, active substance or link row can still be
     * needed.
     */
    private void deleteAllRows(){
        this.db.execSQL(deleteAllDisease);
        this.db.execSQL(deleteAllMedicineForDisease);
        this.db.execSQL(deleteAllActiveSubstance);
        this.db.execSQL(deleteAllMedicineActiveSubstance);
    }

    /**
     * Link tables are pruned first, so the following Disease and ActiveSubstance deletes can drop
     * any row that no remaining link points at.
     */
    private void deleteNotUsedRows(){
        String allRemainingIds = "(" + StringHelper.merge(remainingMedicineIds, ", ") + ")";
        String deleteMedicineForDisease = "DELETE FROM MedicineForDisease WHERE MedicineId NOT IN " + allRemainingIds;
        this.db.execSQL(deleteMedicineForDisease);
        String deleteDisease = "DELETE FROM Disease WHERE Id NOT IN (SELECT DiseaseId FROM MedicineForDisease)";
        this.db.execSQL(deleteDisease);
        String deleteMedicineActiveSubstance = "DELETE FROM MedicineActiveSubstance WHERE MedicineId NOT IN " + allRemainingIds;
        this.db.execSQL(deleteMedicineActiveSubstance);
        String deleteActiveSubstance = "DELETE FROM ActiveSubstance WHERE Id NOT IN (SELECT ActiveSubstanceId FROM MedicineActiveSubstance)";
        this.db.execSQL(deleteActiveSubstance);
    }

    /**
     * Every older-version disease whose name also appears on another row is deleted, and its
     * MedicineForDisease links are repointed to the row with the highest VersionId for that name;
     * when that row is the old row itself, it is kept. The check is count above 1 because the old
     * row itself matches the name query. Example: rows with one name in versions 1, 2 and 3 leave
     * only version 3, and it receives all links.
     */
    private void removeDuplicatedDiseases(int newVersion){
        String diseaseTable = "Disease";
        // All old rows are read into a list, and the cursor is closed, before any row is deleted
        // or relinked.
        ArrayList<DiseaseBo> oldDiseases = new ArrayList<>();
        String selectOldDiseases = "SELECT Id, Name FROM " + diseaseTable + " WHERE VersionId < ?";
        Cursor c = db.rawQuery(selectOldDiseases, new String[]{String.valueOf(newVersion)});
        c.moveToFirst();
        while(!c.isAfterLast()){
            oldDiseases.add(new DiseaseBo(c.getInt(0), c.getString(1)));
            c.moveToNext();
        }
        c.close();

        String duplicatedDiseaseQuery = "SELECT Id FROM " + diseaseTable + " WHERE Name = ? ORDER BY VersionId DESC";
        String duplicatedDiseaseRemoveQuery = "DELETE FROM " + diseaseTable + " WHERE Id = ";
        for(DiseaseBo oldDisease : oldDiseases) {
            c = db.rawQuery(duplicatedDiseaseQuery, new String[]{oldDisease.getName()});
            // The first row has the highest VersionId for the name, and moveToFirst must succeed
            // before getInt reads it.
            if(c.getCount()>1 && c.moveToFirst() && c.getInt(0) != oldDisease.getId()) {
                db.execSQL(duplicatedDiseaseRemoveQuery + oldDisease.getId());
                // Links move to the surviving row, so no MedicineForDisease row keeps pointing at
                // the deleted Id.
                String updateMedicineForDisease = "UPDATE MedicineForDisease SET " +
                        "DiseaseId="+ c.getInt(0) + " WHERE DiseaseId=" + oldDisease.getId();
                db.execSQL(updateMedicineForDisease);
            }
            c.close();
        }
    }

    /**
     * Applies the disease merge to ActiveSubstance. Each older row whose name also appears on
     * another row is deleted when the first row by descending VersionId is a different one, and
     * its MedicineActiveSubstance links are repointed to that row. Example: a name in versions 2
     * and 4 keeps only the version 4 row.
     */
    private void removeDuplicatedActiveSubstances(int newVersion){
        String activeSubstanceTable = "ActiveSubstance";
        ArrayList<ActiveSubstanceBo> oldActiveSubstances = new ArrayList<>();
        String selectOldActiveSubstances = "SELECT Id, Name FROM " + activeSubstanceTable + " WHERE VersionId < ?";
        Cursor c = db.rawQuery(selectOldActiveSubstances, new String[]{String.valueOf(newVersion)});
        // Old rows are collected, and the cursor closed, before the loop starts deleting and
        // updating the table.
        c.moveToFirst();
        while(!c.isAfterLast()){
            oldActiveSubstances.add(new ActiveSubstanceBo(c.getInt(0), c.getString(1)));
            c.moveToNext();
        }
        c.close();
        String duplicatedActiveSubstancesQuery = "SELECT Id FROM " + activeSubstanceTable + " WHERE Name = ? ORDER BY VersionId DESC";
        String duplicatedActiveSubstanceDeleteQuery = "DELETE FROM " + activeSubstanceTable + " WHERE Id = ";
        for(ActiveSubstanceBo oldActiveSubstance : oldActiveSubstances) {
            c = db.rawQuery(duplicatedActiveSubstancesQuery, new String[]{oldActiveSubstance.getName()});
            if(c.getCount()>1 && c.moveToFirst() && c.getInt(0) != oldActiveSubstance.getId()) {
                db.execSQL(duplicatedActiveSubstanceDeleteQuery + oldActiveSubstance.getId());
                String updateMedicineActiveSubstance = "UPDATE MedicineActiveSubstance SET " +
                        "ActiveSubstanceId="+ c.getInt(0) + " WHERE ActiveSubstanceId=" + oldActiveSubstance.getId();
                db.execSQL(updateMedicineActiveSubstance);
            }
            c.close();
        }
    }

    /**
     * An older medicine counts as a duplicate only when brand, form, unit count, unit size and
     * price all match the newest candidate, and that candidate is another row. Its active
     * substance list, ordered by Position and compared by MedicineActiveSubstanceBo, must also be
     * equal. The old row and its links are then deleted, and prescription positions move to the
     * newest Id. db is closed at the end, so nothing may use it afterwards.
     */
    private void removeDuplicatedMedicines(int newVersion){
        final String medicineTable = "Medicine";
        // The candidate query binds every field as a string: brand and form as read, and unit
        // count, unit size and price through String.valueOf.
        ArrayList<MedicineBo> oldMedicines = this.getOldMedicnes(newVersion);
        String possibleDuplicatedMedicinesSelectQuery = "SELECT Id " +
                "FROM " + medicineTable +
                " WHERE BrandName = ?" +
                " AND Form = ?" +
                " AND ContentUnitCount = ?" +
                " AND ContentUnitSize = ?" +
                " AND PriceToPay = ?" +
                " ORDER BY VersionId DESC";
        String duplicatedMedicineRemoveQuery = "DELETE FROM " + medicineTable + " WHERE Id = ";
        // Old and candidate medicines are both read with this query, so their substance lists come
        // back in the same Position order for comparison.
        String medicineActiveSubstanceSelectQuery = "SELECT DISTINCT ActiveSubstance.Name, MedicineActiveSubstance.DoseValue, MedicineActiveSubstance.DoseUnit" +
                " FROM ActiveSubstance" +
                " INNER JOIN MedicineActiveSubstance ON ActiveSubstance.Id = MedicineActiveSubstance.ActiveSubstanceId" +
                " WHERE MedicineActiveSubstance.MedicineId = ?" +
                " ORDER BY MedicineActiveSubstance.Position";

        for(MedicineBo oldMedicine : oldMedicines){
            Cursor c = db.rawQuery(possibleDuplicatedMedicinesSelectQuery, new String[] {
                    oldMedicine.getBrandName(),
                    oldMedicine.getForm(),
                    String.valueOf(oldMedicine.getContentUnitCount()),
                    String.valueOf(oldMedicine.getContentUnitSize()),
                    String.valueOf(oldMedicine.getPriceToPay())});
            // c stays on the newest candidate while its substances are compared and, on a match,
            // its Id receives the prescription positions.
            if(c.getCount() > 1 && c.moveToFirst() && c.getInt(0) != oldMedicine.getId()){
                Cursor oldMedicineActiveSubstances = db.rawQuery(medicineActiveSubstanceSelectQuery, new String[] {oldMedicine.getId().toString()});
                Cursor newMedicineActiveSubstances = db.rawQuery(medicineActiveSubstanceSelectQuery, new String[] {String.valueOf(c.getInt(0))});
                if(MedicineActiveSubstanceBo.areEqualsMedicinesActiveSubstances(oldMedicineActiveSubstances, newMedicineActiveSubstances)) {
                    db.execSQL(duplicatedMedicineRemoveQuery + oldMedicine.getId());
                    // The old medicine's links are deleted, not repointed; the newest medicine
                    // keeps its own MedicineActiveSubstance and MedicineForDisease rows.
                    removeDuplicatedMedicineActiveSubstances(db, oldMedicine.getId());
                    removeDuplicatedMedicineForDiseases(db, oldMedicine.getId());
                    // Prescription positions move to the newest medicine so they keep pointing at
                    // an existing Medicine row.
                    this.updatePrescriptionPosition(oldMedicine.getId(), c.getInt(0));
                }
                oldMedicineActiveSubstances.close();
                newMedicineActiveSubstances.close();
            }
            c.close();
        }
        // The connection closed here is the one opened in removeDuplicatedRecords, not the db
        // passed to it.
        db.close();
    }

    private void removeDuplicatedMedicineActiveSubstances(SQLiteDatabase db, int medicineID){
        String deleteMedicineActiveSubstances = "DELETE FROM MedicineActiveSubstance WHERE MedicineId = " + medicineID;
        db.execSQL(deleteMedicineActiveSubstances);
    }

    private void removeDuplicatedMedicineForDiseases(SQLiteDatabase db, int medicineID){
        String deleteMedicineForDiseases = "DELETE FROM MedicineForDisease WHERE MedicineId = " + medicineID;
        db.execSQL(deleteMedicineForDiseases);
    }

    /**
     * Old medicines are read into a list up front, closing the cursor before any deletes start.
     * Column order matches the MedicineBo constructor: id, brand, form, unit count as int, then
     * unit size and price as double.
     */
    private ArrayList<MedicineBo> getOldMedicnes(int newVersion){
        final String medicineTable = "Medicine";
        ArrayList<MedicineBo> oldMedicines = new ArrayList<>();
        String selectOldMedicines = "SELECT Id, BrandName, Form, ContentUnitCount, ContentUnitSize, PriceToPay " +
                "FROM " + medicineTable + " WHERE VersionId < ?";
        Cursor c = db.rawQuery(selectOldMedicines, new String[]{String.valueOf(newVersion)});
        c.moveToFirst();
        while(!c.isAfterLast()){
            oldMedicines.add(new MedicineBo(c.getInt(0), c.getString(1), c.getString(2),
                    c.getInt(3), c.getDouble(4), c.getDouble(5)));
            c.moveToNext();
        }
        c.close();
        return oldMedicines;
    }

    /**
     * Moves every position of the old medicine, in every prescription, to the new one.
     */
    private void updatePrescriptionPosition(int oldMedicineId, int newMedicineId){
        String updatePresciptionPosition = "UPDATE PrescriptionPosition SET MedicineID = " +  newMedicineId +
                " WHERE MedicineID = " + oldMedicineId;
        db.execSQL(updatePresciptionPosition);
    }

}
