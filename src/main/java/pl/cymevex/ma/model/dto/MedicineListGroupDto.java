package pl.cymevex.ma.model.dto;

import java.util.ArrayList;

/**
 * One group of the medicine lists: a brand with its packages, the details of one medicine
 * ("MedicineDetails"), or the alternatives. MedicineListAdapter compares the type with the literal
 * "MedicineList" by reference, so the default must stay that literal.
 */
public class MedicineListGroupDto
{
	private String brandName;
	private ArrayList<IMedicineListChild> children = new ArrayList<IMedicineListChild>();
	private String type = "MedicineList";
	private double price;
	private int id;
	
	public MedicineListGroupDto(String brandName)
	{
		this.brandName = brandName;
	}
	
	public MedicineListGroupDto(String brandName, ArrayList<IMedicineListChild> children)
	{
		this.brandName = brandName;
		this.children = children;
	}
	
	public MedicineListGroupDto(String brandName, ArrayList<IMedicineListChild> children, String type)
	{
		this(brandName, children);
		this.type = type;
	}
	
	public String getBrandName()
	{
		return brandName;
	}
	
	public ArrayList<IMedicineListChild> getChildren()
	{
		return children;
	}
	
	public void setChildren(ArrayList<IMedicineListChild> children)
	{
		this.children = children;
	}
	
	public int getChildrenCount()
	{
		return children.size();
	}
	
	public String getType()
	{
		return type;
	}
	
	public double getPrice()
	{
		return price;
	}
	
	public void setPrice(double price)
	{
		this.price = price;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
}
