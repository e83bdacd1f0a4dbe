/*
 * Collects the distinct phonetic names of medicines whose VersionId is at least the version read
 * when the DAO is created. Each call opens a readable database for the query and closes the helper
 * after the set is built.
 */
package pl.cymevex.ma.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

import pl.cymevex.base.db.DbQueryHelper;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.DbUpdater;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class MedicinePhoneticNameDao {
    private DatabaseHelper databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());
    private int currentVersion = DbUpdater.getNewDatabaseVersion(MedAssistantApplication.getContext().getAssets());

    public Set<String> findDistinctPhoneticNames() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String medicinePhoneticNameTable = "MedicinePhoneticName";
        // lower() folds ASCII case before DISTINCT, so names such as "Abc" and "abc" become one
        // entry. The joined Medicine row supplies the VersionId bound by the single placeholder.
        String query = "SELECT DISTINCT lower("
                + "PhoneticName"
                + ") FROM " + medicinePhoneticNameTable
                + " INNER JOIN Medicine"
                + " ON Medicine.Id = " + medicinePhoneticNameTable + ".MedicineId"
                + " WHERE Medicine.VersionId >= ? ";
        Set<String> result = DbQueryHelper.extractStringsSetFromFirstResultColumn(db.rawQuery(query, new String[] { String.valueOf(currentVersion) }));
        databaseHelper.close();
        return result;
    }
}
