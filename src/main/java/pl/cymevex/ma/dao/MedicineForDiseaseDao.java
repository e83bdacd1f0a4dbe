/*
 * Reads every MedicineForDisease row, ordered by Id, into MedicineForDiseaseBo objects, using a
 * database supplied by the caller that stays open afterwards. The cursor is walked from the first
 * row to past the last and then closed, so an empty table gives an empty list.
 */
package pl.cymevex.ma.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.bo.MedicineForDiseaseBo;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class MedicineForDiseaseDao {
    private DatabaseHelper databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());

    public ArrayList<MedicineForDiseaseBo> findAllMedicineForDiseases(SQLiteDatabase db) {
        String selectAllMedicineForDiseases = "SELECT "
                + "Id, "
                + "MedicineId, "
                + "DiseaseId, "
                + "EffectiveDate, "
                + "IsNonRegistered"
                + " FROM MedicineForDisease"
                + " ORDER BY Id";
        Cursor c = db.rawQuery(selectAllMedicineForDiseases, null);
        ArrayList<MedicineForDiseaseBo> medicneForDiseases = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Constructor arguments follow the selected column order. EffectiveDate is read as a
            // long and IsNonRegistered as a string.
            medicneForDiseases.add(new MedicineForDiseaseBo(c.getInt(0), c.getInt(1), c.getInt(2), c.getLong(3), c.getString(4)));
            c.moveToNext();
        }
        c.close();
        return medicneForDiseases;
    }
}
