/*
 * Builds paths under the device's external storage root for app folders and files.
 */
package pl.cymevex.base.io;

import android.os.Environment;

import java.io.File;

import pl.cymevex.commons.misc.FileSystemHelper;

public class AndroidFileSystemHelper extends FileSystemHelper {

	public static String getFilenameInExternalStorage(String folderRelatedToRootExtStorage, String filename, boolean deleteIfAlreadyExist)
	{
		// The folder is resolved through the inherited getOrCreateFolder before the file path is
		// built on it.
		File outputDirectory = getOrCreateFolderInExternalStorage(folderRelatedToRootExtStorage);
		File recordingFile = new File(outputDirectory.getAbsolutePath(), filename);
		
		if(deleteIfAlreadyExist && recordingFile.exists())
		{
			// Only the path is returned; the file itself is not created here.
			recordingFile.delete();
		}
		
		return recordingFile.getAbsolutePath();
	}
	
	public static File getOrCreateFolderInExternalStorage(String folderRelatedToRootExtStorage)
	{
		return getOrCreateFolder(getFolderPathInExternalStorage(folderRelatedToRootExtStorage));
	}
	
	public static String getFolderPathInExternalStorage(String folderRelatedToRootExtStorage)
	{
		// The relative folder is appended after a slash; for example, "Recordings" becomes the
		// root path plus "/Recordings".
		return Environment.getExternalStorageDirectory().getPath() + "/" + folderRelatedToRootExtStorage;
	}
}
