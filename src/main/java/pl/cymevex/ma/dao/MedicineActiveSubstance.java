/*
 * Reads every medicine-to-active-substance link, ordered by Id, through a database handle the
 * caller supplies; the cursor is closed here but the database is left to the caller.
 */
package pl.cymevex.ma.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.bo.MedicineActiveSubstanceBo;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class MedicineActiveSubstance {
    private DatabaseHelper databaseHelper;

    public MedicineActiveSubstance() {
        databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());
    }

    public ArrayList<MedicineActiveSubstanceBo> findAllMedicineActiveSubstances(SQLiteDatabase db) {
        String selectAllMedicineActiveSubstances = "SELECT Id, MedicineId, ActiveSubstanceId, Position, DoseValue, DoseUnit, DoseOriginal FROM MedicineActiveSubstance ORDER BY Id";
        Cursor c = db.rawQuery(selectAllMedicineActiveSubstances, null);
        ArrayList<MedicineActiveSubstanceBo> medicneActiveSubstances = new ArrayList<MedicineActiveSubstanceBo>();
        c.moveToFirst();
        while (! c.isAfterLast()) {
            // DoseValue comes back as a double, and BigDecimal.valueOf goes through its decimal
            // string, so 0.1 becomes exactly 0.1 rather than the long binary expansion.
            medicneActiveSubstances.add(new MedicineActiveSubstanceBo(
                    c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3),
                    BigDecimal.valueOf(c.getDouble(4)), c.getString(5), c.getString(6)
            ));
            c.moveToNext();
        }
        c.close();
        return medicneActiveSubstances;
    }
}
