package pl.cymevex.core.filters.context;

import pl.cymevex.core.filters.IContextTextFilter;

public class AddWhiteSpaceAtBeginningIfRequiredFilter implements IContextTextFilter
{
	@Override
	public String filter(String processedText, String contextText, int currentPosition)
	{
		if (processedText == null || processedText.trim().isEmpty())
		{
			processedText = "";
		}
		else if (!contextText.trim().isEmpty() && currentPosition > 0 && !Character.isWhitespace(contextText.charAt(currentPosition - 1)))
		{
			// Prepends a space only when there is a context character before currentPosition and it
			// is not whitespace; blank input returns empty.
			processedText = " " + processedText;
		}

		return processedText;
	}

}
