/*
 * Reads active substances from the app's SQLite database. Each instance builds its own
 * DatabaseHelper and records the database version from DbUpdater once. The lookups by name and by
 * medicine then keep only rows whose VersionId is at least that version. Methods that open the
 * database themselves close the helper before returning, while findAllActiveSubstances works on a
 * database the caller passes in and leaves it open.
 */
package pl.cymevex.ma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import pl.cymevex.base.db.DbQueryHelper;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.DbUpdater;
import pl.cymevex.ma.model.bo.ActiveSubstanceBo;
import pl.cymevex.ma.model.dto.ActiveSubstanceFullDto;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class ActiveSubstanceDao {

    private DatabaseHelper databaseHelper;
    /**
     * Version read from the assets at construction; rows with a lower VersionId are left out of
     * the version-filtered queries.
     */
    private int currentVersion;

    public ActiveSubstanceDao() {
        Context context = MedAssistantApplication.getContext();
        databaseHelper = new DatabaseHelper(context);
        currentVersion = DbUpdater.getNewDatabaseVersion(context.getAssets());
    }

    /**
     * Reads every row, ordered by Id, through the caller's database handle; only the cursor is
     * closed here, so the caller keeps ownership of the database.
     */
    public ArrayList<ActiveSubstanceBo> findAllActiveSubstances(SQLiteDatabase db) {
        String selectAllActiveSubstances = "SELECT Id, Name, VersionId FROM ActiveSubstance ORDER BY Id";
        Cursor c = db.rawQuery(selectAllActiveSubstances, null);
        ArrayList<ActiveSubstanceBo> activeSubstances = new ArrayList<ActiveSubstanceBo>();
        c.moveToFirst();
        while (! c.isAfterLast()) {
            activeSubstances.add(new ActiveSubstanceBo(c.getInt(0), c.getString(1), c.getInt(2)));
            c.moveToNext();
        }
        c.close();
        return activeSubstances;
    }

    /**
     * @return List of distinct names of active substances
     */
    public ArrayList<String> findAllActiveSubstanceNames() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // DISTINCT collapses substances that share a name, so a name stored under two Ids appears
        // once.
        String selectAllActiveSubstanceNames = "SELECT DISTINCT Name FROM ActiveSubstance WHERE VersionId >= ? ORDER BY Name";
        ArrayList<String> result = DbQueryHelper.extractStringsFromFirstResultColumn(
                db.rawQuery(selectAllActiveSubstanceNames, new String[] {String.valueOf(currentVersion)}));
        databaseHelper.close();
        return result;
    }

    /**
     * @param partialName
     * @return List of distinct names of active substances that match name's pattern
     */
    public ArrayList<String> findByPartialName(String partialName) {
        // A null pattern yields an empty list without touching the database.
        if(partialName == null) {
            return new ArrayList<String>(); //return an empty list
        } else {
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            String selectActiveSubstanceNamesByPartialName = "SELECT DISTINCT Name FROM ActiveSubstance WHERE Name LIKE ? AND VersionId >= ? ORDER BY Name";

            // The pattern is wrapped in % on both sides, so "cyl" matches any name containing it;
            // an empty string becomes "%%" and matches every non-null name.
            ArrayList<String> list
                    = DbQueryHelper.extractStringsFromFirstResultColumn(
                    db.rawQuery(selectActiveSubstanceNamesByPartialName, new String[]{"%" + partialName + "%", String.valueOf(currentVersion)}));
            databaseHelper.close();
            return list;
        }
    }

    /**
     * Joins through MedicineActiveSubstance to return the medicine's substances with dose value,
     * unit, original dose text and position, ordered by name; extractActiveSubstance maps the
     * rows.
     */
    public ArrayList<ActiveSubstanceFullDto> findByMedicineId(int medicineId){
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectActiveSubstance = "SELECT ActiveSubstance.Id, ActiveSubstance.Name, " +
                "MedicineActiveSubstance.DoseValue, MedicineActiveSubstance.DoseUnit, MedicineActiveSubstance.DoseOriginal, MedicineActiveSubstance.Position FROM ActiveSubstance " +
                "INNER JOIN MedicineActiveSubstance ON ActiveSubstance.Id = MedicineActiveSubstance.ActiveSubstanceId " +
                "WHERE MedicineActiveSubstance.MedicineId = ? AND VersionId >= ? ORDER BY Name";
        ArrayList<ActiveSubstanceFullDto> result = extractActiveSubstance(db.rawQuery(selectActiveSubstance,
                new String[]{String.valueOf(medicineId), String.valueOf(currentVersion)}));
        databaseHelper.close();
        return result;
    }

    public ArrayList<String> findNamesByPhoneticName(String phoneticName) {
        if(phoneticName == null) {
            return new ArrayList<String>(); //return an empty list
        } else {
            SQLiteDatabase db = databaseHelper.getReadableDatabase();

            // Matches the phonetic name exactly, with no lowercasing here and no VersionId
            // condition.
            String selectActiveSubstananceByPhoneticName = "SELECT DISTINCT ActiveSubstance.Name " +
                    "FROM ActiveSubstance " +
                    "INNER JOIN ActiveSubstancePhoneticName ON ActiveSubstance.Id = ActiveSubstancePhoneticName.ActiveSubstanceId " +
                    "WHERE ActiveSubstancePhoneticName.PhoneticName = ? " +
                    "ORDER BY ActiveSubstance.Name";
            ArrayList<String> list = DbQueryHelper.extractStringsFromFirstResultColumn(
                    db.rawQuery(selectActiveSubstananceByPhoneticName, new String[]{phoneticName}));
            databaseHelper.close();
            return list;

        }
    }

    /**
     * Column indexes must follow the SELECT in findByMedicineId: Id, Name, DoseValue, DoseUnit,
     * DoseOriginal, Position. On an empty cursor moveToFirst leaves it after the last row, so the
     * loop is skipped and an empty list is returned.
     */
    private ArrayList<ActiveSubstanceFullDto> extractActiveSubstance(Cursor c){
        ArrayList<ActiveSubstanceFullDto> activeSubstances = new ArrayList<ActiveSubstanceFullDto>();
        c.moveToFirst();
        while (! c.isAfterLast()) {
            activeSubstances.add(new ActiveSubstanceFullDto(c.getInt(0), c.getString(1), c.getDouble(2), c.getString(3), c.getString(4), c.getInt(5)));
            c.moveToNext();
        }
        c.close();
        return activeSubstances;
    }
}
