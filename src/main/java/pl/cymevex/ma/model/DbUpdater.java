/*
 * Builds the app's SQLite database from a prebuilt file in the assets' db folder and, on a version
 * upgrade, merges user data from the old database into a fresh copy of that file. DatabaseHelper
 * calls createDatabase from onCreate and performDbUpdate from onUpgrade. The merged copy is left
 * at TEMPORARY_DATABASE_PATH, and DatabaseHelper.onOpen then copies it over the main file with
 * copyDb. The merge runs in a fixed order (prescriptions, medicines, active substances, diseases)
 * because each step re-points ids in link tables that another step writes or later copies. The
 * schema version comes from asset file names and is cached in a static field shared by all
 * instances.
 */
package pl.cymevex.ma.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import pl.cymevex.base.db.DbVersionHelper;
import pl.cymevex.ma.dao.ActiveSubstanceDao;
import pl.cymevex.ma.dao.DiseaseDao;
import pl.cymevex.ma.dao.MedicineActiveSubstance;
import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.dao.MedicineForDiseaseDao;
import pl.cymevex.ma.dao.PrescriptionDao;
import pl.cymevex.ma.dao.PrescriptionPositionDao;
import pl.cymevex.ma.model.bo.ActiveSubstanceBo;
import pl.cymevex.ma.model.bo.DiseaseBo;
import pl.cymevex.ma.model.bo.MedicineActiveSubstanceBo;
import pl.cymevex.ma.model.bo.MedicineBo;
import pl.cymevex.ma.model.bo.MedicineForDiseaseBo;
import pl.cymevex.ma.model.bo.PrescriptionBo;
import pl.cymevex.ma.model.bo.PrescriptionPositionBo;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class DbUpdater {
    /**
     * Progress points for performDbUpdate: 5 percent is reported before the safe cleaning and
     * another 5 after it, so the callback sees 5, then 10, then 100.
     */
    private final static int SAFE_CLEANING_EFFORT_AS_PERCENT = 5;
    private final static int DDL_EFFORT_AS_PERCENT = 5;

    private final DatabaseCleaner databaseCleaner = new DatabaseCleaner();
    private final AssetManager assetManager;

    /**
     * Only the two-argument constructor sets this, and performDbUpdate calls it without a null
     * check, so an updater used for upgrades must be built with a callback.
     */
    private IDbUpdaterCallback progressCallack;

    /**
     * Holds the newest version found among asset file names. It is filled on the first
     * getNewDatabaseVersion call and then reused by every instance for the rest of the process.
     */
    private static Integer currentDbVersionComputedFromFiles = null;

    private static final String DB_FOLDER_PATH_IN_ASSETS = "db";

    public DbUpdater(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public DbUpdater(AssetManager assetManager, IDbUpdaterCallback callback) {
        this.assetManager = assetManager;
        this.progressCallack = callback;
    }

    /**
     * Returns the asset file under db whose name starts with the predefined prefix and has the
     * highest number from DbVersionHelper. Returns null when no name matches or the folder can't
     * be listed. Only a strictly greater number replaces the choice, so a tie keeps the first name
     * listed; for versions 3, 5, 5 the first 5 wins.
     */
    public static String getPredefinedDatabaseNameInAssets(AssetManager assetManager) {
        String databaseName = null;
        try {
            String[] fileNames = assetManager.list(DB_FOLDER_PATH_IN_ASSETS);
            // Starting below zero lets a file whose computed version is 0 still be chosen.
            int maxFileNumber = -1;
            for (String fileName : fileNames) {
                if (fileName.startsWith(MedAssistantApplication.PREDEFINED_DATABASE_PREFIX_IN_ASSETS)) {
                    int currentFileNumber = DbVersionHelper.computeVersionFromFileName(fileName);
                    if (currentFileNumber > maxFileNumber) {
                        maxFileNumber = currentFileNumber;
                        databaseName = fileName;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("Debug", "can't find database file");
        }
        return databaseName;
    }

    /**
     * Computes the version once; later calls return the cached value even if they pass another
     * AssetManager. DatabaseHelper gives this number to SQLiteOpenHelper, so a higher version in
     * the asset file names is what triggers onUpgrade.
     */
    public static int getNewDatabaseVersion(AssetManager assetManager) {
        if (currentDbVersionComputedFromFiles == null) {
            currentDbVersionComputedFromFiles = DbVersionHelper.computeNewestDbVersionFromAssetFiles(assetManager, DB_FOLDER_PATH_IN_ASSETS, MedAssistantApplication.PREDEFINED_DATABASE_PREFIX_IN_ASSETS);
        }
        return currentDbVersionComputedFromFiles;
    }

    /**
     * Runs from onUpgrade with the open old database. It cleans the old data, builds a fresh
     * database from the asset file and copies user rows into it while mapping old ids to new ones.
     * It then stamps newVersion on the new database and removes duplicates in the old one.
     */
    public void performDbUpdate(SQLiteDatabase oldDatabase, int oldVersion, int newVersion) {
        double currentProgressAsPercent = SAFE_CLEANING_EFFORT_AS_PERCENT;
        progressCallack.onProgress(currentProgressAsPercent);
        databaseCleaner.performSafeCleaning(oldDatabase);
        currentProgressAsPercent += DDL_EFFORT_AS_PERCENT;
        progressCallack.onProgress(currentProgressAsPercent);
        Context context = MedAssistantApplication.getContext();
        // Opening and closing creates the database named after the asset file, if it is missing,
        // before the asset bytes are written to TEMPORARY_DATABASE_PATH and the database is
        // reopened under that name.
        SQLiteDatabase newTemporaryDb = context.openOrCreateDatabase(MedAssistantApplication.PREDEFINED_DATABASE_NAME_IN_ASSETS,
                SQLiteDatabase.OPEN_READWRITE, null);
        newTemporaryDb.close();
        try {
            new DbUpdater(context.getAssets()).copyDbFromAssets(MedAssistantApplication.TEMPORARY_DATABASE_PATH);
        } catch (IOException e) {
            // A failed copy is only logged, and the merge then goes on with whatever the reopened
            // database holds.
            e.printStackTrace();
        }
        newTemporaryDb = context.openOrCreateDatabase(MedAssistantApplication.PREDEFINED_DATABASE_NAME_IN_ASSETS,
                SQLiteDatabase.OPEN_READWRITE, null);

        // copyPrescriptions must come first, because copyMedicines re-points MedicineID in the
        // PrescriptionPosition rows it inserted. copyMedicines must precede the last two steps,
        // because it re-points MedicineId in the old link tables that they copy.
        copyPrescriptions(oldDatabase, newTemporaryDb);
        Log.i("MyDebug", "in update");
        copyMedicines(oldDatabase, newTemporaryDb, newVersion);
        Log.i("MyDebug", "in update");
        copyActiveSubstances(oldDatabase, newTemporaryDb, newVersion);
        copyDiseases(oldDatabase, newTemporaryDb, newVersion);

        // Stamping the version here means the file that later replaces the main database already
        // reports newVersion.
        newTemporaryDb.setVersion(newVersion);
        newTemporaryDb.close();

        // Works on the old database after the new one is closed; the old link tables were
        // rewritten in place by the copy steps above.
        databaseCleaner.removeDuplicatedRecords(oldDatabase, newVersion);

        progressCallack.onProgress(100);
    }


    /**
     * Called from onCreate. If the asset folder holds the predefined database file, its bytes are
     * written over the path of the database being created; otherwise the database stays empty and
     * only a log line is written. A failure to list the assets counts as no file.
     */
    public void createDatabase(SQLiteDatabase databse) {
        boolean containsDb = false;
        try {
            containsDb = containsPredefinedDb();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (containsDb) {
            try {
                copyDbFromAssets(databse.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("MyDebug", "Database doesn't exist");
        }
    }

    /**
     * Prescriptions keep their ids in newDb. Positions are copied with their PrescriptionID and
     * MedicineID unchanged, and MedicineID is re-pointed later by copyMedicines. CreationDate is
     * stored as epoch milliseconds.
     */
    private void copyPrescriptions(SQLiteDatabase oldDb, SQLiteDatabase newDb) {
        ArrayList<PrescriptionBo> prescriptions = new PrescriptionDao().findAllSavedPrescriptions(oldDb);
        ArrayList<PrescriptionPositionBo> medicines = new PrescriptionPositionDao().findAllPrescriptionPositions(oldDb);

        for (PrescriptionBo prescription : prescriptions) {
            // Only the date goes into the SQL text, as a number; the id and name are bind
            // arguments, so quotes in a name need no escaping.
            String insertPrescription = "INSERT INTO Prescription (Id, Name, CreationDate) VALUES " +
                    "(?, ?, " + prescription.getCreationDate().getTime() + ")";
            newDb.execSQL(insertPrescription, new Object[]{prescription.getId(), prescription.getName()});
        }

        for (PrescriptionPositionBo medicine : medicines) {
            // All three values are joined into the text as numbers, with no bind arguments.
            String insertMedicines = "INSERT INTO PrescriptionPosition (PrescriptionID, MedicineID, Quantity) VALUES " +
                    "(" + medicine.getPrescriptionID() + ", " + medicine.getMedicineId() + ", " + medicine.getQuantity() + ")";
            newDb.execSQL(insertMedicines);
        }
    }

    /**
     * Inserts every old medicine without its Id, so the new table assigns the ids. It then maps
     * each old id to the new one in MedicineForDisease and MedicineActiveSubstance of oldDb and in
     * PrescriptionPosition of newDb.
     */
    private void copyMedicines(SQLiteDatabase oldDb, SQLiteDatabase newDb, int newVersion) {
        ArrayList<MedicineBo> medicines = new MedicineDao().findAllMedicines(oldDb);

        for (MedicineBo medicine : medicines) {
            Log.i("MyDebug", "in medicine: " + medicine.getVersionId());
                String insertMedicine = "INSERT INTO Medicine (BrandName, BrandShortName, Form, DoseOriginal, " +
                        "ContentOriginal, ContentUnitCount, ContentUnitSize, Code, ValidityPeriod, " +
                        "LimitGroup, OfficePrice, WholesalePrice, RetailPrice, RefundLimitPrice, " +
                        "PaymentLevel, PriceToPay, VersionId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                newDb.execSQL(insertMedicine, new Object[]{
                        medicine.getBrandName(),
                        medicine.getBrandShortName(),
                        medicine.getForm(),
                        medicine.getDoseOriginal(),
                        medicine.getContentOriginal(),
                        medicine.getContentUnitCount(),
                        medicine.getContentUnitSize(),
                        medicine.getCode(),
                        medicine.getValidityPeriod(),
                        medicine.getLimitGroup(),
                        medicine.getOfficePrice(),
                        medicine.getWholesalePrice(),
                        medicine.getRetailPrice(),
                        medicine.getRefundLimitPrice(),
                        medicine.getPaymentLevel(),
                        medicine.getPriceToPay(),
                        medicine.getVersionId()});
        }
        // re-point references from the old ids to the ids the matching records have in the new database;
        // the new ids are written negated, so that a row already moved is not moved again, and
        // turned back after the loop
        ArrayList<MedicineBo> newMedicnes = getOldMedicnes(newDb, newVersion);
        // Example: old 3 becomes new 7 and old 7 becomes new 9. Rows set to -7 no longer match a
        // WHERE on 7, so the second pass moves only rows that held 7 before, and the final flips
        // give 7 and 9. This needs every stored id to be positive beforehand.
        for (MedicineBo newMedicine : newMedicnes) {
            MedicineBo oldMedicine = null;
            Iterator<MedicineBo> iterator = medicines.iterator();
            // Linear search for the first old medicine that MedicineBo.equals reports equal to the
            // new row. Every row from getOldMedicnes needs such a match, because
            // oldMedicine.getId() is used without a null check.
            while (oldMedicine == null && iterator.hasNext()) {
                MedicineBo candidate = iterator.next();
                if (newMedicine.equals(candidate)) {
                    oldMedicine = candidate;
                }
            }
            Log.i("MyDebug", "id:" + oldMedicine.getId() + ":" + newMedicine.getId());

            String updateMedicineForDisease = "UPDATE MedicineForDisease SET MedicineId = " +
                    -newMedicine.getId() + " WHERE MedicineId = " + oldMedicine.getId();

            String updateMedicineActiveSubstance = "UPDATE MedicineActiveSubstance SET MedicineId = " +
                    -newMedicine.getId() + " WHERE MedicineId = " + oldMedicine.getId();

            String updatePrescriptions = "UPDATE PrescriptionPosition SET MedicineID = " +
                    -newMedicine.getId() + " WHERE MedicineID = " + oldMedicine.getId();

            oldDb.execSQL(updateMedicineActiveSubstance);
            oldDb.execSQL(updateMedicineForDisease);
            // PrescriptionPosition is updated in newDb because copyPrescriptions already copied
            // its rows there. The other two link tables are updated in oldDb because they are
            // copied to newDb later.
            newDb.execSQL(updatePrescriptions);
        }
        oldDb.execSQL("UPDATE MedicineActiveSubstance SET MedicineId = -MedicineId WHERE MedicineId < 0");
        oldDb.execSQL("UPDATE MedicineForDisease SET MedicineId = -MedicineId WHERE MedicineId < 0");
        newDb.execSQL("UPDATE PrescriptionPosition SET MedicineID = -MedicineID WHERE MedicineID < 0");
    }

    /**
     * Reads the medicines of the given database whose VersionId is below newVersion, taking only
     * the columns this MedicineBo constructor needs. An empty result gives an empty list, because
     * moveToFirst on an empty cursor leaves it after the last row.
     */
    private ArrayList<MedicineBo> getOldMedicnes(SQLiteDatabase db, int newVersion) {
        String medicineTable = "Medicine";
        ArrayList<MedicineBo> oldMedicines = new ArrayList<>();
        String selectOldMedicines = "SELECT Id, " +
                "BrandName, " +
                "Form, " +
                "ContentUnitCount, " +
                "ContentUnitSize, " +
                "PriceToPay " +
                "FROM " + medicineTable + " WHERE " +
                "VersionId < ?";
        Cursor c = db.rawQuery(selectOldMedicines, new String[]{String.valueOf(newVersion)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            oldMedicines.add(new MedicineBo(c.getInt(0), c.getString(1), c.getString(2),
                    c.getInt(3), c.getDouble(4), c.getDouble(5)));

            c.moveToNext();
        }
        c.close();
        return oldMedicines;
    }

    /**
     * Maps ActiveSubstance ids the same way copyMedicines maps medicine ids, then copies the link
     * table. MedicineActiveSubstance is read from oldDb only after both of its ids have been
     * re-pointed, MedicineId by copyMedicines and ActiveSubstanceId here, so the inserted rows
     * refer to ids in newDb.
     */
    private void copyActiveSubstances(SQLiteDatabase oldDb, SQLiteDatabase newDb, int newVersion) {
        ArrayList<ActiveSubstanceBo> activeSubstances =
                new ActiveSubstanceDao().findAllActiveSubstances(oldDb);

        for (ActiveSubstanceBo activeSubstance : activeSubstances) {
                String insertActiveSubstance = "INSERT INTO ActiveSubstance (Name, VersionId) " +
                        "VALUES (?, ?)";
                newDb.execSQL(insertActiveSubstance, new Object[]{activeSubstance.getName(),
                        activeSubstance.getVersionId()});
        }

        ArrayList<ActiveSubstanceBo> newActiveSubstances = getOldActiveSubstances(newDb, newVersion);

        for (ActiveSubstanceBo newActivesubstance : newActiveSubstances) {
            ActiveSubstanceBo oldActiveSubstance = null;
            Iterator<ActiveSubstanceBo> iterator = activeSubstances.iterator();
            while (oldActiveSubstance == null && iterator.hasNext()) {
                ActiveSubstanceBo candidate = iterator.next();
                if (newActivesubstance.equals(candidate)) {
                    oldActiveSubstance = candidate;
                }
            }

            // The target is negated, as in copyMedicines, so a row already moved to a new id is
            // not matched again when that id equals a later old id. The statement after the loop
            // flips the values back.
            String updateMedicineActiveSubstance = "UPDATE MedicineActiveSubstance SET ActiveSubstanceId = " +
                    -newActivesubstance.getId() + " WHERE ActiveSubstanceId = " + oldActiveSubstance.getId();
            oldDb.execSQL(updateMedicineActiveSubstance);
        }
        oldDb.execSQL("UPDATE MedicineActiveSubstance SET ActiveSubstanceId = -ActiveSubstanceId WHERE ActiveSubstanceId < 0");


        ArrayList<MedicineActiveSubstanceBo> medicineActiveSubstances =
                new MedicineActiveSubstance().findAllMedicineActiveSubstances(oldDb);
        for (MedicineActiveSubstanceBo medicineActiveSubstance : medicineActiveSubstances) {
            String insertMedicineActiveSubstance = "INSERT INTO MedicineActiveSubstance (" +
                    "MedicineId, " +
                    "ActiveSubstanceId, " +
                    "Position, " +
                    "DoseValue, " +
                    "DoseUnit, " +
                    "DoseOriginal) " +
                    "VALUES (?, ?, ?, ?, ?, ?)";
            newDb.execSQL(insertMedicineActiveSubstance, new Object[]{medicineActiveSubstance.getMedicineId(),
                    medicineActiveSubstance.getActiveSubstanceId(),
                    medicineActiveSubstance.getPosition(),
                    medicineActiveSubstance.getDose().doubleValue(),
                    medicineActiveSubstance.getDoseUnit(),
                    medicineActiveSubstance.getDoseOriginal()});
        }
    }

    private ArrayList<ActiveSubstanceBo> getOldActiveSubstances(SQLiteDatabase db, int newVersion) {
        String activeSubstanceTable = "ActiveSubstance";
        ArrayList<ActiveSubstanceBo> oldActiveSubstances = new ArrayList<>();
        String selectOldActiveSubstances =
                "SELECT Id, " +
                        "Name, " +
                        "VersionId " +
                        "FROM " + activeSubstanceTable + " WHERE " +
                        "VersionId < ?";
        Cursor c = db.rawQuery(selectOldActiveSubstances, new String[]{String.valueOf(newVersion)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            oldActiveSubstances.add(new ActiveSubstanceBo(c.getInt(0), c.getString(1),
                    c.getInt(2)));

            c.moveToNext();
        }
        c.close();
        return oldActiveSubstances;
    }

    /**
     * Maps Disease ids against MedicineForDisease in the same way, then copies that table to
     * newDb. By then its ids have been re-pointed by copyMedicines and by this method.
     */
    private void copyDiseases(SQLiteDatabase oldDb, SQLiteDatabase newDb, int newVersion) {
        ArrayList<DiseaseBo> diseases = new DiseaseDao().findAllDiseases(oldDb);

        for (DiseaseBo disease : diseases) {
                String insertDiseases = "INSERT INTO Disease (Name, VersionId) VALUES " +
                        "('" + disease.getName().replace("'", "''") + "', " +
                        disease.getVersionId() +  ")";
                newDb.execSQL(insertDiseases);
        }

        ArrayList<DiseaseBo> newDiseases = getOldDiseases(newDb, newVersion);

        for (DiseaseBo newDisease : newDiseases) {
            DiseaseBo oldDisease = null;
            Iterator<DiseaseBo> iterator = diseases.iterator();
            while(oldDisease == null && iterator.hasNext()) {
                DiseaseBo candidate = iterator.next();
                if (newDisease.equals(candidate)) {
                    oldDisease = candidate;
                }
            }

            String updateMedicineForDisease = "UPDATE MedicineForDisease SET DiseaseId = " +
                    -newDisease.getId() + " WHERE DiseaseId = " + oldDisease.getId();
            oldDb.execSQL(updateMedicineForDisease);
        }
        oldDb.execSQL("UPDATE MedicineForDisease SET DiseaseId = -DiseaseId WHERE DiseaseId < 0");

        ArrayList<MedicineForDiseaseBo> medicineForDiseases =
                new MedicineForDiseaseDao().findAllMedicineForDiseases(oldDb);

        for (MedicineForDiseaseBo medicineForDisease : medicineForDiseases) {
                // EffectiveDate goes in unquoted, as whatever text getEffectiveDate gives, while
                // IsNonRegistered is quoted as a string.
                String insertMedicineForDiseases = "INSERT INTO MedicineForDisease " +
                        "(MedicineId, DiseaseId, EffectiveDate, IsNonRegistered) " +
                        "VALUES (" + medicineForDisease.getMedicineId() + ", " +
                        medicineForDisease.getDiseaseId() + ", " +
                        medicineForDisease.getEffectiveDate() + ", '" +
                        medicineForDisease.getIsNonRegistred() + "')";
                newDb.execSQL(insertMedicineForDiseases);
        }
    }

    /**
     * Uses the same cursor loop as getOldMedicnes, for Disease rows with VersionId below
     * newVersion.
     */
    private ArrayList<DiseaseBo> getOldDiseases(SQLiteDatabase db, int newVersion) {
        String diseaseTable = "Disease";
        ArrayList<DiseaseBo> oldDiseases = new ArrayList<>();
        String selectDiseases = "SELECT Id, " +
                                "Name, " +
                                "VersionId " +
                                "FROM " + diseaseTable + " WHERE VersionId < ?";
        Cursor c = db.rawQuery(selectDiseases, new String[]{String.valueOf(newVersion)});
        c.moveToFirst();
        while (!c.isAfterLast()) {
            oldDiseases.add(new DiseaseBo(c.getInt(0), c.getString(1), c.getInt(2)));

            c.moveToNext();
        }
        c.close();
        return oldDiseases;
    }

    /**
     * Searches the asset folder for the exact predefined file name and stops at the first match;
     * an empty folder gives false. Listing errors go to the caller, which in createDatabase only
     * logs them.
     */
    public boolean containsPredefinedDb() throws IOException {
        String[] fileNames = assetManager.list(DB_FOLDER_PATH_IN_ASSETS);
        boolean containsDb = false;
        int i = 0;
        while (!containsDb && i < fileNames.length) {
            containsDb = fileNames[i].equals(MedAssistantApplication.PREDEFINED_DATABASE_NAME_IN_ASSETS);
            i++;
        }
        return containsDb;
    }

    /**
     * Streams the asset in 1 KB chunks over the destination, replacing any file already there. The
     * loop ends when read returns -1 at the end of the asset.
     */
    public void copyDbFromAssets(String destinationDbPath) throws IOException {
        InputStream in = assetManager.open(DB_FOLDER_PATH_IN_ASSETS + "/" + MedAssistantApplication.PREDEFINED_DATABASE_NAME_IN_ASSETS);
        File file = new File(destinationDbPath);
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        out.close();
    }

    /**
     * Performs the same byte copy as copyDbFromAssets, but from a file path. DatabaseHelper.onOpen
     * uses it to put the merged database over the main one.
     */
    public void copyDb(String sourceDbPath, String destinationDbPath) throws IOException {
        InputStream in = new FileInputStream(new File(sourceDbPath));
        File file = new File(destinationDbPath);
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        in.close();
        out.close();
    }

    /**
     * Receives progress as a percentage from 0 to 100; performDbUpdate reports 5, 10 and 100.
     */
    public interface IDbUpdaterCallback {
        void onProgress(double progress);
    }
}
