/*
 * Reads diseases from the app's SQLite database in two ways. It either reads all rows through a
 * database handle that the caller supplies and keeps open, or reads those linked to one medicine
 * through its own helper, which it closes after the query.
 */
package pl.cymevex.ma.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.bo.DiseaseBo;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class DiseaseDao {

    private DatabaseHelper databaseHelper;

    public DiseaseDao() {
        databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());
    }

    public ArrayList<DiseaseBo> findAllDiseases(SQLiteDatabase db) {
        String selectAllDiseases = "SELECT Id, Name, VersionId FROM Disease ORDER BY Id";
        Cursor c = db.rawQuery(selectAllDiseases, null);
        ArrayList<DiseaseBo> diseases = new ArrayList<DiseaseBo>();
        c.moveToFirst();
        while (! c.isAfterLast()) {
            diseases.add(new DiseaseBo(c.getInt(0), c.getString(1), c.getInt(2)));
            c.moveToNext();
        }
        c.close();
        return diseases;
    }

    /**
     * DISTINCT covers Id, Name and IsNonRegistered together, so a disease linked to the medicine
     * twice with different IsNonRegistered values appears twice. IsNonRegistered is read as a
     * string and passed to the three-argument DiseaseBo constructor.
     */
    public ArrayList<DiseaseBo> findByMedicineId(int medicineId){
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ArrayList<DiseaseBo> diseases = new ArrayList<>();
        String selectDisease = "SELECT DISTINCT Disease.Id,Disease.Name, MedicineForDisease.IsNonRegistered FROM Disease " +
                "INNER JOIN MedicineForDisease ON Disease.Id = MedicineForDisease.DiseaseId WHERE MedicineForDisease.MedicineId = ? ORDER BY Disease.Name";
        Cursor c = db.rawQuery(selectDisease, new String[]{String.valueOf(medicineId)});
        c.moveToFirst();
        while (! c.isAfterLast()) {
            diseases.add(new DiseaseBo(c.getInt(0), c.getString(1), c.getString(2)));
            c.moveToNext();
        }
        c.close();
        databaseHelper.close();
        return diseases;

    }
}
