/*
 * Stores and reads prescriptions in the Prescription table through a DatabaseHelper built from the
 * application context. Totals per prescription come from joining PrescriptionPosition and
 * Medicine. Most methods open the helper's database, run one query or statement, close the cursor
 * and then close the helper before returning. Removing a prescription deletes its row first and
 * then passes its id to PrescriptionPositionDao, which clears the positions through its own
 * helper. findAllSavedPrescriptions instead works on a database the caller passes in and leaves it
 * open.
 */
package pl.cymevex.ma.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import pl.cymevex.base.db.DbQueryHelper;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.bo.PrescriptionBo;
import pl.cymevex.ma.model.dto.PrescriptionExtendedInformationDto;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class PrescriptionDao {

    /**
     * Created once per DAO instance; each method gets a database from it and most close it again,
     * so one instance can serve repeated calls.
     */
    private DatabaseHelper databaseHelper;

    public PrescriptionDao(){
        databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());
    }

    /**
     * Returns true only when the name is non-null and no row already has it. A null name returns
     * false without querying. A name already in use returns false after the cursor and helper are
     * closed.
     */
    public boolean createPrescription(String prescriptionName){
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        if(prescriptionName != null) {
            String checkIfPrescriptionAlreadyExists = " SELECT Id FROM Prescription WHERE Name = ?";
            Cursor c = db.rawQuery(checkIfPrescriptionAlreadyExists, new String[] {prescriptionName});
            if (c.getCount() == 0) {
                String createPrescription = "INSERT INTO Prescription(Name, CreationDate) VALUES (?, ?)";
                // CreationDate is stored as milliseconds since the epoch; the find methods turn it
                // back into a Date with getLong.
                db.execSQL(createPrescription, new Object[] {prescriptionName, new Date().getTime()});
                c.close();
                this.databaseHelper.close();
                return true;
            }
            c.close();
            this.databaseHelper.close();
        }
        return false;
    }

    /**
     * The helper is closed before PrescriptionPositionDao opens its own. Positions are removed
     * even if no Prescription row matched the id.
     */
    public void removePrescription(int prescriptionId){
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        String deletePrescription = "DELETE FROM Prescription WHERE Id = " + String.valueOf(prescriptionId);
        db.execSQL(deletePrescription);
        this.databaseHelper.close();
        PrescriptionPositionDao prescriptionPositionDao = new PrescriptionPositionDao();
        prescriptionPositionDao.removeAllMedicineFromPrescription(prescriptionId);
    }

    public ArrayList<PrescriptionExtendedInformationDto> findAllPrescriptions(){
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        ArrayList<PrescriptionExtendedInformationDto> prescriptions = new ArrayList<>();
        // The LEFT JOINs keep prescriptions that have no positions; for those, both sums are SQL
        // NULL. Example: a position of quantity 2 at PriceToPay 3.5 and one of quantity 1 at 10
        // give a total quantity of 3 and a cost of 17.0.
        String selectAllPrescriptions = "SELECT Prescription.Id, " +
                "Prescription.Name, " +
                "Prescription.CreationDate, " +
                "SUM(PrescriptionPosition.Quantity), " +
                "SUM(PrescriptionPosition.Quantity * Medicine.PriceToPay) " +
                "FROM Prescription " +
                "LEFT JOIN PrescriptionPosition ON Prescription.Id = PrescriptionPosition.PrescriptionID " +
                "LEFT JOIN Medicine ON PrescriptionPosition.MedicineID = Medicine.Id " +
                "GROUP BY Prescription.Id " +
                "ORDER BY Prescription.Name";
        Cursor c = db.rawQuery(selectAllPrescriptions, null);
        // On an empty result isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        c.moveToFirst();
        while (!c.isAfterLast()){
            PrescriptionBo prescription = new PrescriptionBo(c.getInt(0), c.getString(1),
                    new Date(c.getLong(2)));
            // Column 4 (cost) is passed before column 3 (quantity), the same argument order
            // findPrescriptionById uses for the DTO constructor.
            prescriptions.add(new PrescriptionExtendedInformationDto(prescription, c.getDouble(4),
                    c.getDouble(3)));
            c.moveToNext();
        }
        c.close();
        this.databaseHelper.close();
        return prescriptions;
    }

    /**
     * Runs the same aggregate as findAllPrescriptions, limited to one id. Returns null when no row
     * has that id, so callers must check for it.
     */
    public PrescriptionExtendedInformationDto findPrescriptionById(int prescriptionId){
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        PrescriptionExtendedInformationDto extendedPrescription = null;
        String findPrescription = "SELECT Prescription.Id, " +
                "Prescription.Name, " +
                "Prescription.CreationDate, " +
                "SUM(PrescriptionPosition.Quantity), " +
                "SUM(PrescriptionPosition.Quantity * Medicine.PriceToPay) " +
                "FROM Prescription " +
                "LEFT JOIN PrescriptionPosition ON Prescription.Id = PrescriptionPosition.PrescriptionID " +
                "LEFT JOIN Medicine ON PrescriptionPosition.MedicineID = Medicine.Id " +
                "WHERE Prescription.Id = ? " +
                "GROUP BY Prescription.Id " +
                "ORDER BY Prescription.Name";
        Cursor c = db.rawQuery(findPrescription, new String[] {String.valueOf(prescriptionId)});
        if(c.getCount()>0){
            c.moveToFirst();
            PrescriptionBo prescription = new PrescriptionBo(c.getInt(0), c.getString(1), new Date(c.getLong(2)));
            extendedPrescription = new PrescriptionExtendedInformationDto(prescription,c.getDouble(4), c.getDouble(3));
        }
        c.close();
        this.databaseHelper.close();
        return extendedPrescription;
    }

    /**
     * Names come back in alphabetical order; reading them out of the cursor is left to
     * DbQueryHelper.
     */
    public ArrayList<String> findAllPrescriptionNames(){
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        String selectAllPrescriptionNames = "SELECT Prescription.Name " +
                "FROM Prescription " +
                "ORDER BY Prescription.Name";
        Cursor c = db.rawQuery(selectAllPrescriptionNames, null);
        ArrayList<String> names = DbQueryHelper.extractStringsFromFirstResultColumn(c);
        this.databaseHelper.close();
        return names;
    }

    /**
     * Returns -1 when no prescription has the name. If several did, the first row the query yields
     * is used, though createPrescription refuses duplicate names.
     */
    public int findPrescriptionIdByName(String name){
        SQLiteDatabase db = this.databaseHelper.getReadableDatabase();
        int id = -1;
        String selectPrescriptionIdByName = "SELECT Id " +
                "FROM Prescription " +
                "WHERE Name = ?";
        Cursor c = db.rawQuery(selectPrescriptionIdByName, new String[] {name});
        if(c.getCount()>0){
            c.moveToFirst();
            id = c.getInt(0);
        }
        c.close();
        this.databaseHelper.close();
        return id;
    }

    /**
     * Reads on the caller's connection and neither closes nor reopens it. Rows come out in Id
     * order, with no aggregates.
     */
    public ArrayList<PrescriptionBo> findAllSavedPrescriptions(SQLiteDatabase db){
        ArrayList<PrescriptionBo> prescriptions = new ArrayList<>();
        String selectAllPrescriptions = "SELECT Id, Prescription.Name, CreationDate FROM Prescription ORDER BY Id";
        Cursor c = db.rawQuery(selectAllPrescriptions, null);
        c.moveToFirst();
        while (!c.isAfterLast()){
            prescriptions.add(new PrescriptionBo(c.getInt(0), c.getString(1), new Date(c.getLong(2))));
            c.moveToNext();
        }
        c.close();
        return prescriptions;
    }

}
