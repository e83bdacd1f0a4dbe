/*
 * Maps a sequence of source tokens to the text that replaces them; the token count tells the
 * filter how many tokens a match consumes.
 */
package pl.cymevex.core.filters.contextfree.textreplacement;

import java.util.ArrayList;
import java.util.List;

import pl.cymevex.commons.misc.StringHelper;

public class TextReplacement
{
	protected List<String> tokens;
	protected String replacementText;

	/**
	 * Identity mapping of one token, used when nothing matches, so the token is copied and
	 * skipped.
	 */
	public static TextReplacement unchanged(String token)
	{
		List<String> tokens = new ArrayList<>();
		tokens.add(token);

		return new TextReplacement(tokens, token);
	}

	public TextReplacement(List<String> tokens, String replacementText)
	{
		this.tokens = tokens;
		this.replacementText = replacementText;
	}

	public int getLengthInTokens()
	{
		return tokens.size();
	}

	@Override
	public String toString()
	{
		return "[" + StringHelper.merge(tokens, " ") + " => " + replacementText + "]";
	}
}
