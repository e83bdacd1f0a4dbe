package pl.cymevex.ma.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import pl.cymevex.ma.shared.MedAssistantApplication;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String databaseName = "MedAssistant.db";

    private DbUpdater dbUpdater;

    public DatabaseHelper(Context context) {
        // onCreate and onUpgrade call into dbUpdater, so a helper built with this constructor can
        // only open a database that needs neither step.
        super(context, databaseName, null, DbUpdater.getNewDatabaseVersion(context.getAssets()));
    }

    public DatabaseHelper(Context context, DbUpdater dbUpdater) {
        super(context, databaseName, null, DbUpdater.getNewDatabaseVersion(context.getAssets()));
        this.dbUpdater = dbUpdater;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        dbUpdater.createDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dbUpdater.performDbUpdate(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the lower version number is recorded and schema and data stay as they are.
        // Overriding this keeps SQLiteOpenHelper from throwing its default downgrade exception.
        db.setVersion(newVersion);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Sets the locale used by LOCALIZED collation. onConfigure runs before onCreate and
        // onUpgrade, so those already sort with Polish rules.
        db.setLocale(new Locale("pl", "PL"));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        File newDB = new File(MedAssistantApplication.TEMPORARY_DATABASE_PATH);
        // performDbUpdate leaves the merged data in this file, so its presence means an upgrade
        // has finished. It replaces the main database file and is then deleted so later opens skip
        // this step. Write-ahead logging is turned off first, so that no log of the old file is
        // left to be written over the copy.
        if(newDB.exists()) {
            try {
                db.disableWriteAheadLogging();
                new DbUpdater(MedAssistantApplication.getContext().getAssets()).copyDb(MedAssistantApplication.TEMPORARY_DATABASE_PATH,
                        db.getPath());
                MedAssistantApplication.getContext().deleteDatabase(MedAssistantApplication.PREDEFINED_DATABASE_NAME_IN_ASSETS);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onOpen(db);
    }
}
