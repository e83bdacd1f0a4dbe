/*
 * Carries one substance row for display: id, name, numeric dose with its unit, the dose as
 * written, and a position. All values are set once in the constructor.
 */
package pl.cymevex.ma.model.dto;

import java.io.Serializable;

/**
 * An active substance together with its dose in one medicine (ActiveSubstance joined with
 * MedicineActiveSubstance).
 */
public class ActiveSubstanceFullDto implements Serializable
{
	private static final long serialVersionUID = 5127730419826351172L;
	
	private int id;
	private String name;
	/**
	 * The numeric dose and its unit are kept apart, e.g. 500 and "mg", while doseOriginal keeps
	 * the text form of the dose as a separate field.
	 */
	private double dose;
	private String doseUnit;
	private String doseOriginal;
	private int position;
	
	public ActiveSubstanceFullDto(int id, String name, double dose, String doseUnit, String doseOriginal, int position)
	{
		this.id = id;
		this.name = name;
		this.dose = dose;
		this.doseUnit = doseUnit;
		this.doseOriginal = doseOriginal;
		this.position = position;
	}
	
	public int getId()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public double getDose()
	{
		return dose;
	}
	
	public String getDoseUnit()
	{
		return doseUnit;
	}
}
