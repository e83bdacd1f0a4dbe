/*
 * Reads a WINDOWS-1250 dictionary file line by line and turns each line into a word with its
 * phoneme sequence. parseFile collects the parsed lines into a set, and parseFileAsMap turns that
 * set into a word-to-phonemes map. The set compares entries by word only, so when a word occurs on
 * several lines, HashSet.add keeps the first one read. parseLine returns null for lines it skips
 * and throws for lines with the wrong shape.
 */
package pl.cymevex.core.wordcomparator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PhonematicTranslationParser {
  
  public static final String PREFIX_SLOWO = "s\u0142owo";
  
  public static Set<WordWithPhonematicTranslation> parseFile(String filePath) throws IOException {
    BufferedReader fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), Charset.forName("WINDOWS-1250")));
    try {
      Set<WordWithPhonematicTranslation> result = new HashSet<WordWithPhonematicTranslation>();
      String line = fileReader.readLine();
      while (line != null ) {
        WordWithPhonematicTranslation parsedWordWithTranslation =  parseLine(line);
        if ( parsedWordWithTranslation != null) result.add( parsedWordWithTranslation);
        line = fileReader.readLine();
      }
      return result;
    } finally {
      // The reader is closed in finally, so the file is released even when parseLine throws.
      fileReader.close();
    }
  }
  
  public static Map<String, Phonem[]> parseFileAsMap(String filePath) throws IOException {
    Map<String, Phonem[]> result = new HashMap<String, Phonem[]>();

    for(WordWithPhonematicTranslation wordWithPhonematicTranslation : parseFile(filePath)) {
      result.put(wordWithPhonematicTranslation.getWord(), wordWithPhonematicTranslation.getPhonematicTranslation());
    } 
    
    return result;
  }
  
  public static WordWithPhonematicTranslation parseLine(String line) {
    WordWithPhonematicTranslation translation = null;
    if (line != null && !line.isEmpty()) {
      // Any line containing a sentence-end or sentence-start marker becomes that marker with an
      // empty phoneme array; the end marker is tested first.
      if (line.contains("</s>")) {
        translation = new WordWithPhonematicTranslation("</s>", new Phonem[0]);
      } else if (line.contains("<s>")) {
        translation = new WordWithPhonematicTranslation("<s>", new Phonem[0]);
      } else {
        // Fields are separated by exactly three spaces. Example: "a   x   p q" gives ["a","x","p
        // q"]; the middle field is not used, and "p q" is split on single spaces into two
        // phonemes.
        String[] lineElements = line.split("   ");
        if(lineElements.length != 3) throw new IllegalArgumentException("Incorrect line: " + line);
        // Entries are kept unless the word starts with PREFIX_SLOWO and is longer than it; a
        // skipped line yields null, which parseFile drops.
        if(!lineElements[0].startsWith(PREFIX_SLOWO) || (lineElements[0].length() == PREFIX_SLOWO.length())) {
          String[] phonemsAsStrings = lineElements[2].split(" ");
          Phonem[] phonems = new Phonem[phonemsAsStrings.length];
          
          for (int i=0; i<phonemsAsStrings.length; i++) {
            phonems[i] = Phonem.fromString(phonemsAsStrings[i]);
          }
          // Words are lowercased here, so map keys are lowercase and lookups must use lowercase
          // words.
          translation = new WordWithPhonematicTranslation(lineElements[0].toLowerCase(), phonems);
        }
      }
    }
    
    return translation;
  }
  
}
