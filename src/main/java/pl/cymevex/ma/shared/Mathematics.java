package pl.cymevex.ma.shared;

public class Mathematics
{
	/**
	 * Tolerance used by roundMinimalNumberToZero and roundIfPossible. roundUp uses its own 1e-10
	 * instead.
	 */
	private final static double precision = 0.002;
	
	/**
	 * Rounds up number given as an argument. Examples: 
	 * roundUp(6.1) = 7 
	 * roundUp(6.99) = 7 
	 * roundUp(6.999999999999) = 7
	 * roundUp(6.9999999999999) = 7
	 * roundUp(6.00000000000000) = 6
	 * roundUp(6) = 6
	 * 
	 * Epsilon is considered as equal to 10^(-10) (because of precision).
	 * 
	 * @param number to round up.
	 * @return number rounded up
	 */
	public static int roundUp(double number)
	{
		// Subtracting 1e-10 keeps exact integers from rising: 6.0 gives floor(6.9999999999) = 6,
		// and 6.1 gives floor(7.0999999999) = 7.
		return (int)Math.floor(1 + number - 1e-10); //epsilon = 1e-10
	}
	
	/**
	 * Method returns dividend of given number and divisor. This is handy when 
	 * we want to calculate number of packages to buy and the number of packages
	 * is theoretically 4.999999999...995
	 * 
	 * Example:
	 * getDividend(4.99999999999999999995, 3) = 5 * 3 = 15;
	 * 
	 * @param number number to get dividend of
	 * @param divisor divisor
	 * @return dividend of number divided by divisor
	 */
	public static int getDividend(double number, int divisor)
	{
		// Rounds instead of truncating: 4.9999999 * 3 = 14.9999997 gives 15, not 14.
		return (int)Math.round(number * divisor);
	}
	
	/**
	 * Method returns decimal value in String form. Digits number in decimal 
	 * part is given as second argument.
	 * 
	 * @param number number for rounding to decimalPartDigits
	 * @param decimalPartDigits how many digits to show in decimal part 
	 * @return number as string rounded to show as much digits in 
	 * decimal part as given in decimalPartDigits
	 */
	public static String convertNumberToString(double number, int decimalPartDigits)
	{
		String result;
		
		// Whole numbers print without ".0": 3.0 gives "3".
		if(number == Math.floor(number))
		{
			result = String.valueOf((int)number);
		}
		else
		{
			double factor = Math.pow(10, decimalPartDigits);
			// Example with 2 digits: 1.236 gives round(123.6) / 100 = "1.24". Trailing zeros are
			// not padded, so 1.501 gives "1.5".
			result = String.valueOf(Math.round(number * factor) / factor);
		}
		
		return result;
	}
	
	/**
	 * Method rounds number to 0 if it is less than or equal to 2 * 10^(-3) or 
	 * returns the same number if it is greater than this.
	 * 
	 * @param number number to check
	 * @return zero if number is less than or is equal to 2 * 10^(-3) or the 
	 * same number if number is greater than 2 * 10^(-3)
	 */
	public static double roundMinimalNumberToZero(double number)
	{
		// Negative numbers and exactly 0.002 also return 0.
		return (number - precision <= 0) ? 0 : number;
	}
	
	/**
	 * Returns rounded number if the difference between rounded number and 
	 * number itself is less than precision value (2 * 10^(-3)). 
	 * Otherwise returns the same number.
	 * 
	 * @param number number to verify
	 * @return number (or rounded number) that is in difference with 
	 * rounded number that is less than precision value
	 */
	public static double roundIfPossible(double number)
	{
		// The two floors differ only when an integer lies within 0.002 of the number: 4.999 gives
		// floor(5.001) = 5 and floor(4.997) = 4, so the result is 5. 4.99 is returned unchanged.
		return (Math.floor(number + precision) != Math.floor(number - precision)) ? Math.round(number) : number;
	}
}
