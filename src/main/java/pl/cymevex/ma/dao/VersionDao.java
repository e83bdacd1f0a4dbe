/*
 * Works out until when the bundled data is valid, using the newest Version row, and returns that
 * date formatted as day-month-year. The explicit ValidTo is used when it is positive; otherwise a
 * fixed number of months is added to ValidFrom.
 */
package pl.cymevex.ma.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class VersionDao {

    private DatabaseHelper databaseHelper;
    private final static int databaseValidityPeriodinMonths = 2;

    public VersionDao() {
        databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());
    }

    public String getDatabaseValidityDate() {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        Date validityDate;
        // Highest Id first, so only the first row, the latest version, is read.
        String findLatestVersion = "SELECT ValidFrom, ValidTo " +
                "FROM Version " +
                "ORDER BY Id DESC ";
        Cursor c = db.rawQuery(findLatestVersion, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            long validToTimeInMillis = c.getLong(1);
            // Example: a ValidTo of 0 with ValidFrom on 15-01 gives 15-03 of the same year.
            if (validToTimeInMillis > 0)
                validityDate = new Date(validToTimeInMillis);
            else {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(c.getLong(0)));
                cal.add(Calendar.MONTH, databaseValidityPeriodinMonths);
                validityDate = cal.getTime();
            }
        }
        else
            validityDate = new Date();
        c.close();
        this.databaseHelper.close();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(validityDate);
    }

}
