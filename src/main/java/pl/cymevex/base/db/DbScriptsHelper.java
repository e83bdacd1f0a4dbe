/*
 * Upgrades an SQLite database by running SQL scripts kept in the app assets. The asset folder is
 * listed, and only files whose name starts with the given prefix and whose version, parsed by
 * DbVersionHelper, is above oldDbVersion are kept. These are sorted by name and run in that order.
 * Each file is read whole, split into statements, and each statement is passed to execSQL on the
 * database given at construction.
 */
package pl.cymevex.base.db;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

public class DbScriptsHelper {

	private SQLiteDatabase database;
	/**
	 * Version the database had before the upgrade; only scripts with a higher version are run.
	 */
	private int oldDbVersion;

	public DbScriptsHelper(SQLiteDatabase database, int oldDbVersion) {
		this.database = database;
		this.oldDbVersion = oldDbVersion;
	}

	public void executeScriptsFromAssets(
			AssetManager assetManager, String dbFolderPathInAssets,
			String scriptFilePrefixInAssets) {
		ArrayList<String> pendingFiles = getPendingFilePaths(assetManager, dbFolderPathInAssets, scriptFilePrefixInAssets);
		executeScriptsFromPendingFiles(assetManager, dbFolderPathInAssets, pendingFiles);
	}

	private ArrayList<String> getPendingFilePaths(
			AssetManager assetManager, String dbFolderPathInAssets,
			String scriptFilePrefixInAssets) {
		ArrayList<String> ddlFiles = new ArrayList<String>();
		try {
			String[] assetPaths = assetManager
					.list(dbFolderPathInAssets);
			for (String fileName : assetPaths) {
				if (fileName.startsWith(scriptFilePrefixInAssets)
						&& DbVersionHelper.computeVersionFromFileName(fileName) > oldDbVersion) {
					ddlFiles.add(fileName);
				}
			}
			// Names are sorted as strings, so the run order is that of the file names.
			Collections.sort(ddlFiles);
		} catch (IOException e) {
			Log.i("Debug", "Can't read db files");
		}
		return ddlFiles;
	}

	private void executeScriptsFromPendingFiles(
			AssetManager assetManager, String dbFolderPathInAssets,
			ArrayList<String> pendingFilePathsInAssets) {
		for (String fileName : pendingFilePathsInAssets) {
			ArrayList<String> sqlCommands = readCommands(assetManager, dbFolderPathInAssets + "/"
					+ fileName);
			for (String command : sqlCommands) {
				database.execSQL(command);
			}
		}
	}

	private ArrayList<String> readCommands(
			AssetManager assetManager, String filePathInAssets) {
		// "\\A" delimiter makes the scanner return the whole stream at once; closing the scanner
		// closes the asset stream.
		try (Scanner scanner = new Scanner(assetManager.open(filePathInAssets))
					.useDelimiter("\\A")) {
			return splitCommands(scanner.hasNext() ? scanner.next().trim() : "");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private ArrayList<String> splitCommands(String sqlCommands) {
		ArrayList<String> separatedCommands = new ArrayList<String>();
		// Only a semicolon directly followed by CRLF separates statements. Empty pieces, such as
		// the one after a final semicolon, are dropped.
		String[] commands = sqlCommands.split(";\r\n");
		for (String command : commands) {
			command = command.trim();
			if (!command.equals("")) {
				separatedCommands.add(command);
			}
		}
		return separatedCommands;
	}

}
