/*
 * Derives a display unit for a package from its content and dose texts, and formats a form
 * together with its content size and that unit.
 */
package pl.cymevex.ma.business;

public class MedicineContentUtils {

    private static final String[] simpleUnits = new String[]{"tabl", "kaps", "czop", "draż", "fiol", "amp", "sasz", "but", "wlew", "szt", "poj."}; // bare units
    /**
     * Matches a dose with a slash, then an optional comma-decimal number and ml, such as "10 mg/5
     * ml". matches() needs the whole string to fit, hence the leading and trailing .*.
     */
    private static final String containsMl = ".*/ *\\d*,?\\d* *ml.*"; // ml units
    private static final String containsGram = ".*[\\d ]g .*"; // " 5,2 g &" "10g x" etc.
    private static final String endsWithGram = ".*[\\d ]g"; // " 10g" "10 g"

    /**
     * Checks run in fixed priority and the first hit wins: doses, ampoules, ml, the simpleUnits in
     * array order with a dot added, then grams, otherwise an empty string. contentOriginal must
     * not be null, and doseOriginal is read only when contentOriginal contains ml.
     */
    public static String extractContentUnit(String contentOriginal, String doseOriginal) {
        if (contentOriginal.contains("daw.") || contentOriginal.contains("dawek")) {
            return "daw.";
        }

        if (contentOriginal.contains("amp.") || contentOriginal.contains("amp-")) {
            return "amp.";
        }

        if ((contentOriginal.contains("ml") && doseOriginal.matches(containsMl))) {
            return "ml";
        }

        for (int i = 0; i < simpleUnits.length; i++) {
            if (contentOriginal.contains(simpleUnits[i])) return simpleUnits[i] + ".";
        }

        boolean hasGram = contentOriginal.matches(containsGram);
        boolean hasGramAtEnd = contentOriginal.matches(endsWithGram);

        return hasGram || hasGramAtEnd ? "g" : "";
    }

    public static String getContentFormWithUnit(String contentOriginal, String doseOriginal, String form, double contentSize) {
        String unit = extractContentUnit(contentOriginal, doseOriginal);
        String strContentSize;
        // Whole sizes print without a fraction: 30.0 with "30 tabl." gives "form (30 tabl.)" and
        // 2.5 gives "2.5". An empty unit leaves "(30 )".
        if (Math.floor(contentSize) == contentSize) {
            strContentSize = String.valueOf((int) contentSize);
        } else {
            strContentSize = String.valueOf(contentSize);
        }
        return form + " (" + strContentSize + " " + unit + ")";

    }
}
