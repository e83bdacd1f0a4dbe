/*
 * Feeds recognized phrases to RecognizedTextProcessor and checks the field text after each one.
 * The first test traces dictation through two context filters and the commands "nowa linia",
 * "cofnij" and "wyczyść". The second shows that commands match the trimmed, case-ignored
 * utterance, and that longer phrases are dictated as text.
 */
package pl.cymevex.base.modules.recognizer.textprocessor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.cymevex.core.filters.context.AddWhiteSpaceAtBeginningIfRequiredFilter;
import pl.cymevex.core.filters.context.SentenceStartsWithCapitalLetterFilter;
import pl.cymevex.core.filters.contextfree.UppercaseTextFilter;

/** Dictation into a text field (the caller's IUiManipulator) with voice commands. */
public class RecognizedTextProcessorTest {

    /** A text field whose cursor follows appended text and goes to 0 on setText, as an EditText's. */
    static class TextField implements IUiManipulator {
        String text = "";
        int cursor;

        @Override public void appendText(String s) { text += s; cursor = text.length(); }
        @Override public int getCursorPosition() { return cursor; }
        @Override public String getText() { return text; }
        @Override public void setCursorPosition(int position) { cursor = position; }
        @Override public void setText(String s) { text = s; cursor = 0; }
    }

    /**
     * JUnit creates a new test instance for each method, so every test starts with an empty field
     * and an unconfigured processor.
     */
    private final TextField field = new TextField();
    private final RecognizedTextProcessor processor = new RecognizedTextProcessor(field);

    /**
     * Returns the whole field text after processing, not just the piece this phrase added.
     */
    private String say(String recognized) {
        processor.processNextTextAndApplyToUiControl(recognized);
        return field.text;
    }

    @Test
    public void dictatesWithSpacesAndCapitalsAndObeysNewLineUndoAndClear() {
        processor.withContextFilter(new AddWhiteSpaceAtBeginningIfRequiredFilter())
                .withContextFilter(new SentenceStartsWithCapitalLetterFilter());

        // The empty field makes this a sentence start, so the phrase gets a capital letter and no
        // leading space; "i psa" then gets a space and stays lower case.
        assertEquals("Ala ma kota", say("ala ma kota"));
        assertEquals("Ala ma kota i psa", say("i psa"));
        assertEquals("Ala ma kota i psa\n", say("nowa linia"));
        // After the newline the phrase gets a capital letter but no leading space.
        assertEquals("Ala ma kota i psa\nPies szczeka", say("pies szczeka"));
        // The first undo removes only "Pies szczeka". The cursor ends at 18, the length of the
        // remaining text (17 characters plus the newline), not at the 0 that setText alone would
        // leave.
        assertEquals("Ala ma kota i psa\n", say("cofnij"));
        assertEquals(18, field.cursor);
        // A second undo removes the newline, the piece applied before.
        assertEquals("Ala ma kota i psa", say("cofnij"));
        assertEquals("", say("wyczyść"));
    }

    @Test
    public void commandsMatchTheWholeTrimmedLowerCaseUtteranceAndBypassTheFilters() {
        processor.withContextFreeFilter(new UppercaseTextFilter());

        // Undo on an empty field leaves it empty.
        assertEquals("", say("cofnij"));
        // Surrounding spaces and capital letters do not stop the command from matching.
        assertEquals("\n", say("  Nowa Linia "));
        // The utterance is longer than the command, so it is dictated as text and uppercased by
        // the filter; no space is added because no whitespace filter is set.
        assertEquals("\nNOWA LINIA TEKSTU", say("nowa linia tekstu"));
        // Written without the diacritic, the word still clears the field.
        assertEquals("", say("Wyczysc"));
    }
}
