package pl.cymevex.commons.misc;

/**
 * Takes a whole file's bytes; FileConverter writes the returned array as the destination file.
 */
public interface IBinaryDataConverter {

	/**
	 * Convert 
	 * @param inputData
	 * @return
	 */
	public byte[] convert(byte[] inputData);
}
