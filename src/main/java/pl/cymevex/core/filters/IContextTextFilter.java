/*
 * Contract for filters that transform a text fragment using its surrounding text and position.
 */
package pl.cymevex.core.filters;

public interface IContextTextFilter
{
	String filter(String processedText, String allText, int processedTextStartPosition);
}
