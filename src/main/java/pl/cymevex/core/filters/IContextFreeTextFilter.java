package pl.cymevex.core.filters;

/**
 * Transforms text on its own, without looking at any surrounding text.
 */
public interface IContextFreeTextFilter
{
	/**
	 * Text filter
	 *
	 * @param sourceText
	 * @return Filtered text
	 */
	String filter(String sourceText);
}
