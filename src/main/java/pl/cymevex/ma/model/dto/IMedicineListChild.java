/*
 * Common type for the entries of a medicine list, so that the entries can be compared and sorted
 * together.
 */
package pl.cymevex.ma.model.dto;

public interface IMedicineListChild extends Comparable< IMedicineListChild >
{
	
}
