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
		// Snapping first keeps 4.999 from splitting into 4 and round(99.9) = 100. It becomes 5 and
		// 00 instead.
		price = Mathematics.roundIfPossible(price);
		decimalPart = (int)Math.floor(price);
		fractionalPart = (int)Math.round((price - decimalPart) * 100);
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
