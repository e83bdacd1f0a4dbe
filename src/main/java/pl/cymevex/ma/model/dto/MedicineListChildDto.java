/*
 * Row of a medicine list. It holds display text, a unit price and an amount, and it can be built
 * directly or from a database cursor. Entries are ordered by total cost, which is the price to pay
 * times the amount. The static helper formats an amount for display with at most one decimal
 * digit.
 */
package pl.cymevex.ma.model.dto;

import android.database.Cursor;

import pl.cymevex.ma.business.MedicineContentUtils;

public class MedicineListChildDto implements IMedicineListChild
{
	private int id;
	private String brandName;
	private String content;
	private String activeSubstanceName;
	private String activeSubstanceDose;
	private double priceToPay;
	/**
	 * Stays 1.0 when the six-argument constructor is used, so the total cost then equals the unit
	 * price.
	 */
	private double amount = 1.0;
	private boolean isValid = true; //Tells if MedicineListChildDto object is valid object to use (for example - medicine has alternate medicine only if it is really alternate medicine for the base one).
	
	public MedicineListChildDto(int id, String brandName, String content, String activeSubstanceName, String activeSubstanceDose, double priceToPay)
	{
		this.id = id;
		this.brandName = brandName;
		this.content = content;
		this.activeSubstanceName = activeSubstanceName;
		this.activeSubstanceDose = activeSubstanceDose;
		this.priceToPay = priceToPay;
	}
	
	public MedicineListChildDto(int id, String brandName, String content, String activeSubstanceName, String activeSubstanceDose, double priceToPay, double amount)
	{
		this.id = id;
		this.brandName = brandName;
		this.content = content;
		this.activeSubstanceName = activeSubstanceName;
		this.activeSubstanceDose = activeSubstanceDose;
		this.priceToPay = priceToPay;
		this.amount = amount;
	}
	
	/**
	 * Reads the columns by position, so the query must return them in this order. Column 0 is the
	 * id and column 1 the brand name. Columns 9, 10, 2 and 3 go to MedicineContentUtils to build
	 * the content text. Column 4 is the substance name. Columns 5 and 6 are joined into a dose
	 * such as "500.0 mg". Column 7 is the price and column 8 the amount.
	 */
	public MedicineListChildDto(Cursor c)
	{
		this(
				c.getInt(0),
				c.getString(1),
				MedicineContentUtils.getContentFormWithUnit(c.getString(9), c.getString(10), c.getString(2), c.getDouble(3)),
				c.getString(4),
				(c.getDouble(5) + " " + c.getString(6)),
				c.getDouble(7),
				c.getDouble(8)
			);
	}
	
	public String getBrandName()
	{
		return brandName;
	}
	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public String getActiveSubstanceName()
	{
		return activeSubstanceName;
	}
	public void setActiveSubstanceName(String activeSubstanceName)
	{
		this.activeSubstanceName = activeSubstanceName;
	}
	public String getActiveSubstanceDose()
	{
		return activeSubstanceDose;
	}
	public void setActiveSubstanceDose(String activeSubstanceDose)
	{
		this.activeSubstanceDose = activeSubstanceDose;
	}
	public double getPriceToPay()
	{
		return priceToPay;
	}
	public void setPriceToPay(double priceToPay)
	{
		this.priceToPay = priceToPay;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public double getAmount()
	{
		return amount;
	}
	
	public String getAmountStringValue()
	{
		return getAmountStringValue(amount);
	}

	/**
	 * Cuts off after the first decimal digit instead of rounding. For example, 2.75 becomes "2.7"
	 * and 3.0 becomes "3". The method relies on String.valueOf writing a dot as the decimal
	 * separator.
	 */
	public static String getAmountStringValue(double amount)
	{
		String amountStr;
		
		/*
		 * Checking if amount has decimal part. If yes, shows only the first 
		 * digit of the decimal part
		 */
		if(Math.floor(amount) != amount)
		{
			String amountTemp = String.valueOf(amount);
			amountStr = amountTemp.substring(0, amountTemp.indexOf(".") + 2);
		}
		else
		{
			amountStr = String.valueOf((int)amount);
		}
		
		return amountStr;
	}

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public boolean isValid()
	{
		return isValid;
	}

	public void setValid(boolean isValid)
	{
		this.isValid = isValid;
	}
	
	/**
	 * Compares the total costs. Example: 10 × 2 = 20 against 15 × 1 = 15 gives 1. An entry of any
	 * other IMedicineListChild type compares as equal (0).
	 */
	@Override
	public int compareTo(IMedicineListChild another)
	{
		int result = 0;
		
		if(another instanceof MedicineListChildDto)
		{
			result = (int)Math.signum(priceToPay * amount - ((MedicineListChildDto)another).getPriceToPay() * ((MedicineListChildDto)another).getAmount());
		}
		
		return result;
	}
}
