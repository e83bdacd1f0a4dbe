/*
 * Upper-cases the first non-whitespace character of a nonblank fragment when the context calls for
 * a sentence start, and turns a blank fragment into an empty string. isCapitalizationRequired
 * returns true for null or blank context or when the context's trailing whitespace contains a
 * newline; otherwise it returns true only when the context before currentPosition, trimmed, ends
 * with a dot.
 */
package pl.cymevex.core.filters.context;

import pl.cymevex.core.filters.IContextTextFilter;

public class SentenceStartsWithCapitalLetterFilter implements IContextTextFilter
{
	@Override
	public String filter(String processedText, String contextText, int currentPosition)
	{
		if (processedText != null && !processedText.trim().isEmpty())
		{
			if (isCapitalizationRequired(contextText, currentPosition))
			{
				char[] processedTextAsChars = processedText.toCharArray();

				int firstCharacterIndex = 0;

				while (Character.isWhitespace(processedTextAsChars[firstCharacterIndex]))
				{
					firstCharacterIndex++;
				}

				if (!Character.isUpperCase(processedTextAsChars[firstCharacterIndex]))
				{
					processedTextAsChars[firstCharacterIndex] = Character.toUpperCase(processedTextAsChars[firstCharacterIndex]);
					processedText = new String(processedTextAsChars);
				}
			}
		}
		else
			processedText = "";

		return processedText;
	}

	private boolean isCapitalizationRequired(String contextText, int currentPosition)
	{
		boolean capitalizationRequired = true;

		if (contextText != null && !contextText.trim().isEmpty())
		{

			int currentStringPosition = contextText.length() - 1;

			// Scans back from the end of the whole context, not from currentPosition; for example
			// "Hi\n" returns true, while "Hi " falls through to the dot check.
			while (Character.isWhitespace(contextText.charAt(currentStringPosition)))
			{
				if (contextText.charAt(currentStringPosition) == '\n')
					return capitalizationRequired;

				else
					currentStringPosition--;
			}
			if(!contextText.substring(0 , currentPosition).trim().endsWith(".")) {
				capitalizationRequired = false;
			}

		}

		return capitalizationRequired;
	}
}
