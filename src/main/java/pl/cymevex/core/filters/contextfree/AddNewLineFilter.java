/*
 * Appends a single newline character to the end of the given text.
 */
package pl.cymevex.core.filters.contextfree;

import pl.cymevex.core.filters.IContextFreeTextFilter;

public class AddNewLineFilter implements IContextFreeTextFilter
{
	@Override
	public String filter(String sourceText)
	{
		return sourceText + "\n";
	}
}
