package pl.cymevex.commons.misc;

import java.io.File;
import java.net.URISyntaxException;

/**
 * This class eases the access to the files included in the
 * classpath (it cannot be used to search for a file in
 * the general file system!!!). The class functionality
 * is restricted to the ability to find a file in single
 * specified directory.
 *
 */
public class ClasspathFileFinder {

	/**
	 * Creates the class specifying the root classpath folder
	 */
	public ClasspathFileFinder(String rootFolderClasspathAbsolutePath) {
		// A trailing separator is added so a file name can be appended directly.
		if (rootFolderClasspathAbsolutePath.endsWith("\\") || (rootFolderClasspathAbsolutePath.endsWith("/")))
			this.rootFolderClasspathAbsolutePath = rootFolderClasspathAbsolutePath;
		else
			this.rootFolderClasspathAbsolutePath = rootFolderClasspathAbsolutePath + "/";
	}
	
	/**
	 * Returns the set root directory for the class
	 */
	public File getAbsoluteFolderPath() {
		File rootDirectory = null;
		try {
			// getResource returns null when nothing is found, which makes toURI throw
			// NullPointerException. A resource inside a JAR gives a non-file URI that the File
			// constructor rejects with IllegalArgumentException. Names without a leading "/"
			// resolve relative to this class's package.
			rootDirectory = new File(getClass().getResource(rootFolderClasspathAbsolutePath).toURI());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return rootDirectory;
	}

	/**
	 * Create a File object representing the specified file
	 * relative to the set root folder.
	 */
	public File getFile(String fileName) {
		File file = null;
		try {
			file = new File(getClass().getResource(rootFolderClasspathAbsolutePath + fileName).toURI());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return file;
	}
	
	/**
	 * Returns the files in the set root folder
	 */
	public String[] getFilesList() {
		String [] files = null;
		try {
			File rootDirectory = new File(getClass().getResource(rootFolderClasspathAbsolutePath).toURI());
			// list() returns null when the path is not a directory.
			files = rootDirectory.list();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		return files;
	}
	
	
	private String rootFolderClasspathAbsolutePath;
}
