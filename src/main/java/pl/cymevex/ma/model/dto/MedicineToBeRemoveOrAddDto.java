/*
 * Names one medicine and the prescription it is to join or leave. The id-only constructor leaves
 * brandName null and quantity 0, while the second constructor copies both from a list row.
 */
package pl.cymevex.ma.model.dto;

/**
 * A medicine of one prescription, about to be added to it or removed from it.
 */
public class MedicineToBeRemoveOrAddDto
{
	private int medicineId;
	private int prescriptionId;
	private String prescriptionName;
	private String brandName;
	private double quantity;
	
	public MedicineToBeRemoveOrAddDto(int medicineId, int prescriptionId, String prescriptionName)
	{
		this.medicineId = medicineId;
		this.prescriptionId = prescriptionId;
		this.prescriptionName = prescriptionName;
	}
	
	/**
	 * Delegates to the id constructor first, then copies the brand name and the amount from the
	 * row; medicine must not be null.
	 */
	public MedicineToBeRemoveOrAddDto(MedicineListChildDto medicine, int prescriptionId, String prescriptionName)
	{
		this(medicine.getId(), prescriptionId, prescriptionName);
		this.brandName = medicine.getBrandName();
		this.quantity = medicine.getAmount();
	}
	
	public int getMedicineId()
	{
		return medicineId;
	}
	
	public int getPrescriptionId()
	{
		return prescriptionId;
	}
	
	public String getPrescirptionName()
	{
		return prescriptionName;
	}
	
	public String getBrandName()
	{
		return brandName;
	}
	
	public double getQuantity()
	{
		return quantity;
	}
}
