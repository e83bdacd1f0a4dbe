/*
 * Serializable bundle of a medicine, its diseases and its active substances, with methods that
 * join these lists into comma-separated display text. The no-argument constructor leaves all three
 * fields null. The two-argument constructor does not set the diseases, so setDiseases must be
 * called before either disease-name method is used.
 */
package pl.cymevex.ma.model.dto;

import java.io.Serializable;
import java.util.List;

import pl.cymevex.ma.model.bo.DiseaseBo;
import pl.cymevex.ma.model.bo.MedicineBo;

public class MedicineFullDto implements Serializable
{
	private static final long serialVersionUID = 2731L;

	private MedicineBo medicine;
	private List<DiseaseBo> diseases;
	private List<ActiveSubstanceFullDto> activeSubstances;
	
	public MedicineFullDto()
	{
		
	}
	
	public MedicineFullDto(MedicineBo medicine, List<ActiveSubstanceFullDto> activeSubstances)
	{
		this.medicine = medicine;
		this.activeSubstances = activeSubstances;
	}

	public MedicineBo getMedicine()
	{
		return medicine;
	}
	
	public void setMedicine(MedicineBo medicine)
	{
		this.medicine = medicine;
	}
	
	public List<DiseaseBo> getDiseases()
	{
		return diseases;
	}

	public void setDiseases(List<DiseaseBo> diseases)
	{
		this.diseases = diseases;
	}

	public List<ActiveSubstanceFullDto> getActiveSubstances()
	{
		return activeSubstances;
	}
	
	public void setActiveSubstances(List<ActiveSubstanceFullDto> activeSubstances)
	{
		this.activeSubstances = activeSubstances;
	}
	
	public String getActiveSubstancesWithDoses()
	{
		String result = "";
		
		// Example: substances A with dose 500.0 mg and B with dose 0 give "A (500.0 mg), B". The
		// separator is added only once result already holds text.
		for(ActiveSubstanceFullDto activeSubstanceFull : activeSubstances)
		{
			if(result.length() > 0)
			{
				result += ", ";
			}
			
			result += activeSubstanceFull.getName();
			// Doses of zero or less are left out, together with their unit.
			if(activeSubstanceFull.getDose() > 0)
			{
				result += " (" + activeSubstanceFull.getDose() + " " + activeSubstanceFull.getDoseUnit() + ")";
			}
		}
		
		return result;
	}
	
	public String getActiveSubstanceDoses()
	{
		String result = "";
		
		for(ActiveSubstanceFullDto activeSubstanceFull : activeSubstances)
		{
			result += activeSubstanceFull.getDose() + " " + activeSubstanceFull.getDoseUnit() + ", ";
		}
		
		// Removes the trailing ", " after the last entry. An empty substance list skips this step
		// and leaves result empty.
		if(result.length() >= 2)
		{
			result = result.substring(0, result.length() - 2);
		}
		
		// The fallback applies only when the joined text has nothing but zeros, commas, dots and
		// spaces, for example "0.0 , 0.0 " or the result of an empty list. Any non-blank unit
		// prevents the fallback.
		if(result.matches("[0,\\. ]*"))
		{
			result = medicine.getDoseOriginal();
		}
		
		return result;
	}
	
	/**
	 * Joins the names of registered diseases, and removes the trailing separator in the same way
	 * as the dose text.
	 */
	public String getRegistredDiseaseNames()	
	{
		String result = "";
		
		for(DiseaseBo disese : diseases)
		{
			if(disese.isRegistred())
			{
				result += disese.getName() + ", ";
			}
		}
		
		if(result.length() >= 2)
		{
			result = result.substring(0, result.length() - 2);
		}
		
		return result;
	}
	
	/**
	 * The complement of getRegistredDiseaseNames. Each disease appears in exactly one of the two
	 * strings.
	 */
	public String getNotRegistredDiseaseNames()	
	{
		String result = "";
		
		for(DiseaseBo disese : diseases)
		{
			if(!disese.isRegistred())
			{
				result += disese.getName() + ", ";
			}
		}
		
		if(result.length() >= 2)
		{
			result = result.substring(0, result.length() - 2);
		}
		
		return result;
	}
}
