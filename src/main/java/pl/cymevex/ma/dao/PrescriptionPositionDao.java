/*
 * Maintains PrescriptionPosition rows, each tying a medicine id to a prescription id with a
 * quantity. Adding merges into an existing row for the same pair by summing quantities. Updating
 * overwrites the quantity, or deletes the row when the new quantity is not positive. The remove
 * methods delete by medicine and prescription pair, or by prescription alone. Each method that
 * touches the database, apart from findAllPrescriptionPositions, opens its own DatabaseHelper
 * database and closes the helper when done.
 */
package pl.cymevex.ma.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.bo.PrescriptionPositionBo;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class PrescriptionPositionDao {

    private DatabaseHelper databaseHelper;

    public PrescriptionPositionDao(){
        databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());
    }

    /**
     * Null input, or a quantity that is not above zero, is ignored before any database is opened.
     */
    public void addMedicineToPrescrition(PrescriptionPositionBo newMedicine){
        if(newMedicine == null || !(newMedicine.getQuantity() > 0))
            return;

        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        String checkIfPrescriptionPositionExists = " SELECT Id, Quantity FROM PrescriptionPosition WHERE MedicineID = ? AND PrescriptionID = ?";
        Cursor c = db.rawQuery(checkIfPrescriptionPositionExists, new String[]{String.valueOf(newMedicine.getMedicineId()), String.valueOf(newMedicine.getPrescriptionID())});
        // A row for this medicine and prescription already exists, so the new quantity is added to
        // the stored one. For example, 2 stored plus 1.5 added saves 3.5, and this method never
        // creates a second row for the pair.
        if(c.getCount() > 0) {
            c.moveToFirst();
            int prescriptionPositionId = c.getInt(0);
            double oldQuantity = c.getDouble(1);
            String updatePrescriptionPosition = "UPDATE PrescriptionPosition " +
                    "SET Quantity = " + String.valueOf(oldQuantity + newMedicine.getQuantity()) +
                    " WHERE Id = " + prescriptionPositionId;
            db.execSQL(updatePrescriptionPosition);
        }
        else{
            // No row exists for the pair yet, so a new one is inserted with the given quantity.
            String addMedicneToPrescription = "INSERT INTO PrescriptionPosition " +
                    "(MedicineID, PrescriptionID, Quantity) " +
                    "VALUES (" + newMedicine.getMedicineId() + ", " + newMedicine.getPrescriptionID() + ", " +
                    newMedicine.getQuantity() +")";
            db.execSQL(addMedicneToPrescription);
        }
        c.close();
        this.databaseHelper.close();
    }

    public void removeMedicineFromPrescription(Integer medicineId, Integer prescriptionId){
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        String deleteMedicine = "DELETE FROM PrescriptionPosition WHERE MedicineID = " + medicineId
                + " AND PrescriptionID = " + prescriptionId;
        db.execSQL(deleteMedicine);
        this.databaseHelper.close();
    }

    /**
     * PrescriptionDao.removePrescription calls this after the prescription row itself has been
     * deleted.
     */
    public void removeAllMedicineFromPrescription(Integer prescriptionId){
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        String deleteMedicine = "DELETE FROM PrescriptionPosition WHERE PrescriptionID = " + prescriptionId;
        db.execSQL(deleteMedicine);
        this.databaseHelper.close();
    }

    /**
     * Unlike addMedicineToPrescrition, the quantity replaces the stored value instead of adding to
     * it, and zero or a negative value removes the position. The argument must not be null.
     */
    public void updatePrescriptionPosition(PrescriptionPositionBo prescriptionPosition){
        if(prescriptionPosition.getQuantity()>0) {
            SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
            String updatePrescription = "UPDATE PrescriptionPosition " +
                    "SET Quantity = " + prescriptionPosition.getQuantity() +
                    " WHERE PrescriptionID = " + prescriptionPosition.getPrescriptionID() +
                    " AND MedicineID = " + prescriptionPosition.getMedicineId();
            db.execSQL(updatePrescription);
            this.databaseHelper.close();
        }
        else{
            // removeMedicineFromPrescription opens and closes the helper itself, so this branch
            // needs no database of its own.
            removeMedicineFromPrescription(prescriptionPosition.getMedicineId(), prescriptionPosition.getPrescriptionID());
        }
    }

    /**
     * Works on the caller's open connection and does not close it; returns every position in Id
     * order.
     */
    public ArrayList<PrescriptionPositionBo> findAllPrescriptionPositions(SQLiteDatabase db){
        ArrayList<PrescriptionPositionBo> medicines = new ArrayList<>();
        String selectAllPrescriptionPositions = "SELECT Id, MedicineID, PrescriptionID, Quantity FROM PrescriptionPosition ORDER BY Id";
        Cursor c = db.rawQuery(selectAllPrescriptionPositions, null);
        c.moveToFirst();
        while (!c.isAfterLast()){
            medicines.add(new PrescriptionPositionBo(
                    c.getInt(0),
                    c.getInt(1),
                    c.getInt(2),
                    c.getDouble(3)));
            c.moveToNext();
        }
        c.close();
        return medicines;
    }

}
