package pl.cymevex.ma.shared;

/**
 * decimalPart holds the whole units and fractionalPart the hundredths.
 */
public class Price
{
	private int decimalPart;
	private int fractionalPart;
	
	public Price(double price)
	{
		// Rounding to whole grosze before the split keeps 4.995 from splitting into 4 and
		// round(99.5) = 100. It becomes 5 and 00 instead.
		long grosze = Math.round(price * 100);
		decimalPart = (int)(grosze / 100);
		fractionalPart = (int)(grosze % 100);
	}
	
	public int getDecimalPart()
	{
		return decimalPart;
	}
	
	public int getFractionalPart()
	{
		return fractionalPart;
	}
	
	public String getDecimalPartAsString()
	{
		return String.valueOf(decimalPart);
	}
	
	public String getFractionalPartAsString()
	{
		return String.format("%02d", fractionalPart);
	}
}
