/*
 * Pairs a medicine with a number of packages and fixes the total cost (price to pay times
 * packages) when the object is built. Instances sort by that total, so the cheapest alternative
 * comes first. The setters for the medicine and the package count leave totalPrice unchanged.
 */
package pl.cymevex.ma.model.dto;

import pl.cymevex.ma.model.bo.MedicineBo;

public class AlternativeMedicineDto implements Comparable<AlternativeMedicineDto>
{
	private MedicineBo medicine;
	private Double totalPrice;
	private Double numberOfPackage;
	
	public AlternativeMedicineDto(MedicineBo medicine, Double numberOfPackage)
	{
		this.medicine = medicine;
		this.numberOfPackage = numberOfPackage;
		// Example: a price to pay of 12.5 and 2.0 packages give a total of 25.0. Both arguments
		// must be non-null, because they are unboxed here.
		this.totalPrice = medicine.getPriceToPay() * numberOfPackage;
	}
	
	public MedicineBo getMedicine()
	{
		return medicine;
	}
	public void setMedicine(MedicineBo medicine)
	{
		this.medicine = medicine;
	}
	public Double getTotalPrice()
	{
		return totalPrice;
	}
	public void setTotalPrice(Double totalPrice)
	{
		this.totalPrice = totalPrice;
	}
	public Double getNumberOfPackage()
	{
		return numberOfPackage;
	}
	public void setNumberOfPackage(Double numberOfPackage)
	{
		this.numberOfPackage = numberOfPackage;
	}
	
	@Override
	public int compareTo(AlternativeMedicineDto another)
	{
		// Math.signum turns the difference into -1, 0 or 1 before the cast. Casting the raw
		// difference would turn 0.4 into 0 and make two different totals compare as equal.
		return (int)Math.signum(this.totalPrice - another.totalPrice);
	}
}
