package pl.cymevex.commons.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

public class FileSystemHelper {

	public static final String FILE_EXT_WAV = ".wav";
	
	/**
	 * Delete all files inside folder listed with name and delete folder itself
	 * If folder does not exists, does nothing
	 * 
	 * @param folderPath
	 */
	public static void deleteFolderWithFiles(String folderPath) {
		// Only direct children are deleted; File.delete fails on a non-empty subfolder, and then
		// the folder itself stays too.
		File folder = new File(folderPath);
		
		if (folder.exists()) {
			// Delete files first
			File[] filesInFolder = folder.listFiles();
			if (filesInFolder != null) { // listFiles may return null; 
				for (int i=0; i < filesInFolder.length; i++)
					filesInFolder[i].delete();
			}
			
			// Then folder itself
			folder.delete();
		}
	}
	
	/**
	 * Generate, optionally delete file by name (by returning it's file path)
	 * 
	 * @param folderPath
	 * @param prefix
	 * @param extension
	 * @param deleteIfAlreadyExist
	 * @return
	 */
	public static String generateTimestampBasedFileName(String folderPath, String prefix, 
			String extension, boolean deleteIfAlreadyExist) {
		// Create folders if not exists
		File folder = getOrCreateFolder(folderPath);
		
		// Generate, optionally delete file by name
		Calendar rightNow = Calendar.getInstance();
		
		// Layout is year-month-day-HHmmss.mmm. Month, day and time fields are zero-padded to two
		// digits and milliseconds to three.
		String dateAsString = String.format("%02d-%02d-%02d-%02d%02d%02d.%03d",
				rightNow.get(Calendar.YEAR),
				rightNow.get(Calendar.MONTH)+1,  // Counting from zero ...
				rightNow.get(Calendar.DAY_OF_MONTH),
				rightNow.get(Calendar.HOUR_OF_DAY),
				rightNow.get(Calendar.MINUTE),
				rightNow.get(Calendar.SECOND),
				rightNow.get(Calendar.MILLISECOND)
				);
				
		// Prefix and extension are joined as given, so the extension must carry its own dot, as
		// FILE_EXT_WAV does. Two calls within the same millisecond give the same name.
		String fileName = String.format("%s%s%s", prefix, dateAsString, extension);
		File file = new File(folder.getAbsolutePath(), fileName);
		
		// The file is only deleted here, never created; callers get a path to write to.
		if (deleteIfAlreadyExist && file.exists())
			file.delete();
		
		return file.getAbsolutePath();		
	}
	
	/**
	 * Generate, optionally delete file by name (by returning it's file path)
	 * Method variant without filename prefix
	 * 
	 * @param folderPath
	 * @param extension
	 * @param deleteIfAlreadyExist
	 * @return
	 */
	public static String generateTimestampBasedFileName(String folderPath, 
			String extension, boolean deleteIfAlreadyExist) {
		return generateTimestampBasedFileName(folderPath, "", extension, deleteIfAlreadyExist); 
	}
	
	
	/**
	 * Generate if not exist, optionally delete file by name (by returning it's file path)
	 * 
	 * @param folderName
	 * @param fileName
	 * @param deleteIfAlreadyExist
	 * @return
	 */
	public static String getFilename(String folderName, String fileName, boolean deleteIfAlreadyExist) {
		// Create folders if not exists
		File folder = getOrCreateFolder(folderName);
		
		// Generate, optionally delete file by name
		File file = new File(folder.getAbsolutePath(), fileName);
		
		// fileName is resolved inside the (possibly just created) folder.
		if (deleteIfAlreadyExist && file.exists())
			file.delete();
		
		return file.getAbsolutePath();		
	}
	
	/**
	 * Extract folder path from file path
	 * Note: last argument of givven path is considered a file (not necessary existing physically) -
	 * so can't be extracted and will be omitted by this function
	 * 
	 * @param path
	 * @return
	 */
	public static String extractFolderPath(String path) {
		// Path already ends with separator
		// Ignore separator and return unchanged
		if (path.endsWith("/") || 
				path.endsWith("\\"))
			return path;
		
		// Find last separator
		int lastIndexOfSeparator = path.lastIndexOf("/");
		// A backslash is looked for only when the path has no slash. For example, "dir\x.wav"
		// gives "dir", and "x.wav" gives "". The result has no trailing separator unless the input
		// ended with one.
		if (lastIndexOfSeparator == -1)
			lastIndexOfSeparator = path.lastIndexOf("\\");
		
		// No separator found at all - return empty string
		if (lastIndexOfSeparator == -1)
			path = "";
		// Separator found - return substring
		else
			path = path.substring(0, lastIndexOfSeparator);
		
		return path;
	}
	
	/**
	 * Get existing or create new folder
	 * 
	 * @param folderName
	 * @return
	 */
	public static File getOrCreateFolder(String folderName) {
		// The mkdirs result is not checked, so the returned File may not exist if creation failed.
		File folder = new File(folderName);
		// Create folders if not exists
		if (!folder.exists())
			folder.mkdirs();
		
		return folder;
	}
	
	/**
	 * Get all child folders for given folder path (first level)
	 * @param folderPath
	 * @return
	 */
	public static File[] getSubfolders(String folderPath) {
		File folderFile = getOrCreateFolder(folderPath);
		
		// Because the folder was just created, null here means creation failed; listFiles can also
		// return null on an I/O error.
		return folderFile.exists() ? folderFile.listFiles(
				new FileFilter() {			
			@Override
			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
		}
		) : null;		
	}
	
	/**
	 * Sort array of files by last modify date
	 * @param filesToSort
	 * @param descending
	 */
	public static void sortFilesByLastModified(File[] filesToSort, final boolean descending) {
		if (filesToSort != null && filesToSort.length > 0) {
			Arrays.sort(filesToSort, new Comparator<File>() {
				public int compare(File f1, File f2) {
					long diff;
					
					if (!descending)
						diff = f1.lastModified() - f2.lastModified();
					else
						diff = f2.lastModified() - f1.lastModified();
					
					// The long difference is mapped to -1, 0 or 1 so a large gap cannot flip sign
					// when narrowed to int.
					return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
				};
			});
		}
	}
	
	/**
	 * Sort array of files by filename
	 * @param filesToSort
	 * @param descending
	 */
	public static void sortFilesByName(File[] filesToSort, final boolean descending) {
		if (filesToSort != null && filesToSort.length > 0) {
			Arrays.sort(filesToSort, new Comparator<File>() {
				public int compare(File f1, File f2) {
					// This is plain case-sensitive String order, so upper-case names sort before
					// lower-case ones.
					if (!descending)
						return f1.getName().compareTo(f2.getName());
					else
						return f2.getName().compareTo(f1.getName());
				};
			});
		}
	}
	
	/**
	 * Metoda do wczytywania pliku do String
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static String readFileIntoString(String path) throws IOException {
		FileInputStream fis =  new FileInputStream(path);
        // Cp1250 is used both here and in saveResponseFile, so files written there read back
        // unchanged.
        InputStreamReader isr = new InputStreamReader(fis, "Cp1250");
        BufferedReader br = new BufferedReader(isr);
        StringBuilder stringBuilder = new StringBuilder();
        String tmp;
        try {
            tmp = br.readLine();
            // Lines are joined with "\n" and no newline follows the last line, so "\r\n" endings come
            // back as "\n".
            while( tmp != null)
            {
            	stringBuilder.append(tmp);
            	tmp = br.readLine();
            	if( tmp != null){
            		stringBuilder.append("\n");
            	}    
            }
        } finally {
            br.close();
            isr.close();
        }
        return stringBuilder.toString();
	}
	
	/**
	 * Zapisuje string jako plik.
	 * @param path
	 * @param content
	 * @throws IOException
	 */
	public static void saveResponseFile(String path, String content) throws IOException {
        
		FileOutputStream fos =  new FileOutputStream(path);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "Cp1250");
        
        // close flushes the writer and closes the underlying stream; if writing or flushing
        // fails, the stream is still closed.
        try {
            osw.write(content);
            osw.close();
        } finally {
            fos.close();
        }
	}
	
	/**
	 * Get all files with WAV extension from given directory
	 * @param folderPath
	 * @return
	 */
	public static File[] getWavFilesInFolder(String folderPath) {
		File folder = 
				getOrCreateFolder(folderPath);
		
		return folder.listFiles(new FileFilter() {			
			@Override
			public boolean accept(File pathname) {
				// This matches any name ending in "wav" in any case, not only ".wav", and also
				// matches directories named that way.
				return pathname.getAbsolutePath().toLowerCase().endsWith("wav"); 
			}
		});
	}
	
	/**
	 * Get all files with WAV extension from given directory created after specified date
	 * @param folderPath
	 * @param minimalCreationDateInMillis File minimal creation date in milliseconds
	 * @return
	 */
	public static File[] getWavFilesInFolder(String folderPath, final Long minimalCreationDateInMillis) {
		File folder = 
				getOrCreateFolder(folderPath);
		
		return folder.listFiles(new FileFilter() {			
				@Override
				public boolean accept(File pathname) {
					BasicFileAttributes attributes;
					
					boolean matches = false;
					
					if (pathname.getAbsolutePath().toLowerCase().endsWith("wav")) {
						try {
							attributes = Files.readAttributes(pathname.toPath(), BasicFileAttributes.class);
							// minimalCreationDateInMillis is unboxed here, so a null value throws.
							// Files whose attributes cannot be read are left out.
							if (attributes.creationTime().toMillis() >= minimalCreationDateInMillis)
								matches = true;
						} catch (IOException e) {
							e.printStackTrace();
						}  
					}
					
					return matches;
				}
			});
	}
	
	/**
	 * Get all files with WAV extension from given directory and subdirectories
	 * @param folderPath
	 * @return
	 */
	public static File[] getWavFilesInFolderRecursively(String folderPath) {
		File folder = getOrCreateFolder(folderPath);
		
		List<File> files = getWavFilesInFolderRecursively(folder);
		return files.toArray(new File[files.size()]);
	}
	
	private static List<File> getWavFilesInFolderRecursively(File folder) {
		 List<File> files = new ArrayList<File>();
		 // Subfolders are entered whatever their name. Their matches are inserted at their place
		 // in listFiles order. A folder that cannot be listed adds nothing.
		 File[] folderFiles = folder.listFiles();
		 if (folderFiles == null)
			 return files;
		 for (final File file : folderFiles){
		        if (file.isDirectory()){
		            files.addAll(getWavFilesInFolderRecursively(file));
		        } else if (file.getAbsolutePath().toLowerCase().endsWith("wav")){
		            files.add(file);
		        }
		    }
		
		return files;
	}
}
