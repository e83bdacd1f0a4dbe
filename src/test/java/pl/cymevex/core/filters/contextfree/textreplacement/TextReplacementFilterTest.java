/*
 * Writes rule files in Windows-1250 to a temporary folder and loads them into
 * TextReplacementFilter. The tests check replacement of dictated punctuation and phrases,
 * preference for the longest match, and rejection of a line with no replacement.
 */
package pl.cymevex.core.filters.contextfree.textreplacement;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.cymevex.core.filters.contextfree.AddDotIfNecessaryFilter;
import pl.cymevex.core.filters.contextfree.CorrectWhitespaceAroundPunctuationFilter;

/** Replacement rules from a Windows-1250 file of "source;replacement" lines. */
public class TextReplacementFilterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File rules(String... lines) throws Exception {
        File file = tmp.newFile();
        // Lines are joined with \n and encoded as windows-1250, so rules such as 'źle' only match
        // if the filter reads the file in that charset.
        Files.write(file.toPath(), String.join("\n", lines).getBytes(Charset.forName("windows-1250")));
        return file;
    }

    @Test
    public void loadsItsRuleFileAndReplacesDictatedPunctuationAndPhrases() throws Exception {
        TextReplacementFilter replacement = new TextReplacementFilter(rules("przecinek;,", "średnik;;", "pan doktor;dr", "źle;dobrze"));
        CorrectWhitespaceAroundPunctuationFilter punctuation = new CorrectWhitespaceAroundPunctuationFilter(",", ";");

        String text = replacement.filter("pan doktor nowak przecinek źle średnik żółw");

        // After replacement the comma is attached but the semicolon keeps its leading space.
        // CorrectWhitespaceAroundPunctuationFilter then removes that space, and
        // AddDotIfNecessaryFilter ends the text with '. '.
        assertEquals("dr nowak, dobrze ; żółw", text);
        assertEquals("dr nowak, dobrze; żółw. ", new AddDotIfNecessaryFilter().filter(punctuation.filter(text)));
    }

    @Test
    public void theLongestRuleWinsAndUnmatchedWordsKeepTheirSeparators() throws Exception {
        // The 'Pan' rule also matches lowercase 'pan', and the empty line is accepted. Where the
        // three-word rule fits, it wins over 'pan doktor'.
        TextReplacementFilter filter = new TextReplacementFilter(rules("Pan;p.", "", "pan doktor habilitowany;dr hab.",
                "pan doktor;dr"));

        assertEquals("dr hab. Kowalski, dr Nowak (p. Zięba)!",
                filter.filter("pan doktor habilitowany Kowalski, pan doktor Nowak (pan Zięba)!"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aLineWithoutAReplacementIsRejected() throws Exception {
        new TextReplacementFilter(rules("kropka;.", "bez zamiennika"));
    }
}
