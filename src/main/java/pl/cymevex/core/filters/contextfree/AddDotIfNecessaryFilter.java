/*
 * Appends ". " to nonblank text that doesn't already end in a dot, so "Ok" becomes "Ok. "; any
 * other text is returned unchanged.
 */
package pl.cymevex.core.filters.contextfree;

import pl.cymevex.core.filters.IContextFreeTextFilter;

public class AddDotIfNecessaryFilter implements IContextFreeTextFilter
{
	@Override
	public String filter(String sourceText)
	{
		String trimmedText = sourceText.trim();
		return  trimmedText.isEmpty() || trimmedText.endsWith(".") ? sourceText : sourceText + ". " ;
	}
}
