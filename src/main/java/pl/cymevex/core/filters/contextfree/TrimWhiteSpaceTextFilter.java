/*
 * Strips leading and trailing whitespace and control characters from the text.
 */
package pl.cymevex.core.filters.contextfree;

import pl.cymevex.core.filters.IContextFreeTextFilter;

public class TrimWhiteSpaceTextFilter implements IContextFreeTextFilter
{
	@Override
	public String filter(String sourceText)
	{
		return sourceText.trim();
	}
}
