/*
 * Rewrites each configured punctuation string that has whitespace on both sides into the string
 * plus one space, so "a , b" becomes "a, b".
 */
package pl.cymevex.core.filters.contextfree;

import java.util.regex.Pattern;

import pl.cymevex.core.filters.IContextFreeTextFilter;

public class CorrectWhitespaceAroundPunctuationFilter implements IContextFreeTextFilter
{
	private String[] charsToCorrect;

	public CorrectWhitespaceAroundPunctuationFilter(String... charsToCorrect)
	{
		this.charsToCorrect = charsToCorrect;
	}

	@Override
	public String filter(String sourceText)
	{
		String result = sourceText;

		for (String charToCorrect : charsToCorrect)
		{
			// Pattern.quote makes "." or "?" match literally; "a ,b" stays unchanged because both
			// sides need whitespace.
			result = result.replaceAll("\\s+" + Pattern.quote(charToCorrect) + "\\s+", charToCorrect + " ");
		}

		return result;
	}
}
