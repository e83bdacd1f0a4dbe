/*
 * Reduces a recognized phrase to a single lowercase word. It keeps the longest space-separated
 * token, and on ties the earliest one wins because the comparison is strict. A leading
 * PREFIX_SLOWO is then stripped unless the token is just the prefix or belongs to
 * NOT_DEPREFIXED_WORDS.
 */
package pl.cymevex.core.wordcomparator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WordProcessingUtils {
	
	public static final String PREFIX_SLOWO = "s\u0142owo";
	
	public static final Set<String> NOT_DEPREFIXED_WORDS = new HashSet<String>(
		      Arrays.asList("s\u0142owotw\u00f3rca", "s\u0142owotw\u00f3rczo", "s\u0142owotw\u00f3rczo\u015b\u0107", "s\u0142owotw\u00f3rczy", "s\u0142owotw\u00f3rstwo" ));
	
	public static String extractWordFromPhrase(String recognizedPhrase) {
		String[] allWordsInPhrase = recognizedPhrase.trim().split(" ");
		
		String longestWord = allWordsInPhrase[0];
		
		for (int i=1; i<allWordsInPhrase.length; i++) {
			if (allWordsInPhrase[i].length() > longestWord.length()) {
				longestWord = allWordsInPhrase[i];
			}
		}
		
		
		// Lowercasing comes after prefix removal, so both the prefix test and the exception lookup
		// see the token in its original case.
		return removeTechnicalPrefixIfExists(longestWord).toLowerCase();
	}

	public static String removeTechnicalPrefixIfExists(String longestWord) {
		if (longestWord.startsWith(PREFIX_SLOWO) && longestWord.length() > PREFIX_SLOWO.length() &&
		        !NOT_DEPREFIXED_WORDS.contains(longestWord)) {
			return longestWord.substring(PREFIX_SLOWO.length());
		}
		else return longestWord;
	}

}
