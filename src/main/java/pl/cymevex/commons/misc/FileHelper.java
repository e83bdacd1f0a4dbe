package pl.cymevex.commons.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {
	
	/**
	 * Removes a single trailing '/' or '\', e.g. "dir/" gives "dir". Other paths are returned unchanged.
	 */
	public static String removePathSeparatorAtTheEndIfNecessary(String path) {
		if (path.endsWith("/") || path.endsWith("\\"))
			return path.substring(0, path.length() - 1);
		
		return path;
	}
	
	/**
	 * Reads all lines of the stream (Cp1250, as FileSystemHelper reads and writes text files) and
	 * closes it.
	 */
	public static List<String> readTextFile(InputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "Cp1250"));
		try {
			List<String> lines = new ArrayList<String>();
			String line = reader.readLine();
			while (line != null) {
				lines.add(line);
				line = reader.readLine();
			}
			return lines;
		} finally {
			reader.close();
		}
	}
}
