/*
 * Static helpers for joining and splitting byte arrays and for small collection checks. Each
 * method works only on its arguments and keeps no state.
 */
package pl.cymevex.commons.misc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionHelper {
	
	public static byte[] flattenByteCollection(Collection<byte[]> collectionOfByteArrays) {
		// Works in two passes: the first sums the lengths to size the result exactly, and the
		// second copies each array in iteration order. A null element throws NullPointerException.
		int totalLength = 0;
		for (byte[] singleArray: collectionOfByteArrays) {
			totalLength += singleArray.length;
		}
		byte[] resultArray = new byte[totalLength];
		int currentDestPos = 0;
		for (byte[] singleArray: collectionOfByteArrays) {
			int currentArrayLength = singleArray.length;
			System.arraycopy(singleArray, 0, resultArray, currentDestPos, currentArrayLength);
			currentDestPos += currentArrayLength;
		}
		
		return resultArray;
	}
	
	
	public static boolean isNotEmpty(final Collection<?> collection) {
		return ((collection != null) && (!collection.isEmpty()));
	}
	
	
	public static <T> List<T> toListExcludingNulls(T elem) {
		// The null case gets a modifiable empty list, while Arrays.asList gives a fixed-size list
		// of one element.
		return (elem == null ? new ArrayList<T>() : Arrays.asList(elem));
	}
	
	
	
	public static byte[] mergeByteArrays(byte[]... byteArrays) {
		try {
			// 10000 is only the starting capacity, and the stream grows as needed.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(10000);
			for (byte[] byteArray : byteArrays) {
				baos.write(byteArray);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	
	public static List<byte[]> splitArray(byte[] arrayToSplit, int subArrayLength) {
		if (arrayToSplit == null) throw new IllegalArgumentException("ArrayToSplit cannot be null");
		if (subArrayLength < 1) throw new IllegalArgumentException("Subarray length must be >= 1");
		List<byte[]> result = new ArrayList<byte[]>();
		
		int i;
		// Loops only while more than subArrayLength bytes remain, so the last chunk is always
		// added below. For example, 10 bytes split by 4 gives 4, 4 and 2 bytes, and an empty input
		// gives one empty array.
		for (i = 0; i < arrayToSplit.length - subArrayLength; i+=subArrayLength) {
			result.add(Arrays.copyOfRange(arrayToSplit, i, i + subArrayLength));
		}
		// The last chunk holds the remaining bytes (may be shorter than subArrayLength)
		result.add(Arrays.copyOfRange(arrayToSplit,  i, arrayToSplit.length));
		
		return result;
	}

}
