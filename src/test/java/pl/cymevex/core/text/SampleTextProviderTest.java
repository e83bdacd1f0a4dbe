/*
 * Writes sentence files in windows-1250 and checks that the provider takes over the list of files
 * and serves their sentences with the Polish letters intact, one file after another, starting over
 * after the last.
 */
package pl.cymevex.core.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SampleTextProviderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File sentences(String name, String... lines) throws Exception {
        File file = tmp.newFile(name);
        // Lines are joined with \n and encoded as windows-1250, so the Polish letters read back
        // right only if the provider decodes that charset.
        Files.write(file.toPath(), String.join("\n", lines).getBytes(Charset.forName("windows-1250")));
        return file;
    }

    @Test
    public void servesEverySentenceOfItsFilesFileByFileAndThenStartsAgain() throws Exception {
        ArrayList<File> files = new ArrayList<>(Arrays.asList(sentences("a.txt", "Zażółć gęślą jaźń.", "Ala ma kota."),
                sentences("b.txt", "Pójdź w świat.")));

        SampleTextProvider provider = new SampleTextProvider(files);

        // The constructor empties the list it is given.
        assertTrue(files.isEmpty());
        List<String> served = Arrays.asList(provider.getNextText(), provider.getNextText(), provider.getNextText());
        // The two files may come in either order, so the expected sequence is chosen from the
        // first sentence served. Within a file the line order is kept.
        List<String> fileOrder = served.get(0).startsWith("P")
                ? Arrays.asList("Pójdź w świat.", "Zażółć gęślą jaźń.", "Ala ma kota.")
                : Arrays.asList("Zażółć gęślą jaźń.", "Ala ma kota.", "Pójdź w świat.");
        assertEquals(fileOrder, served);
        // The fourth call wraps around to the first sentence served.
        assertEquals(served.get(0), provider.getNextText());
    }
}
