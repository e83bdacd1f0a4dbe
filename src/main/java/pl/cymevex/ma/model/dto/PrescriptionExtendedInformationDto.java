/*
 * Serializable pairing of a prescription with its total price and medicine count. The id and name
 * getters read through to the wrapped prescription, so the prescription must be non-null when they
 * are called.
 */
package pl.cymevex.ma.model.dto;

import java.io.Serializable;

import pl.cymevex.ma.model.bo.PrescriptionBo;

public class PrescriptionExtendedInformationDto implements Serializable
{
	private static final long serialVersionUID = 10923L;
	
	private PrescriptionBo prescription;
	private Double totalPrice;
	private Double medicineCount;
	
	public PrescriptionExtendedInformationDto(PrescriptionBo prescription, Double totalPrice, Double medicineCount)
	{
		this.prescription = prescription;
		this.totalPrice = totalPrice;
		this.medicineCount = medicineCount;
	}
	
	public PrescriptionBo getPrescription()
	{
		return prescription;
	}
	
	public void setPrescription(PrescriptionBo prescription)
	{
		this.prescription = prescription;
	}
	
	public Double getTotalPrice()
	{
		return totalPrice;
	}
	
	public void setTotalPrice(Double totalPrice)
	{
		this.totalPrice = totalPrice;
	}
	
	public Double getMedicineCount()
	{
		return medicineCount;
	}
	
	public void setMedicineCount(Double medicineCount)
	{
		this.medicineCount = medicineCount;
	}
	
	/**
	 * Reads from the current prescription. After setPrescription, this getter reflects the new
	 * object.
	 */
	public Integer getPrescriptionId()
	{
		return prescription.getId();
	}
	
	public String getPrescriptionName()
	{
		return prescription.getName();
	}
}
