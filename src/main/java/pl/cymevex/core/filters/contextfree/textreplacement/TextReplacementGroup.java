/*
 * Holds the rules that share a first token and finds the longest one whose tokens form the start
 * of a given window.
 */
package pl.cymevex.core.filters.contextfree.textreplacement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextReplacementGroup
{
	protected List<TextReplacement> replacements = new ArrayList<TextReplacement>();

	public TextReplacement findReplacement(List<String> textTokensForPotentialReplacement)
	{
		for (int i = 0; i < replacements.size(); i++)
		{
			TextReplacement replacement = replacements.get(i);

			// A rule matches when its tokens equal the window's leading tokens; because the list
			// is sorted longest first, the first hit is the longest match.
			if (textTokensForPotentialReplacement.size() >= replacement.tokens.size())
			{
				for (int j = 0; j < replacement.tokens.size(); j++)
				{
					if (!replacement.tokens.get(j).equals(textTokensForPotentialReplacement.get(j)))
						break;

					if (j == replacement.tokens.size() - 1)
						return replacement;
				}
			}
		}

		// No rule fits, so the first window token passes through unchanged.
		return TextReplacement.unchanged(textTokensForPotentialReplacement.get(0));
	}

	public int getMaxLengthInTokens()
	{
		// Valid only after sorting; each group is created together with its first rule, so index 0
		// exists.
		return replacements.get(0).getLengthInTokens();
	}

	public void sortByTokensCountDescending()
	{
		Collections.sort(replacements, new Comparator<TextReplacement>()
		{
			@Override
			public int compare(TextReplacement lhs, TextReplacement rhs)
			{
				return rhs.getLengthInTokens() - lhs.getLengthInTokens();
			}
		});
	}

	@Override
	public String toString()
	{
		StringBuilder strb = new StringBuilder(getClass().getSimpleName()).append(": ");

		for (int i = 0; i < replacements.size(); i++)
		{
			strb.append(replacements.get(i).toString());
		}

		return strb.toString();
	}
}
