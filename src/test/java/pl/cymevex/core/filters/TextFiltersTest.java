/*
 * Checks two kinds of filter on short Polish phrases. The context filters get the dictated text,
 * the existing text and a position in it; the context-free filters get only the dictated text.
 */
package pl.cymevex.core.filters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import pl.cymevex.core.filters.context.AddWhiteSpaceAtBeginningIfRequiredFilter;
import pl.cymevex.core.filters.context.SentenceStartsWithCapitalLetterFilter;
import pl.cymevex.core.filters.contextfree.AddDotIfNecessaryFilter;
import pl.cymevex.core.filters.contextfree.AddNewLineFilter;
import pl.cymevex.core.filters.contextfree.CorrectWhitespaceAroundPunctuationFilter;
import pl.cymevex.core.filters.contextfree.TrimWhiteSpaceTextFilter;

public class TextFiltersTest {

    @Test
    public void contextFiltersAddASpaceAndACapitalOnlyWhereTheTextBeforeTheCursorNeedsThem() {
        IContextTextFilter space = new AddWhiteSpaceAtBeginningIfRequiredFilter();
        // A space is added only when the character just before the position is not whitespace. At
        // position 0 nothing is added, even when text such as 'Notatka:' follows.
        assertEquals(" kot", space.filter("kot", "Ala", 3));
        assertEquals("kot", space.filter("kot", "Ala ", 4));
        assertEquals("kot", space.filter("kot", "", 0));
        assertEquals("kot", space.filter("kot", "Notatka:", 0));
        // Whitespace-only input becomes empty rather than gaining a space.
        assertEquals("", space.filter("  ", "Ala", 3));

        IContextTextFilter capital = new SentenceStartsWithCapitalLetterFilter();
        // At position 0 the first letter is capitalized even behind a leading space. The same
        // happens after '. ' or a newline, but not in the middle of a sentence.
        assertEquals(" Kot", capital.filter(" kot", "", 0));
        assertEquals("Kot", capital.filter("kot", "Ala ma psa. ", 12));
        assertEquals("Kot", capital.filter("kot", "Ala ma psa\n", 11));
        assertEquals("kot", capital.filter("kot", "Ala ma ", 7));
    }

    @Test
    public void contextFreeFiltersFixPunctuationSpacingDotsLinesAndEnds() {
        // Each listed mark loses the spaces before it and keeps exactly one space after it.
        assertEquals("tak, nie; może? ", new CorrectWhitespaceAroundPunctuationFilter(",", ";", "?")
                .filter("tak , nie  ;  może ? "));
        // Text not already ending in a dot gains a dot and a trailing space; empty text stays
        // empty.
        assertEquals("koniec. ", new AddDotIfNecessaryFilter().filter("koniec"));
        assertEquals("koniec.", new AddDotIfNecessaryFilter().filter("koniec."));
        assertEquals("", new AddDotIfNecessaryFilter().filter(""));
        assertEquals("linia\n", new AddNewLineFilter().filter("linia"));
        assertEquals("tekst", new TrimWhiteSpaceTextFilter().filter(" \ttekst \n"));
    }
}
