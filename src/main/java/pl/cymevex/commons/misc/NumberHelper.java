package pl.cymevex.commons.misc;

/**
 * Simple utility class for number helper
 * 
 */
public class NumberHelper {

	public static final int INT_LENGTH = 4;
	
	
	/**
	 * Round integer to nearest specified base
	 * 
	 * @param valueToRound
	 * @param roundingBase
	 * @return
	 */
	public static int round(int valueToRound, int roundingBase) {
		// Math.round sends halves upward. For example, round(14, 5) gives 15, round(15, 10) gives
		// 20, and round(-15, 10) gives -10.
		double fraction = (double)valueToRound / roundingBase;
		
		int roundedFraction = (int) Math.round(fraction);
		
		return roundedFraction * roundingBase;
	}
}
