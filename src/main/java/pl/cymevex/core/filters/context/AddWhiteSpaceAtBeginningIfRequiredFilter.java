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
		else if (!contextText.trim().isEmpty() && !Character.isWhitespace(contextText.charAt(currentPosition - 1)))
		{
			// Prepends a space only when the context character at currentPosition - 1 is not
			// whitespace; blank input returns empty.
			processedText = " " + processedText;
		}

		return processedText;
	}

}
