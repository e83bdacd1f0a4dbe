/*
 * Derives database versions from asset file names that carry a number between an underscore and a
 * dot.
 */
package pl.cymevex.base.db;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public class DbVersionHelper {

	public static int computeNewestDbVersionFromAssetFiles(AssetManager assetManager,
			String dbFolderPathInAssets, String dbFilePrefixInAssets) {
		// Starting from 1 keeps the result at least 1, even when the folder cannot be listed or
		// has no matching files.
		int newVersion = 1;
		try {
			String[] assetPaths = assetManager
					.list(dbFolderPathInAssets);
			for (String fileName : assetPaths) {
				if (fileName
						.startsWith(dbFilePrefixInAssets)) {
					newVersion = Math.max(
							newVersion,
							computeVersionFromFileName(fileName));
				}
			}
		} catch (IOException e) {
			Log.e("Debug", "Can't read db files");
		}
		return newVersion;
	}

	public static int computeVersionFromFileName(String fileName) {
		int version = -1;
		// The number is taken between the first underscore and the first dot, so "ddl_12.sql"
		// gives 12. A missing underscore or dot, or text that is not an integer, gives -1.
		int startPosision = fileName.indexOf("_");
		int endPosision = fileName.indexOf(".");
		if (startPosision != -1 && endPosision != -1) {
			int startIndex = startPosision + 1;
			try {
				version = Integer.parseInt(fileName.substring(startIndex,
						endPosision));
			} catch (NumberFormatException e) {
				// no numeric version in the name, keep -1
			}
		}
		return version;
	}

}
