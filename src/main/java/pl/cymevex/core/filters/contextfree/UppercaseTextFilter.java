/*
 * Converts the entire text to upper case using the default locale.
 */
package pl.cymevex.core.filters.contextfree;

import pl.cymevex.core.filters.IContextFreeTextFilter;

public class UppercaseTextFilter implements IContextFreeTextFilter
{
	@Override
	public String filter(String sourceText)
	{
		return sourceText.toUpperCase();
	}
}
