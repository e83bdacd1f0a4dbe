/*
 * Keeps a static registry of named translation sets, each mapping lowercase words to phoneme
 * arrays, filled from dictionary files by PhonematicTranslationParser. Queries reduce a phrase to
 * its longest word, look up that word's phonemes and compute a LevenshteinDistance to every other
 * entry of the set. MostSimilarWordContainer then keeps the closest words. A set must be loaded or
 * copied before it is queried; otherwise the assertion throws.
 */
package pl.cymevex.core.wordcomparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.cymevex.core.recognizer.local.ILocalRecognizerParametersProvider;

public class WordSimilarityProcessor {
  
   /**
    * Set name used by the overloads that take no set name.
    */
   private static final String STD_TRANSLATION_SET = "std";
   
   /**
    * Set to true after any load call that does not throw, even when the set already existed;
    * removeTranslations never clears it.
    */
   private static boolean areTranslationsLoaded = false;
   
   private static Map<String, Map<String, Phonem[]>> phonematicTranslationsMap = new HashMap<String, Map<String,Phonem[]>>();

   // postac translacji:  <nazwa zbioru translacji, <slowo, wektor fonemow>>

   public static boolean areTranslationsLoaded() {
	return areTranslationsLoaded;
   }

/**
 * Precondition check used by the query and copy methods; throws a RuntimeException for an unknown
 * set name.
 */
private static void assertTranslationSetExists(String translationSetName) {
    if (!phonematicTranslationsMap.containsKey(translationSetName)) {
        throw new RuntimeException("Translation set with name " + translationSetName + " does not exist");
    }
}

public static boolean containsTranslationSet(String translationsSetName) {
     return phonematicTranslationsMap.containsKey(translationsSetName);
}

// Copy and restrict translation set
public static void copyAndRestrictTranslations(String sourceTranslationSet, String destinationTranslationSet,
         Set<String> restrictions) {
         
   assertTranslationSetExists(sourceTranslationSet);
     
   // An existing destination is never overwritten.
   if (phonematicTranslationsMap.containsKey(destinationTranslationSet)) {
      throw new IllegalArgumentException("Translation set '" + destinationTranslationSet + "' already exists");
   }
     
   Map<String, Phonem[]> restrictedTranslations = new HashMap<String, Phonem[]>();
   // The destination is registered before it is filled; empty restrictions leave it empty. The
   // phoneme arrays are the same objects as in the source set.
   phonematicTranslationsMap.put(destinationTranslationSet, restrictedTranslations);
     
   for (Map.Entry<String, Phonem[]> sourceTranslation : phonematicTranslationsMap.get(sourceTranslationSet).entrySet()) {
      if (restrictions.contains(sourceTranslation.getKey())) {
         restrictedTranslations.put(sourceTranslation.getKey(), sourceTranslation.getValue());
      }
   }
}

/**
 * This version uses the private prefix removal, which has no exception set, so a token in
 * WordProcessingUtils.NOT_DEPREFIXED_WORDS is still stripped here.
 */
private static String extractWordFromPhrase(String recognizedPhrase) {
    String[] allWordsInPhrase = recognizedPhrase.trim().split(" ");
   
    String longestWord = allWordsInPhrase[0];
   
    for (int i=1; i<allWordsInPhrase.length; i++) {
       if (allWordsInPhrase[i].length() > longestWord.length()) {
          longestWord = allWordsInPhrase[i];
       }
    }
   
    return removeTechnicalPrefixIfExists(longestWord).toLowerCase();
}


/**
 * Takes phonemes directly and, unlike findSimiliarWords, does not put a word at the head of the
 * result.
 */
public static ArrayList<String> findOtherSimilarWords(String translationSetName, Phonem[] phonematicTranslation,
         int similarWordsCount) {
         
   assertTranslationSetExists(translationSetName);

   ArrayList<String> words = new ArrayList<String>();
     
   words.addAll(findSimilarPhonematicTranslations(translationSetName, phonematicTranslation, similarWordsCount));
     
   return words;
}

private static List<String> findSimilarPhonematicTranslations(String translationSetName,
         Phonem[] recognizedWordTranslation, int similarWordsCount) {
         
   MostSimilarWordContainer similarWordsContainer = 
      new MostSimilarWordContainer(similarWordsCount);
   
   int currentDistance;
   for (Map.Entry<String, Phonem[]> wordWithTranslation : phonematicTranslationsMap.get(translationSetName).entrySet()) {
      // Array equals compares references, so only the very same array object is skipped. The
      // recognized word's own entry is excluded when its array came from this map; an external
      // array with equal content gets distance 0 instead.
      if (!wordWithTranslation.getValue().equals(recognizedWordTranslation)) {
         currentDistance = LevenshteinDistance.calculate(wordWithTranslation.getValue(), recognizedWordTranslation);
         similarWordsContainer.put(wordWithTranslation.getKey(), currentDistance);
       }
    }
     
    // Sorted by ascending distance; ties at the cut can make the list longer than
    // similarWordsCount.
    return similarWordsContainer.getResultAsCollection();
}


public static ArrayList<String> findSimiliarWords(String recognizedPhrase, int similarWordsCount) {
	return findSimiliarWords(STD_TRANSLATION_SET, recognizedPhrase, similarWordsCount);
}

// first element is recognized phrase
public static ArrayList<String> findSimiliarWords(String translationSetName, String recognizedPhrase, int similarWordsCount) {
    assertTranslationSetExists(translationSetName);
	
	String extractedWord = extractWordFromPhrase(recognizedPhrase);    		
	// The key is the lowercased extracted word, matching the parser's lowercased keys.
	Phonem[] recognizedWordTranslation = phonematicTranslationsMap.get(translationSetName).get(extractedWord);
	
	// Unlike getPhonematicTranslation, an unknown word throws rather than returning null.
	if (recognizedWordTranslation == null)  throw new RuntimeException(
		    String.format("Phonematic translation for word '%s' does not exitst", extractedWord));
    
	ArrayList<String> words = new ArrayList<String>();
	
	// The extracted word, not the raw phrase, comes first, so the list holds at least
	// similarWordsCount+1 entries when the set is large enough.
	words.add(extractedWord);
	
	words.addAll(findSimilarPhonematicTranslations(translationSetName, recognizedWordTranslation, similarWordsCount));
		
	return words;
}

public static Phonem[] getPhonematicTranslation(String translationSetName, String phrase) {
    assertTranslationSetExists(translationSetName);

    String extractedWord = extractWordFromPhrase(phrase);
    // Returns null when the word is not in the set.
    return phonematicTranslationsMap.get(translationSetName).get(extractedWord);
}

public static WordWithPhonematicTranslation getWordWithPhonematicTranslation(String translationSetName, String phrase) {
    assertTranslationSetExists(translationSetName);

    String extractedWord = extractWordFromPhrase(phrase);
    Phonem[] phonematicTranslation = phonematicTranslationsMap.get(translationSetName).get(extractedWord);
    return  (phonematicTranslation != null) ?
    	new WordWithPhonematicTranslation(extractedWord, phonematicTranslation) : null;
}

public static void loadPhonematicTranslation(ILocalRecognizerParametersProvider recognizerParameters) {
     loadPhonematicTranslation(recognizerParameters, STD_TRANSLATION_SET);
}

public static void loadPhonematicTranslation(ILocalRecognizerParametersProvider recognizerParameters, String translationSetName) {
    // Parts are joined with no separator between the directory path and the model value, so the
    // directory path must end with one.
    String dictJfilePath =
       recognizerParameters.getLanguageModelsDirectoryPath() +
       recognizerParameters.getLanguageModelValue() + "/dict_j.txt";

    loadPhonematicTranslation(dictJfilePath, translationSetName);
}

public static void loadPhonematicTranslation(String translationFilePath) {
     loadPhonematicTranslation(translationFilePath, STD_TRANSLATION_SET);
}

public static void loadPhonematicTranslation(String translationFilePath, String translationSetName) {
    try {
        // An existing set name is kept as is; to load a different file under the same name, call
        // removeTranslations first.
        if (!phonematicTranslationsMap.containsKey(translationSetName)) {
            Map<String, Phonem[]> phonematicTranslations = 
                PhonematicTranslationParser.parseFileAsMap(translationFilePath);

            phonematicTranslationsMap.put(translationSetName, phonematicTranslations);
        }
    } catch (IOException e) {
        e.printStackTrace();
        // The IOException becomes a RuntimeException, and areTranslationsLoaded is left unchanged.
        throw new RuntimeException("Unknown phonematic translation file: " + translationFilePath);
    }
	
    areTranslationsLoaded = true;
}

public static void removeTranslations(String translationsSetName) {
    phonematicTranslationsMap.remove(translationsSetName);
}   

private static String removeTechnicalPrefixIfExists(String longestWord) {
    // Same length and prefix test as the parser's filter, so a word the parser dropped cannot be
    // recreated here by stripping.
    return longestWord.startsWith(PhonematicTranslationParser.PREFIX_SLOWO) 
         && longestWord.length() > PhonematicTranslationParser.PREFIX_SLOWO.length()
         ? longestWord.substring(PhonematicTranslationParser.PREFIX_SLOWO.length()) : longestWord;
}

}
