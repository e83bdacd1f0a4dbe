package pl.cymevex.commons.misc;

/**
 * Converts primitives to fixed-length byte sequences and back. Writers check that
 * firstIndex..lastIndex spans exactly the type's size and lies inside the buffer. Readers check
 * only the span length, so an out-of-range index fails with ArrayIndexOutOfBoundsException.
 */
public class BytesConverter {
	
	/**
	 * Converts the passed double to a 8 element sequence of bytes. Writes them
	 * to the passed buffer with the specified offets.
	 */
	public static byte[] doubleToBytesBigEndianInPlace(double n, byte[] bufferToBeWritten, int firstIndex, int lastIndex) {
		if ((lastIndex - firstIndex + 1 != 8) || (firstIndex < 0) || (lastIndex >= bufferToBeWritten.length))
			throw new RuntimeException("Incorrectly passed index parameters");
		// doubleToLongBits folds every NaN to one canonical pattern, so NaN payloads are not
		// preserved.
		long nAsLong = Double.doubleToLongBits(n);
		BytesConverter.longToBytesBigEndianInPlace(nAsLong, bufferToBeWritten, firstIndex, lastIndex);
		return bufferToBeWritten;
	}
	
	/** Converts the passed double to a new 8 element array of bytes
	 * (in the big endian manner).
	 */
	public static byte[] doubleToBytesBigEndian(double n) {
		return doubleToBytesBigEndianInPlace(n, new byte[8], 0, 7);
	}
	
	public static double bytesToDoubleBigEndian(byte[] bytes, int firstIndex, int lastIndex) {
		if(lastIndex - firstIndex + 1 != 8)
			throw new RuntimeException("first and last index must give the sequence of exaclty 8 bytes");
		long longValue = bytesToLongBigEndian(bytes,firstIndex,lastIndex);
		return Double.longBitsToDouble(longValue);
	}
	
	/**
	 * Converts the passed short to a 2 element sequence of bytes. Writes them
	 * to the passed buffer with the specified offets.
	 */
	public static byte[] shortToBytesBigEndianInPlace(short n, byte[] bufferToBeWritten, int firstIndex, int lastIndex) {
		if ((lastIndex - firstIndex + 1 != 2) || (firstIndex < 0) || (lastIndex >= bufferToBeWritten.length))
			throw new RuntimeException("Incorrectly passed index parameters");

		for (int i = 0; i < 2; i++) {
			// The cast keeps the low 8 bits. Writing from the higher index down puts the most
			// significant byte first: 0x1234 gives {0x12, 0x34}.
			bufferToBeWritten[firstIndex + 1-i] = (byte) n;
			// The short is widened to int, shifted with its sign and narrowed back. The sign bits
			// shifted in never reach the two stored bytes.
			n >>= 8;
		}
		return bufferToBeWritten;
	}

	/** Converts the passed short to a new 2 element array of bytes
	 * (in the big endian manner).
	 */
	public static byte[] shortToBytesBigEndian(short n) {
		return shortToBytesBigEndianInPlace(n, new byte[2], 0, 1);
	}
	
	public static short bytesToShortBigEndian(byte[] bytes, int firstIndex, int lastIndex) {
		if(lastIndex - firstIndex + 1 != 2)
			throw new RuntimeException("first and last index must give the sequence of exaclty 2 bytes");

		short shortValue = 0;
		for (int i=0; i<=1; i++) {
			// Masking with 0xFF stops sign extension: byte 0x80 would otherwise become 0xFFFFFF80
			// and set all upper bits.
			int mask = bytes[i + firstIndex] & 0xFF;
			mask <<= ((1-i)*8);
			// The compound assignment narrows back to short, so {0xFF, 0xFF} yields -1.
			shortValue |= mask;
		}
		return shortValue;
	}

	
	/** Analogical to shortToBytesBigEndianInPlace, but in the little endian manner.
	 */
	public static byte[] shortToBytesLittleEndianInPlace(short n, byte[] bufferToBeWritten, int firstIndex, int lastIndex) {
		if ((lastIndex - firstIndex + 1 != 2) || (firstIndex < 0) || (lastIndex >= bufferToBeWritten.length))
			throw new RuntimeException("Incorrectly passed index parameters");

		for (int i = 0; i <= 1; i++) {
			// Least significant byte first: 0x1234 gives {0x34, 0x12}.
			bufferToBeWritten[firstIndex + i] = (byte) n;
			n >>= 8;
		}
		return bufferToBeWritten;
	}

	/** Converts the passed short to a new 2 element array of bytes
	 * (in the little endian manner).
	 */
	public static byte[] shortToBytesLittleEndian(short n) {
		return shortToBytesLittleEndianInPlace(n, new byte[2], 0, 1);
	}

	
	public static short bytesToShortLittleEndian(byte[] bytes, int firstIndex, int lastIndex) {
		if(lastIndex - firstIndex + 1 != 2)
			throw new RuntimeException("first and last index must give the sequence of exaclty 2 bytes");

		short shortValue = 0;
		for (int i=0; i<=1; i++) {
			int mask = bytes[i + firstIndex] & 0xFF;
			mask <<= (i*8);
			shortValue |= mask;
		}
		return shortValue;
	}
	
	/** Converts the passed int to a 4 element sequence of bytes (in the
	 * big-endian manner). Then it writes them
	 * to the passed buffer with the specified offsets.
	 */
	public static byte[] intToBytesBigEndianInPlace(int n, byte[] bufferToBeWritten, int firstIndex, int lastIndex) {
		if ((lastIndex - firstIndex + 1 != 4) || (firstIndex < 0) || (lastIndex >= bufferToBeWritten.length))
			throw new RuntimeException("Incorrectly passed index parameters");

		for (int i = 0; i < 4; i++) {
			// Example: 0x01020304 is written as {0x01, 0x02, 0x03, 0x04}.
			bufferToBeWritten[firstIndex + 3-i] = (byte) n;
			n >>= 8;
		}
		return bufferToBeWritten;
	}

	/** Converts the passed int to a new 4 element array of bytes
	 * (in the big endian manner).
	 */
	public static byte[] intToBytesBigEndian(int n) {
		return intToBytesBigEndianInPlace(n, new byte[4], 0, 3);
	}

	public static int bytesToIntBigEndian(byte[] bytes, int firstIndex, int lastIndex) {
		if(lastIndex - firstIndex + 1 != 4)
			throw new RuntimeException("first and last index must give the sequence of exaclty 4 bytes");
		
		int intValue = 0;
		for (int i=0; i<=3; i++) {
			int mask = bytes[i + firstIndex] & 0xFF;
			mask <<= ((3-i)*8);
			intValue |= mask;
		}
		return intValue;
	}

	/** Analogical to intToBytesBigEndianInPlace, but in the little endian manner.
	 */
	public static byte[] intToBytesLittleEndianInPlace(int n, byte[] bufferToBeWritten, int firstIndex, int lastIndex) {
		if ((lastIndex - firstIndex + 1 != 4) || (firstIndex < 0) || (lastIndex >= bufferToBeWritten.length))
			throw new RuntimeException("Incorrectly passed index parameters");

		for (int i = 0; i <= 3; i++) {
			bufferToBeWritten[firstIndex + i] = (byte) n;
			n >>= 8;
		}
		return bufferToBeWritten;
	}

	/** Converts the passed int to a new 4 element array of bytes
	 * (in the little endian manner).
	 */
	public static byte[] intToBytesLittleEndian(int n) {
		return intToBytesLittleEndianInPlace(n, new byte[4], 0, 3);
	}

	public static int bytesToIntLittleEndian(byte[] bytes, int firstIndex, int lastIndex) {
		if(lastIndex - firstIndex + 1 != 4)
			throw new RuntimeException("first and last index must give the sequence of exaclty 4 bytes");
		
		int intValue = 0;
		for (int i=0; i<=3; i++) {
			int mask = bytes[i + firstIndex] & 0xFF;
			mask <<= (i*8);
			intValue |= mask;
		}
		return intValue;
	}

	public static byte[] longToBytesBigEndianInPlace(long n, byte[] bufferToBeWritten, int firstIndex, int lastIndex) {
		if ((lastIndex - firstIndex + 1 != 8) || (firstIndex < 0) || (lastIndex >= bufferToBeWritten.length))
			throw new RuntimeException("Incorrectly passed index parameters");

		// Walks the indices downwards, so the lowest byte lands at lastIndex.
		for (int i = 7; i >= 0; i--) {
			bufferToBeWritten[firstIndex + i] = (byte) n;
			n >>= 8;
		}
		return bufferToBeWritten;
	}

	/** Converts the passed long to a new 8 element array of bytes
	 * (in the big endian manner).
	 */
	public static byte[] longToBytesBigEndian(long n) {
		return longToBytesBigEndianInPlace(n, new byte[8], 0, 7);
	}

	public static long bytesToLongBigEndian(byte[] bytes, int firstIndex, int lastIndex) {
		if(lastIndex - firstIndex + 1 != 8)
			throw new RuntimeException("first and last index must give the sequence of exaclty 8 bytes");
		
		long longValue = 0;
		for (int i=0; i<=7; i++) {
			// The mask must be a long before shifting. An int shift by 56 would use only the low
			// five bits of the count (56 mod 32 = 24) and put the byte in the wrong place.
			long mask = bytes[i + firstIndex] & 0xFF;
			mask <<= ((7-i)*8);
			longValue |= mask;
		}
		return longValue;
	}
	
	public static byte[] longToBytesLittleEndianInPlace(long n, byte[] bufferToBeWritten, int firstIndex, int lastIndex) {
		if ((lastIndex - firstIndex + 1 != 8) || (firstIndex < 0) || (lastIndex >= bufferToBeWritten.length))
			throw new RuntimeException("Incorrectly passed index parameters");

		for (int i = 0; i <= 7; i++) {
			bufferToBeWritten[firstIndex + i] = (byte) n;
			n >>= 8;
		}
		return bufferToBeWritten;
	}

	/** Converts the passed long to a new 8 element array of bytes
	 * (in the little endian manner).
	 */
	public static byte[] longToBytesLittleEndian(long n) {
		return longToBytesLittleEndianInPlace(n, new byte[8], 0, 7);
	}

	public static long bytesToLongLittleEndian(byte[] bytes, int firstIndex, int lastIndex) {
		if(lastIndex - firstIndex + 1 != 8)
			throw new RuntimeException("first and last index must give the sequence of exaclty 8 bytes");
		
		long longValue = 0;
		for (int i=0; i<=7; i++) {
			long mask = bytes[i + firstIndex] & 0xFF;
			mask <<= (i*8);
			longValue |= mask;
		}
		return longValue;
	}

	
	/**
	 * Prints a sequence of bytes as a sequence with individual bits (so,
	 * also '0's are shown).
	 */
	public static void println(byte[] barr) {
		for (int i = 0; i < barr.length; i++) {
			print(barr[i]);
			System.out.print(' ');
		}
		System.out.println();
	}
	
	public static void printlnShort(short shortVal) {
		println(shortToBytesBigEndian(shortVal));
	}
	
	public static void printlnInt(int intVal) {
		println(intToBytesBigEndian(intVal));
	}

	public static void printlnLong(long longVal) {
		println(longToBytesBigEndian(longVal));
	}
	
	/**
	 * Prints a single byte as a sequence of 8 ones or zeros
	 */
	public static void print(byte b) {
		// Tests bit 7 down to bit 0, so output is most significant bit first. b is sign-extended
		// on promotion, but only the low 8 bits are ever tested.
		int mask = 1 << 7;
		while (mask > 0) {
			if ((mask & b) != 0)
				System.out.print('1');
			else
				System.out.print('0');
			mask >>= 1;
		}
	}
	
	/**
	 * Shows promotion: shortVal << 8 is an int. 127 << 8 = 32512 (0x7F00) still fits a short, and
	 * OR-ing 128 gives 32640 (0x7F80).
	 */
	public static void main(String[] args) {
		short shortVal = 127;
		System.out.println(typeof(shortVal << 8));
		printlnInt(shortVal << 8);
		shortVal <<= 8;
		printlnShort(shortVal);
		System.out.println("shortVal="+shortVal);
		int preResult = shortVal | 128;
		System.out.println("preresult");
		printlnInt(preResult);
		shortVal |= 128;
		System.out.println();
		printlnShort(shortVal);
		System.out.println("shortVal="+shortVal);
	}
	
	protected static void testInts() {
		// Round-trip checks. Integer.MIN_VALUE puts the sign bit in the top byte.
		int[] tests = {1, -1, Integer.MIN_VALUE};
		for (int i = 0; i < tests.length; i++) {
			System.out.print(tests[i] + "\t=\t");
	
			byte[] bytesBigEndian = intToBytesBigEndian(tests[i]);
			System.out.print("Big endian: "); println(bytesBigEndian);
			System.out.println("After reconversion: " + bytesToIntBigEndian(bytesBigEndian,0,3));
			
			byte[] bytesLittleEndian = intToBytesLittleEndian(tests[i]);
			System.out.print("Little endian: "); println(bytesLittleEndian);
			System.out.println("After reconversion: " + bytesToIntLittleEndian(bytesLittleEndian,0,3));
			System.out.println();
		}
	}
	
	protected static void testLongs() {
		// Integer.MIN_VALUE is widened to long with sign extension, so the upper four bytes are
		// all ones.
		long[] tests = {1, -1, Integer.MIN_VALUE};
		for (int i = 0; i < tests.length; i++) {
			System.out.print(tests[i] + "\t=\t");
	
			byte[] bytesBigEndian = longToBytesBigEndian(tests[i]);
			System.out.print("Big endian: "); println(bytesBigEndian);
			System.out.println("After reconversion: " + bytesToLongBigEndian(bytesBigEndian,0,7));
			System.out.println();
		}
	}
	
	

	/**
	 * Overload resolution picks by the static type of the argument, so these report the type an
	 * expression is promoted to, not anything about its value.
	 */
	protected static Class<Integer> typeof(int expr) {return int.class;}
	protected static Class<Long> typeof(long expr) {return long.class;}
	protected static Class<Short> typeof(short expr) {return short.class;}
	protected static Class<Byte> typeof(byte expr) {return byte.class;}
}
