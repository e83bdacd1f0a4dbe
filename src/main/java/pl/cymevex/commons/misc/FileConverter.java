/*
 * Reads the whole source file into memory, passes its bytes through the injected converter and
 * writes the result to the destination file. Checked I/O failures are rethrown as RuntimeException
 * naming both paths, while failures on close are only logged.
 */
package pl.cymevex.commons.misc;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileConverter {

	private static final Logger logger = LoggerFactory.getLogger(FileConverter.class);
	
	private final IBinaryDataConverter binaryDataConverter;
	
	public FileConverter(IBinaryDataConverter binaryDataConverter) {
		this.binaryDataConverter = binaryDataConverter;
	}
	
	public void convert(String sourceFilePath, String destFilePath) {
		FileInputStream sourceFileInputStream = null;
		FileOutputStream destFileOutputStream = null;
		try {
			sourceFileInputStream = new FileInputStream(sourceFilePath);
			// The destination is created or truncated here, before any source byte is read.
			destFileOutputStream = new FileOutputStream(destFilePath);
			
			long sourceFileLength = sourceFileInputStream.getChannel().size();
			byte[] sourceData = new byte[(int)sourceFileLength];

			// For an empty source the array has length zero, so read returns 0 rather than -1 and
			// the converter receives an empty array.
			if (sourceFileInputStream.read(sourceData) == -1)
				throw new RuntimeException("Enable to read source file: " + sourceFilePath);
			
			destFileOutputStream.write(binaryDataConverter.convert(sourceData));
			
		} catch (FileNotFoundException e) {
			throw new RuntimeException("File not found during conversion: " + sourceFilePath + " -> " + destFilePath, e);
			
		} catch (IOException e) {
			throw new RuntimeException("Error converting file: " + sourceFilePath + " -> " + destFilePath, e);
			
		} finally {
			// Either stream may still be null if its constructor threw.
			if (sourceFileInputStream != null)
				try {
					sourceFileInputStream.close();
				} catch (Exception e) {
					logger.error("Error closing input stream after file conversion");
				}
			if (destFileOutputStream != null)
				try {
					destFileOutputStream.close();
				} catch (Exception e) {
					logger.error("Error closing output stream after file conversion");
				}
		}
		
		
	}
	
}
