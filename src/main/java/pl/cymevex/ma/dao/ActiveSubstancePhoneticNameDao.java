/*
 * Loads the set of phonetic names for active substances whose VersionId is at least the database
 * version read from the assets when the DAO is built. WordTranslationsLoader uses this set to
 * restrict the active-substance translations.
 */
package pl.cymevex.ma.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Set;

import pl.cymevex.base.db.DbQueryHelper;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.DbUpdater;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class ActiveSubstancePhoneticNameDao {

    private DatabaseHelper databaseHelper;
    private int currentVersion;

    public ActiveSubstancePhoneticNameDao() {
        databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());
        currentVersion = DbUpdater.getNewDatabaseVersion(MedAssistantApplication.getContext().getAssets());

    }

    /**
     * @return Set of distinct phonetic names of active substances
     */
    public Set<String> findDistinctPhoneticNames() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        //lowerCase letters for comparison
        final String asPhoneticNameTable = "ActiveSubstancePhoneticName";
        // Names are lowercased and made distinct in SQL, so "Abc" and "abc" collapse into one
        // entry. The result comes back as a Set, and the helper is closed afterwards.
        final String selectAllActiveSubstancePhoneticNames =
                "SELECT DISTINCT lower(PhoneticName) FROM "
                        + asPhoneticNameTable
                        + " INNER JOIN ActiveSubstance ON ActiveSubstance.Id = ActiveSubstancePhoneticName.ActiveSubstanceId"
                        + " WHERE ActiveSubstance.VersionId >= ? ";

        Set<String> result = DbQueryHelper.extractStringsSetFromFirstResultColumn(
                db.rawQuery(selectAllActiveSubstancePhoneticNames,new String[]{String.valueOf(currentVersion)}));
        databaseHelper.close();
        return result;
    }

}
