package pl.cymevex.ma.model.dto;

/**
 * A label and value row of the medicine details group. Those rows keep their given order.
 */
public class MedicineDetailsChildDto implements IMedicineListChild
{
	private String label;
	private String value;
	
	public MedicineDetailsChildDto(String label, String value)
	{
		this.label = label;
		this.value = value;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public String getValue()
	{
		return value;
	}
	
	@Override
	public int compareTo(IMedicineListChild another)
	{
		return 0;
	}
}
