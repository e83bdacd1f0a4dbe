/*
 * One group of the prescription details list: its title and total price, the prescription it
 * refers to by id and name, and the medicine rows listed under it. All values come from the
 * constructor.
 */
package pl.cymevex.ma.model.dto;

import java.util.ArrayList;

/**
 * A group of the prescription details: the prescription's medicines or its alternative
 * prescription, with the group's total price.
 */
public class MedicineInPrescriptionGroupDto
{
	private String title;
	private double price;
	/**
	 * Boxed, so it may be null; unboxing the value of getPrescriptionID into an int would then
	 * throw NullPointerException.
	 */
	private Integer prescriptionId;
	private String prescriptionName;
	private ArrayList<MedicineListChildDto> children;
	
	public MedicineInPrescriptionGroupDto(String title, double price, Integer prescriptionId, String prescriptionName, ArrayList<MedicineListChildDto> children)
	{
		this.title = title;
		this.price = price;
		this.prescriptionId = prescriptionId;
		this.prescriptionName = prescriptionName;
		this.children = children;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public double getPrice()
	{
		return price;
	}
	
	public Integer getPrescriptionID()
	{
		return prescriptionId;
	}
	
	public String getPrescriptionName()
	{
		return prescriptionName;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so a caller adding or removing rows changes this
	 * group and what getChildrenCount reports.
	 */
	public ArrayList<MedicineListChildDto> getChildren()
	{
		return children;
	}
	
	public int getChildrenCount()
	{
		return children.size();
	}
}
