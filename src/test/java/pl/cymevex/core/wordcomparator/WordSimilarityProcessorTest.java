/*
 * Checks the edit distance between phoneme sequences and the lookup of a recognized phrase in a
 * dictionary restricted to six medicine names.
 */
package pl.cymevex.core.wordcomparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

/** Phonetic matching over the shipped dictionary (the app's language model, Windows-1250). */
public class WordSimilarityProcessorTest {

    /**
     * The path is relative to the JVM working directory, so the test must run from the module
     * root.
     */
    private static final String DICTIONARY = "src/main/assets/language_models/Med/dict_j.txt";

    @Test
    public void distanceCountsPhonemeSubstitutionsInsertionsAndDeletions() {
        // nurofen to modafen takes four substitutions (n-m, u-o, r-d, o-a). ibum and ibuprom
        // differ by the inserted p, r and o in either direction.
        assertEquals(4, LevenshteinDistance.calculate(phonems("n u r o f e n"), phonems("m o d a f e n")));
        assertEquals(3, LevenshteinDistance.calculate(phonems("i b u m"), phonems("i b u p r o m")));
        assertEquals(3, LevenshteinDistance.calculate(phonems("i b u p r o m"), phonems("i b u m")));
        // ts is one phoneme, so against an empty array the distance is 2, not 3.
        assertEquals(2, LevenshteinDistance.calculate(new Phonem[0], phonems("ts e")));
    }

    @Test
    public void recognizedPhraseIsMatchedByItsLongestWordWithoutTheTechnicalPrefixAndCase() {
        // Translations are kept under a name and read back by it, so the test uses its own
        // ALL-test and MT-test names.
        WordSimilarityProcessor.loadPhonematicTranslation(DICTIONARY, "ALL-test");
        WordSimilarityProcessor.copyAndRestrictTranslations("ALL-test", "MT-test",
                new HashSet<>(Arrays.asList("nurofen", "modafen", "gripex", "ibuprom", "ibum", "paracetamol")));

        // Of lek and słowoNUROFEN the longer word is used; dropping słowo and lowering the case
        // gives nurofen.
        WordWithPhonematicTranslation word = WordSimilarityProcessor.getWordWithPhonematicTranslation("MT-test", "lek s\u0142owoNUROFEN");

        assertEquals("nurofen", word.getWord());
        // Of the other five allowed words, only modafen is returned.
        assertEquals(Arrays.asList("modafen"), WordSimilarityProcessor.findOtherSimilarWords("MT-test", word.getPhonematicTranslation(), 1));
        // pseudoefedryna is not one of the six allowed words, and the lookup yields null.
        assertNull("a substance is not a medicine name", WordSimilarityProcessor.getWordWithPhonematicTranslation("MT-test", "pseudoefedryna"));
    }

    private static Phonem[] phonems(String translation) {
        // Splits on single spaces and maps each token through Phonem.fromString, so a phoneme of
        // several letters such as ts stays whole.
        return Arrays.stream(translation.split(" ")).map(Phonem::fromString).toArray(Phonem[]::new);
    }
}
