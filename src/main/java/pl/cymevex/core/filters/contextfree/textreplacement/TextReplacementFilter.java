/*
 * Replaces words and multiword phrases using rules from a semicolon-separated file. Loading groups
 * the rules by the first token of each phrase and sorts each group longest first. Filtering splits
 * the text into word and separator tokens, and at each word picks the longest matching phrase from
 * that word's group. The rules and the loaded path are static and shared by all instances, and
 * loadFilter must run before filter.
 */
package pl.cymevex.core.filters.contextfree.textreplacement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.cymevex.core.filters.IContextFreeTextFilter;

public class TextReplacementFilter implements IContextFreeTextFilter
{
	/**
	 * Keys are lowercased first tokens; the map is replaced on each parse.
	 */
	protected static Map<String, TextReplacementGroup> allReplacements;

	protected static String loadedReplacementsFile;

	public TextReplacementFilter()
	{
	}

	public TextReplacementFilter(File filterFile)
	{
		loadFilter(filterFile);
	}

	/**
	 * A null list means the caller wants only text tokens, as when rule phrases are parsed.
	 */
	private void addSeparatorToken(List<String> tokens, StringBuilder strb)
	{
		if (tokens != null)
			tokens.add(strb.toString());
	}

	private void addTextTokenIfNotEmpty(List<String> tokens, StringBuilder strb)
	{
		String potentialToken = strb.toString();
		if (!potentialToken.isEmpty())
			tokens.add(potentialToken);
	}

	protected BufferedReader createBufferedReader(File filterFile) throws FileNotFoundException
	{
		return new BufferedReader(new InputStreamReader(new FileInputStream(filterFile), Charset.forName("WINDOWS-1250")));
	}

	@Override
	public String filter(String sourceText)
	{
		if (!allReplacements.isEmpty())
		{
			List<String> sourceTextTokens = new ArrayList<String>();
			List<String> sourceSeparatorTokens = new ArrayList<String>();
			tokenize(sourceText, sourceTextTokens, sourceSeparatorTokens);

			StringBuilder filteredText = new StringBuilder();
			// tokenize always yields one more separator than text tokens, so index 0 is the
			// leading separator and index k+1 follows token k.
			filteredText.append(sourceSeparatorTokens.get(0));

			int sourceTextTokenIndex = 0;
			while (sourceTextTokenIndex < sourceTextTokens.size())
			{
				String sourceTextToken = sourceTextTokens.get(sourceTextTokenIndex);

				// Lookup is case-sensitive against lowercased keys, so "Dot" misses a rule written
				// as "dot".
				TextReplacementGroup textReplacementGroup = allReplacements.get(sourceTextToken);
				if (textReplacementGroup == null)
				{
					filteredText.append(sourceTextToken);
					filteredText.append(sourceSeparatorTokens.get(sourceTextTokenIndex + 1));

					sourceTextTokenIndex++;
					continue;
				}

				int maxReplacementTokens = textReplacementGroup.getMaxLengthInTokens();
				// The window is capped by the tokens left: a group whose longest phrase has 3
				// tokens compares only 2 when 2 tokens remain.
				int actualReplacementTokens = Math.min(maxReplacementTokens, sourceTextTokens.size() - sourceTextTokenIndex);
				List<String> textTokensForPotentialReplacement = new ArrayList<>(actualReplacementTokens);
				for (int i = sourceTextTokenIndex; i < sourceTextTokenIndex + actualReplacementTokens; i++)
				{
					textTokensForPotentialReplacement.add(sourceTextTokens.get(i));
				}

				TextReplacement textReplacement = textReplacementGroup.findReplacement(textTokensForPotentialReplacement);
				filteredText.append(textReplacement.replacementText);

				// Separators between consumed tokens are dropped and only the one after the last
				// consumed token is kept, so a two-word phrase loses its inner space.
				sourceTextTokenIndex += textReplacement.getLengthInTokens();
				filteredText.append(sourceSeparatorTokens.get(sourceTextTokenIndex));
			}

			sourceText = filteredText.toString().replace(" , ", ", ");
		}

		return sourceText;
	}

	public void loadFilter(File filterFile)
	{
		String filterFilePath = filterFile.getPath();
		// Re-parses only for a new path; call reset to force the same file to load again.
		if (!filterFilePath.equals(loadedReplacementsFile))
		{
			parseFile(filterFile);
			loadedReplacementsFile = filterFilePath;
		}
	}

	private Map<String, TextReplacementGroup> parseAllReplacements(File filterFile)
	{
		// The shared field is assigned before reading, so a failed read leaves it holding the
		// lines parsed so far while loadedReplacementsFile keeps its old value.
		allReplacements = new HashMap<>();

		try (BufferedReader fileReader = createBufferedReader(filterFile))
		{
			String line = fileReader.readLine();
			while (line != null)
			{
				parseLine(line, allReplacements);
				line = fileReader.readLine();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return allReplacements;
	}

	private void parseFile(File filterFile)
	{
		allReplacements = parseAllReplacements(filterFile);

		for (TextReplacementGroup textReplacementGroup : allReplacements.values())
		{
			// findReplacement and getMaxLengthInTokens rely on this order; the sort is stable, so
			// among phrases of equal length the one earlier in the file wins.
			textReplacementGroup.sortByTokensCountDescending();
		}
	}

	private void parseLine(String line, Map<String, TextReplacementGroup> replacements)
	{
		if (line != null && !line.isEmpty())
		{
			String[] lineElements;
			// The replacement here is the separator itself, so splitting would lose it
			if ("średnik;;".equals(line))
			{
				lineElements = new String[]{"średnik", ";"};
			}
			else
			{
				// Fields after the second are ignored; "word;" splits into one element because
				// trailing empty strings are dropped, so an empty replacement is rejected.
				lineElements = line.split(";");
				if (lineElements.length < 2)
					throw new IllegalArgumentException("Incorrect filter line: " + line);
			}

			List<String> tokens = new ArrayList<String>();
			tokenize(lineElements[0].toLowerCase(), tokens, null);

			// The phrase must contain a letter or digit; otherwise no token exists and get(0)
			// throws.
			String firstToken = tokens.get(0);
			if (!replacements.containsKey(firstToken))
				replacements.put(firstToken, new TextReplacementGroup());

			TextReplacementGroup replacementGroup = replacements.get(firstToken);

			TextReplacement replacement = new TextReplacement(tokens, lineElements[1]);
			replacementGroup.replacements.add(replacement);
		}
	}

	public void reset()
	{
		loadedReplacementsFile = null;
	}

	/**
	 * Splits text into maximal runs of letters or digits and the runs between them; for example
	 * "ab, cd" gives tokens ab and cd with separators "", ", " and "".
	 */
	private void tokenize(String text, List<String> textTokens, List<String> separatorTokens)
	{
		int textLength = text.length();
		char[] textAsChars = new char[textLength];
		text.getChars(0, textLength, textAsChars, 0);

		boolean isCreatingTextToken = false;
		StringBuilder strb = new StringBuilder();

		for (int i = 0; i < textLength; i++)
		{
			if (Character.isLetterOrDigit(textAsChars[i]))
			{
				if (!isCreatingTextToken)
				{
					addSeparatorToken(separatorTokens, strb);
					strb = new StringBuilder();
				}

				strb.append(textAsChars[i]);
				isCreatingTextToken = true;
			}
			else
			{
				if (isCreatingTextToken)
				{
					addTextTokenIfNotEmpty(textTokens, strb);
					strb = new StringBuilder();
					isCreatingTextToken = false;
				}

				strb.append(textAsChars[i]);
			}
		}

		if (isCreatingTextToken)
		{
			addTextTokenIfNotEmpty(textTokens, strb);
			strb = new StringBuilder();
		}

		addSeparatorToken(separatorTokens, strb);
	}
}
