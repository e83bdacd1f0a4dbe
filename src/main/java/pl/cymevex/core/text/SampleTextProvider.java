/*
 * Loads all lines of the given files, decoded as Windows-1250 and taken in random file order, and
 * hands them out one per call in an endless cycle.
 */
package pl.cymevex.core.text;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SampleTextProvider {
    private final ArrayList<String> texts;
    private int currentLine;

    public SampleTextProvider(ArrayList<File> sampleTexts) {
        texts = new ArrayList<String>();
        currentLine = 0;
        while (sampleTexts.size() > 0) {
            // Removes a random remaining file, so the caller's list ends up empty; with 3 files
            // left, Math.random()*3 truncates to index 0, 1 or 2.
            File file = sampleTexts.remove((int) (Math.random() * sampleTexts.size()));
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "WINDOWS-1250"))) {
                String line = reader.readLine();
                while (line != null) {
                    texts.add(line);
                    line = reader.readLine();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getNextText() {
        // With 4 lines the fifth call returns the first line again; if no lines were read, the
        // modulo by zero throws ArithmeticException.
        return texts.get(currentLine++ % texts.size());
    }
}
